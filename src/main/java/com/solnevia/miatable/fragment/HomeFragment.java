/*
 * Shows the home screen: a paged list of upcoming rooms (meetings or classes) under a header with
 * the user's avatar and name, create, join and quick-start buttons, a filter panel and a
 * new-version notice. User actions and lifecycle callbacks call GetRoomListPresenter, and the
 * presenter reports back through the GetRoomListActivityView callbacks in this class. Page results
 * pass through build(), which adds date header rows before they reach HomeRoomListAdapter. Fields
 * such as mPageNo, category, isCreate and mDelRoomDetailBean carry the context of a request over
 * to its callback. The EventBus subscription starts in onCreate, and the replay-complete socket
 * listener is active only between onResume and onPause.
 */
package com.solnevia.miatable.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomInfoListResponsesBean;
import com.solnevia.miatable.bean.RoomMemberListBean;
import com.solnevia.miatable.biz.account.ui.activity.PassWordJoinCorpActivity;
import com.solnevia.miatable.biz.account.ui.activity.RegisterWorkstationActivity;
import com.solnevia.miatable.biz.account.ui.activity.VersionShowActivity;
import com.solnevia.miatable.biz.meet.presenter.GetRoomListPresenter;
import com.solnevia.miatable.biz.meet.presenter.GetRoomListPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.activity.CorpAccountActivity;
import com.solnevia.miatable.biz.meet.ui.activity.CreateMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.adapter.HomeRoomListAdapter;
import com.solnevia.miatable.biz.meet.ui.view.GetRoomListActivityView;
import com.solnevia.miatable.biz.mine.ui.activity.ProfileActivity;
import com.solnevia.miatable.common.BaseFragment;
import com.solnevia.miatable.customview.EnterpriseDialog;
import com.solnevia.miatable.event.OnRefreshMeetEvent;
import com.solnevia.miatable.event.OnRefreshNameEvent;
import com.solnevia.miatable.utils.ApkVersionCodeUtils;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.JoinCorpDialog;
import com.solnevia.miatable.utils.StatusBarUtil;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements GetRoomListActivityView, View.OnClickListener {

    private SuperRecyclerView mSuperRecyclerView;
    /**
     * One-based page index sent to getArrangement. Refresh, a filter change and a forced refresh
     * reset it to 1, and load-more increments it. A value of 1 also makes getArrangementSuccess
     * clear the adapter and makes build() start with a date header.
     */
    protected int mPageNo = 1;//当前页数
    HomeRoomListAdapter mHomeRoomListAdapter = null;
    String[] mPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    ImageView mAvatar;
    TextView mUserName;
    LinearLayout mCreateMeet;
    LinearLayout mJoinLayout;
    LinearLayout mSubMeet;
    /**
     * Filled by getCorpListSuccess and read by chooseEnterprise. If parsing throws before the
     * assignment, it keeps the list from the previous fetch.
     */
    private List<ResultCorpListBean> mEnterpriseList = null;
    /**
     * Set by the create and quick-start click handlers before getCorpList. getCorpListSuccess
     * reads it to pick the dialog mode, and onCreateRoomSuccess passes its negation to
     * setTryJoinRoom.
     */
    private boolean isCreate = false;
    private Handler mHandler = new Handler();
    /**
     * Room captured when a delete is confirmed, so onDeleteRoomSuccess knows which row to remove.
     * Each new confirmation overwrites it.
     */
    RoomDetailBean mDelRoomDetailBean;
    private TextView no_meeting_show;
    private LinearLayout update_notice_rl;//更新提示
    private TextView home_update_text;//更新提示

    private TextView mSubMeeting;
    private TextView mJoinMeeting;
    private TextView mCreatMeeting;
    private TextView mNearTitle;
    private TextView tv_all_class;
    private TextView meeting_all_tv;
    private TextView meeting_class_tv;
    private TextView meeting_meet_tv;
    private LinearLayout screen_ly;

    /**
     * True when the stored common category is 2. getArrangementSuccess uses the same test inline
     * to word its empty-list message.
     */
    public boolean isClass() {
        return SettingUtils.getInstance().getCommonCategory() == 2;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration lets the two @Subscribe handlers below reload the list when profile or
        // meeting events are posted.
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBar(getActivity(), false, true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Writes nothing to outState and does not call the superclass, so this fragment saves no
     * instance state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores this screen's status bar style each time the fragment is shown again after
        // being hidden.
        if (!hidden) {
            StatusBarUtil.setStatusBar(getActivity(), false, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag in Contents. It is cleared before the reload so the next resume does not
        // refresh again unless something sets it anew.
        if (Contents.forceRefreshMeeting) {
            Contents.forceRefreshMeeting = false;
            mPageNo = 1;
            loadData();
        }
        // The stored tips version is the one whose notice was last opened, or null after
        // getVersionSuccess finds a match. Any case other than an older-or-equal stored version
        // sends a version request, whose result can show the notice again.
        if (SettingUtils.getInstance().getTipsVersion() != null) {
            String[] array = SettingUtils.getInstance().getTipsVersion().split("\\.");
            String[] versionName = ApkVersionCodeUtils.getVerName(MiaApplication.getApp()).split("\\.");
            if (array.length == 3 && versionName.length == 3) {
                // Hides the notice when stored major ≤ app major and either the majors differ or
                // stored minor ≤ app minor; the patch number is ignored. Example: stored 2.3.0
                // with app 2.4.1 hides the notice, while stored 2.5.0 with app 2.4.1 fetches the
                // list.
                if (Integer.valueOf(array[0]) <= Integer.valueOf(versionName[0]) && (Integer.valueOf(array[0]) != Integer.valueOf(versionName[0]) || Integer.valueOf(array[1]) <= Integer.valueOf(versionName[1]))) {
                    update_notice_rl.setVisibility(View.GONE);
                } else {
                    // Requests page 1 with 20 entries. The answer arrives in getVersionSuccess.
                    mRoomListPresenter.getVersion(getActivity(), 1, 20);
                }
            } else {
                mRoomListPresenter.getVersion(getActivity(), 1, 20);
            }
        } else {
            mRoomListPresenter.getVersion(getActivity(), 1, 20);
        }
        // Keyed by this fragment and the path, and onPause removes it with the same key, so
        // messages are handled only while the fragment is resumed.
        WebSocketUtils.getInstance().addServerRequestListener(this, "room.replay.complete", new WebSocketUtils.OnServiceRequest() {
            @Override
            public void onServiceResponse(String path, Object data) {
                String roomCode = null;
                String reason = null;
                int status = 0;
                // Every field is optional. status defaults to 0, and a message without room_code
                // is ignored.
                JsonObject jsonObject = (JsonObject) data;
                if (jsonObject.has("status")) {
                    status = jsonObject.get("status").getAsInt();
                }
                if (jsonObject.has("room_code")) {
                    roomCode = jsonObject.get("room_code").getAsString();
                }
                if (jsonObject.has("reason")) {
                    reason = jsonObject.get("reason").getAsString();
                }
                if (roomCode != null) {
                    // The reason string doubles as the failure flag: getDetailRoomSuccess shows
                    // the success toast only when it receives null.
                    if (status == 0) {
                        mRoomListPresenter.getDetailRoom(getActivity(), roomCode, null);
                    } else {
                        mRoomListPresenter.getDetailRoom(getActivity(), roomCode, reason);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        WebSocketUtils.getInstance().removeServerRequestListener(this, "room.replay.complete");
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_main_layout;
    }

    @Override
    protected void attachPresenter() {
        // Binds the presenter to the host activity and this view. detachPresenter nulls it, after
        // which loadData and reloadData send nothing.
        mRoomListPresenter = new GetRoomListPresenterImpl(getActivity());
        mRoomListPresenter.attachView(this);
    }


    @Override
    protected void detachPresenter() {
        mRoomListPresenter.detachView();
        mRoomListPresenter = null;
    }

    GetRoomListPresenter mRoomListPresenter;

    /**
     * Returns true for an empty string because the loop never runs. Each character is also printed
     * to standard output while it is checked.
     */
    public static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the text of the first clip item, or null when the clipboard has no clip or the clip
     * has no items.
     */
    public static String getCopy(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            return clipData.getItemAt(0).getText().toString();
        }
        return null;
    }

    private List<RoomDetailBean> list;

    @Override
    protected void initView() {
        // rootView is supplied by BaseFragment. Every header widget is looked up later in initData
        // from the recycler's header view, not from rootView.
        mSuperRecyclerView = rootView.findViewById(R.id.super_recycler_view);
        no_meeting_show = rootView.findViewById(R.id.no_meeting_show);
        initData();
    }

    /**
     * Same request as loadData but always for page 1. getArrangementSuccess then clears the
     * adapter because mPageNo is 1.
     */
    public void reloadData() {
        if (mRoomListPresenter != null) {
            mPageNo = 1;
            mRoomListPresenter.getArrangement(getActivity(), category, mPageNo, 20);
        }
    }

    /**
     * Requests page mPageNo for the current category filter, 20 rooms per page. Callers set
     * mPageNo first.
     */
    private void loadData() {
        if (mRoomListPresenter != null) {
            mRoomListPresenter.getArrangement(getActivity(), category, mPageNo, 20);
        }
    }

    /**
     * 当昵称头像更改时在刷新列表并更新头像昵称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnRefreshNameEvent message) {
        mUserName.setText(SettingUtils.getInstance().getKeyName());
        GlideUtils.getInstance().loadCircleIcon(getActivity(), SettingUtils.getInstance().getKeyAvatar(), R.drawable.icon_indentity, mAvatar);
        // Reloads with the current mPageNo rather than page 1; the adapter is cleared only when
        // that value is 1.
        loadData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnRefreshMeetEvent message) {
        // Also fired by onCreateRoomSuccess in this fragment, so a newly created room triggers a
        // list reload.
        loadData();
    }

    private void initData() {

        mHomeRoomListAdapter = new HomeRoomListAdapter(getActivity());
        mSuperRecyclerView.setAdapter(mHomeRoomListAdapter);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Header widgets live inside this inflated header, which is why the lookups below use
        // headView.
        View headView = mSuperRecyclerView.addHeaderView(R.layout.top_heard_main_layout);
        mSuperRecyclerView.setDrawingCacheEnabled(true);
        mSuperRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        home_update_text = (TextView) headView.findViewById(R.id.home_update_text);
        meeting_all_tv = (TextView) headView.findViewById(R.id.meeting_all_tv);
        meeting_class_tv = (TextView) headView.findViewById(R.id.meeting_class_tv);
        update_notice_rl = (LinearLayout) headView.findViewById(R.id.update_notice_rl);
        meeting_meet_tv = (TextView) headView.findViewById(R.id.meeting_meet_tv);
        screen_ly = (LinearLayout) headView.findViewById(R.id.screen_ly);
        tv_all_class = (TextView) headView.findViewById(R.id.tv_all_class);
        mAvatar = headView.findViewById(R.id.user_avatar);
        mUserName = headView.findViewById(R.id.user_name);
        mCreateMeet = headView.findViewById(R.id.create_meet);
        mJoinLayout = headView.findViewById(R.id.join_layout);
        mSubMeet = headView.findViewById(R.id.sub_meet);
        mSubMeeting = headView.findViewById(R.id.tv_sub_meet);
        mJoinMeeting = headView.findViewById(R.id.tv_join_meet);
        mCreatMeeting = headView.findViewById(R.id.tv_create_meet);
        mNearTitle = headView.findViewById(R.id.tv_7days);
        tv_all_class.setOnClickListener(this);
        meeting_all_tv.setOnClickListener(this);
        meeting_class_tv.setOnClickListener(this);
        meeting_meet_tv.setOnClickListener(this);
        // description holds the URL that getVersionSuccess took from the matching entry. Opening
        // it stores that version as the tips version, so onResume hides the notice for the same
        // major.minor. The click does nothing until getVersionSuccess has run.
        update_notice_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (description != null) {
                    SettingUtils.getInstance().setTipsVersion(version);
                    Intent intent = new Intent(getContext(), VersionShowActivity.class);
                    intent.putExtra("description", description);
                    startActivity(intent);
                }
            }
        });
        mHomeRoomListAdapter.setOnItemClickListener(new HomeRoomListAdapter.OnItemClickListener() {
            @Override
            public void onClick(RoomDetailBean roomDetailBean) {
                ((MainActivity) getActivity()).getRoomDetailToNext(roomDetailBean.getRoom_code(), roomDetailBean);
            }
        });
        mHomeRoomListAdapter.setOnLongItemClickListener(new HomeRoomListAdapter.OnLongItemClickListener() {
            @Override
            public void onClickEditext(RoomDetailBean roomDetailBean, int postion) {
                // from_activity 1 together with the room bean opens CreateMeetActivity in edit
                // mode for that room.
                Intent i = new Intent(getContext(), CreateMeetActivity.class);
                i.putExtra("data", roomDetailBean);
                i.putExtra("from_activity", 1);
                startActivity(i);
            }

            @Override
            public void onClickDele(RoomDetailBean roomDetailBean, int postion) {
                // The start time is shown as month, day and hour. The dialog's wording switches
                // between course and meeting according to the room's isClass().
                String time = DateUtils.formatTrans(roomDetailBean.getStart_time(), "MM月dd日HH点");
                DialogUtils.showDialog(getActivity(), "提示", "确定删除" + time + "\"" + roomDetailBean.getTitle() + "\"的" + (roomDetailBean.isClass() ? "课程吗？" : "会议吗？"), new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        showLoading("");
                        // Recorded before the request so the success callback can remove this
                        // exact row. Loading is shown here but hidden by neither delete callback.
                        mDelRoomDetailBean = roomDetailBean;
                        mRoomListPresenter.deleteRoom(getActivity(), roomDetailBean.getRoom_code());
                    }
                });
            }
        });


        mSubMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps. The flow continues in getCorpListSuccess, then
                // chooseEnterprise(false), then createRoom.
                if (Util.isFastDoubleClick()) {
                    return;
                }
                isCreate = false;
                mRoomListPresenter.getCorpList(getActivity());
            }
        });
        mJoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), JoinMeetActivity.class);
                startActivity(i);
            }
        });
        mCreateMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isCreate true, choosing a company opens CreateMeetActivity instead of
                // creating a room directly.
                isCreate = true;
                mRoomListPresenter.getCorpList(getActivity());
            }
        });

        GlideUtils.getInstance().loadCircleIcon(getActivity(), SettingUtils.getInstance().getKeyAvatar(), R.drawable.icon_indentity, mAvatar);
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ProfileActivity.class);
                startActivity(i);
            }
        });
        mUserName.setText(SettingUtils.getInstance().getKeyName());
        // Refresh restarts at page 1. Load-more increments the page before requesting it, and
        // neither error callback rolls the page back.
        mSuperRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                loadData();
            }

            @Override
            public void onMore() {
                mPageNo = mPageNo + 1;
                loadData();
            }
        });
        // Called last, once the adapter, header and load listener are all in place.
        mSuperRecyclerView.startRefreshing(true);

    }

    /**
     * @param isCreate true 模拟点击创建会议 / false 快捷发起会议
     */
    private void chooseEnterprise(boolean isCreate) {
        Log.d("dev_home", "chooseEnterpriseDialog isCreate =" + isCreate);
        // A null list does nothing, and an empty list shows a toast asking the user to join a
        // company first. Otherwise the user picks a company in a dialog that does not close on
        // outside touches.
        if (mEnterpriseList != null) {
            if (mEnterpriseList.size() > 0) {
                EnterpriseDialog dialog = new EnterpriseDialog(getContext(), isCreate, mEnterpriseList);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDialogButtonClickListener(new EnterpriseDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onCreatMeetingClick(int postion, EnterpriseDialog dialog, int clickType) {
                        // An out-of-range position, for example when nothing has been chosen,
                        // keeps the dialog open and asks the user to select a company.
                        if (postion >= 0 && postion < mEnterpriseList.size()) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The choice is stored on the MainActivity singleton first, and both
                            // branches read the company back from there.
                            MainActivity.getInstance().setSelectedCorp(mEnterpriseList.get(postion));
                            if (isCreate) {
                                //为创建会议
                                Intent i = new Intent(getActivity(), CreateMeetActivity.class);
                                startActivity(i);
                            } else {
                                //快捷发起会议
                                long corpId = MainActivity.getInstance().getSelectedCorp().getCorp_id();
                                // clickType becomes the company's category, and a value of 2 also
                                // switches the generated title to the class wording.
                                MainActivity.getInstance().getSelectedCorp().setCategory(clickType);
                                String user_name = SettingUtils.getInstance().getKeyName();
                                String title = user_name + "发起的会议";
                                if (clickType == 2) {
                                    title = user_name + "发起的课程";
                                }
                                // Defaults to 30 minutes and is replaced by the configured
                                // room_duration when a config is loaded.
                                int minutes = 30;
                                if (ConfigUtil.getInstance().getAllConfig() != null) {
                                    minutes = ConfigUtil.getInstance().getAllConfig().getRoom_duration();
                                }
                                // The current time goes through timeToString, gets ":00" appended,
                                // is parsed back to millis and is reformatted with formatDate1.
                                // The result is the start time passed to createRoom.
                                String currentTime = DateUtils.timeToString(System.currentTimeMillis());
                                currentTime += ":00";
                                long minTiem = DateUtils.timeStringToMillis(currentTime);
                                currentTime = DateUtils.formatDate1(minTiem);
                                mRoomListPresenter.createRoom(getActivity(), corpId, ConfigUtil.getInstance().getAllConfig().isStart_billing(), minutes, currentTime, title, 0, clickType);
                            }
                        } else {
                            //没有选择企业

                            ToastUtils.show("请选择企业");
                        }
                    }

                    @Override
                    public void closeDialog(EnterpriseDialog dialog, View v) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } else {

                ToastUtils.show("请先加入其他企业才能进行该操作");
            }
        }
    }

    //改变透明度
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Only alpha is scaled and truncated; RGB is unchanged. Example: opaque (255) with
        // fraction 0.5 gives 127.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void getArrangementSuccess(JSONObject responses) {
        mSuperRecyclerView.finishRefreshing();
        hideLoading();
        // Clearing only on page 1 makes a refresh replace the list while later pages append.
        if (mPageNo == 1) {
            mHomeRoomListAdapter.clear();
        }
        Gson gson = GsonUtils.getGson();
        Type type = new TypeToken<RoomInfoListResponsesBean>() {
        }.getType();
        RoomInfoListResponsesBean bean = gson.fromJson(responses.toString(), type);
        list = bean.getRoom_list();
        // There are three outcomes: rooms found, no rooms at all (total_count 0), or an empty page
        // past the end while other rooms exist. In the last case only the empty message is hidden.
        if (list != null && list.size() > 0) {
            mHomeRoomListAdapter.addAll(build(list));
            no_meeting_show.setVisibility(View.GONE);
            // The size passed to hasMoreData is the built row count, including date headers. For
            // example, 20 rooms spread over 3 days on page 1 give 23 rows.
            mSuperRecyclerView.setHasMoreData(CollectionUtils.hasMoreData(build(list).size()));
            mSuperRecyclerView.finishMore(!CollectionUtils.hasMoreData(build(list).size()));
        } else if (bean.getTotal_count() == 0) {
            RoomDetailBean mRoomDetailBean = new RoomDetailBean();
            mRoomDetailBean.setType(5);
            // The same type-5 bean is added three times. This happens only when the server reports
            // zero rooms overall.
            mHomeRoomListAdapter.add(mRoomDetailBean);
            mHomeRoomListAdapter.add(mRoomDetailBean);
            mHomeRoomListAdapter.add(mRoomDetailBean);
            no_meeting_show.setVisibility(View.VISIBLE);
            boolean flag = (SettingUtils.getInstance().getCommonCategory() == 2) ? true : false;
            no_meeting_show.setText(flag ? "没有即将开始的课程" : "没有即将举行的会议");
        } else {
            no_meeting_show.setVisibility(View.GONE);
        }
    }

    @Override
    public void getArrangementError(String msg, int code) {
        // Stops the loading and both recycler indicators. The adapter and mPageNo stay as they
        // were.
        hideLoading();
        mSuperRecyclerView.finishMore();
        mSuperRecyclerView.finishRefreshing();
    }

    @Override
    public void onCreateRoomSuccess(JSONObject responses) {
        try {
            // This fragment is itself subscribed to this event, so its own list reloads as well.
            EventBus.getDefault().post(new OnRefreshMeetEvent());
            Gson gson = GsonUtils.getGson();
            RoomDetailBean replyBean = gson.fromJson(responses.toString(), RoomDetailBean.class);
            // The second argument is true only for quick start, because isCreate was false when
            // that flow began.
            MainActivity.getInstance().setTryJoinRoom(replyBean, !isCreate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateRoomError(String msg, int code) {
        // Shows nothing unless billing is enabled. Admins get a two-button dialog whose confirm
        // label and message depend on stop_recharge. Everyone else gets a single message telling
        // them to ask an admin to top up.
        if (ConfigUtil.getInstance().getAllConfig().isStart_billing()) {
            if (MainActivity.getInstance().getSelectedCorp().isIs_corp_admin()) {//判断当前用户是否为管理员
                DialogUtils.showDialog2(getContext(), ConfigUtil.getInstance().getAllConfig().stop_recharge ? "我知道了" : "去充值", R.color.colorBtn, "取消", "发起失败", ConfigUtil.getInstance().getAllConfig().stop_recharge ? "因业务调整，米亚圆桌暂停服务，请谅解" : "账户余额不足，充值续费后可正常使用", new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        Intent i = new Intent(getContext(), CorpAccountActivity.class);
                        i.putExtra("corp_data", MainActivity.getInstance().getSelectedCorp());
                        // When recharging is stopped, confirm only closes the dialog, so the
                        // account screen is never opened.
                        if (ConfigUtil.getInstance().getAllConfig().stop_recharge) {
                            return;
                        } else {
                            startActivity(i);
                        }
                    }

                    @Override
                    public void onCancelClickConfirm(View v) {
                    }
                });
            } else {
                DialogUtils.showDialog(getContext(), "发起失败", "账户余额不足，请联系管理员充值续费后可正常使用");
            }
        }


    }

    @Override
    public void onDeleteRoomSuccess(JSONObject responses) {
        if (mDelRoomDetailBean != null && mHomeRoomListAdapter != null) {
            // Removes the recorded row right away, then reloads the current page so headers and
            // paging catch up.
            mHomeRoomListAdapter.remove(mDelRoomDetailBean);
        }
        loadData();
        ToastUtils.show("删除成功");
    }

    @Override
    public void onDeleteRoomError(String msg, int code) {
        ToastUtils.show("删除失败");
    }

    /**
     * Working state for build(). mTempList is reused and cleared on every call. preTime carries
     * the last room's start time across pages. minTime is reset per call, but lastDetailBean is
     * not.
     */
    List<RoomDetailBean> mTempList = new ArrayList<>();
    String preTime = "";
    long minTime = 0L;
    RoomDetailBean lastDetailBean;

    /**
     * Returns mTempList holding the rooms in order, with a date header row (type 1 carrying the
     * room's start time) before the first room of page 1. A header is also placed before any room
     * whose isSameDay test against the previous room is positive. The same pass picks today's room
     * to highlight.
     */
    private List<RoomDetailBean> build(List<RoomDetailBean> list) {
        mTempList.clear();
        minTime = 0;
        for (int i = 0; i < list.size(); i++) {
            RoomDetailBean roomDetailBean = list.get(i);
            // On later pages, the first room is compared with preTime, which still holds the
            // previous page's last room. A header appears only if the day changes across the page
            // boundary.
            if (mPageNo == 1 && i == 0) {
                RoomDetailBean roomDetailBean1 = new RoomDetailBean(1, list.get(i).getStart_time());
                mTempList.add(roomDetailBean1);
            } else if (DateUtils.isSameDay(preTime, roomDetailBean.getStart_time()) > 0) {
                RoomDetailBean roomDetailBean2 = new RoomDetailBean(1, list.get(i).getStart_time());
                mTempList.add(roomDetailBean2);
            }
            boolean isUnReach = false;
            // 当天的房间：记录距离当前时间最近、且开始未满3小时的房间
            if (DateUtils.isSameDay(DateUtils.formatDate1(System.currentTimeMillis()), roomDetailBean.getStart_time()) == 0) {
                // duration is the absolute gap between now and the start time. isUnReach stays
                // true until 3 hours (10,800,000 ms) after the start.
                long duration = Math.abs(System.currentTimeMillis() - DateUtils.forStringZoneTimeToToMillis(roomDetailBean.getStart_time()));
                isUnReach = System.currentTimeMillis() < DateUtils.timeStringToMillis2(roomDetailBean.getStart_time()) + 3 * 60 * 60 * 1000;
                // The first of today's rooms only seeds minTime; later rooms replace
                // lastDetailBean when they are still in the window and closer. Example at 10:20
                // with rooms at 09:00, 10:00 and 11:00: 09:00 seeds 80 min, 10:00 (20 min) becomes
                // lastDetailBean, and 11:00 (40 min) is not closer.
                if (minTime == 0) {
                    minTime = duration;
                } else {
                    if (isUnReach && minTime > duration) {
                        minTime = duration;
                        lastDetailBean = roomDetailBean;
                    }
                }
            }
            mTempList.add(roomDetailBean);
            preTime = roomDetailBean.getStart_time();
        }
        // If no room today qualifies, the adapter receives whatever lastDetailBean an earlier call
        // left behind.
        mHomeRoomListAdapter.setLastRoomDetailBean(lastDetailBean);
        return mTempList;
    }

    @Override
    public void getDetailRoomSuccess(JSONObject responses, String error) {
        Gson mGson = GsonUtils.getGson();
        RoomDetailBean replyBean = mGson.fromJson(responses.toString(), RoomDetailBean.class);
        Log.i("TAG", "房间详情" + replyBean.toString());
        // error is the socket message's reason. It is null only when the replay status was 0.
        if (error == null) {
            ToastUtils.show("“" + replyBean.getTitle() + "”云回放已生成");
        } else {
            ToastUtils.show("“" + replyBean.getTitle() + "”云回放生成失败！");
        }

    }

    @Override
    public void getDetailRoomError(String msg, int code) {

    }

    private String version;
    private String description;

    @Override
    public void getVersionSuccess(JSONObject jsonObject) {
        Gson gson = GsonUtils.getGson();
        Type type = new TypeToken<RoomMemberListBean>() {
        }.getType();
        // Only app_version_list is read from the response. Entries with a null version, or a
        // version that does not split into three parts, are skipped.
        RoomMemberListBean bean = gson.fromJson(jsonObject.toString(), type);
        if (bean.getApp_version_list() == null) {
            return;
        }
        for (RoomMemberListBean.AppVersionListBean versionListBean : bean.getApp_version_list()) {
            if (versionListBean != null) {
                if (versionListBean.getVersion() == null) {
                    continue;
                }
                String[] array1 = versionListBean.getVersion().split("\\.");
                String[] versionName = ApkVersionCodeUtils.getVerName(MiaApplication.getApp()).split("\\.");
                if (array1.length == 3 && versionName.length == 3) {
                    // The first entry whose major and minor match the installed app wins, and the
                    // patch is ignored; for example, app 2.4.1 matches entry 2.4.0. Clearing the
                    // tips version means the next onResume requests the list again until the
                    // notice is opened.
                    if (Integer.valueOf(array1[0]) == Integer.valueOf(versionName[0])) {
                        if (Integer.valueOf(array1[1]) == Integer.valueOf(versionName[1])) {
                            SettingUtils.getInstance().setTipsVersion(null);
                            update_notice_rl.setVisibility(View.VISIBLE);
                            home_update_text.setText("新功能介绍 \r|\r " + versionListBean.getDescription());
                            description = versionListBean.getUrl();
                            version = versionListBean.getVersion();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getVersionError(String msg, int code) {

    }

    @Override
    public void getCorpListSuccess(JSONObject jsonObject) {
        try {
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            // Throws if "data" is absent. The catch below then repeats the same branching with the
            // list from the previous fetch, or with null.
            mEnterpriseList = gson.fromJson(jsonObject.getJSONArray("data").toString(), type);
            if (mEnterpriseList != null) {
                chooseEnterprise(isCreate);
            } else {
                // With no company list, offers joining a company by password or registering one.
                // Cancel does nothing.
                JoinCorpDialog joinCorpDialog = new JoinCorpDialog(getActivity());
                joinCorpDialog.setOnClickListener(new JoinCorpDialog.OnClickListener() {
                    @Override
                    public void onClickJoin(View v) {
                        Intent manageUser = new Intent(getActivity(), PassWordJoinCorpActivity.class);
                        startActivity(manageUser);
                    }

                    @Override
                    public void onClickCreate(View v) {
                        Intent manageUser = new Intent(getActivity(), RegisterWorkstationActivity.class);
                        startActivity(manageUser);
                    }

                    @Override
                    public void onClickCancel(View v) {
                    }
                });
                joinCorpDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mEnterpriseList != null) {
                chooseEnterprise(isCreate);
            } else {
                JoinCorpDialog joinCorpDialog = new JoinCorpDialog(getActivity());
                joinCorpDialog.setOnClickListener(new JoinCorpDialog.OnClickListener() {
                    @Override
                    public void onClickJoin(View v) {
                        Intent manageUser = new Intent(getActivity(), PassWordJoinCorpActivity.class);
                        startActivity(manageUser);
                    }

                    @Override
                    public void onClickCreate(View v) {
                        Intent manageUser = new Intent(getActivity(), RegisterWorkstationActivity.class);
                        startActivity(manageUser);
                    }

                    @Override
                    public void onClickCancel(View v) {

                    }
                });
                joinCorpDialog.show();
            }
        }
    }

    @Override
    public void getCorpListError(String msg, int code) {
        mSuperRecyclerView.finishMore();
        mSuperRecyclerView.finishRefreshing();
    }
    /**
     * Filter sent with every page request. Following the header labels set in onClick: 0 means
     * all, 1 means rooms the user hosts, 2 means rooms the user joined.
     */
    private int category = 0;
    /**
     * True while the filter panel is hidden, so the next tap on the filter label opens it.
     */
    private boolean ischeck = true;
    @Override
    public void onClick(View v) {
        // Any option closes the panel, but only a changed category clears the list and reloads
        // from page 1. Picking the current option just hides the panel.
        int mcategory = category;
        switch (v.getId()) {
            case R.id.meeting_all_tv:
                category = 0;
                tv_all_class.setText("全部");
                meeting_all_tv.setTextColor(Color.parseColor("#4F75E9"));
                meeting_class_tv.setTextColor(Color.parseColor("#ff303033"));
                meeting_meet_tv.setTextColor(Color.parseColor("#ff303033"));
                CloseShow(true, View.GONE, R.drawable.icon_all_private_chat_up);
                break;
            case R.id.meeting_class_tv:
                category = 1;
                tv_all_class.setText("我主持的");
                meeting_all_tv.setTextColor(Color.parseColor("#ff303033"));
                meeting_class_tv.setTextColor(Color.parseColor("#4F75E9"));
                meeting_meet_tv.setTextColor(Color.parseColor("#ff303033"));
                CloseShow(true, View.GONE, R.drawable.icon_all_private_chat_up);
                break;
            case R.id.meeting_meet_tv:
                category = 2;
                tv_all_class.setText("我参加的");
                meeting_all_tv.setTextColor(Color.parseColor("#ff303033"));
                meeting_class_tv.setTextColor(Color.parseColor("#ff303033"));
                meeting_meet_tv.setTextColor(Color.parseColor("#4F75E9"));
                CloseShow(true, View.GONE, R.drawable.icon_all_private_chat_up);
                break;
            case R.id.tv_all_class:
                if (ischeck) {
                    // Opening the panel sets ischeck to false, so the next tap closes it and swaps
                    // the arrow icon.
                    CloseShow(false, View.VISIBLE, R.drawable.icon_all_private_chat_up);
                } else {
                    CloseShow(true, View.GONE, R.drawable.icon_all_private_chat);
                }
                break;
        }
        if (mcategory != category) {
            showLoading("");
            mHomeRoomListAdapter.clear();
            mPageNo = 1;
            loadData();
        }
    }

    /**
     * The parameter named View holds a visibility constant and shadows the View class inside this
     * method.
     */
    private void CloseShow(boolean ischeck_, int View, int resId) {
        ischeck = ischeck_;
        screen_ly.setVisibility(View);
        Drawable nav_up = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
        // the drawable's minimum size first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_all_class.setCompoundDrawables(null, null, nav_up, null);
    }
}
