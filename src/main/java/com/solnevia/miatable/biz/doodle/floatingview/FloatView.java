/*
 * Shows a shared whiteboard page inside a floating panel and redraws it from board data received
 * through BoardManagerControl. The constructor builds the parameters, then the DoodleView, then
 * registers the vector listener; that order matters because the view setup reads mDoodleParams and
 * the listener writes into mDoodleView. Incoming beans go through initData, which picks a drawing
 * branch by bean subclass and converts board coordinates to view coordinates through the manager's
 * translateFrom* helpers. A page switch clears the view, resizes it to the page's aspect ratio and
 * replays that page's stored beans. Every listener callback is ignored while the panel or its
 * parent is hidden.
 */
package com.solnevia.miatable.biz.doodle.floatingview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.doodle.BoardCursorBean;
import com.solnevia.miatable.bean.doodle.BoardDiagramBean;
import com.solnevia.miatable.bean.doodle.BoardDiagramCircleBean;
import com.solnevia.miatable.bean.doodle.BoardImageBean;
import com.solnevia.miatable.bean.doodle.BoardLineBean;
import com.solnevia.miatable.bean.doodle.BoardRemoveBean;
import com.solnevia.miatable.bean.doodle.BoardSwitchPageBean;
import com.solnevia.miatable.bean.doodle.BoardTextBean;
import com.solnevia.miatable.bean.doodle.BoardVectorBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.solnevia.miatable.biz.doodle.view.DoodleBitmap;
import com.solnevia.miatable.biz.doodle.view.DoodleColor;
import com.solnevia.miatable.biz.doodle.view.DoodleCursor;
import com.solnevia.miatable.biz.doodle.view.DoodleParams;
import com.solnevia.miatable.biz.doodle.view.DoodlePath;
import com.solnevia.miatable.biz.doodle.view.DoodlePen;
import com.solnevia.miatable.biz.doodle.view.DoodleShape;
import com.solnevia.miatable.biz.doodle.view.DoodleText;
import com.solnevia.miatable.biz.doodle.view.DoodleView;
import com.solnevia.miatable.biz.doodle.view.IDoodleListener;
import com.solnevia.miatable.biz.doodle.view.core.IDoodle;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleItem;
import com.solnevia.miatable.biz.doodle.view.core.IDoodlePen;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//起到显示作用的悬浮框
public class FloatView extends FloatRootView {

    /**
     * 默认文字大小
     */
    public static final int DEFAULT_TEXT_SIZE = 14;

    private static final String TAG = "FloatView";
    private DoodleView mDoodleView;
    private DoodlePath mCurrDoodlePath;
    private IDoodle mDoodle;// 画板对象
    private String mImagePath;// 涂鸦模板路径
    private DoodleParams mDoodleParams;
    private IDoodleSelectableItem textItem;// 涂鸦文字
    private Map<IDoodlePen, Float> mPenSizeMap = new HashMap<>();
    /**
     * Last translated point of a stroke that has not ended yet; initData sets both back to 0 once
     * a line bean reports isEnd().
     */
    float mMoveX = 0f;
    float mMoveY = 0f;
    private String mLastLineID = "";
    /**
     * Aspect ratio handed to the DoodleView; it starts at 16:9 and is replaced by the page size
     * from each page-switch notice.
     */
    private float myW = 16;
    private float myH = 9;
    private Context mContext;
    private FrameLayout fy_suspended;
    private Bitmap mBitmap = null;
    /**
     * initDoodle must run before initView, because initView and its onReady callback read
     * mDoodleParams, and initView must run before initVector, because the listener callbacks use
     * mDoodleView.
     */
    public FloatView(Context context) {
        super(context, null);

        this.mContext = context;
        inflate(context, R.layout.view_floating, this);
        fy_suspended = (FrameLayout)findViewById(R.id.fy_suspended);
        initDoodle();
        initView();
        initVector();


    }



    /**
     * The panel's drawing surface, which is also stored in mDoodle under the IDoodle interface.
     */
    public DoodleView getDooldeView(){
        return mDoodleView;
    }



    /**
     * A view that already has a parent is skipped, since Android throws when a child is added to a
     * second parent.
     */
    public void addViewToFloat(View view){
        if(view.getParent() == null) {
            mDoodleView.addView(view);
        }
    }


    /**
     * Does nothing when the view is already detached.
     */
    public void removeViewToFloat(View view){
        if(view.getParent() != null) {
            mDoodleView.removeView(view);
        }
    }



