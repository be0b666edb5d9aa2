/*
 * Shows a sheet that lists room members in one of two views: members ("chair" mode) and online
 * users. The two header tabs call changeViewMode, which restyles the tabs, sets the list's paging
 * state and calls refreshState. refreshState fills the adapter from TRTCPersonManagerControl. For
 * open-class meetings, pull refresh and load-more fetch pages of online members and then call
 * refreshState again. The host also gets a switch that mutes or unmutes everyone over
 * WebSocketUtils. Calls run in this order: onCreate reads the meeting, onCreateView builds the
 * views through initView and loadData, and onStart refreshes again.
 */
package com.solnevia.miatable.biz.newboradview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.toast.ToastUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.ui.adapter.RoomMemberListAdapter;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class JoinMemberDialog extends DialogFragment implements View.OnClickListener {
    private RoomMemberListAdapter.StateHandler mStateHandler;
    private SuperRecyclerView mSuperRecyclerView;
    private RoomMemberListAdapter mMemberListAdapter;
    private TextView online_meeting_numbers;
    private TextView join_meeting_numbers;
    private EditText code_ed;
    private TextView tv_comment;
    private Switch switch_speek;
    private boolean isClass = false;
    private LinearLayout join_meeting_numbers_ly;


    /**
     * Returns null until onCreateView has run initView.
     */
    public RoomMemberListAdapter getmHomeRoomListAdapter() {
        return mMemberListAdapter;
    }

    /**
     * Must be called before the view is created: initView hands the value held at that time to the
     * new adapter, and later calls do not reach it.
     */
    public void setStateHandler(RoomMemberListAdapter.StateHandler stateHandler) {
        mStateHandler = stateHandler;
    }

    /**
     * Each label is checked for null, so calls made before the view exists change nothing. Note
     * that join_meeting_numbers shows the online count and online_meeting_numbers shows the member
     * count.
     */
    public void updateMeetingMember() {

        if (join_meeting_numbers != null) {
            join_meeting_numbers.setText("在线人员 · " + TRTCPersonManagerControl.getInstance().getOnlineNum());
        }
        if(online_meeting_numbers != null){
            online_meeting_numbers.setText("成员 · " + TRTCPersonManagerControl.getInstance().getChairManCount());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The meeting must already exist when the dialog is created, since isClass() is read from
        // it without a null check.
        isClass = TRTCPersonManagerControl.getInstance().getMeeting().isClass();

        setStyle(DialogFragment.STYLE_NORMAL, R.style.mypopwindow_anim_style);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the dialog becomes visible, so the list and the host controls match the
        // current room state.
        refreshState();
    }

    /**
     * A scratch list that is cleared and refilled on every refreshState and then copied into the
     * adapter.
     */
    List<Long> mAllUserList = new ArrayList<>();
    /**
     * True only while a refresh reply is running refreshState, so an empty reply does not start
     * yet another pull refresh.
     */
    private boolean mRefreshReply = false;

    /**
     * Needs initView to have run, because switch_speek and tv_comment are used without null
     * checks. It re-applies host-only visibility and the mute state, then loads the list that
     * matches the adapter's current mode.
     */
    public void refreshState() {
        if (mAllUserList == null) {
            mAllUserList = new ArrayList<>();
        }
        mAllUserList.clear();
        // 设置全员静音按钮显示
        switch_speek.setVisibility(BoardManagerControl.getInstance().getMeeting() != null && BoardManagerControl.getInstance().getMeeting().isHost() ? View.VISIBLE : View.GONE);
        tv_comment.setVisibility(BoardManagerControl.getInstance().getMeeting() != null && BoardManagerControl.getInstance().getMeeting().isHost() ? View.VISIBLE : View.GONE);
        // The switch mirrors the meeting's stored all-muted flag.
        switch_speek.setChecked(BoardManagerControl.getInstance().getMeeting() != null && BoardManagerControl.getInstance().getMeeting().isIs_muted());
        if (mMemberListAdapter != null) {
            if (mMemberListAdapter.getViewMode() == RoomMemberListAdapter.VIEW_MODE_ONLINE) {
                mAllUserList.addAll(TRTCPersonManagerControl.getInstance().getAllOnlineMemberList());
                if (mAllUserList.size() == 0 && !mRefreshReply) {
                    // An empty online list starts a pull refresh to fetch the first page; a
                    // successful reply calls refreshState again, which starts no further refresh.
                    mSuperRecyclerView.onRefresh();
                }
            } else {
                mAllUserList.addAll(TRTCPersonManagerControl.getInstance().getAllMemberForHandUp());
            }

            // Clearing before adding leaves the adapter holding exactly the new list, with no rows
            // left over from the other mode.
            mMemberListAdapter.clear();
            mMemberListAdapter.addAll(mAllUserList);
            mMemberListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.join_member_pop_layout, vg);
        // A tap on the outer layout closes the dialog.
        view.findViewById(R.id.pop_main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A transparent window background lets the layout's own background and rounded shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);

        initView(view);

        // With no meeting, the dialog is dismissed at once, but the built view is still returned.
        if (BoardManagerControl.getInstance().getMeeting() == null) {
            dismiss();
        }
        // Swipe to close: DOWN records y; each MOVE scrolls the view by minus that step's delta
        // and resets startY; any positive scroll is snapped back to 0, so the content only moves
        // down. UP closes the dialog if the last step exceeded 10 px. Example: a move from y=100
        // to y=130 gives moveY=30 and scrollY=-30, and releasing then closes it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moveY > 10) {
                            dismiss();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveY = motionEvent.getY() - startY;
                        view.scrollBy(0,-(int)moveY);
                        startY = motionEvent.getY();
                        if (view.getScrollY() > 0) {
                            view.scrollTo(0,0);
                        }
                        break;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Shared with the touch listener; moveY holds only the last move step, not the total drag.
     */
    float startY;
    float moveY = 0L;

    private void initView(View view) {
        join_meeting_numbers_ly = (LinearLayout) view.findViewById(R.id.join_meeting_numbers_ly);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        online_meeting_numbers = (TextView) view.findViewById(R.id.online_meeting_numbers);
        join_meeting_numbers = (TextView) view.findViewById(R.id.join_meeting_numbers);
        code_ed = (EditText) view.findViewById(R.id.code_ed);
        code_ed.clearFocus();
        // The code input is always hidden in this dialog.
        code_ed.setVisibility(View.GONE);
        // 如果是主持人才显示
        switch_speek = (Switch) view.findViewById(R.id.switch_speek);
        switch_speek.setVisibility(BoardManagerControl.getInstance().getMeeting() != null && BoardManagerControl.getInstance().getMeeting().isHost() ? View.VISIBLE : View.GONE);
        // 如果是主持人才显示
        tv_comment.setVisibility(BoardManagerControl.getInstance().getMeeting() != null && BoardManagerControl.getInstance().getMeeting().isHost() ? View.VISIBLE : View.GONE);
        mSuperRecyclerView = (SuperRecyclerView) view.findViewById(R.id.base_activity_recycler_view);
        switch_speek.setChecked(BoardManagerControl.getInstance().getMeeting() != null && BoardManagerControl.getInstance().getMeeting().isIs_muted());
        // Landscape gives a right-aligned panel half the screen wide; portrait gives a full-width
        // panel 80% of the screen high. Integer division runs first: a width of 1925 gives
        // 192*5=960. NewTRTCMainActivity.mMainActivity must be set.
        if (NewTRTCMainActivity.mMainActivity.isLandscape()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) join_meeting_numbers_ly.getLayoutParams();
            params.width = DpUtil.getScreenSizeWidth(NewTRTCMainActivity.mMainActivity) / 10 * 5;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            join_meeting_numbers_ly.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) join_meeting_numbers_ly.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = DpUtil.getScreenSizeHeight(NewTRTCMainActivity.mMainActivity) / 10 * 8;
            join_meeting_numbers_ly.setLayoutParams(params);
        }
        // The request is chosen from the meeting's stored flag, not from the switch's checked
        // state, and that flag changes only on a successful reply.
        switch_speek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 通知后台切换全体静音状态
                if (BoardManagerControl.getInstance().getMeeting().isIs_muted()) {
                    WebSocketUtils.getInstance().send("room.unmute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String method, Object reply) {
                            BoardManagerControl.getInstance().getMeeting().setIs_muted(false);
                            ToastUtils.show("取消全体静音成功");
                        }

                        @Override
                        public void onWebRequestErr(int code, String method, String err) {
                            ToastUtils.show("取消全体静音失败");
                        }
                    });
                } else {
                    WebSocketUtils.getInstance().send("room.mute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String method, Object reply) {
                            BoardManagerControl.getInstance().getMeeting().setIs_muted(true);
                            ToastUtils.show("全体静音成功");
                        }

                        @Override
                        public void onWebRequestErr(int code, String method, String err) {
                            ToastUtils.show("全体静音失败");
                        }
                    });
                }
            }
        });

        join_meeting_numbers.setText("在线人员 · " + TRTCPersonManagerControl.getInstance().getOnlineNum());
        online_meeting_numbers.setText("成员 · " +  TRTCPersonManagerControl.getInstance().getChairManCount());
        RoomMemberListAdapter adapter = new RoomMemberListAdapter(getActivity());
        mMemberListAdapter = adapter;
        mSuperRecyclerView.setAdapter(adapter);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));




        // Passes on whatever handler was set before the view was created.
        adapter.setStateHandler(mStateHandler);


        // Both tabs are handled by onClick, which maps each view id to a view mode.
        join_meeting_numbers.setOnClickListener(this);
        online_meeting_numbers.setOnClickListener(this);

        // 如果是公开课开启的状态才显示加载更多
        WebJoinRoomBean webJoinRoomBean = TRTCPersonManagerControl.getInstance().getMeeting();
        // Load-more and pull refresh are wired only for open-class meetings; otherwise pull
        // refresh is turned off.
        if(webJoinRoomBean != null && webJoinRoomBean.isOpenClass()){
            mSuperRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
                @Override
                public void onMore() {
                    TRTCPersonManagerControl.getInstance().loadAllOnlineMemberList(false, "", new TRTCPersonManagerControl.OnOnlineMemberListCallback() {
                        @Override
                        public void onSuccess(boolean hasNextPage) {
                            // The reply may arrive after the user has moved to the member tab; in
                            // that case the list and footer are left alone, so the member list is
                            // not replaced by online users.
                            if(mMemberListAdapter.getViewMode() == RoomMemberListAdapter.VIEW_MODE_ONLINE) {
                                refreshState();
                                mSuperRecyclerView.setHasMoreData(hasNextPage);
                                mSuperRecyclerView.finishMore(true);
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            mSuperRecyclerView.finishMore(false);
                        }
                    });
                }

                @Override
                public void onRefresh() {
                    TRTCPersonManagerControl.getInstance().loadAllOnlineMemberList(true, "", new TRTCPersonManagerControl.OnOnlineMemberListCallback() {
                        @Override
                        public void onSuccess(boolean hasNextPage) {
                            if(mMemberListAdapter.getViewMode() == RoomMemberListAdapter.VIEW_MODE_ONLINE) {
                                // Raising the flag around refreshState stops an empty first page
                                // from starting another refresh.
                                mRefreshReply = true;
                                refreshState();
                                mRefreshReply = false;
                                mSuperRecyclerView.setHasMoreData(hasNextPage);
                                mSuperRecyclerView.finishMore(false);
                                mSuperRecyclerView.finishRefreshing();
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            mSuperRecyclerView.finishMore(false);
                            mSuperRecyclerView.finishRefreshing();
                        }
                    });
                }
            });
        }else {
            // 未开启公开课则禁用下拉刷新
            mSuperRecyclerView.disablePullRefresh();
        }
        // Outside open class the online tab is hidden, so only the member view can be reached from
        // the header.
        if(!webJoinRoomBean.isOpenClass()){
            join_meeting_numbers.setVisibility(View.GONE);
        }

        // 加载数据
        loadData();

    }
    /**
     * viewMode may have been set by changeViewMode before the view existed, which only stored it
     * because the adapter was null. If it differs from the new adapter's mode, it is applied now.
     * Otherwise the else branch applies member mode and its styles directly, because
     * changeViewMode skips all work when the mode is unchanged.
     */
    private void loadData() {
        if(viewMode != mMemberListAdapter.getViewMode()){
            changeViewMode(viewMode);
        }else {
            mMemberListAdapter.setViewMode(RoomMemberListAdapter.VIEW_MODE_CHAIR);
            online_meeting_numbers.setTextSize(18);
            online_meeting_numbers.setTextColor(Color.parseColor("#ff303033"));
            join_meeting_numbers.setTextColor(Color.parseColor("#666666"));
            join_meeting_numbers.setTextSize(14);
            mSuperRecyclerView.setHasMoreData(false);
            mSuperRecyclerView.finishMore(false);
            mSuperRecyclerView.disablePullRefresh();
            refreshState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_meeting_numbers:
                changeViewMode(RoomMemberListAdapter.VIEW_MODE_ONLINE);
                break;
            case R.id.online_meeting_numbers:
                changeViewMode(RoomMemberListAdapter.VIEW_MODE_CHAIR);
                break;
        }
    }

    /**
     * Last requested mode; starts as member mode and is read by loadData when the view is built.
     */
    private int viewMode = RoomMemberListAdapter.VIEW_MODE_CHAIR;

    /**
     * Always stores the mode, but restyles and reloads only when the adapter exists and the mode
     * actually changes; repeated taps on the active tab do nothing.
     */
    public void changeViewMode(int viewMode){
        this.viewMode = viewMode;
        // 模式修改了
        if(mMemberListAdapter != null && viewMode != mMemberListAdapter.getViewMode()){
            mMemberListAdapter.setViewMode(viewMode);
            if(viewMode == RoomMemberListAdapter.VIEW_MODE_CHAIR){
                online_meeting_numbers.setTextSize(18);
                online_meeting_numbers.setTextColor(Color.parseColor("#ff303033"));
                join_meeting_numbers.setTextColor(Color.parseColor("#666666"));
                join_meeting_numbers.setTextSize(14);

                // The member view has no paging, so load-more is turned off and pull refresh is
                // disabled.
                mSuperRecyclerView.setHasMoreData(false);
                mSuperRecyclerView.finishMore(false);
                mSuperRecyclerView.disablePullRefresh();
            }else {
                join_meeting_numbers.setTextSize(18);
                join_meeting_numbers.setTextColor(Color.parseColor("#ff303033"));
                online_meeting_numbers.setTextColor(Color.parseColor("#666666"));
                online_meeting_numbers.setTextSize(14);

                // The online view re-enables pull refresh and assumes more pages until a reply
                // reports hasNextPage.
                mSuperRecyclerView.undisablePullRefresh();
                mSuperRecyclerView.setHasMoreData(true);
                mSuperRecyclerView.finishMore(false);
            }

            refreshState();
        }
    }
}
