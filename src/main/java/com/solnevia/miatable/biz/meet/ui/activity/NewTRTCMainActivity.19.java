package com.solnevia.miatable.biz.meet.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.doodle.BoardCursorBean;
import com.solnevia.miatable.bean.doodle.BoardDiagramBean;
import com.solnevia.miatable.bean.doodle.BoardImageBean;
import com.solnevia.miatable.bean.doodle.BoardLineBean;
import com.solnevia.miatable.bean.doodle.BoardTextBean;
import com.solnevia.miatable.bean.doodle.BoardVectorBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.bean.doodle.core.BoardMagnifierBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleBitmap;
import com.solnevia.miatable.biz.doodle.view.DoodleColor;
import com.solnevia.miatable.biz.doodle.view.DoodleCursor;
import com.solnevia.miatable.biz.doodle.view.DoodleDraw;
import com.solnevia.miatable.biz.doodle.view.DoodlePath;
import com.solnevia.miatable.biz.doodle.view.DoodlePen;
import com.solnevia.miatable.biz.doodle.view.DoodlePrompt;
import com.solnevia.miatable.biz.doodle.view.DoodleShape;
import com.solnevia.miatable.biz.doodle.view.DoodleText;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleItem;
import com.solnevia.miatable.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.DpUtil;
import java.util.ArrayList;
import java.util.List;