    /**
     * 获取当前是否可显示
     * @return
     */
    public boolean isVisible(){
        // Only this view and its direct parent are checked, not ancestors further up the tree.
        if(getVisibility() != View.VISIBLE ){
            return false;
        }
        //父控件隐藏了之后也需要消失
        if(getParent() != null && getParent() instanceof View){
            View parent =(View)getParent();
            if(parent.getVisibility() != View.VISIBLE ){
                return false;
            }
        }
        return true;
    }


    //注册白板数据的监听,收到数据后绘制
    private void initVector() {

        // The listener is registered with this view as the key. Each callback does its drawing
        // work only while isVisible() holds, so data that arrives while the panel is hidden is not
        // drawn here.
        BoardManagerControl.getInstance().setVectorListener(this, new BoardManagerControl.OnVectorListener() {
            @Override
            public void onReceiveVector(BoardVectorBean bean) {

                if(isVisible()) {
                    Log.e("---", "FloatView bean = " + GsonUtils.getGson().toJson(bean));
                    // Live data is passed with isTime true; beans replayed after a page switch
                    // pass false.
                    initData(bean, true);
                }
            }

            @Override
            public void onSwitchPage(BoardSwitchPageBean resizeBean) {

                if(isVisible()) {
                    if (resizeBean != null && mDoodleView != null) {
                        // The stored size is used only for the background-image path below; the
                        // no-image path resizes to a fixed 16:9.
                        myW = resizeBean.getW();
                        myH = resizeBean.getH();

                        Log.e("---", "FloatView（）收到翻页通知:" + resizeBean.getCurPage());
                        // Points the manager at this panel's view before any page data is replayed
                        // into it.
                        BoardManagerControl.getInstance().setDoodleView(mDoodleView);

                        //bitmap
                        if(resizeBean.getResizeUrl() != null && !resizeBean.getResizeUrl().isEmpty()) {

                            // The load is asynchronous, so clearing, resizing and replaying all
                            // wait until the bitmap arrives; the old drawing stays on screen until
                            // then.
                            Glide.with(getContext()).asBitmap().load(resizeBean.getResizeUrl()).centerCrop().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource1, Transition<? super Bitmap> transition) {
                                    mDoodleView.clear();
                                    mDoodleView.setViewSize(myW, myH, resource1, resizeBean.getResizeUrl());

                                    // Replays the target page's stored beans in list order, so
                                    // later items are drawn over earlier ones.
                                    List<BoardVectorBean> datas = BoardManagerControl.getInstance().getCurrentPageBoard(resizeBean.getCurPage());
                                    if (datas != null) {
                                        for (int i = 0; i < datas.size(); i++) {
                                            Log.i("TAG", "当页的数据：" + datas.get(i));
                                            initData(datas.get(i), false);
                                        }
                                    }
                                }
                            });
                        }else{
                            // With no background image the view is cleared and reset to 16:9 right
                            // away, and the page is replayed the same way.
                            mDoodleView.clear();
                            mDoodleView.setViewSize(16, 9, null, null);

                            List<BoardVectorBean> datas = BoardManagerControl.getInstance().getCurrentPageBoard(resizeBean.getCurPage());
                            if (datas != null) {
                                for (int i = 0; i < datas.size(); i++) {
                                    Log.i("TAG", "当页的数据：" + datas.get(i));
                                    initData(datas.get(i), false);
                                }
                            }
                        }
                    } else {
                        Log.e("---", "FloatView（）收到翻页通知为空");
                    }
                }
            }

            @Override
            public void onReceiveRemove(BoardRemoveBean removeBean) {
                // The log line runs even when the panel is hidden; only the removal itself is
                // gated.
                Log.i("TAG", "删除的id：" + removeBean.getRmID());
                if(isVisible()) {
                    mDoodleView.removeItem(removeBean.getRmID());
                }
            }

            @Override
            public void onClearBoard() {
                if(isVisible()) {
                    if (mDoodleView != null) {
                        mDoodleView.clear();
                    }
                }
            }

