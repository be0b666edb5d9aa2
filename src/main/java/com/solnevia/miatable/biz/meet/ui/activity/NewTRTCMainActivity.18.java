package com.solnevia.miatable.biz.meet.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.doodle.BoardSwitchPageBean;
import com.solnevia.miatable.bean.doodle.BoardTextBean;
import com.solnevia.miatable.bean.doodle.BoardVectorBean;
import com.solnevia.miatable.bean.doodle.core.BoardMagnifierBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.ColorUtil;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleColor;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.doodle.view.DoodleDraw;
import com.solnevia.miatable.biz.doodle.view.DoodlePen;
import com.solnevia.miatable.biz.doodle.view.DoodleShape;
import com.solnevia.miatable.biz.doodle.view.DoodleText;
import com.solnevia.miatable.biz.doodle.view.NoScrollViewPager;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.event.DoodlePreViewEvent;
import com.solnevia.miatable.popup.InputTextDialog;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity hosting the whiteboard pager; it switches pages, redraws stored vectors and edits text
 * items, keeping the pen color state in step with the toolbar icons.
 */
public class NewTRTCMainActivity extends BaseActivity implements
		FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver,
        TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener{
    @BindView(com.solnevia.miatable.R.id.icon_large_pen_doodle)
    ImageView iconLargePenDoodle;
    @BindView(com.solnevia.miatable.R.id.icon_large_pen_doodle_right)
    ImageView iconLargePenDoodle_right;
    @BindView(com.solnevia.miatable.R.id.icon_small_pen_doodle)
    ImageView iconSmallPenDoodle;
    @BindView(com.solnevia.miatable.R.id.icon_small_pen_doodle_right)
    ImageView iconSmallPenDoodle_right;
    private List<DoodleFragmentOne> list;
    private DoodleConfigParams mDoodleParams;
    private DoodleFragmentOne mFragment1;
    private WebJoinRoomBean mMeeting;
    @BindView(com.solnevia.miatable.R.id.vp_doodles)
    NoScrollViewPager mViewPager;
    private InputTextDialog nowEditdialog;
    @BindView(com.solnevia.miatable.R.id.pen_color_view)
    ImageView penColorView;
    @BindView(com.solnevia.miatable.R.id.pen_color_view_right)
    ImageView penColorView_right;
    private int mcolorIndex = 0;
    private boolean isActive = false;
    private String editId = null;
    private boolean isCenter = false;
    private boolean mIsOwnDragging = false;
    private int currentPageIndex = 0;
    private int lastValue = -1;
    private int mViewMode = 1;
    private boolean onDisableEdit = true;
    private boolean isFloatOnclick = false;
    private int defaultInColor = ColorUtil.hex2Int("#FF3467");
    private int defaultIndex = 1;
    private ArrayList<String> colorStrings = new ArrayList<>();
    private ArrayList<Integer> colorResources = new ArrayList<>();
    private ArrayList<Integer> smallPenResources = new ArrayList<>();
    private ArrayList<Integer> largePenResources = new ArrayList<>();
    private ArrayList<Integer> rightSmallPenResources = new ArrayList<>();
    private ArrayList<Integer> rightLargePenResources = new ArrayList<>();

    /**
     * Only acts in view mode 2 while active; a null bean or any other mode only logs. Only the
     * share owner moves the pager, while every viewer redraws the current fragment.
     */
    public void refreshWhiteboardView(BoardSwitchPageBean bean) {
        if (!isActive || bean == null) {
            MiaLog.logi("NewTRTCMainActivity", "收到翻页通知为空");
            return;
        }
        if (mViewMode == 2) {
            initViewPage(bean);
            MiaLog.logE("NewTRTCMainActivity", "编辑模式：" + onDisableEdit + "  收到翻页通知:" + bean.getCurPage());
            if (mViewPager != null) {
                int pageValue = 0;
                int totalPage = BoardManagerControl.getInstance().currentResourceTotalPage();
                if (mMeeting.isShareOwner()) {
                    // With fewer than three pages each page has its own slot, so page 1 goes to
                    // slot 0 and page 2 to slot 1.
                    if (totalPage < 3) {
                        pageValue = bean.getCurPage() - 1;
                        lastValue = pageValue;
                    } else {
                        currentPageIndex = bean.getCurPage();
                        mIsOwnDragging = false;
                        isCenter = false;
                        // With three or more pages the pager uses three slots: first page to slot
                        // 0, last page to slot 2, anything between to slot 1. With 5 pages, page 3
                        // goes to slot 1 and page 5 to slot 2.
                        if (bean.getCurPage() == 1) {
                            pageValue = 0;
                            lastValue = 0;
                        } else if (bean.getCurPage() == totalPage) {
                            pageValue = 2;
                            lastValue = 2;
                        } else {
                            pageValue = 1;
                            lastValue = 1;
                        }
                    }
                    if (BoardManagerControl.getInstance().getBoardVideoBean() == null) {
                        clearVideoView();
                    } else {
                        isFloatOnclick = false;
                    }
                    // mFragment1 is only reassigned when the slot changes, so list must hold at
                    // least three fragments.
                    if (mViewPager.getCurrentItem() != pageValue) {
                        mViewPager.setCurrentItem(pageValue, false);
                        mFragment1 = list.get(pageValue);
                    }
                }
                refreshPageInfo();
                // refreshPageInfo still runs even when no fragment is selected yet.
                if (mFragment1 == null) return;
                mFragment1.onSwitchPage(bean.getW(), bean.getH(), bean.getCurPage(),
                        bean.getResizeUrl(), onDisableEdit,mDoodleParams);
                onRefreshVectors(bean);
            }
            return;
        }
        MiaLog.logi("NewTRTCMainActivity", "收到翻页通知为空");
    }


    /**
     * Redraws the stored vectors of bean's page into mFragment1; the doodle view is registered
     * with BoardManagerControl only in mode 2.
     */
    private void onRefreshVectors(BoardSwitchPageBean bean) {
        if (!isActive) return;
        if (bean == null || mFragment1 == null || mFragment1.getDoodleView() == null) return;
        MiaLog.logi("NewTRTCMainActivity", "onRefreshDoodle 当前加载页:" + bean.getCurPage());
        if (mViewMode == 2) {
            BoardManagerControl.getInstance().setDoodleView(mFragment1.getDoodleView());
        }
        if (BoardManagerControl.getInstance().getMeeting().isShareOwner()) {
            if (BoardManagerControl.getInstance().currentResourceTotalPage() < 3) {
                List<BoardVectorBean> list = BoardManagerControl.getInstance().getCurrentPageBoard(bean.getCurPage());
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        MiaLog.logi("NewTRTCMainActivity", "onRefreshDoodle 1当页的数据：" + list.get(i).toString());
                        initData(list.get(i), false);
                    }
                }
                // With fewer than three pages the vectors are drawn without clearing or refreshing
                return;
            } else {
                // Cleared first so vectors from the previous page do not stay on the reused
                // fragment.
                mFragment1.getDoodleView().clear();
                List<BoardVectorBean> list = BoardManagerControl.getInstance().getCurrentPageBoard(bean.getCurPage());
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        BoardVectorBean vectorBean = list.get(i);
                        initData(vectorBean, false);
                    }
                }
            }
        } else {
            mFragment1.getDoodleView().clear();
            BoardMagnifierBean magnifierBean = null;
            List<BoardVectorBean> list = BoardManagerControl.getInstance().getCurrentPageBoard(bean.getCurPage());
            if (list != null) {
                // The magnifier vector is applied last, after all other vectors are drawn
                for (int i = 0; i < list.size(); i++) {
                    BoardVectorBean vectorBean = list.get(i);
                    // Only the last magnifier in the list is kept, because each one replaces the
                    // one before.
                    if (vectorBean instanceof BoardMagnifierBean) {
                        magnifierBean = (BoardMagnifierBean) vectorBean;
                    } else {
                        initData(vectorBean, false);
                    }
                }
                if (magnifierBean != null) {
                    MiaLog.logi("NewTRTCMainActivity", "获取缩放");
                    initData(magnifierBean, false);
                    // Reset after the zoom is applied, so later page loads do not treat this
                    // viewer as newly joined.
                    DoodleFragmentOne.setIsNewJoin(false);
                }
            }
        }
        mFragment1.getDoodle().refresh();
    }

    @Override //涂鸦文字点击编辑
	public void editDoodleText(final DoodleText doodleText) {
        if(mFragment1==null)return;
        final BoardTextBean boardBean = BoardManagerControl.getInstance().textVectorByID(doodleText.getId());
        if (boardBean == null) return;
        EditMode();
        mFragment1.getDoodle().setSize((float) boardBean.realFontSize());
        mFragment1.getDoodleView().setEditMode(true);
        editId = doodleText.getId();
        mFragment1.getDoodle().setPen(DoodlePen.TEXT);
        mDoodleParams.mPen = DoodlePen.TEXT;
        mDoodleParams.mShape = DoodleShape.HAND_WRITE;
        nowEditdialog = new InputTextDialog(this, ((DoodleColor) doodleText.getColor()).getColor(), doodleText.getBackgroundColor(), doodleText.getText());
        nowEditdialog.setOnClickEnterListener(new InputTextDialog.OnClickEnterListener() {
            @Override
            public void OnClick(boolean isShowBackground, String value, int color, int index) {
                // An empty value leaves the dialog open and changes nothing.
                if (TextUtils.isEmpty(value)) return;
                onChangeMainColor(index);
                MiaLog.logi("NewTRTCMainActivity", "创建文本大小：" + mFragment1.getDoodle().getSize());
                doodleText.setText(value);
                // With a background the text is drawn white and the chosen color fills the
                // background; without one the chosen color is the text color and the background is
                // 0.
                if (isShowBackground) {
                    DoodleColor mDoodleColor = new DoodleColor(Color.parseColor("#FFffff"));
                    doodleText.setColor(mDoodleColor);
                    doodleText.setBackgroundColor(color);
                } else {
                    DoodleColor mDoodleColor = new DoodleColor(color);
                    doodleText.setColor(mDoodleColor);
                    doodleText.setBackgroundColor(0);
                }
                mFragment1.getDoodle().refresh();
                // "FF" is appended to the hex from int2Hex as an alpha suffix. The saved y is the
                // bottom of the bounds, so y 100 with height 40 is stored as 140.
                BoardManagerControl.getInstance().saveTextVector(boardBean.getID(), MiaApplication.serverTimeStamp(), value, isShowBackground ? (index == 7 ? "#303033ff" : "#ffffffff") : ColorUtil.int2Hex(color) + "FF", boardBean.getFontName(), boardBean.getFontSize(), boardBean.getPs(), doodleText.getLocation().x,
                        doodleText.getLocation().y + doodleText.getBounds().height(),
                        doodleText.getBounds().height(), doodleText.getBounds().width(), isShowBackground ? (ColorUtil.int2Hex(color) + "FF") : null, true);
                // Rebuilt from the saved bean, with coordinates translated back into view space,
                // then selected.
                BoardTextBean textBean = BoardManagerControl.getInstance().textVectorByID(boardBean.getID());
                if (textBean != null) {
                    DoodleText text = new DoodleText(textBean.getID(), mFragment1.getDoodle(), (mFragment1.getDoodleView()).getDoodleScale(), textBean.getText(),
                            (float) textBean.realFontSize(), new DoodleColor(ColorUtil.hex2Int(isShowBackground ? (index == 7 ? "#303033" : "#ffffff") : textBean.getColor())),
                            BoardManagerControl.getInstance().translateFromX(mFragment1.getDoodleView(), textBean.getX()),
                            BoardManagerControl.getInstance().translateFromY(mFragment1.getDoodleView(), textBean.getY()),
                            false, isShowBackground ? color : 0);
                    mFragment1.getDoodle().addItem(text);
                    mFragment1.getTouchGestureListener().setSelectedItem(text, text.getLocation().x, text.getLocation().y);
                }
                nowEditdialog.dismiss();
            }
        });
        nowEditdialog.show();
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPage(DoodlePreViewEvent event) {
        // event position is zero-based: slot 0 for the first page, slot 1 for the last, slot 2
        // otherwise. onSwitchPage gets it one-based, so position 0 becomes page 1.
        if (event.getPostion() == 0) {
            mFragment1 = list.get(0);
        } else if (event.getPostion() == BoardManagerControl.getInstance().currentResourceTotalPage() - 1) {
            mFragment1 = list.get(1);
        } else {
            mFragment1 = list.get(2);
        }
        BoardManagerControl.getInstance().onSwitchPage(event.getPostion() + 1);
    }


    /**
     * index is one-based into colorStrings. Out-of-range values (0, negative or past the end) fall
     * back to 1, so index 0 reads colorStrings.get(0). colorStrings must not be empty, and every
     * resource list must be at least as long as it.
     */
    private void onChangeMainColor(int index) {
        int position = index;
        if (index <= 0 || index > colorStrings.size()) {
            position = 1;
        }
        mcolorIndex = position;
        defaultIndex = position;
        defaultInColor = ColorUtil.hex2Int(colorStrings.get(position - 1));
        penColorView.setImageResource(colorResources.get(position - 1));
        iconSmallPenDoodle.setImageResource(smallPenResources.get(position - 1));
        iconLargePenDoodle.setImageResource(largePenResources.get(position - 1));
        penColorView_right.setImageResource(colorResources.get(position - 1));
        iconSmallPenDoodle_right.setImageResource(rightSmallPenResources.get(position - 1));
        iconLargePenDoodle_right.setImageResource(rightLargePenResources.get(position - 1));
        // The static draw color and the config color are kept equal to defaultInColor.
        DoodleDraw.color = defaultInColor;
        mDoodleParams.mColor = defaultInColor;
        if (mFragment1 != null && mFragment1.getDoodle() != null) {
            (mFragment1.getDoodle() ).setColor(new DoodleColor(defaultInColor));
            // A color change always leaves edit mode on the current view.
            mFragment1.getDoodleView().setEditMode(false);
        }
    }


}