public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {

    private List<DoodleFragmentOne> list;
    private DoodlePath mCurrDoodlePath;
    private DoodleFragmentOne mFragment1, mFragment11;
    private DoodlePrompt mPrompt;
    private DoodlePrompt mPromptImage;
    private IDoodleSelectableItem textItem;
    private boolean isActive = false;
    private String str;
    private ArrayList<String> colorStrings = new ArrayList<>();
    float mMoveX = 0.0F;
    float mMoveY = 0.0F;

    // Draws a board vector bean (line, text, cursor, image, magnifier or diagram) onto the doodle view.
    public void initData(BoardVectorBean bean, boolean isNew) {
        // Beans received while the activity is inactive are dropped, not queued.
        if (!isActive) {
            return;
        }
        if (mFragment1 != null) {
            if (bean == null)
                return;
            // Video beans draw nothing here.
            if (bean instanceof BoardVideoBean) {
                return;
            } else if (bean instanceof BoardLineBean) {
                BoardLineBean lineBean = (BoardLineBean) bean;
                // A line needs at least one point. Each point is a list holding x at index 0 and y
                // at index 1.
                if (lineBean.getPath() == null || lineBean.getPath().size() == 0)
                    return;
                // These locals shadow the mMoveX/mMoveY fields. The fields are only written
                // through "this." further down.
                float mMoveX = 0;
                float mMoveY = 0;

                mMoveX = BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), lineBean.getPath().get(0).get(0));
                mMoveY = BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), lineBean.getPath().get(0).get(1));
                // Stroke width is scaled from board units to this view. A pixel value of 3 with ps
                // 1000 on a 500 dp default board width gives 1.5 dp, which is then converted back
                // to px.
                float mWidth = DpUtil.px2dip(this, mFragment1.getDoodleView().mDefaultWBWidth) * lineBean.getPixel() / lineBean.getPs();
                float size = ViewUtils.dip2px(this, mWidth);

                // str is a field. It keeps the colour of the last handled bean and is passed to
                // the prompt.
                if (bean.getColor() != null)
                    if (bean.getColor().length() > 7) {
                        String color = bean.getColor().substring(0, bean.getColor().length() - 2);
                        str = color;
                    } else {
                        str = bean.getColor();
                    }
                else
                    str = colorStrings.get(0);
                int mColor = ColorUtil.hex2Int(str);
                Path path = new Path();
                path.moveTo(mMoveX, mMoveY);
                mFragment1.getDoodleView().setShape(DoodleShape.HAND_WRITE);
                mFragment1.getDoodleView().setScrollingDoodle(true);
                MiaLog.logi("DoodlePath", "线条ID：" + bean.getID());
                mCurrDoodlePath = new DoodlePath(bean.getID(), mFragment1.getDoodle());
                mCurrDoodlePath.setPen(DoodlePen.BRUSH);
                mCurrDoodlePath.setShape(DoodleShape.HAND_WRITE);
                mCurrDoodlePath.setSize(size);
                mCurrDoodlePath.setColor(new DoodleColor(mColor));
                // A marker pen gets alpha 76 of 255, about 30%. Every other type gets 0.
                if (bean.getType().equalsIgnoreCase("markerPen"))
                    mCurrDoodlePath.setAlphas(76);
                else
                    mCurrDoodlePath.setAlphas(0);
                mCurrDoodlePath.updatePath(path);
                mFragment1.getDoodleView().addItem(mCurrDoodlePath);
                float mPreviousX = mMoveX;
                float mPreviousY = mMoveY;
                // Each point becomes the control point of a quadratic segment that ends halfway to
                // the next point, which smooths the stroke. For points (0,0), (10,0), (20,10) the
                // segments end at (5,0) and then (15,5). The curve never reaches the last point,
                // and setPoint only ever receives the previous point.
                for (int i = 1; i < lineBean.getPath().size(); i++) {
                    float moveX = BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), lineBean.getPath().get(i).get(0));
                    float moveY = BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), lineBean.getPath().get(i).get(1));
                    path.quadTo(mPreviousX, mPreviousY, (moveX + mPreviousX) / 2, (moveY + mPreviousY) / 2);
                    mCurrDoodlePath.setPoint(mPreviousX, mPreviousY);
                    mPreviousX = moveX;
                    mPreviousY = moveY;
                }

                if (isNew) {
                    String id = bean.getID();
                    // The prompt is keyed by the part of the ID before the first underscore, so
                    // "abc_12" becomes "abc". An ID without an underscore is used whole.
                    if (id.indexOf("_") != -1) {
                        id = id.substring(0, id.indexOf("_"));
                    }
                    // 绘图线条初始
                    mPrompt = new DoodlePrompt(id, mFragment1.getDoodle(), str, mMoveX, mMoveY);
                    mFragment1.getDoodle().addCursorItem(mPrompt);
                    // Offsets are added to x but subtracted from y. The same sign rule is used
                    // when the path location is shifted below.
                    if (lineBean.getOffset() != null && lineBean.getOffset().size() > 1) {
                        PointF pointF = BoardManagerControl.getInstance().translateFromOffset(mFragment1.getDoodleView(), lineBean.getOffset().get(0), lineBean.getOffset().get(1));
                        mPrompt.setLocation(mMoveX + pointF.x, mMoveY - pointF.y);
                    } else {
                        mPrompt.setLocation(mPreviousX, mPreviousY);
                    }
                }
                // The fields keep the last drawn point while the line is still in progress. They
                // reset to 0 once the bean marks the line as ended.
                if (!lineBean.isEnd()) {
                    this.mMoveX = mPreviousX;
                    this.mMoveY = mPreviousY;
                } else {
                    this.mMoveX = 0;
                    this.mMoveY = 0;
                }
                // The path was changed after the first updatePath call, so it is pushed again here
                // to take in all the quadTo segments.
                mCurrDoodlePath.updatePath(path);
                if (lineBean.getOffset() != null && lineBean.getOffset().size() > 1) {
                    PointF pointF = BoardManagerControl.getInstance().translateFromOffset(mFragment1.getDoodleView(), lineBean.getOffset().get(0), lineBean.getOffset().get(1));
                    mCurrDoodlePath.setmOffset(pointF);
                    mCurrDoodlePath.setLocation(mCurrDoodlePath.getLocation().x + pointF.x, mCurrDoodlePath.getLocation().y - pointF.y);
                }
            } else if (bean instanceof BoardTextBean) {
                BoardTextBean textBean = (BoardTextBean) bean;
                // A non-empty background colour takes precedence over the text colour for the
                // prompt colour in str.
                if (textBean.getBgColor() != null && !textBean.getBgColor().isEmpty()) {
                    if (textBean.getBgColor().length() > 7) {
                        String color = textBean.getBgColor().substring(0, textBean.getBgColor().length() - 2);
                        str = color;
                    } else {
                        str = textBean.getBgColor();
                    }
                } else {
                    if (bean.getColor() != null)
                        if (bean.getColor().length() > 7) {
                            String color = bean.getColor().substring(0, bean.getColor().length() - 2);
                            str = color;
                        } else {
                            str = bean.getColor();
                        }
                    else
                        str = colorStrings.get(0);
                }

                mFragment1.getDoodle().setPen(DoodlePen.TEXT);
                if (isNew) {
                    mPrompt = new DoodlePrompt(bean.getID(), mFragment1.getDoodle(), str, BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), textBean.getX()), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), textBean.getY()));
                    mFragment1.getDoodle().addCursorItem(mPrompt);
                }
                MiaLog.logi("NewTRTCMainActivity", "文字大小：" + textBean.realFontSize());
                DoodleText doodleText = new DoodleText(bean.getID(), mFragment1.getDoodle(), mFragment1.getDoodleView().getDoodleScale(), textBean.getText(), (float) textBean.realFontSize(), new DoodleColor(ColorUtil.hex2Int(textBean.getColor())),
                        BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), textBean.getX()), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), textBean.getY()), isNew,
                        textBean != null && textBean.getBgColor() != null && textBean.getBgColor().length() > 6 && !textBean.getBgColor().equalsIgnoreCase("#00000000") ? ColorUtil.hex2Int(textBean.getBgColor()) : 0);
                // textItem always holds the most recently created text item.
                textItem = doodleText;
                mFragment1.getDoodle().addItem(textItem);

            } else if (bean instanceof BoardCursorBean) {
                BoardCursorBean cursorBean = (BoardCursorBean) bean;
                DoodleCursor cursor = new DoodleCursor(bean.getID(), mFragment1.getDoodle(),
                        BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), cursorBean.getX()),
                        BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), cursorBean.getY()));
                mFragment1.getDoodle().addCursorItem(cursor);
            } else if (bean instanceof BoardImageBean) {
                if (bean.getColor() != null)
                    if (bean.getColor().length() > 7) {
                        String color = bean.getColor().substring(0, bean.getColor().length() - 2);
                        str = color;
                    } else {
                        str = bean.getColor();
                    }
                else
                    str = colorStrings.get(0);

                BoardImageBean imageBean = (BoardImageBean) bean;
                boolean exist = false;
                DoodleBitmap bmp = null;
                // If several items share the ID, the last one wins. A matching item is cast to
                // DoodleBitmap, so an image ID must not collide with another item type.
                for (IDoodleItem items : mFragment1.getDoodleView().getAllItem()) {
                    if (imageBean.getID().equalsIgnoreCase(items.getId())) {
                        exist = true;
                        bmp = (DoodleBitmap) items;
                    }
                }
                if (isNew) {
                    mPromptImage = new DoodlePrompt(bean.getID(), mFragment1.getDoodle(), str, BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), imageBean.getX()), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), imageBean.getY()));
                    mFragment1.getDoodle().addCursorItem(mPromptImage);
                }
                // An already loaded bitmap is reused. The old item is removed and a new one is
                // added with the updated geometry, so no network load is needed.
                if (exist) {
                    // The bean's x,y is a corner. DoodleBitmap receives the centre, at x + w/2 and
                    // y - h/2.
                    DoodleBitmap doodleBitmap = new DoodleBitmap(bean.getID(), mFragment1.getDoodle(), mFragment1.getDoodleView().getDoodleScale(), bmp.getBitmap(), BoardManagerControl.getInstance().translateFromWidth(mFragment1.getDoodleView(), imageBean.getW()), BoardManagerControl.getInstance().translateFromHeight(mFragment1.getDoodleView(), imageBean.getH()), BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), imageBean.getX() + imageBean.getW() / 2.0F), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), imageBean.getY() - imageBean.getH() / 2.0F), isNew);
                    mFragment1.getDoodleView().removeItem(bmp.getId());
                    mFragment1.getDoodle().addItem(doodleBitmap);
                } else {
                    if (mFragment1 == null || mFragment1.getDoodleView() == null)
                        return;
                    // Loading is asynchronous through the application context. The image is added
                    // only when the bitmap arrives, possibly after beans that came later.
                    Glide.with(MiaApplication.getApp()).asBitmap().load(imageBean.getResizeUrl()).centerCrop().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            DoodleBitmap doodleBitmap = new DoodleBitmap(bean.getID(), mFragment1.getDoodle(), mFragment1.getDoodleView().getDoodleScale(), bitmap, BoardManagerControl.getInstance().translateFromWidth(mFragment1.getDoodleView(), imageBean.getW()), BoardManagerControl.getInstance().translateFromHeight(mFragment1.getDoodleView(), imageBean.getH()), BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), imageBean.getX() + imageBean.getW() / 2.0F), BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), imageBean.getY() - imageBean.getH() / 2.0F), isNew);
                            mFragment1.getDoodle().addItem(doodleBitmap);
                        }
                    });
                }
            } else if (bean instanceof BoardMagnifierBean) {
                if (bean.getColor() != null)
                    if (bean.getColor().length() > 7) {
                        String color = bean.getColor().substring(0, bean.getColor().length() - 2);
                        str = color;
                    } else {
                        str = bean.getColor();
                    }
                else
                    str = colorStrings.get(0);

                // Scale and translate the doodle view so that the magnified area fills it
                BoardMagnifierBean magnifierBean = (BoardMagnifierBean) bean;
                float fromWidth = BoardManagerControl.getInstance().translateFromWidth(mFragment1.getDoodleView(), magnifierBean.getW());
                float fromHeight = BoardManagerControl.getInstance().translateFromHeight(mFragment1.getDoodleView(), magnifierBean.getH());
                float width = mFragment1.getDoodleView().getWidth();
                float height = mFragment1.getDoodleView().getHeight();
                float doodleWdith = mFragment1.getDoodleView().getWidth();
                float doodleHeight = mFragment1.getDoodleView().getHeight();
                // This compares aspect ratios so the magnified rectangle is fitted on its limiting
                // side. The inner branches then keep the result at either the centre area's ratio
                // or 16:9, whichever is wider.
                if (width / height > fromWidth / fromHeight) {
                    height = height / magnifierBean.getH();
                    if (mFragment1.getDoodleView().getCenterWidth() / mFragment1.getDoodleView().getCenterHeight() > 16f / 9f) {
                        width = height * 16 / 9;
                        height = (width * mFragment1.getDoodleView().getCenterHeight()) / mFragment1.getDoodleView().getCenterWidth();
                    } else {
                        width = (height * mFragment1.getDoodleView().getCenterWidth()) / mFragment1.getDoodleView().getCenterHeight();
                    }
                } else {
                    width = width / magnifierBean.getW();
                    if (mFragment1.getDoodleView().getCenterWidth() / mFragment1.getDoodleView().getCenterHeight() > 16f / 9f) {
                        height = (width * mFragment1.getDoodleView().getCenterHeight()) / mFragment1.getDoodleView().getCenterWidth();
                    } else {
                        height = width * 9 / 16;
                        width = (height * mFragment1.getDoodleView().getCenterWidth()) / mFragment1.getDoodleView().getCenterHeight();
                    }
                }
                // This turns the fitted size into a single scale factor relative to the view,
                // based on the side that limits the fit.
                if (doodleWdith / doodleHeight > width / height) {
                    width = height / doodleHeight;
                } else {
                    width = width / doodleWdith;
                }
                // The magnifier only zooms in. A factor below 1 is raised to 1.
                if (width < 1)
                    width = 1;
                float offsetX = BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), magnifierBean.getX());
                float offsetY = BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), magnifierBean.getY());
                mFragment1.getDoodleView().setDoodleScale(width, offsetX, offsetY, true);
                float transX = 0;
                // When the scaled centre area is still narrower than the view, it is centred. For
                // example, a centre width of 600 at scale 1.5 gives 900 < 1000 and transX = 600 *
                // (1 - 1.5) / 2 = -150. Otherwise the magnified rectangle is centred in the view.
                if (mFragment1.getDoodleView().getCenterWidth() * width < mFragment1.getDoodleView().getWidth()) {
                    transX = (float) mFragment1.getDoodleView().getCenterWidth() * (1 - width) / 2;
                } else {
                    transX = -(offsetX - fromWidth / 2) * width - (mFragment1.getDoodleView().getWidth() - mFragment1.getDoodleView().getCenterWidth()) / 2.0F + (doodleWdith - fromWidth * width) / 2;
                }
                float transY = 0;
                if (mFragment1.getDoodleView().getCenterHeight() * width < mFragment1.getDoodleView().getHeight()) {
                    transY = (float) mFragment1.getDoodleView().getCenterHeight() * (1 - width) / 2;
                } else {
                    transY = -(offsetY - fromHeight / 2) * width - (mFragment1.getDoodleView().getHeight() - mFragment1.getDoodleView().getCenterHeight()) / 2.0F + (doodleHeight - fromHeight * width) / 2;
                }
                mFragment1.getDoodleView().setDoodleTranslation(transX, transY);

            } else if (bean instanceof BoardDiagramBean) {
                DoodleDraw doodleLine = DoodleDraw.createDoodleDraw(mFragment1.getDoodleView(), bean);
                mFragment1.getDoodle().addItem(doodleLine);
            }
        }
    }

}
