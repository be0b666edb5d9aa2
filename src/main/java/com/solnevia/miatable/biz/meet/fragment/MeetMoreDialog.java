/*
 * Shows a dialog with a grid of meeting actions and runs whichever one is tapped. onCreateView
 * binds the layout and takes the current meeting from TRTCPersonManagerControl. It sizes the
 * bottom panel to a tenth-based share of the screen, picks two or four columns, and then has
 * initGridData build the tiles; onResume rebuilds them. Mute, lock, rename and title actions are
 * sent through WebSocketUtils, and only a success reply changes local state or replaces the tapped
 * tile in place. Beauty and mirror flip local settings, black list opens an activity, and a tap on
 * ry_other closes the dialog.
 */
package com.solnevia.miatable.biz.meet.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.MoreBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.meet.ui.activity.BlackListActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.ui.adapter.MoreListAdapter;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.WebSocketUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * "More" menu of the meeting: mute all, lock, black list, beauty, mirror, rename and title editing.
 */
public class MeetMoreDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Laid out by initGrid as a vertical grid, with the column count chosen from the screen
     * orientation.
     */
    @BindView(R.id.rv_list_horizontal)
    RecyclerView rv_list_horizontal;
    /**
     * Created in initGrid; initGridData writes into it, so initGrid has to run first.
     */
    private MoreListAdapter mListAdapter;
    /**
     * Looked up by hand rather than bound; its clicks go to this class's onClick, which dismisses
     * the dialog.
     */
    private RelativeLayout ry_other;
    @BindView(R.id.bottom_ly)
    LinearLayout bottom_ly;
    Unbinder unbinder;
    /**
     * Replaced with a new list on each initGridData call and then copied into the adapter.
     */
    private List<MoreBean> mAllList;
    private Context mContext;
    /**
     * Lock state is both read and written through this reference, and it is passed to initGridData
     * on every rebuild.
     */
    private WebJoinRoomBean mMeeting;
    /**
     * Chooses between course and meeting wording for the lock tile's label and for the lock and
     * unlock toasts.
     */
    private boolean isClass = false;

    /**
     * Several handlers cast mContext to NewTRTCMainActivity, so the context given here, or the one
     * taken in onAttach, must be that activity.
     */
    public MeetMoreDialog(Context context) {
        mContext = context;
    }

    /**
     * With this constructor mContext starts as null and is filled in by onAttach.
     */
    public MeetMoreDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context given to the constructor is kept; the attach context is used only when none
        // was given.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.mypopwindow_anim_style);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Binding has to happen right after inflating, so that bottom_ly and rv_list_horizontal are
       // set before the sizing code below uses them.
       View view =inflater.inflate(R.layout.meet_handup_super_recycler_view,container);//加载更多布局
        unbinder = ButterKnife.bind(this, view);
        ry_other = view.findViewById(R.id.ry_other);
        ry_other.setOnClickListener(this);
        // From here on mMeeting must be non-null, because initGridData calls isHost on it without
        // a check.
        mMeeting = TRTCPersonManagerControl.getInstance().getMeeting();
        isClass = TRTCPersonManagerControl.getInstance().getMeeting().isClass();
        // The transparent window background leaves only the layout's own panel visible, and a
        // touch outside cancels the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        // In landscape the panel is 3/10 of the screen width at full height, aligned right. With a
        // width of 2405 px, integer division gives 2405 / 10 = 240, and 240 * 3 = 720 px.
        if (NewTRTCMainActivity.mMainActivity.isLandscape()) { // 横屏
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_ly.getLayoutParams();
            params.width = DpUtil.getScreenSizeWidth(NewTRTCMainActivity.mMainActivity) / 10 * 3;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottom_ly.setLayoutParams(params);
            initGrid(2);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_ly.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DpUtil.getScreenSizeHeight(NewTRTCMainActivity.mMainActivity) / 10 * 3;
            bottom_ly.setLayoutParams(params);
            initGrid(4);
        }
        initGridData(mMeeting);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume reads the mute, lock, beauty and mirror state again, so the
        // icons match changes made while the dialog was not in front. On first show this runs
        // after onCreateView has already built the list once.
        initGridData(mMeeting);
    }


    /**
     * Tiles are added in a fixed order. For a host that order is mute, lock and black list; beauty
     * and mirror follow when video is enabled; rename always comes next; and theme is last, again
     * for a host only. A host with video gets seven tiles, while a non-host without video gets
     * only rename. Click handlers replace tiles by position, so this order decides which index
     * each action takes.
     */
    public void initGridData(WebJoinRoomBean mMeeting) {
        mAllList = new ArrayList<>();
        if (mMeeting.isHost()) {
            MoreBean moreBean = new MoreBean();
            moreBean.setType(Contents.more_dialog_mute);
            // The mute state comes from BoardManagerControl's meeting rather than from the
            // parameter, and the mute click handler reads and writes that same object.
            moreBean.setBg(BoardManagerControl.getInstance().getMeeting().isIs_muted() ? R.mipmap.open_audio_all : R.mipmap.close_audio_all);
            moreBean.setName("全体静音");
            mAllList.add(moreBean);

            MoreBean moreLockModel = new MoreBean();
            moreLockModel.setType(Contents.more_dialog_lock);

            // The lock icon reflects the parameter's is_locked, the same flag the lock click
            // handler flips on success.
            moreLockModel.setBg(mMeeting.isIs_locked() ? R.mipmap.more_unlock_meeting : R.mipmap.more_lock_meeting);
            moreLockModel.setName(isClass?"锁定课程":"锁定会议");
            mAllList.add(moreLockModel);

            MoreBean blackList = new MoreBean();
            blackList.setType(Contents.more_dialog_blacklist);
            blackList.setBg(R.mipmap.more_black_list);
            blackList.setName("黑名单");
            mAllList.add(blackList);
        }
        if (TRTCPersonManagerControl.getInstance().isEnableVideo()){
            MoreBean meetOpenModel = new MoreBean();
            meetOpenModel.setType(Contents.more_dialog_beauty);
            // Beauty and mirror icons come from the locally stored SettingUtils flags, not from
            // meeting state.
            meetOpenModel.setBg(SettingUtils.getInstance().getKeyVideoBeauty() ? R.mipmap.more_close_beautiful : R.mipmap.more_beautiful);
            meetOpenModel.setName("视频美颜");
            mAllList.add(meetOpenModel);
            MoreBean moreKtModel = new MoreBean();
            moreKtModel.setType(Contents.more_dialog_image);
            moreKtModel.setBg(SettingUtils.getInstance().getKeyVideoMirror() ? R.mipmap.more_video_mirror : R.mipmap.more_closevideo_mirror);
            moreKtModel.setName("视频镜像");
            mAllList.add(moreKtModel);
        }
        MoreBean changeName = new MoreBean();
        changeName.setType(Contents.more_dialog_change_name);
        changeName.setBg(R.mipmap.more_change_name);
        changeName.setName("修改姓名");
        mAllList.add(changeName);

        if (mMeeting.isHost()) {
            MoreBean moreEditor = new MoreBean();
            moreEditor.setType(Contents.more_dialog_theme);
            moreEditor.setBg(R.mipmap.more_editor);
            moreEditor.setName("编辑主题");
            mAllList.add(moreEditor);
        }

        // Clearing and then re-adding swaps out the whole contents, and notifyDataSetChanged
        // redraws every tile.
        mListAdapter.clear();
        mListAdapter.addAll(mAllList);
        mListAdapter.notifyDataSetChanged();
    }

    private void initGrid(int gridCount) {
        // A vertical grid with gridCount columns: two in landscape and four in portrait.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),gridCount, RecyclerView.VERTICAL, false);
        rv_list_horizontal.setLayoutManager(gridLayoutManager);
        // Each call makes a new adapter and attaches it, dropping any items the previous one held.
        mListAdapter = new MoreListAdapter(getActivity());
        rv_list_horizontal.setAdapter(mListAdapter);

        // The listener gets the tapped bean and its adapter position. Several branches replace the
        // tile by removing it and adding a new bean of the same type at the same index, which
        // keeps the grid's order.
        mListAdapter.setOnItemClickListener(new MoreListAdapter.OnItemClickListener() {
            @Override
            public void onClick(MoreBean mdata, int position) {
                switch (mdata.getType()){

                    case Contents.more_dialog_mute:
                        // The current mute flag picks the request: room.unmute when muted,
                        // room.mute otherwise. The flag and the tile change only in the success
                        // callback, so after an error both stay as they were.
                        if (BoardManagerControl.getInstance().getMeeting().isIs_muted()){ // 解除静音
                            WebSocketUtils.getInstance().send("room.unmute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                                @Override
                                public void onWebRequest(String method, Object data) {
                                    BoardManagerControl.getInstance().getMeeting().setIs_muted(false);
                                    ToastUtils.show("解除静音成功");
                                    // A fresh bean is built rather than changing mdata, and its
                                    // icon is the one initGridData would choose for the new state.
                                    MoreBean moreLockModel = new MoreBean();
                                    moreLockModel.setName("全体静音");
                                    moreLockModel.setBg(R.mipmap.close_audio_all);
                                    moreLockModel.setType(mdata.getType());
                                    mListAdapter.remove(position);
                                    mListAdapter.add(position,moreLockModel);
                                }

                                @Override
                                public void onWebRequestErr(int code, String info, String result) {
                                    ToastUtils.show("取消全体静音失败");
                                }
                            });
                        }else {
                            WebSocketUtils.getInstance().send("room.mute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                                @Override
                                public void onWebRequest(String method, Object data) {
                                    BoardManagerControl.getInstance().getMeeting().setIs_muted(true);
                                    ToastUtils.show("全体静音成功");
                                    MoreBean moreLockModel = new MoreBean();
                                    moreLockModel.setName("全体静音");
                                    moreLockModel.setBg(R.mipmap.open_audio_all);
                                    moreLockModel.setType(mdata.getType());
                                    mListAdapter.remove(position);
                                    mListAdapter.add(position,moreLockModel);
                                }

                                @Override
                                public void onWebRequestErr(int code, String info, String result) {
                                    ToastUtils.show("全体静音失败");
                                }
                            });
                        }
                        break;
                    case Contents.more_dialog_lock:
                        // Nothing is sent when no meeting was captured.
                        if (mMeeting != null) {
                            // An unlocked meeting sends room.lock and a locked one sends
                            // room.unlock. On success the flag is set, the tile is replaced, and
                            // the activity is told the new lock state.
                            if (!mMeeting.isIs_locked()) {  // 是否锁定  没有锁定
                                WebSocketUtils.getInstance().send("room.lock", "", 0, new WebSocketUtils.OnWebRequestListener() {
                                    @Override
                                    public void onWebRequest(String method, Object data) {
                                        mMeeting.setIs_locked(true);
                                        ToastUtils.show(isClass?"课程已锁定，后续人员将不能加入课程":"会议已锁定，后续人员将不能加入会议");
                                        MoreBean moreLockModel = new MoreBean();
                                        moreLockModel.setName(isClass?"锁定课程":"锁定会议");
                                        moreLockModel.setBg(R.mipmap.more_unlock_meeting);
                                        moreLockModel.setType(mdata.getType());
                                        mListAdapter.remove(position);
                                        mListAdapter.add(position,moreLockModel);
                                        ((NewTRTCMainActivity)mContext).onRefreshOnMeetLickEvent(true);
                                    }

                                    @Override
                                    public void onWebRequestErr(int code, String info, String result) {
                                        ToastUtils.show("锁定失败");
                                    }
                                });
                            } else {
                                WebSocketUtils.getInstance().send("room.unlock", "", 0, new WebSocketUtils.OnWebRequestListener() {
                                    @Override
                                    public void onWebRequest(String method, Object data) {
                                        ToastUtils.show(isClass?"课程已解锁":"会议已解锁");
                                        mMeeting.setIs_locked(false);
                                        MoreBean moreLockModel = new MoreBean();
                                        moreLockModel.setName(isClass?"锁定课程":"锁定会议");
                                        moreLockModel.setBg(R.mipmap.more_lock_meeting);
                                        moreLockModel.setType(mdata.getType());
                                        mListAdapter.remove(position);
                                        mListAdapter.add(position,moreLockModel);
                                        ((NewTRTCMainActivity)mContext).onRefreshOnMeetLickEvent(false);
                                    }

                                    @Override
                                    public void onWebRequestErr(int code, String info, String result) {
                                        ToastUtils.show("解锁失败");
                                    }
                                });
                            }
                        }
                        break;
                    case Contents.more_dialog_beauty: // 美颜
                        // The setting is flipped first, so the icon below and the activity's
                        // setLocalViewBeauty both see the new value. For example, false becomes
                        // true, which gives the more_close_beautiful icon.
                        SettingUtils.getInstance().setKeyVideoBeauty(!SettingUtils.getInstance().getKeyVideoBeauty());
                        MoreBean moreKtModel = new MoreBean();
                        moreKtModel.setName("视频美颜");
                        moreKtModel.setBg(SettingUtils.getInstance().getKeyVideoBeauty() ? R.mipmap.more_close_beautiful : R.mipmap.more_beautiful);
                        moreKtModel.setType(mdata.getType());
                        mListAdapter.remove(position);
                        mListAdapter.add(position,moreKtModel);

                        ((NewTRTCMainActivity)mContext).setLocalViewBeauty();
                        break;
                    case Contents.more_dialog_image: // 镜像
                        // Works like beauty: flip the stored mirror flag, rebuild the tile from
                        // the new value, then have the activity apply it with setLocalViewMirror.
                        SettingUtils.getInstance().setKeyVideoMirror(!SettingUtils.getInstance().getKeyVideoMirror());
                        MoreBean mirrorModel = new MoreBean();
                        mirrorModel.setName("视频镜像");
                        mirrorModel.setBg(SettingUtils.getInstance().getKeyVideoMirror() ? R.mipmap.more_video_mirror : R.mipmap.more_closevideo_mirror);
                        mirrorModel.setType(mdata.getType());
                        mListAdapter.remove(position);
                        mListAdapter.add(position,mirrorModel);
                        ((NewTRTCMainActivity)mContext).setLocalViewMirror();
                        break;
                    case Contents.more_dialog_change_name: // 修改姓名
                        // Opens an input dialog filled with the current name. Confirming with
                        // empty text only shows a toast and sends nothing.
                        DialogUtils.showDialogInput(mContext, "修改姓名", TRTCPersonManagerControl.getInstance().getMyAvName(), new EditextDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm(String pwd) {
                                if (pwd.isEmpty()) {
                                    ToastUtils.show("名字不能为空");
                                } else {
                                    WebRoomJoinBean webRoomJoin = new WebRoomJoinBean();
                                    webRoomJoin.setUser_id(SettingUtils.getInstance().ownUid());
                                    webRoomJoin.setNick(pwd);
                                    // The update is sent only when the user's own member bean
                                    // exists; otherwise confirming does nothing.
                                    WebRoomMemberBean webRoomMember = TRTCPersonManagerControl.getInstance().ownBean();
                                    if (webRoomMember != null) {
                                        WebSocketUtils.getInstance().send("room.member.nick.update", webRoomJoin, 0, new WebSocketUtils.OnWebRequestListener() {
                                            @Override
                                            public void onWebRequest(String method, Object data) {
                                                // The local nickname changes only after the server
                                                // accepts it, and the STATUS refresh type is then
                                                // queued with TRTCPersonManagerControl.
                                                webRoomMember.setNick(pwd);
                                                TRTCPersonManagerControl.getInstance().addRefreshType(TRTCPersonManagerControl.STATUS);
                                                ToastUtils.show("修改名字成功");
                                            }

                                            @Override
                                            public void onWebRequestErr(int code, String info, String result) {
                                                // Error code 1009 gets a sensitive-words message,
                                                // and any other code gets the generic failure toast.
                                                if (code == 1009) {
                                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                                }else {
                                                    ToastUtils.show("修改名字失败");
                                                }

                                            }
                                        });
                                    }
                                }
                            }
                        });
                        // The menu closes as soon as the input dialog opens. The input callbacks
                        // work through mContext and the singletons, not through this dialog's
                        // views.
                        dismiss();

                        break;
                    case Contents.more_dialog_theme: // 会议主题
                        // The course-or-meeting wording here comes from BoardManagerControl's
                        // meeting, and it is used in the input title, the empty-text toast and the
                        // result toasts.
                        String title = BoardManagerControl.getInstance().getMeeting().isClass() ? "课程名称":"会议主题";
                            DialogUtils.showDialogInput(mContext, title, TRTCPersonManagerControl.getInstance().getMeeting().getTitle(), new EditextDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm(String pwd) {
                                    if (pwd.isEmpty()) {
                                        ToastUtils.show(title+"不能为空");
                                    } else {
                                        WebRoomJoinBean webRoomJoin = new WebRoomJoinBean();
                                        webRoomJoin.setTitle(pwd);
                                        WebSocketUtils.getInstance().send("room.title.update", webRoomJoin, 0, new WebSocketUtils.OnWebRequestListener() {
                                            @Override
                                            public void onWebRequest(String method, Object data) {
                                                ToastUtils.show("修改" + title + "成功");
                                                // On success the new title is stored in
                                                // TRTCPersonManagerControl's meeting before the
                                                // activity is told to refresh its title.
                                                TRTCPersonManagerControl.getInstance().getMeeting().setTitle(pwd);
                                                ((NewTRTCMainActivity) mContext).RefreshTitle();
                                            }

                                            @Override
                                            public void onWebRequestErr(int code, String info, String result) {
                                                if (code == 1009) {
                                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                                }else {
                                                    ToastUtils.show("修改" + title + "失败");
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        dismiss();
                        break;
                    case Contents.more_dialog_blacklist:
                        // Opens the black list screen and leaves this dialog open.
                        Intent intent = new Intent(getContext(), BlackListActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only ry_other is handled here, and a tap on it closes the dialog.
        switch (v.getId()) {
            case R.id.ry_other:
                dismiss();
                break;
        }
    }



}
