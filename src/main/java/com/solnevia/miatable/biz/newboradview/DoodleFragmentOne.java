/*
 * Hosts one whiteboard page: a DoodleView placed in a frame layout, with a background bitmap
 * fetched by Glide for the page's URL. The meeting activity constructs it with a URL, page number
 * and board size; onViewCreated builds the view through initData, and later page switches go
 * through onSwitchPage, which reuses the view unless the size changed. currentUrl is the shared
 * state deciding which downloaded bitmap may be drawn: setCurrentUrl clears the view's bitmap on a
 * change, and load callbacks check it first. Gestures are forwarded to the activity, and the inner
 * wrapper view keeps a selected item in step with size and color changes.
 */
package com.solnevia.miatable.biz.newboradview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.solnevia.miatable.biz.doodle.view.DoodleColor;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.doodle.view.DoodleOnTouchGestureListener;
import com.solnevia.miatable.biz.doodle.view.DoodleParams;
import com.solnevia.miatable.biz.doodle.view.DoodlePen;
import com.solnevia.miatable.biz.doodle.view.DoodleShape;
import com.solnevia.miatable.biz.doodle.view.DoodleText;
import com.solnevia.miatable.biz.doodle.view.DoodleTouchDetector;
import com.solnevia.miatable.biz.doodle.view.DoodleView;
import com.solnevia.miatable.biz.doodle.view.IDoodleListener;
import com.solnevia.miatable.biz.doodle.view.core.IDoodle;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleColor;
import com.solnevia.miatable.biz.doodle.view.core.IDoodlePen;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleShape;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleTouchDetector;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.common.BaseFragment;
import com.solnevia.miatable.utils.ApkVersionCodeUtils;
import com.solnevia.miatable.utils.DpUtil;

import java.util.HashMap;
import java.util.Map;

public class DoodleFragmentOne extends BaseFragment {

    private static final String TAG = "DoodleFragmentOne";
    public static final int DEFAULT_TEXT_SIZE = 20;
    private IDoodle mDoodle;
    private DoodleView mDoodleView;
    
    /**
     * Per-pen sizes filled in onReady: brush and eraser get the view's size at that moment, text
     * gets DEFAULT_TEXT_SIZE times the unit size.
     */
    private Map<IDoodlePen, Float> mPenSizeMap = new HashMap<IDoodlePen, Float>();

    /**
     * Replaced by initDoodle in onViewCreated; its unit size, color and scale settings seed each
     * new view in onReady.
     */
    private DoodleParams mDoodleParams = new DoodleParams();
    private DoodleOnTouchGestureListener mTouchGestureListener;

    private int mPage;
    /**
     * Board size the current view was built for; initData discards and rebuilds the view when
     * called with a different pair. The 16 and 9 defaults are overwritten by the constructor.
     */
    private float myW = 16f, myH = 9f;

    /**
     * True from onViewCreated until onDestroyView; onSwitchPage ignores calls while it is false,
     * since there is no container to attach to.
     */
    private boolean isInit = false;
    /**
     **新建数据保持为空
     */
     private Bitmap mBitmap = null;

    /**
     * Looked up in onViewCreated and nulled in onDestroyView, while the doodle view itself
     * survives, so the view can be re-added to the next container.
     */
    FrameLayout fl_doodle_fragment;
    private NewTRTCMainActivity trtcMainActivity;

    /**
     * Only stores arguments; the view is built later in onViewCreated. The width and height become
     * myW and myH, so the first initData call from onViewCreated sees no size change.
     */
    public DoodleFragmentOne(NewTRTCMainActivity doodleDialog, String pathName, int page, int mywidth, int myHeight) {
        Log.e(TAG, "DoodleFragmentOne111 create "+this);
        mImagePath = pathName;
        mPage = page;
        trtcMainActivity = doodleDialog;
        myW = mywidth;
        myH = myHeight;
    }

    public IDoodle getDoodle() {
        return mDoodle;
    }

    /**
     * Returns the field itself, so callers writing to the map change the sizes this fragment
     * records.
     */
    public Map<IDoodlePen, Float> getMap() {
        return mPenSizeMap;
    }

    public DoodleView getDoodleView() {
        return mDoodleView;
    }

    public DoodleOnTouchGestureListener getTouchGestureListener() {
        return mTouchGestureListener;
    }

    private String mImagePath;

