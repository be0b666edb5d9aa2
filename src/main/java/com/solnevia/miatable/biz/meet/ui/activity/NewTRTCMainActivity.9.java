package com.solnevia.miatable.biz.meet.ui.activity;
import android.view.ViewTreeObserver;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.doodle.BoardSwitchPageBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.doodle.view.NoScrollViewPager;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.biz.newboradview.NewFragmentPagerAdapter;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.utils.GsonUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Meeting screen that shows the whiteboard as a pager of doodle fragments. It holds at most three
 * fragments at once and slides their content as pages turn.
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver,
        TimUtils.OnChatMessageListener,
        TimUtils.OnTimListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private WebJoinRoomBean mMeeting;

    @BindView(com.solnevia.miatable.R.id.vp_doodles)
    NoScrollViewPager mViewPager;
    private NewFragmentPagerAdapter mDoodleVpAdapter;//画板

    private List<DoodleFragmentOne> list;

    private DoodleConfigParams mDoodleParams;
    private DoodleFragmentOne mFragment1;
    private DoodleFragmentOne mFragment11;
    private DoodleFragmentOne mFragment12;
    private DoodleFragmentOne mFragment13;
    /**
     * True right after a programmatic move to the middle slot, so the next selection is not
     * counted as a turn.
     */
    private boolean isCenter = false;
    /**
     * True only from a user drag start until the pager is idle again.
     */
    private boolean mIsOwnDragging = false;
    /**
     * 1-based logical page the window shows; it is moved by onPageSelected and sent to
     * onSwitchPage.
     */
    private int currentPageIndex = 0;
    /**
     * Value of currentPageIndex when the current drag began.
     */
    private int oldPageIndex = 0;
    private int lastValue = -1;//0-左边，1-中间，2-右边
    private int dragDirection = 0;//1-向左，-1-向右
    private boolean onDisableEdit = true;

    /**
     * 初始化分页数据，最多同时保留3个画板
     */
    private synchronized void initViewPage(BoardSwitchPageBean switchPageBean) {
        // Null input is ignored. The method is synchronized on the activity, so two calls never
        // rebuild the list and adapter at once.
        if (switchPageBean == null) {
            return;
        }
        MiaLog.logE("NewTRTCMainActivity", "initViewPage 初始化 " + GsonUtils.getGson().toJson(switchPageBean));
        int totalPage;
        // Only the sharing owner on the whiteboard (not screen sharing) pages through the
        // resource; every other case gets one slot.
        if (mMeeting.isShareOwner() && !mMeeting.isIs_screen_started()) {//白板状态下
            totalPage = BoardManagerControl.getInstance().currentResourceTotalPage();
        } else {
            totalPage = 1;
        }
        // At most three fragments are kept; longer resources slide this window instead.
        if (totalPage > 3) {
            totalPage = 3;//不能超过3
        }
        // The pager is rebuilt only when there is no adapter or the slot count changed. With the
        // same count, the else branch only refreshes content when the resource changes.
        if (this.mDoodleVpAdapter == null || this.list == null || this.list.size() != totalPage) {
            this.list = new ArrayList<>();
            this.list.clear();
            mFragment11 = null;
            mFragment12 = null;
            mFragment13 = null;
            //先将3个画板全部加入
            if (mMeeting.isShareOwner() && !mMeeting.isIs_screen_started()) {//开启白板共享
                List<DetailRequestBean.ImagesBean> images = new ArrayList<>();
                if (BoardManagerControl.getInstance().getmCurrentResourceBean() != null && BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null) {
                    images = BoardManagerControl.getInstance().getmCurrentResourceBean().getImages();
                }
                if (images.size() > 0) {//有图片
                    int canshu = 0;
                    // canshu shifts the window so the 1-based current page lands in the right
                    // slot. It is -1 on page 1 (indices 0, 1, 2), -2 in the middle, and -3 on the
                    // last page of a resource with at least 3 pages. For example, with 10 images,
                    // page 5 gives indices 3, 4, 5 (pages 4, 5, 6, current in slot 1), and page 10
                    // gives 7, 8, 9 (current in slot 2).
                    if (switchPageBean.getCurPage() == images.size() && images.size() >= 3) {
                        canshu = -3;
                    } else {
                        if (switchPageBean.getCurPage() > 1) {
                            canshu = -2;
                        } else {
                            canshu = -1;
                        }
                    }
                    for (int i = 0; i < totalPage; i++) {
                        if (i == 0) {
                            int currentPage = switchPageBean.getCurPage() + i + canshu;
                            // The image index is 0-based, but the fragment receives the 1-based
                            // page number.
                            mFragment11 = new DoodleFragmentOne(NewTRTCMainActivity.this, images.get(currentPage).getResizeUrl(), currentPage + 1, images.get(currentPage).getWidth(), images.get(currentPage).getHeight());
                            this.list.add(mFragment11);
                        } else if (i == 1) {
                            int currentPage = switchPageBean.getCurPage() + i + canshu;
                            mFragment12 = new DoodleFragmentOne(NewTRTCMainActivity.this, images.get(currentPage).getResizeUrl(), currentPage + 1, images.get(currentPage).getWidth(), images.get(currentPage).getHeight());
                            this.list.add(mFragment12);
                        } else if (i == 2) {
                            int currentPage = canshu + switchPageBean.getCurPage() + 2;
                            mFragment13 = new DoodleFragmentOne(NewTRTCMainActivity.this, images.get(currentPage).getResizeUrl(), currentPage + 1, images.get(currentPage).getWidth(), images.get(currentPage).getHeight());
                            this.list.add(mFragment13);
                        }
                    }
                } else {
                    MiaLog.logi("NewTRTCMainActivity", "开启白板共享");
                    int canshu = 0;
                    if (switchPageBean.getCurPage() == switchPageBean.getTotalPage() && switchPageBean.getTotalPage() >= 3) {
                        canshu = -3;
                    } else {
                        if (switchPageBean.getCurPage() > 1) {
                            canshu = -2;
                        } else {
                            canshu = -1;
                        }
                    }
                    //开启白板共享 空白页
                    for (int i = 0; i < totalPage; i++) {
                        if (i == 0) {
                            int currentPage = switchPageBean.getCurPage() + i + canshu;
                            mFragment11 = new DoodleFragmentOne(NewTRTCMainActivity.this, null, currentPage, 16, 9);
                            this.list.add(mFragment11);
                        } else if (i == 1) {
                            int currentPage = switchPageBean.getCurPage() + i + canshu;
                            mFragment12 = new DoodleFragmentOne(NewTRTCMainActivity.this, null, currentPage, 16, 9);
                            this.list.add(mFragment12);
                        } else if (i == 2) {
                            int currentPage = canshu + switchPageBean.getCurPage() + 2;
                            mFragment13 = new DoodleFragmentOne(NewTRTCMainActivity.this, null, currentPage, 16, 9);
                            this.list.add(mFragment13);
                        }
                    }
                }
                // The old adapter gets an empty list before it is replaced, so it no longer holds
                // the previous fragments.
                if (this.mDoodleVpAdapter != null) {
                    this.mDoodleVpAdapter.setMlist(new ArrayList<DoodleFragmentOne>());
                }
                this.mDoodleVpAdapter = new NewFragmentPagerAdapter(this.getSupportFragmentManager(), this.list);
                //此方法用来显示数据的更新
                mDoodleVpAdapter.notifyDataSetChanged();
                mViewPager.setAdapter(mDoodleVpAdapter);
                // A limit of 3 keeps all slots alive, since the page-turn code reads the doodle
                // views of neighbouring slots.
                mViewPager.setOffscreenPageLimit(3);
                isCenter = false;
                int chinuIndex = BoardManagerControl.getInstance().currentResourceTotalPage();
                // Page 1 is slot 0. The last page is slot 1 when the resource has fewer than 3
                // pages and slot 2 otherwise. Any other page is slot 1.
                if (switchPageBean.getCurPage() == 1) {//第一页
                    mFragment1 = this.list.get(0);
                    lastValue = 0;
                    mViewPager.setCurrentItem(0, false);
                } else if (switchPageBean.getCurPage() == chinuIndex) {
                    if (chinuIndex < 3) {
                        mFragment1 = this.list.get(1);
                        lastValue = switchPageBean.getCurPage();
                        mViewPager.setCurrentItem(1, false);
                    } else {
                        mFragment1 = this.list.get(2);
                        lastValue = 2;
                        mViewPager.setCurrentItem(2, false);
                    }
                } else {
                    lastValue = 1;
                    mFragment1 = this.list.get(1);
                    mViewPager.setCurrentItem(1, false);
                }
            } else {
                // Screen sharing or not the owner: a single fragment shows the shared image, or a
                // blank 16:9 page 1 when there is no URL.
                if (switchPageBean.getResizeUrl() != null && !switchPageBean.getResizeUrl().isEmpty()) {
                    mFragment1 = new DoodleFragmentOne(NewTRTCMainActivity.this, switchPageBean.getResizeUrl(), switchPageBean.getCurPage(), (int) switchPageBean.getW(), (int) switchPageBean.getH());
                } else {
                    mFragment1 = new DoodleFragmentOne(NewTRTCMainActivity.this, null, 1, 16, 9);
                }
                this.list.add(0, mFragment1);
                if (mDoodleVpAdapter == null) {
                    this.mDoodleVpAdapter = new NewFragmentPagerAdapter(this.getSupportFragmentManager(), this.list);
                } else {
                    this.mDoodleVpAdapter.setMlist(this.list);
                }
                mViewPager.setAdapter(mDoodleVpAdapter);
                mViewPager.setCurrentItem(0, false);
            }
            mViewPager.setPageMargin(10);
            // onPageSelected tracks the slot and logical page, and onPageScrollStateChanged turns
            // a finished user drag into a page switch.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    MiaLog.logi("TAG", isCenter + " :  " + "onPageSelected() " + " position = " + position);
                    // The fragment held in mFragment1 is recentred only once its doodle view
                    // exists.
                    if (mFragment1.getDoodleView() != null) {
                        mFragment1.getTouchGestureListener().toCenterMaster();
                    }
                    // With no switch page or fewer than 3 pages, slots map straight to pages and
                    // nothing is tracked here.
                    if (BoardManagerControl.getInstance().getCurrentSwitchPage() == null || BoardManagerControl.getInstance().getCurrentSwitchPage().getTotalPage() < 3) {
                        MiaLog.logi("TAG", "onPageSelected :" + position);
                    } else {
                        // Page turns are counted only when the selection is not a programmatic
                        // recentre and currentPageIndex is at least 1. Moving to a higher slot
                        // means the next page (index up, dragDirection -1); moving to a lower slot
                        // means the previous page (index down, dragDirection 1).
                        if (!isCenter && currentPageIndex >= 1) {
                            if (lastValue < position) {
                                dragDirection = -1;
                                currentPageIndex++;
                                MiaLog.logE("TAG", "onPageSelected()右边 " + currentPageIndex);
                            } else if (lastValue > position) {
                                dragDirection = 1;
                                currentPageIndex--;
                                MiaLog.logE("TAG", "onPageSelected()==左边 " + currentPageIndex);
                            } else {
                                MiaLog.logE("TAG", "onPageSelected()没动 ");
                            }
                            lastValue = position;
                        } else {
                            MiaLog.logi("TAG", "最后一页 :" + currentPageIndex);
                            lastValue = 1;
                            dragDirection = 0;
                            isCenter = false;
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Only the sharing owner's drags send page switches.
                    if (BoardManagerControl.getInstance().getMeeting().isShareOwner()) {
                        if (BoardManagerControl.getInstance().getCurrentSwitchPage() == null) {
                            MiaLog.logi("TAG", "BoardManagerControl.getInstance().getCurrentSwitchPage() 为空");
                            return;
                        }
                        int totaPage = BoardManagerControl.getInstance().currentResourceTotalPage();
                        if (totaPage < 3) {
                            MiaLog.logi("TAG", "totalPage 小于3");
                            if (state == 1) {//ViewPager.SCROLL_STATE_DRAGGING = 1
                                mIsOwnDragging = true;
                            } else if (state == 0) {//ViewPager.SCROLL_STATE_IDLE = 0
                                MiaLog.logi("TAG", "mIsOwnDragging :" + mIsOwnDragging);
                                if (mIsOwnDragging) {//自己主动发起的
                                    // With fewer than 3 pages every page has its own slot, so the
                                    // slot index equals page minus 1. A switch is sent only when
                                    // the settled slot differs from the board's current page.
                                    // mIsOwnDragging is set only by a user drag, so setCurrentItem
                                    // calls made in code never send a switch back.
                                    int tempCur = mViewPager.getCurrentItem();
                                    if (tempCur >= 0 && (tempCur != (BoardManagerControl.getInstance().getCurrentSwitchPage().getCurPage() - 1))) {
                                        mFragment1 = list.get(tempCur);
                                        tempCur = tempCur + 1;
                                        MiaLog.logi("TAG", "主动进行翻页()" + "  page = " + tempCur);
                                        BoardManagerControl.getInstance().onSwitchPage(tempCur);
                                    }
                                }
                                mIsOwnDragging = false;
                            }
                            mFragment1.setIsNewJoin(true);
                            return;
                        }
                        //0 空闲
                        //1 开始拖动
                        //2 惯性滑动中
                        if (state == 1) {//ViewPager.SCROLL_STATE_DRAGGING = 1
                            mIsOwnDragging = true;
                            // Logical page at drag start. At idle it is compared with
                            // currentPageIndex, which onPageSelected moves by one per slot change.
                            oldPageIndex = currentPageIndex;
                        } else if (state == 0) {//ViewPager.SCROLL_STATE_IDLE = 0
                            // Copied here because dragDirection is reset at the end of this idle
                            // handling.
                            int direction = dragDirection;
                            MiaLog.logi("TAG", "ViewPager.SCROLL_STATE_IDLE :" + mIsOwnDragging + " == old" + oldPageIndex + " new :" + currentPageIndex);
                            if (mIsOwnDragging && (oldPageIndex != currentPageIndex)) {
                                MiaLog.logE("TAG", "主动进行翻页 old " + oldPageIndex + " page = " + currentPageIndex + " BoardPage " + BoardManagerControl.getInstance().getCurrentSwitchPage().getCurPage() + " totalPage " + totaPage);
                                // currentPageIndex is 1-based; only values from 1 to totaPage are
                                // acted on.
                                if (currentPageIndex > 0 && currentPageIndex <= totaPage) {
                                    if (mFragment1 != null && mFragment1.getDoodleView() != null) {
                                        mFragment1.getDoodleView().clear();//请求前先清除涂鸦
                                    }
                                    // Without images the pages are blank, so no content is
                                    // shifted; only the current fragment and, in the middle case,
                                    // the slot change.
                                    if (BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null) {
                                        // Going back one page slides the window toward lower
                                        // pages. Slot 2 takes slot 1's content first, then slot 1
                                        // takes slot 0's, so each source is read before it is
                                        // overwritten. For example, with 10 pages, going from 6
                                        // back to 5 leaves 5 in slot 1 and 6 in slot 2, and slot 0
                                        // later loads page 4 (index 3).
                                        if (direction == 1) {
                                            //右边滑动
                                            MiaLog.logi("TAG", "主动进行翻页 GO_LEFT page = " + currentPageIndex);
                                            // Only for 2 <= page < total-1. At total-1 the window
                                            // already holds the last three pages with that page in
                                            // the middle.
                                            if (currentPageIndex >= 2 && currentPageIndex < totaPage - 1) {
                                                // A neighbour whose bitmap is already loaded is
                                                // copied rather than fetched again. Otherwise the
                                                // page image is loaded by its 0-based index.
                                                if (list.get(1).getDoodleView().getBitmap(list.get(1).getCurrentUrl()) != null) {
                                                    list.get(2).copyImage(list.get(1), list.get(1).getCurrentUrl());
                                                } else {
                                                    list.get(2).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex));
                                                }
                                                if (list.get(0).getDoodleView().getBitmap(list.get(0).getCurrentUrl()) != null) {
                                                    list.get(1).copyImage(list.get(0), list.get(0).getCurrentUrl());
                                                } else {
                                                    list.get(1).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex - 1));
                                                }
                                            }
                                        } else if (direction == -1) {
                                            //左边滑动
                                            MiaLog.logi("TAG", "主动进行翻页 GO_RIGHT page = " + currentPageIndex);
                                            // Going forward, slot 0 takes slot 1 and then slot 1
                                            // takes slot 2, in that order for the same reason. For
                                            // example, with 10 pages, going from 5 to 6 gives
                                            // slots 5, 6, and slot 2 then loads page 7 (index 6).
                                            // At page 2 the first window (1, 2, 3) already has it
                                            // in the middle, and the last page is already in slot
                                            // 2, so neither shifts.
                                            if (currentPageIndex > 2 && currentPageIndex < totaPage) {
                                                if (list.get(1).getDoodleView().getBitmap(list.get(1).getCurrentUrl()) != null) {
                                                    list.get(0).copyImage(list.get(1), list.get(1).getCurrentUrl());
                                                } else {
                                                    list.get(0).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex - 2));
                                                }
                                                if (list.get(2).getDoodleView().getBitmap(list.get(2).getCurrentUrl()) != null) {
                                                    list.get(1).copyImage(list.get(2), list.get(2).getCurrentUrl());
                                                } else {
                                                    list.get(1).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex - 1));
                                                }
                                            }
                                        }
                                        // Page 1 always goes to slot 0, the last page to slot 2,
                                        // and any other page to slot 1.
                                        if (currentPageIndex == 1) {
                                            mFragment1 = list.get(0);
                                            isCenter = false;
                                            MiaLog.logi("TAG", "跳转到第1页");
                                            mViewPager.setCurrentItem(0, false);
                                        } else if (currentPageIndex == totaPage) {
                                            mFragment1 = list.get(2);
                                            isCenter = false;
                                            MiaLog.logi("TAG", "跳转到第3页");
                                            mViewPager.setCurrentItem(2, false);
                                        } else {
                                            mFragment1 = list.get(1);
                                            // isCenter marks this programmatic recentre, so
                                            // onPageSelected treats the selection it causes as a
                                            // reset (lastValue back to 1) rather than another page
                                            // turn.
                                            isCenter = true;
                                            MiaLog.logi("TAG", "跳转到第2页");
                                            mViewPager.setCurrentItem(1, false);
                                        }
                                        // After recentring, the freed edge slot is filled with the
                                        // next page in the direction of travel. Going back it
                                        // loads page-1 (index page-2); going forward it loads
                                        // page+1 (index page).
                                        if (direction == 1) {
                                            if (currentPageIndex >= 2 && currentPageIndex < totaPage - 1) {
                                                list.get(0).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex - 2));
                                            }
                                        } else if (direction == -1) {
                                            if (currentPageIndex > 2 && currentPageIndex < totaPage) {
                                                list.get(2).setImage(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages().get(currentPageIndex));
                                            }
                                        }
                                    } else {
                                        if (currentPageIndex == totaPage) {
                                            mFragment1 = list.get(2);
                                            isCenter = false;
                                        } else if (currentPageIndex == 1) {
                                            mFragment1 = list.get(0);
                                            isCenter = false;
                                        } else {
                                            mFragment1 = list.get(1);
                                            isCenter = true;
                                            MiaLog.logi("TAG", "跳转到第2页");
                                            mViewPager.setCurrentItem(1, false);
                                        }
                                    }
                                    if (currentPageIndex > 0 && currentPageIndex <= totaPage) {
                                        MiaLog.logE("TAG", "主动进行翻页  SwitchPage to " + currentPageIndex);
                                        BoardManagerControl.getInstance().onSwitchPage(currentPageIndex);
                                    }
                                }
                            } else if (oldPageIndex == currentPageIndex) {
                                // The drag ended on the same page. When that page has neighbours
                                // on both sides (more than 3 pages, page between 2 and total-2),
                                // the pager is put back on the middle slot.
                                if (totaPage > 3 && (oldPageIndex > 1 && oldPageIndex < totaPage - 1)) {
                                    MiaLog.logE("TAG", "重置白板位置  SwitchPage to " + currentPageIndex);
                                    mViewPager.setCurrentItem(1, false);
                                }
                            }
                            dragDirection = 0;
                            mIsOwnDragging = false;
                        }
                    } else {
                        MiaLog.logi("TAG", "BoardManagerControl.getInstance().getCurrentSwitchPage() 为空");
                    }
                }
            });
            mFragment1.setIsNewJoin(true);
            // Records which resource the slots were built for. The else branch compares its wb_id
            // to detect a resource switch.
            this.mDoodleVpAdapter.currentResource = BoardManagerControl.getInstance().getmCurrentResourceBean();
        } else {
            //画板数量未变，切换资源时只刷新各画板的页面内容
            if (this.list.size() > 0 && mMeeting.isShareOwner() && mMeeting.isIs_board_started()
                    && (this.mDoodleVpAdapter.currentResource == null || (BoardManagerControl.getInstance().getmCurrentResourceBean() != null
                    && this.mDoodleVpAdapter.currentResource.getWb_id() != BoardManagerControl.getInstance().getmCurrentResourceBean().getWb_id()))) {
                List<DetailRequestBean.ImagesBean> images = new ArrayList<>();
                if (BoardManagerControl.getInstance().getmCurrentResourceBean() != null && BoardManagerControl.getInstance().getmCurrentResourceBean().getImages() != null) {
                    images = BoardManagerControl.getInstance().getmCurrentResourceBean().getImages();
                }
                // Same offsets as the initial build, with -3 as the default for the last page.
                // Slots whose index falls outside the images are left as they are.
                int canshu = -3;
                if (images.size() > 0) {//有图片
                    if (switchPageBean.getCurPage() != images.size() || images.size() < 3) {
                        if (switchPageBean.getCurPage() > 1) {
                            canshu = -2;
                        } else {
                            canshu = -1;
                        }
                    }
                    for (int i = 0; i < this.list.size(); i++) {
                        int currentPage = switchPageBean.getCurPage() + i + canshu;
                        if (currentPage >= 0 && currentPage < images.size()) {
                            DetailRequestBean.ImagesBean image = images.get(currentPage);
                            this.list.get(i).onSwitchPage(image.getWidth(), image.getHeight(), currentPage + 1, image.getResizeUrl(), onDisableEdit, mDoodleParams);
                        }
                    }
                } else {
                    if (switchPageBean.getCurPage() != 10) {
                        if (switchPageBean.getCurPage() > 1) {
                            canshu = -2;
                        } else {
                            canshu = -1;
                        }
                    }
                    //空白页
                    for (int i = 0; i < this.list.size(); i++) {
                        // Blank slots get 1-based page numbers; for example, page 1 gives 1, 2, 3.
                        this.list.get(i).onSwitchPage(16.0F, 9.0F, switchPageBean.getCurPage() + i + canshu + 1, null, onDisableEdit, mDoodleParams);
                    }
                }
                isCenter = false;
                int chinuIndex = BoardManagerControl.getInstance().currentResourceTotalPage();
                if (switchPageBean.getCurPage() == 1) {//第一页
                    mFragment1 = this.list.get(0);
                    lastValue = 0;
                    mViewPager.setCurrentItem(0, false);
                } else if (switchPageBean.getCurPage() == chinuIndex) {
                    if (chinuIndex < 3) {
                        mFragment1 = this.list.get(1);
                        lastValue = switchPageBean.getCurPage();
                        mViewPager.setCurrentItem(1, false);
                    } else {
                        mFragment1 = this.list.get(2);
                        lastValue = 2;
                        mViewPager.setCurrentItem(2, false);
                    }
                } else {
                    lastValue = 1;
                    mFragment1 = this.list.get(1);
                    mViewPager.setCurrentItem(1, false);
                }
                DoodleFragmentOne.setIsNewJoin(true);
                this.mDoodleVpAdapter.currentResource = BoardManagerControl.getInstance().getmCurrentResourceBean();
                this.mDoodleVpAdapter.notifyDataSetChanged();
            }
        }
        refreshPageInfo();
        // Only the sharing owner can swipe between slots.
        mViewPager.setPagerEnabled(BoardManagerControl.getInstance().getMeeting().isShareOwner());
    }
}
