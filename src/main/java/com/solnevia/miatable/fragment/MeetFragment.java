/*
 * Shows a paged list of past meetings and classes, grouped under date headers. It is the view for
 * ConferenceRecordPresenter: the list's pull and load-more callbacks, a filter tap, an event-bus
 * message or the one-shot Contents flag each set mPageNo and call loadData. The presenter answers
 * through the success and error callbacks here, which parse the JSON into RoomDetailBean items,
 * insert date headers with build, and update the adapter and the load-more state. Item taps fetch
 * the room's details and open MeetDetailActivity. Long-press actions either open
 * CreateMeetActivity for editing or delete the room after a confirm dialog.
 */
package com.solnevia.miatable.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.biz.meet.presenter.ConferenceRecordPresenter;
import com.solnevia.miatable.biz.meet.presenter.ConferenceRecordPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.activity.CreateMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.MeetDetailActivity;
import com.solnevia.miatable.biz.meet.ui.adapter.ConferenceRecordListAdapter;
import com.solnevia.miatable.biz.meet.ui.view.ConferenceRecordActivityView;
import com.solnevia.miatable.common.BaseFragment;
import com.solnevia.miatable.event.OnRefreshMeetEvent;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.StatusBarUtil;
import com.solnevia.miatable.utils.TipDialog;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MeetFragment extends BaseFragment implements ConferenceRecordActivityView {

    @BindView(R.id.base_activity_recycler_view)
    SuperRecyclerView mSuperRecyclerView;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;
    @BindView(R.id.meet_continer)
    FrameLayout meetContiner;
    @BindView(R.id.screen_ly)
    LinearLayout screen_ly;
    @BindView(R.id.net_layout)
    View netLayout;
    @BindView(R.id.tv_no_net)
    TextView no_net_tv;
    @BindView(R.id.meeting_title_label)
    TextView titleLabel;
    @BindView(R.id.meeting_all_tv)
    TextView meeting_all_tv;
    @BindView(R.id.meeting_class_tv)
    TextView meeting_class_tv;
    @BindView(R.id.meeting_meet_tv)
    TextView meeting_meet_tv;
    @BindView(R.id.no_meeting_show)
    TextView no_meeting_show;

    @BindView(R.id.screen_all_text)
    TextView screen_all_text;

    /**
     * The page being requested, starting at 1. Load-more raises it before the request, and a
     * failed request lowers it again so the same page is retried.
     */
    protected int                     mPageNo           = 1;
    ConferenceRecordListAdapter       mListAdapter;
    ConferenceRecordPresenter         mPresenter;
    /**
     * Filter sent with every list request: 0 for all, 1 for the "hosted" tab and 2 for the
     * "joined" tab, as set in onViewClicked.
     */
    private              int            category          = 0;
    /**
     * Remembers whether the last tapped item was a class, so getItemError can word its toast to
     * match.
     */
    private boolean                     isClass = false;
    private              Handler        mHandler          = new Handler();
    /**
     * Holds only the most recently received page, not every loaded page; the adapter keeps the
     * full list.
     */
    private              List<RoomDetailBean> allList      = new ArrayList<>();
    /**
     * Reused by every build call, which clears it first, so each call's result replaces the
     * previous one.
     */
    List<RoomDetailBean> mTempList = new ArrayList<>();
    private RoomDetailBean mSelectedRoom;
    Unbinder unbinder;
    RoomDetailBean mDelBean;
    /**
     * Start time of the last item build processed. It carries over between pages, so the first
     * item of page 2 is compared with the last item of page 1.
     */
    String preTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so OnRefreshMeetEvent is received for the
        // fragment's whole life, not only while it is visible.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Deliberately saves nothing and does not call super.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBar(getActivity(), true,false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Views must be bound before initData, which uses the recycler view right away.
        unbinder = ButterKnife.bind(this, rootView);
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        titleLabel.setText("历史");
        // One-shot flag. It is cleared when read, resets the page number and reloads from
        // page 1.
        if (Contents.forceRefreshRecord) {
            Contents.forceRefreshRecord = false;
            mPageNo = 1;
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnRefreshMeetEvent message) {
        // Reloads whatever page mPageNo currently points at; unlike the refresh paths, it does not
        // reset to page 1.
        loadData();
    }

    private void initData() {
        mListAdapter = new ConferenceRecordListAdapter(getActivity());
        mSuperRecyclerView.setAdapter(mListAdapter);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListAdapter.setOnItemClickListener(new ConferenceRecordListAdapter.OnItemClickListener() {
            @Override
            public void onClick(RoomDetailBean item) {

                // A null item still shows and then hides the loading indicator with a failure
                // text, and no request is made.
                if (item == null) {
                    showLoading("获取信息失败");
                    hideLoading();
                    return;
                }
                showLoading(item.isClass() ? "获取课程信息" : "获取会议信息");
                isClass = item.isClass();
                // Without an attached presenter nothing is fetched, but the loading indicator
                // shown above stays up.
                if (mPresenter != null) {
                    mSelectedRoom = item;
                    mPresenter.getItem(getActivity(), item.getRoom_code());

                }
            }
        });
        mListAdapter.setOnLongItemClickListener(new ConferenceRecordListAdapter.OnLongItemClickListener() {
            @Override
            public void onClickEditext(RoomDetailBean data, int position) {
                // from_activity = 1 is passed along with the item so that CreateMeetActivity
                // receives the room to edit.
                Intent intent = new Intent(getContext(), CreateMeetActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("from_activity", 1);
                startActivity(intent);
            }

            @Override
            public void onClickDele(RoomDetailBean data, int position) {
                // Builds a prompt such as "确定删除03月05日14点"<title>"的会议吗？" from the start time and
                // title.
                String time = DateUtils.formatTrans(data.getStart_time(), "MM月dd日HH点");
                DialogUtils.showDialog(getActivity(), "提示", "确定删除" + time+"\""+data.getTitle()+"\"的" + (data.isClass() ? "课程吗？" : "会议吗？"), new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        showLoading("");
                        // Kept so deleteConferenceRecordSuccess can remove this exact item locally
                        // instead of reloading.
                        mDelBean = data;
                        mPresenter.deleteRoom(getActivity(), data.getRoom_code());
                    }
                });
            }
        });

        // Pull-to-refresh restarts from page 1, while load-more requests the next page; both go
        // through loadData.
        mSuperRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                loadData();
            }

            @Override
            public void onMore() {
                mPageNo++;
                loadData();
            }

        });

        // The load listener is set before this call, so a refresh started here reaches onRefresh
        // and loads page 1.
        mSuperRecyclerView.startRefreshing(true);

    }

    private void loadData() {
        // Does nothing while the presenter is detached. The page size of 20 must match the 20 used
        // for the has-more check in getConferenceRecordListSuccess.
        if (mPresenter != null) {
            showLoading("");
            mPresenter.getConferenceRecordList(getActivity(), category, mPageNo, 20);
        }
    }

    @Override
    protected void attachPresenter() {
        mPresenter = new ConferenceRecordPresenterImpl(getActivity());
        mPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mPresenter.detachView();
        mPresenter = null;
    }

    @Override
    public void getConferenceRecordListSuccess(JSONObject data) {

        hideLoading();
        mSuperRecyclerView.finishRefreshing();
        // Only a page-1 response replaces the shown list; later pages are added to the end.
        if (mPageNo == 1) {
            mListAdapter.clear();
            allList.clear();
        }
        try {
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<RoomDetailBean>>() {
            }.getType();
            // Rooms are read from the "room_list" array. Any parse failure lands in the catch and
            // leaves the list as it was.
            List<RoomDetailBean> list = gson.fromJson(data.getJSONArray("room_list").toString(), type);
            if (list != null && list.size() > 0) {
                allList = list;
                mListAdapter.addAll(build(allList));
            }
            // The has-more decision uses the size of the built list, date headers included,
            // compared with the page size of 20. Each build call also clears mTempList and updates
            // preTime.
            mSuperRecyclerView.setHasMoreData(CollectionUtils.hasMoreData2(build(list).size(), 20));
            mSuperRecyclerView.finishMore(!CollectionUtils.hasMoreData2(build(list).size(), 20));


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty state appears only when both the latest page and the adapter are empty, so an
        // empty later page keeps the earlier rows.
        if (allList != null && allList.size() > 0 || (mListAdapter.getDataSet() != null && mListAdapter.getDataSet().size() > 0)) {
            no_meeting_show.setVisibility(View.GONE);
        } else {
            noDataShowView();
        }
    }

    private void noDataShowView() {
        // One placeholder bean of type 5 is added seven times to fill the list. The text below
        // picks its wording from the stored common category, where 2 means classes.
        RoomDetailBean item = new RoomDetailBean();
        item.setType(5);
        mListAdapter.add(item);
        mListAdapter.add(item);
        mListAdapter.add(item);
        mListAdapter.add(item);
        mListAdapter.add(item);
        mListAdapter.add(item);
        mListAdapter.add(item);
        no_meeting_show.setVisibility(View.VISIBLE);
        no_meeting_show.setText(SettingUtils.getInstance().getCommonCategory() == 2 ? "没有历史课程" : "没有历史会议");
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getConferenceRecordListError(String errorMsg, int errno) {
        hideLoading();
        // Undoes the increment made by onMore, so the next load-more asks for the same page again.
        // Page 1 is never lowered.
        if (mPageNo > 1) {
            mPageNo--;
        }
        mSuperRecyclerView.finishMore();
        mSuperRecyclerView.finishRefreshing();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.base_super_recycler_view;
    }

    // Inserts a header item (type 1) with the start time before the first item of page 1
    // and before each item whose day differs from the previous one.
    private List<RoomDetailBean> build(List<RoomDetailBean> allList) {
        mTempList.clear();
        // Example: on page 1 with starts A and B on one day and C on a later day, the result is
        // header(A), A, B, header(C), C, provided isSameDay returns a negative value for B and C.
        for (int i = 0; i < allList.size(); i++) {
            RoomDetailBean bean = allList.get(i);
            // The first item of page 1 always gets a header. On later pages the first item is
            // compared with preTime left over from the previous page.
            if (mPageNo == 1 && mTempList.size() == 0 && i == 0) {
                RoomDetailBean bean1 = new RoomDetailBean(1, allList.get(i).getStart_time());
                mTempList.add(bean1);
            } else {
                if (DateUtils.isSameDay(preTime, bean.getStart_time()) < 0) {
                    RoomDetailBean bean1 = new RoomDetailBean(1, allList.get(i).getStart_time());
                    mTempList.add(bean1);
                }
            }

            mTempList.add(bean);
            preTime = bean.getStart_time();
        }
        return mTempList;
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        // The view changes are posted through mHandler instead of being made directly inside the
        // network callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onWebConnected(boolean isReconnect, String errorMessage) {
        super.onWebConnected(isReconnect, errorMessage);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onWebDisconnected(String errorMesssage) {
        super.onWebDisconnected(errorMesssage);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
                no_net_tv.setText(Contents.Net_Work);
            }
        });
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
                no_net_tv.setText(Contents.Net_Work);
            }
        });
    }

    @Override
    public void deleteConferenceRecordSuccess(JSONObject data) {
        hideLoading();
        // Removes the stored item without a round trip. If either reference is missing, the list
        // is reloaded instead.
        if (mDelBean != null && mListAdapter != null) {
            mListAdapter.remove(mDelBean);
        } else {
            loadData();
        }
        ToastUtils.show("删除成功");
    }

    @Override
    public void deleteConferenceRecordError(String errorMsg, int errno) {
        hideLoading();
        ToastUtils.show("删除失败");
    }

    @Override
    public void getItemSuccess(JSONObject data) {
        hideLoading();
        Gson gson = GsonUtils.getGson();
        Type type = new TypeToken<RoomDetailBean>() {
        }.getType();
        // The whole response object is read as one RoomDetailBean and opened in history mode.
        RoomDetailBean bean = gson.fromJson(data.toString(), type);
        Intent intent = new Intent(getActivity(), MeetDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("isHistory", true);
        startActivity(intent);
        mSelectedRoom = null;
    }

    @Override
    public void getItemError(String errorMsg, int errno) {
        hideLoading();
        // Error number 2000 gets the "already deleted" message; every other error suggests trying
        // again.
        if (errno == 2000) {
            ToastUtils.show(isClass ? "当前课程已被删除，无法查看详细记录" : "当前会议已被删除，无法查看详细记录");
        } else {
            ToastUtils.show(isClass ? "获取课程记录失败，请重新尝试" : "获取会议记录失败，请重新尝试");
        }
        mSelectedRoom = null;
    }

    @Override
    public void onRecordRoomSuccess(JSONObject data) {
        hideLoading();
    }

    @Override
    public void onRecordRoomSuccessError(String errorMsg, int errno) {
        hideLoading();
    }


    @OnClick({R.id.meeting_all_tv, R.id.meeting_class_tv, R.id.meeting_meet_tv, R.id.screen_all_text})
    public void onViewClicked(View view) {

        // Used after the switch: the list is cleared and reloaded from page 1 only when the filter
        // actually changed. Tapping the same tab again, or toggling the panel, does not reload.
        int originalCategory = category;
        switch (view.getId()) {

            case R.id.meeting_all_tv:
                category = 0;
                screen_all_text.setText("全部");
                meeting_all_tv.setTextColor(Color.parseColor("#4F75E9"));
                meeting_class_tv.setTextColor(Color.parseColor("#ff303033"));
                meeting_meet_tv.setTextColor(Color.parseColor("#ff303033"));
                checkTopShow(true, View.GONE, R.mipmap.icon_all_big_down);
                break;
            case R.id.meeting_class_tv:

                category = 1;
                screen_all_text.setText("我主持的");
                meeting_all_tv.setTextColor(Color.parseColor("#ff303033"));
                meeting_class_tv.setTextColor(Color.parseColor("#4F75E9"));
                meeting_meet_tv.setTextColor(Color.parseColor("#ff303033"));
                checkTopShow(true, View.GONE, R.mipmap.icon_all_big_down);
                break;
            case R.id.meeting_meet_tv:
                category = 2;
                screen_all_text.setText("我参加的");

                meeting_all_tv.setTextColor(Color.parseColor("#ff303033"));
                meeting_class_tv.setTextColor(Color.parseColor("#ff303033"));
                meeting_meet_tv.setTextColor(Color.parseColor("#4F75E9"));
                checkTopShow(true, View.GONE, R.mipmap.icon_all_big_down);
                break;
            case R.id.screen_all_text:
                // ischeck true means the filter panel is hidden, so this tap opens it and shows
                // the up arrow; otherwise it collapses it.
                if (ischeck) {
                    checkTopShow(false, View.VISIBLE, R.drawable.icon_all_big_up);
                } else {
                    checkTopShow(true, View.GONE, R.mipmap.icon_all_big_down);
                }
                break;
            default:
                break;
        }
        if(originalCategory != category){
            mListAdapter.clear();
            mPageNo = 1;
            loadData();
        }


    }

    /**
     * Starts true to match the panel starting collapsed. checkTopShow keeps it in step with the
     * panel's visibility.
     */
    private boolean ischeck = true;

    private void checkTopShow(boolean ischeck, int visibility, int resId) {

        this.ischeck = ischeck;
        screen_ly.setVisibility(visibility);
        Drawable nav_up = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the drawable's
        // minimum size is used as its bounds.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        screen_all_text.setCompoundDrawables(null, null, nav_up, null);
    }
}