    /**
     * URL of the background the view should show; Glide results for any other URL are dropped.
     */
    private String currentUrl ;
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        // Clears the view's cached bitmap when the URL changes, compared ignoring case, or when
        // either side is null. For example "A.png" followed by "a.png" keeps the bitmap, while
        // null followed by null still clears it.
        if (this.currentUrl == null || currentUrl == null || !this.currentUrl.equalsIgnoreCase(currentUrl)) {
            if (mDoodleView != null){
                if (this.currentUrl != null){
                    Log.i(TAG, "清空bitmap " + this.currentUrl);
                }
                mDoodleView.clearBitmap();
            }

            this.currentUrl = currentUrl;
        }
    }

    /**
     * Images without a file URL are ignored, but the resized URL is what gets shown. setCurrentUrl
     * runs first so the load callback's URL check accepts the result; a download starts only when
     * the view exists and holds no bitmap for that URL.
     */
    public void setImage(DetailRequestBean.ImagesBean url) {
        Log.i(TAG, "setImage ："+url.toString());
        if (url.getFile_url() == null) {
            return;
        }
        setCurrentUrl(url.getResizeUrl());
        if (mDoodleView!= null && mDoodleView.getBitmap(url.getResizeUrl()) == null) {
            LoadImage(url.getWidth(),url.getHeight(), url.getResizeUrl());
        }
    }

    /**
     * Downloads url as a center-cropped bitmap and passes it, with the w and h board size, to
     * setViewSize.
     */
    private void LoadImage(final float w,final float h, final String url) {
        Glide.with(getActivity())
                .asBitmap()
                .load(url)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.i(TAG, "图片下载完成："+url +"  --"+ currentUrl);
                        // Applies the bitmap only if url is still current, so a slow download for
                        // a page already left cannot overwrite the page now shown.
                        if (mDoodleView != null && currentUrl != null && currentUrl.equalsIgnoreCase(url)) {
                            Log.i(TAG, "更换图片清空白板" + url);
                            mDoodleView.setViewSize(w,h,resource, url);
                        }
                    }
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Retries after 3 seconds, and again after each failure, until a load
                        // succeeds, the page's URL changes or the activity goes away.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && currentUrl != null && currentUrl.equalsIgnoreCase(url)) {
                                        LoadImage(w,h, url);
                                    }
                                }
                            }, 3000);
                        }
                    }
                });
    }
    /**
     * Shows another page's already downloaded bitmap for url without a new download, reusing that
     * fragment's background width and height; does nothing until this fragment's view exists.
     */
    public void copyImage(DoodleFragmentOne fragmentOne,String url){
        if (mDoodleView != null){
            setCurrentUrl(url);
            mDoodleView.setViewSize(fragmentOne.getDoodleView().mBgImgWidth,fragmentOne.getDoodleView().mBgImgHeight,fragmentOne.getDoodleView().getBitmap(url), url);
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG,isNewJoin +" fragment onPause() " + mPage);
        // isNewJoin is static, so one setIsNewJoin call affects every instance; only while it is
        // false and the app is in the foreground does pausing call toCenterMaster.
        if (!isNewJoin) {
            if (ApkVersionCodeUtils.isAppOnForeground(getActivity())) {
                if (mDoodleView != null){
                    mTouchGestureListener.toCenterMaster();
                }
            }
        }
    }
    private static boolean isNewJoin = false;
    public static void setIsNewJoin(boolean isNewJoin1){
        isNewJoin = isNewJoin1;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        Log.e(TAG, "DoodleFragmentOne111 onCreateView "+this);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "DoodleFragmentOne111 onDestroyView "+this);
        // Only detaches the doodle view; mDoodleView and mDoodle live until onDestroy, so initData
        // on the next onViewCreated re-adds the same view with its drawing instead of building a
        // new one.
        if (fl_doodle_fragment != null && mDoodleView != null) {
            fl_doodle_fragment.removeView(mDoodleView);
        }
        fl_doodle_fragment = null;
        rootView = null;
        // Blocks onSwitchPage until a new view hierarchy is created.
        isInit = false;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "initView() myW :" + myW + "  myH :" + myH+" page "+mPage);
        ButterKnife.bind(this, rootView);
        fl_doodle_fragment = rootView.findViewById(R.id.fl_doodle_fragment);
        initDoodle();
        // Starts in edit mode with no pen configuration, so onReady falls back to the default
        // hand-written brush.
        initData(myW, myH, mPage, mImagePath, true, null);
        isInit = true;
        Log.e(TAG, "DoodleFragmentOne111 onViewCreated "+this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is dropped only here, after the last point where initData could reuse it.
        mDoodleView = null;
    }

    protected int getLayoutResource() {
        return R.layout.fragment_doodle_control;
    }

    protected void initView() {

    }


    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    /**
     * Defaults for a new view: unit size 1 makes the default brush equal to the view's unit size,
     * and selected items may be scaled.
     */
    private void initDoodle() {
        mDoodleParams = new DoodleParams();
        mDoodleParams.mIsFullScreen = true;
        mDoodleParams.mPaintUnitSize = 1f;
        mDoodleParams.mPaintColor = ColorUtil.hex2Int("#303033");
        mDoodleParams.mSupportScaleItem = true;
    }

    /**
     * Switches before onViewCreated or after onDestroyView are dropped; the next onViewCreated
     * then uses mPage and mImagePath from the constructor, not these arguments.
     */
    public void onSwitchPage(float w, float h, int page, String url, Boolean onCheckEdit, DoodleConfigParams mParams) {
        Log.e(TAG, "DoodleFragmentOne111 onSwitchPage "+this+" isInit "+isInit);
        if (isInit) {
            initData(w, h, page, url, onCheckEdit, mParams);
        }
    }

    /**
     * Either reuses the existing view or builds a new one. A reused view is re-added if detached,
     * gets its background from cache or a download, and takes the edit mode and, outside edit
     * mode, the pen settings from mParams.
     */
    public void initData(float w, float h, int page, String url, Boolean onCheckEdit, DoodleConfigParams mParams) {
        Log.i(TAG, "DoodleFragment page = " + page + " w = " + w + " h = " + h + "  url = " + url);
        setCurrentUrl(url);
        // Exact float comparison: any change of board size, such as 16 by 9 to 4 by 3, discards
        // the view so the branch below rebuilds it.
        if (w != myW || h != myH) {
            if (mDoodleView != null) {
                fl_doodle_fragment.removeView(mDoodleView);
            }
            mDoodleView = null;
            myW = w;
            myH = h;
        }
        if (mDoodleView != null && mDoodle != null) {
            Log.i(TAG, "mpage = " + page + " mDoodleView已加载过了");
            if (fl_doodle_fragment != null && mDoodleView.getParent() == null) {
                fl_doodle_fragment.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // With no URL the view is resized with a null bitmap and nothing is downloaded.
            if (url != null) {
                if (mDoodleView.getBitmap(url) == null) {
                    LoadImage(w,h,url);
                } else {
                    Log.i(TAG, "mpage = " + page + " getBitmap不为空");
                }
            } else {
                mDoodleView.setViewSize(w,h,null,url);
            }
            mDoodleView.setNewEditModel(onCheckEdit);
            mDoodleView.setEditMode(onCheckEdit);
                    // Pen settings from mParams apply only outside edit mode; alpha 0 turns the
                    // marker off and any other alpha turns it on.
                    if (mParams != null && !onCheckEdit) {
                        if (mParams.mAlpha == 0){
                            mDoodle.setMarker(false);
                        }else{
                            mDoodle.setMarker(true);
                        }
                        mDoodle.setAlpha(mParams.mAlpha);
                        // Brush size scales with the board: the default board width in dp, times
                        // mPaintSize, divided by 960, converted back to pixels. A board 480 dp
                        // wide with mPaintSize 4 gives 480 * 4 / 960 = 2 dp. Other pens take
                        // mPaintSize directly as dp.
                        if (mParams.mPen == DoodlePen.BRUSH){
                            mDoodle.setSize(ViewUtils.dip2px(getContext(),DpUtil.px2dip(getContext(),doodview.mDefaultWBWidth)*mParams.mPaintSize/960.f));
                        }else{
                            mDoodle.setSize(ViewUtils.dip2px(getContext(),mParams.mPaintSize));
                        }
                        mDoodle.setColor(new DoodleColor(mParams.mColor));
                        mDoodle.setPen(mParams.mPen);
                        mDoodle.setShape(mParams.mShape);
                    }

            // Clears any selection left over from the previous page.
            mTouchGestureListener.setSelectedItem(null, 0, 0);
        } else {
            Log.i(TAG, "DoodleFragment222 page = " + page + " w = " + w + " h = " + h + "  url = " + url);
                    // Builds a new view with the null mBitmap. The onReady callback reads mDoodle,
                    // mDoodleView and mTouchGestureListener, which are assigned below, after this
                    // constructor returns.
                    doodview = new FragmentDoodleViewWrapper (trtcMainActivity,mBitmap, w, h,new IDoodleListener() {
                            @Override
                            public void onReady(IDoodle doodle) {
                                // Unit size 1 times the view's unit size; a non-positive result
                                // falls back to the pixel size, then to the view's current size.
                                // With a view unit size of 2, the default brush is 2.
                                float unitSize = mDoodleParams.mPaintUnitSize > 0f ? mDoodleParams.mPaintUnitSize * mDoodle.getUnitSize() : 0;
                                if(unitSize <= 0) {
                                    unitSize = mDoodleParams.mPaintPixelSize > 0 ? mDoodleParams.mPaintPixelSize : mDoodle.getSize();
                                }
                                // Same pen mapping as the reuse branch; in edit mode or without
                                // mParams, the default hand-written brush in the configured color
                                // is used.
                                if (mParams != null&& !onCheckEdit){
                                    if (mParams.mAlpha == 0){
                                        mDoodle.setMarker(false);
                                    }else{
                                        mDoodle.setMarker(true);
                                    }
                                    mDoodle.setAlpha(mParams.mAlpha);
                                    if (mParams.mPen == DoodlePen.BRUSH){
                                        mDoodle.setSize(ViewUtils.dip2px(trtcMainActivity,DpUtil.px2dip(trtcMainActivity,doodview.mDefaultWBWidth)*mParams.mPaintSize/960.f));
                                    }else{
                                        mDoodle.setSize(ViewUtils.dip2px(trtcMainActivity,mParams.mPaintSize));
                                    }
                                    mDoodle.setPen(mParams.mPen);
                                    mDoodle.setShape(mParams.mShape);
                                    mDoodle.setColor(new DoodleColor(mParams.mColor));
                                }else{
                                    mDoodle.setSize(unitSize);
                                    mDoodle.setPen(DoodlePen.BRUSH);
                                    mDoodle.setShape(DoodleShape.HAND_WRITE);
                                    mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                                }
                                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                                mTouchGestureListener.setSupportScaleItem(mDoodleParams.mSupportScaleItem);
                                mDoodleView.setNewEditModel(onCheckEdit);
                                mDoodleView.setEditMode(onCheckEdit);
                                mTouchGestureListener.setSelectedItem(null, 0, 0);
                                // Sizes are recorded after the pen was set, so brush and eraser
                                // store whichever size was applied; text stores 20 units, 40 with
                                // unit size 2.
                                mPenSizeMap.put(DoodlePen.BRUSH, mDoodle.getSize());
                                mPenSizeMap.put(DoodlePen.ERASER, mDoodle.getSize());
                                mPenSizeMap.put(DoodlePen.TEXT, DEFAULT_TEXT_SIZE * mDoodle.getUnitSize());
                            Log.e(TAG, "初始化  mDoodleView onReady "+page+" imageURL "+url);
                            // This load uses the application context and full disk caching and
                            // does not retry on failure; unlike LoadImage, it checks only that the
                            // view still exists, not that url is still current.
                            if (url!=null){
                                setCurrentUrl(url);
                                if (mDoodleView.getBitmap(url) == null) {
                                    Glide.with(MiaApplication.getApp())
                                            .asBitmap()
                                            .load(url)
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    Log.e(TAG, "转换bitmap:" + (resource != null) + " w" + w + " h:" + h);
                                                    // The load outlives the fragment: once it is destroyed there is no view to draw on.
                                                    if (mDoodleView != null) {
                                                        mDoodleView.setViewSize(w,h,resource, url);
                                                    }
                                                }
                                            });
                                }
                            }
                        // While a meeting's screen share is running and the main activity exists,
                        // share status is checked; otherwise the board's vectors are loaded.
                        // onRefresh repeats the same choice.
                        if (BoardManagerControl.getInstance().getMeeting()!=null&&BoardManagerControl.getInstance().getMeeting().isIs_screen_started()){
                            if (NewTRTCMainActivity.mMainActivity!=null){
                                BoardManagerControl.getInstance().checkShareStatus();
                            }
                        }else {
                            BoardManagerControl.getInstance().loadVetors();
                        }
                    }

                    @Override
                    public void onRefresh(IDoodle doodle) {
                        if (BoardManagerControl.getInstance().getMeeting()!=null&&BoardManagerControl.getInstance().getMeeting().isIs_screen_started()){
                            if (NewTRTCMainActivity.mMainActivity!=null){
                                BoardManagerControl.getInstance().checkShareStatus();
                            }
                        }else {
                            BoardManagerControl.getInstance().loadVetors();
                        }
                    }

                    @Override
                    public void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback) {

                    }
                },null);
            // One object serves as the DoodleView, as the IDoodle and as doodview, which supplies
            // the default board width.
            mDoodleView = doodview;

            mDoodle = mDoodleView;
            // Selection and gesture events are routed back to the activity for text editing and
            // for showing the top bar.
            mTouchGestureListener = new DoodleOnTouchGestureListener(trtcMainActivity, mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
                @Override
                public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected, float rawX, float rawY) {
                    Log.i(TAG, "选中监听：是否选中：" + selectableItem.getPen() + "==" + " item: " + selectableItem.isSelected() + " x==" + rawX + "y==" + rawY);
                    if (selected) {
                        //当前正在使用什么画笔
                        if (mDoodle.getPen() == DoodlePen.ERASER) {
                            mTouchGestureListener.setSelectedItem(null, 0, 0);
                            if (selectableItem.getPen() != null && selectableItem.getPen() == DoodlePen.BRUSH) {
                                mDoodleView.removeItem(selectableItem);
                            }
                        }else if(mDoodle.getPen() == DoodlePen.BRUSH){
                        }else {
                            if (mDoodle.getPen() == DoodlePen.BRUSH) {
                            }
                        }
                    }
                }

                @Override
                public void onEditItem(DoodleText item) {
                    //呼出弹窗编辑
                    trtcMainActivity.editDoodleText(item);
                }

                @Override
                public void onDeleteItem(IDoodleSelectableItem item) {
                    mTouchGestureListener.setSelectedItem(null, 0, 0);
                    mDoodleView.removeItem(item);
                }

                // Top bar visibility follows the scrolling state; a tap toggles it and the end of
                // a scroll shows it.
                @Override
                public void onScroll(boolean isScrolling) {
                    /**
                     *     判断是滑动隐藏上图
                     */
                    trtcMainActivity.setTopVisible(isScrolling);
                }

                @Override
                public void onTap() {
                    /**
                     *  tap事件
                     */
                    trtcMainActivity.setTopVisible(!trtcMainActivity.isShowingTopBottom());
                }

                @Override
                public void onScrollEnd() {
                    trtcMainActivity.setTopVisible(true);
                }

            });
            // The detector is installed even when there is no container; a view created then stays
            // detached until a later initData re-adds it.
            IDoodleTouchDetector detector = new DoodleTouchDetector(trtcMainActivity, mTouchGestureListener);
            mDoodleView.setDefaultTouchDetector(detector);
            mDoodle.setIsDrawableOutside(false);
            if(fl_doodle_fragment != null) {
                fl_doodle_fragment.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Scale limits come from DoodleParams defaults, since initDoodle sets neither.
            mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
            mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);
        }
    }

    /**
     * Inner class so the overrides can reach mTouchGestureListener; apart from logging, it keeps
     * the selected item in step with size and color and drops the selection before undo and clear.
     */
    private class FragmentDoodleViewWrapper extends DoodleView {

        public FragmentDoodleViewWrapper(Context context, Bitmap bitmap, float w, float h, IDoodleListener doodleListener, IDoodleTouchDetector defaultDetector){
            super(context,bitmap,w,h,doodleListener,defaultDetector);
        }
        @Override
        public void setPen(IDoodlePen pen) {
            Log.e("DoodleView", "setPen");
            super.setPen(pen);
        }

        @Override
        public void setShape(IDoodleShape shape) {
            Log.e("DoodleView", "setShape");
            super.setShape(shape);
        }

        @Override
        public void setSize(float paintSize) {
            Log.e("DoodleView", "setSize"+paintSize);
            super.setSize(paintSize);
            // Choosing a size while an item is selected also resizes that item.
            if (mTouchGestureListener.getSelectedItem() != null) {
                mTouchGestureListener.getSelectedItem().setSize(getSize());
            }
        }

        @Override
        public void setColor(IDoodleColor color) {
            super.setColor(color);
            if (color instanceof DoodleColor) {
                DoodleColor doodleColor = (DoodleColor) color;
            }
            if (mTouchGestureListener.getSelectedItem() != null) {
                // The selected item receives the result of copy() on the view's color rather than
                // the view's own color object.
                mTouchGestureListener.getSelectedItem().setColor(getColor().copy());
            }
        }
        @Override
        public void enableZoomer(boolean enable) {
            Log.e("DoodleView", "enableZoomer " +enable );
            super.enableZoomer(enable);
        }

        @Override
        public boolean undo(int backCount) {
            Log.e("DoodleView", "undo");
            // Undo and clear drop the selection first, since they may remove the selected item.
            mTouchGestureListener.setSelectedItem(null, 0, 0);
            return super.undo(backCount);
        }

        @Override
        public void clear() {
            Log.e("DoodleView", "clear");
            mTouchGestureListener.setSelectedItem(null, 0, 0);
            super.clear();
        }

        @Override
        public void setEditMode(boolean editMode) {
            Log.e("DoodleView", "setEditMode"+editMode);
            super.setEditMode(editMode);
        }
    }
    /**
     * Same object as mDoodleView once built; read for mDefaultWBWidth when scaling the brush size.
     */
    private FragmentDoodleViewWrapper doodview;

}