            @Override
            public void onSendError() {

            }
        });


    }

    /**
     * Dispatches on the bean's concrete type: freehand line, text, cursor, image or diagram shape.
     * Each branch converts the bean's board coordinates to view coordinates and adds one item to
     * the doodle. isTime is passed through to text and image items.
     */
    public void initData(BoardVectorBean bean, boolean isTime) {

        if (bean instanceof BoardLineBean) {
            BoardLineBean boardLineBean = (BoardLineBean) bean;

            // A stroke with no points is dropped, since the first point is needed as the path's
            // start.
            if (boardLineBean.getPath() == null || boardLineBean.getPath().size() == 0) {
                return;
            }
            float x = BoardManagerControl.getInstance().translateFromX(mDoodleView, boardLineBean.getPath().get(0).get(0));
            float y = BoardManagerControl.getInstance().translateFromY(mDoodleView, boardLineBean.getPath().get(0).get(1));

            // The default board width is converted to dp, scaled by pixel / ps, and converted back
            // to px. For example, 400 dp with pixel 4 and ps 1600 gives 1 dp, which is then turned
            // back into pixels.
            float ps = ViewUtils.dip2px(mContext,DpUtil.px2dip(mContext,mDoodleView.mDefaultWBWidth) * boardLineBean.getPixel() / boardLineBean.getPs());
            int color;
            Log.i("FloatView", "FloatView 颜色：" + bean.getColor());
            // This color check runs only after the size has been computed; a line without a color
            // is dropped.
            if (bean.getColor() == null) {
                return;
            }
            // The last two characters are dropped before parsing. For example, an eight-digit
            // "#RRGGBBAA" value loses its final pair.
            String colorString = bean.getColor().substring(0, bean.getColor().length() - 2);
            color = ColorUtil.hex2Int(colorString);

            Path path = new Path();
            path.moveTo(x, y);
            mDoodleView.setShape(DoodleShape.HAND_WRITE);
            mDoodleView.setScrollingDoodle(true);
            mCurrDoodlePath = new DoodlePath(bean.getID(), mDoodle);
            mCurrDoodlePath.setPen(DoodlePen.BRUSH);
            mCurrDoodlePath.setSize(ps);
            mCurrDoodlePath.setColor(new DoodleColor(color));
            // Marker strokes get alpha 76 and put the view in marker mode while the item is added;
            // every other type gets 0.
            if (bean.getType().equalsIgnoreCase("markerPen")) {
                mCurrDoodlePath.setAlphas( 76);
                mDoodleView.setMarker(true);
            } else {
                mCurrDoodlePath.setAlphas( 0);
                mDoodleView.setMarker(false);
            }
            mCurrDoodlePath.updatePath(path);
            mDoodleView.addItem(mCurrDoodlePath);
            // Marker mode is turned off right after adding, so the next item does not inherit it.
            mDoodleView.setMarker(false);
            float xfrom = 0;
            float yfrom = 0;
            // The loop starts again at index 0, so the first point is also appended after moveTo.
            // Because (xfrom + xfrom) / 2 equals xfrom, the control point and end point of each
            // quadTo are the same, so the path passes through every translated point.
            for (int i = 0; i < boardLineBean.getPath().size(); i++) {
                List<Double> points = boardLineBean.getPath().get(i);
                xfrom = BoardManagerControl.getInstance().translateFromX(mDoodleView, points.get(0));
                yfrom = BoardManagerControl.getInstance().translateFromY(mDoodleView, points.get(1));
                path.quadTo(xfrom, yfrom, (xfrom + xfrom) / 2, (yfrom + yfrom) / 2);
            }

            if (!boardLineBean.isEnd()) {
                mMoveX = xfrom;
                mMoveY = yfrom;
            } else {
                mMoveX = 0;
                mMoveY = 0;
            }
            mLastLineID = boardLineBean.getID();
            // The path is handed to the item again after the points are added, so the item gets
            // the complete stroke and not only the start point set earlier.
            mCurrDoodlePath.updatePath(path);
            // The offset needs at least two values (x, y). The item's location then moves by +x
            // and by -y.
            if (boardLineBean.getOffset() != null && boardLineBean.getOffset().size() > 1) {
                PointF pointF = BoardManagerControl.getInstance().translateFromOffset(mDoodleView, boardLineBean.getOffset().get(0), boardLineBean.getOffset().get(1));
                mCurrDoodlePath.setmOffset(pointF);
                mCurrDoodlePath.setLocation(mCurrDoodlePath.getLocation().x + pointF.x, mCurrDoodlePath.getLocation().y - pointF.y);

            }
            mDoodleView.refresh();

        }else if(bean instanceof BoardTextBean){
            BoardTextBean boardTextBean = (BoardTextBean) bean;

            mDoodle.setPen(DoodlePen.TEXT);

            // The background color is used only when it is non-null, longer than 6 characters and
            // not "#00000000". For example, "#FFFFFF" (length 7) is used, while a short or fully
            // transparent value gives 0.
            textItem = new DoodleText(bean.getID(), mDoodle, mDoodleView.getDoodleScale(), boardTextBean.getText(),(float) boardTextBean.realFontSize(),
                    new DoodleColor(ColorUtil.hex2Int(boardTextBean.getColor())),
                    BoardManagerControl.getInstance().translateFromX(mDoodleView, boardTextBean.getX()),
                    BoardManagerControl.getInstance().translateFromY(mDoodleView, boardTextBean.getY()),
                    isTime,
                    boardTextBean!=null && boardTextBean.getBgColor()!=null && boardTextBean.getBgColor().length()>6 && !boardTextBean.getBgColor().equalsIgnoreCase("#00000000")?ColorUtil.hex2Int(boardTextBean.getBgColor()):0);
            mDoodle.addItem(textItem);
            mDoodle.refresh();
        }else if(bean instanceof BoardCursorBean) {


            BoardCursorBean boardCursorBean = (BoardCursorBean) bean;
            // The anchor is the box's horizontal center and vertical middle in board units. For
            // example, x=100, w=40, y=200, h=20 gives (120, 190) before translation.
            DoodleCursor doodleCursor = new DoodleCursor(bean.getID(), mDoodle,
                    BoardManagerControl.getInstance().translateFromX(mDoodleView, ((BoardCursorBean) bean).getX() + ((BoardCursorBean) bean).getW() / 2),
                    BoardManagerControl.getInstance().translateFromY(mDoodleView, ((BoardCursorBean) bean).getY()-((BoardCursorBean) bean).getH()/2));
            mDoodle.addCursorItem(doodleCursor);
            mDoodle.refresh();

        }else if(bean instanceof BoardImageBean){

            DoodleBitmap bitmapItem = null;
            BoardImageBean boardImageBean = (BoardImageBean) bean;
            boolean flag = false;
            // Looks for an existing item with the same id, ignoring case; if several match, the
            // last one wins and is treated as a DoodleBitmap.
            for(IDoodleItem item : mDoodleView.getAllItem()){
                if(boardImageBean.getID().equalsIgnoreCase(item.getId())){
                    bitmapItem = (DoodleBitmap) item;
                    flag = true;
                }
            }
            // For an image already on the board, a new item is built from the existing bitmap with
            // the new size and position, and it replaces the old one without downloading again.
            if(flag) {

                DoodleBitmap doodleBitmap = new DoodleBitmap(bean.getID(), mDoodle, mDoodleView.getDoodleScale(),
                        bitmapItem.getBitmap(), BoardManagerControl.getInstance().translateFromWidth(mDoodleView, ((BoardImageBean) bean).getW()),
                        BoardManagerControl.getInstance().translateFromHeight(mDoodleView, ((BoardImageBean) bean).getH()),
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, ((BoardImageBean) bean).getX()+((BoardImageBean) bean).getW()/2),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, ((BoardImageBean) bean).getY()-((BoardImageBean) bean).getH()/2),
                        isTime);

                mDoodleView.removeItem(bitmapItem.getId());
                mDoodle.addItem(doodleBitmap);
            }else {

                // A new image is downloaded with Glide, tied to this view, and added only when the
                // bitmap is ready, so it can appear after items received later.
                Glide.with(this).asBitmap().load(((BoardImageBean) bean).getResizeUrl()).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        DoodleBitmap doodleBitmap = new DoodleBitmap(bean.getID(), mDoodle, mDoodleView.getDoodleScale(),
                                resource, BoardManagerControl.getInstance().translateFromWidth(mDoodleView, ((BoardImageBean) bean).getW()),
                                BoardManagerControl.getInstance().translateFromHeight(mDoodleView, ((BoardImageBean) bean).getH()),
                                BoardManagerControl.getInstance().translateFromX(mDoodleView, ((BoardImageBean) bean).getX()+((BoardImageBean) bean).getW()/2),
                                BoardManagerControl.getInstance().translateFromY(mDoodleView, ((BoardImageBean) bean).getY()-((BoardImageBean) bean).getH()/2),
                                isTime);
                        mDoodle.addItem(doodleBitmap);
                    }
                });
            }
        } else if(bean instanceof BoardDiagramBean) {

            // Any exception in the diagram branch is swallowed, for example missing points or a
            // null kind or color, and that shape is simply not drawn.
            try {
                BoardDiagramBean boardDiagramBean = (BoardDiagramBean) bean;

                float width = mDoodleView.getCenterWidth();

                // Unlike freehand lines, the diagram stroke scales the view's center width by
                // pixel / ps with no dp conversion.
                float ps = width * boardDiagramBean.getPixel() / boardDiagramBean.getPs();


                // Only colors longer than 7 characters have their last two characters removed. For
                // example, "#FF0000" is kept as it is, while "#FF000080" becomes "#FF0000".
                int color = ColorUtil.hex2Int(boardDiagramBean.getColor().length() > 7 ? boardDiagramBean.getColor().substring(0, bean.getColor().length() - 2) : boardDiagramBean.getColor());
                mDoodleView.setMarker(false);
                mDoodleView.setEditMode(false);
                mCurrDoodlePath = new DoodlePath(boardDiagramBean.getID(), mDoodle);
                mCurrDoodlePath.setId(boardDiagramBean.getID());
                mCurrDoodlePath.setPen(DoodlePen.BRUSH);
                mCurrDoodlePath.setSize(ps);
                mCurrDoodlePath.setColor(new DoodleColor(color));

            if (boardDiagramBean.getKind().equalsIgnoreCase("rectangle")) {
                mCurrDoodlePath.setShape(DoodleShape.HOLLOW_RECT);
                mDoodleView.setShape(DoodleShape.HOLLOW_RECT);

                // The opposite corner is at (x + w, y - h), so board y decreases toward the
                // shape's other edge.
                mCurrDoodlePath.updateXY(BoardManagerControl.getInstance().translateFromX(mDoodleView, ((BoardDiagramBean) bean).getX()), BoardManagerControl.getInstance().translateFromY(mDoodleView, ((BoardDiagramBean) bean).getY()),
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, ((BoardDiagramBean) bean).getX() + ((BoardDiagramBean) bean).getW()), BoardManagerControl.getInstance().translateFromY(mDoodleView, ((BoardDiagramBean) bean).getY()-((BoardDiagramBean) bean).getH()));

            } else if (boardDiagramBean.getKind().equalsIgnoreCase("circle")) {
                //1：确定圆心  2：定义半径 3：计算path设置进去
                if(boardDiagramBean instanceof BoardDiagramCircleBean && boardDiagramBean.getPoints().size() > 0){
                                // A circle is built only when the bean is a BoardDiagramCircleBean
                                // that has at least one point. Its first point is the center, and
                                // the radii are converted with the width and height translators.
                                BoardDiagramCircleBean boardDiagramCircleBean = (BoardDiagramCircleBean) boardDiagramBean;

                mCurrDoodlePath.setShape(DoodleShape.HOLLOW_CIRCLE);
                mDoodleView.setShape(DoodleShape.HOLLOW_RECT);
                mCurrDoodlePath.updateCirclePathTo(
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().translateFromWidth(mDoodleView, ((BoardDiagramCircleBean) bean).getRadiusX()),
                        BoardManagerControl.getInstance().translateFromHeight(mDoodleView, ((BoardDiagramCircleBean) bean).getRadiusY()));
                }

            } else if (boardDiagramBean.getKind().equalsIgnoreCase("ellipse")) {
                mCurrDoodlePath.setShape(DoodleShape.ELLIPSE);
                mDoodleView.setShape(DoodleShape.ELLIPSE);

                mCurrDoodlePath.updateXY(BoardManagerControl.getInstance().translateFromX(mDoodleView, ((BoardDiagramBean) bean).getX()), BoardManagerControl.getInstance().translateFromY(mDoodleView, ((BoardDiagramBean) bean).getY()),
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, ((BoardDiagramBean) bean).getX() + ((BoardDiagramBean) bean).getW()), BoardManagerControl.getInstance().translateFromY(mDoodleView, ((BoardDiagramBean) bean).getY()-((BoardDiagramBean) bean).getH()));

            }else if(boardDiagramBean.getKind().equalsIgnoreCase("triangle")){
                // Fewer than three points leaves the whole method without adding the triangle.
                if(boardDiagramBean.getPoints() == null || boardDiagramBean.getPoints().size() < 3 ){
                    return;
                }
                mCurrDoodlePath.setShape(DoodleShape.TRIANGLE);
                mDoodleView.setShape(DoodleShape.TRIANGLE);
                mCurrDoodlePath.updateTriangleRectPath(
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(1).get(0)),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(1).get(1)),
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(2).get(0)),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(2).get(1)));
            }else if(boardDiagramBean.getKind().equalsIgnoreCase("rhombus")){

                // Reads four points with no size check; a shorter list throws and is absorbed by
                // the catch below.
                mCurrDoodlePath.setShape(DoodleShape.RHOMBUS);
                mDoodleView.setShape(DoodleShape.RHOMBUS);
                mCurrDoodlePath.updateRhombusPath(
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(1).get(0)),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(1).get(1)),
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(2).get(0)),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(2).get(1)),
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(3).get(0)),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(3).get(1))
                        );
            } else if (boardDiagramBean.getKind().equalsIgnoreCase("line") || boardDiagramBean.getKind().equalsIgnoreCase("arrowLine")) {


                if (boardDiagramBean.getKind().equalsIgnoreCase("arrowLine")) {
                    mCurrDoodlePath.setShape(DoodleShape.ARROW);
                    mDoodleView.setShape(DoodleShape.ARROW);

                } else {
                    mCurrDoodlePath.setShape(DoodleShape.LINE);
                    mDoodleView.setShape(DoodleShape.LINE);
                }
                // Both line kinds use the first two points as start and end; the arrow shape
                // differs only in how it is drawn.
                mCurrDoodlePath.updateXY(BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().translateFromX(mDoodleView, boardDiagramBean.getPoints().get(1).get(0)), BoardManagerControl.getInstance().translateFromY(mDoodleView, boardDiagramBean.getPoints().get(1).get(1)));
            }

            // The diagram item is added only when getShape() returns non-null.
            if (mCurrDoodlePath != null && mCurrDoodlePath.getShape() != null) {
                mDoodle.addItem(mCurrDoodlePath);
            }
            }catch (Exception e){

            }
        }



    }




    /**
     * 初始化涂鸦板
     */
    private void initView() {

        // The view starts with the current myW/myH, which is 16:9 at construction time.
        mDoodleView = new DoodleView(mContext, null, myW, myH, new IDoodleListener() {

            @Override
            public void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable runnable) {

            }

            @Override
            public void onReady(IDoodle doodle) {
                float realSize = mDoodleParams.mPaintUnitSize > 0 ? mDoodleParams.mPaintUnitSize * mDoodle.getUnitSize() : 0;


                if (realSize <= 0) {
                    realSize = mDoodleParams.mPaintPixelSize > 0 ? mDoodleParams.mPaintPixelSize : mDoodle.getSize();
                }

                // Once the view is ready, and again on every refresh, it asks the manager to load
                // vectors, but only while the panel is visible.
                if (isVisible()) {
                    BoardManagerControl.getInstance().loadVetors();
                }
            }

            @Override
            public void onRefresh(IDoodle doodle) {
                if(isVisible()) {
                    BoardManagerControl.getInstance().loadVetors();
                }
            }
        }, null);

        // mDoodle and mDoodleView are the same object, so initData can call either one and reach
        // the same view.
        mDoodle = mDoodleView;
        mDoodleView.setIsDrawableOutside(false);
       mDoodleView.setPadding(5,5,5,5);


        // The drawing view fills the container inflated from view_floating.
        fy_suspended.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The scale limits come from DoodleParams; initDoodle does not change them, so their
        // default values apply.
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);
    }

    /**
     * 初始化涂鸦库参数配置
     */
    private void initDoodle() {
        // Full screen, a paint unit size of 1 and red are the starting pen settings, and item
        // scaling is turned off.
        mDoodleParams = new DoodleParams();
        mDoodleParams.mIsFullScreen = true;// 全屏显示
        // 初始画笔大小、颜色
        mDoodleParams.mPaintUnitSize = 1;
        mDoodleParams.mPaintColor = Color.RED;

        mDoodleParams.mSupportScaleItem = false;//默认不可缩放所有的东西

    }


    /**
     * 获取资源路径 URI
     *
     * @param resId 资源 id
     * @return URI
     */
    private String getResourcesUri(int resId) {
        Resources resources = getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" +
                resources.getResourcePackageName(resId)
                + "/" +
                resources.getResourceTypeName(resId)
                + "/" +
                resources.getResourceEntryName(resId);
        return uriPath;
    }

    /**
     * 响应触摸事件
     *
     * @param event MotionEvent
     * @return 是否处理事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent class handles the event first; the switch below does not act on any action.
        super.onTouchEvent(event);
        //处理事件可以在这里进行

        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
        }
        // Returning true for every event keeps ACTION_MOVE and ACTION_UP coming to this view after
        // ACTION_DOWN, and stops touches from passing to views underneath.
        return true;//返回false不消费事件，否则消费
    }






}
