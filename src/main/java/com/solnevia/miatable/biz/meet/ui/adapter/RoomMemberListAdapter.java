/*
 * Fills a RecyclerView of meeting or class participants, where each item is a member uid and each
 * bind looks up that member and the current meeting from the TRTCPersonManagerControl singleton.
 * bindData sets the role label, the presence and audio/video indicators, an optional action sheet,
 * and the speaking-request controls. The open-class block runs last, so it can override visibility
 * set earlier in the same bind. Every tap is passed to one StateHandler as a CLICK_TYPE code plus
 * the member bean, and the adapter changes no member state itself. Taps arriving before
 * setStateHandler is called are silently dropped.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.customview.ActionSheetDialog;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.widget.RecyclerListAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RoomMemberListAdapter extends RecyclerListAdapter<Long> {
    /**
     * Codes sent as the first argument of StateHandler.onClick, so the handler can tell which
     * control on a row was tapped.
     */
    public static final int ONCLICK_AUDIO = 0;
    public static final int ONCLICK_VIDEO = 1;
    public static final int ONCLICK_KICK = 2;
    public static final int ONCHANGE_NAME = 3;
    public static final int ONCLICK_HAND_UP = 4;
    public static final int ONCLICK_INVITE = 5;
    public static final int ONCLICK_AGREE_HAND = 6;
    public static final int ONCLICK_IGNORE_HAND = 7;
    public static final int ONCLICK_STOP_CHAIR = 8;
    public static final int ONCLICK_INVITE_CHAIR = 9;
    /**
     * Row layouts only differ by mode when the meeting is in open-class mode; VIEW_MODE_ONLINE
     * there hides every speaking control.
     */
    public static final int VIEW_MODE_CHAIR = 0;
    public static final int VIEW_MODE_ONLINE = 1;

    /**
     * With SOURCE retention, this only lets lint check the values passed to onClick; it has no
     * runtime effect.
     */
    @IntDef({ONCLICK_AUDIO, ONCLICK_VIDEO,ONCLICK_KICK, ONCHANGE_NAME,
            ONCLICK_HAND_UP,ONCLICK_INVITE,ONCLICK_AGREE_HAND,ONCLICK_IGNORE_HAND,
            ONCLICK_STOP_CHAIR, ONCLICK_INVITE_CHAIR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CLICK_TYPE {
    }

    private Activity mContext;
    private LayoutInflater mInflater;
    private int viewMode = VIEW_MODE_CHAIR;
    private boolean isClass = false;
    private StateHandler mStateHandler;

    public RoomMemberListAdapter(Activity context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // If no meeting is loaded when the adapter is built, isClass keeps its default false.
        if(TRTCPersonManagerControl.getInstance().getMeeting()!=null){
            isClass =  TRTCPersonManagerControl.getInstance().getMeeting().isClass();
        }

    }

    public int getViewMode() {
        return viewMode;
    }

    /**
     * This only stores the mode, so rows already on screen keep their old layout until the caller
     * rebinds them, for example with a data-set refresh.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setStateHandler(StateHandler handler) {
        mStateHandler = handler;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType, and attachToRoot is false because
        // RecyclerView attaches the view itself.
        return new ChildViewHolder(mInflater.inflate(R.layout.room_meet_item_layout, parent, false));
    }


    public class ChildViewHolder extends RecyclerListAdapter<Long>.ViewHolder {
        ImageView user_avatar;
        TextView is_host;
        TextView tv_ignore_hand_up;
        TextView offline_list_text;
        TextView tv_agree_hand_up;
        TextView tv_stop_chairman;
        ImageView icon_more_info;
        LinearLayout right_btn_layout;
        ImageView icon_hand_up;
        ImageView icon_open_audio;
        ImageView icon_open_video;
        TextView user_name;
        RelativeLayout main_layout;

        public ChildViewHolder(View itemView) {
            super(itemView);
            user_avatar = itemView.findViewById(R.id.user_avatar);
            is_host = itemView.findViewById(R.id.is_host);
            tv_ignore_hand_up = itemView.findViewById(R.id.tv_ignore_hand_up);
            offline_list_text = itemView.findViewById(R.id.offline_list_text);
            tv_agree_hand_up = itemView.findViewById(R.id.tv_agree_hand_up);
            tv_stop_chairman = itemView.findViewById(R.id.tv_stop_chairman);
            icon_more_info = itemView.findViewById(R.id.icon_more_info);
            right_btn_layout = itemView.findViewById(R.id.right_btn_layout);
            icon_hand_up = itemView.findViewById(R.id.icon_hand_up);
            icon_open_audio = itemView.findViewById(R.id.icon_open_audio);
            icon_open_video = itemView.findViewById(R.id.icon_open_video);
            user_name = itemView.findViewById(R.id.user_name);
            main_layout = itemView.findViewById(R.id.main_layout);
        }

        @Override
        public void bindData(Long uid, int position) {
            super.bindData(uid, position);
            // Member and meeting are read fresh on each bind, so a refresh shows current state. If
            // either is missing, the early return leaves the recycled row showing whatever a
            // previous member's bind set, including its listeners.
            WebRoomMemberBean data = TRTCPersonManagerControl.getInstance().getMember(uid);
            WebJoinRoomBean room = TRTCPersonManagerControl.getInstance().getMeeting();
            if (data == null || room == null) return;

            // The label below checks host first, then assistant, then self, so a host viewing
            // their own row sees the host label rather than the self label.
            boolean isSelf = SettingUtils.getInstance().ownUid() == data.getUser_id();
           //判断是不是主持人，或助教,自己
            if (room.getHost_id() == data.getUser_id()) {
                is_host.setVisibility(View.VISIBLE);
                is_host.setText(room.isClass() ? "(老师)" : "(主持人)");
            } else if (room.getAssistant_id() == data.getUser_id()) {
                is_host.setVisibility(View.VISIBLE);
                is_host.setText(room.isClass() ? "(助教)" : "(助理)");
            } else if (isSelf) {
                is_host.setVisibility(View.VISIBLE);
                is_host.setText("(我)");
            } else {
                is_host.setVisibility(View.GONE);
            }
            // 在线状态
            switch (data.getOnline_status()) {
                // Switching on a null status String throws NullPointerException. An unrecognised
                // value changes nothing, so the text keeps its state from the last bind of this
                // holder.
                case "offline":
                    offline_list_text.setText("暂时离开");
                    offline_list_text.setVisibility(View.VISIBLE);
                    break;
                case "online":
                    offline_list_text.setVisibility(View.GONE);
                    break;
                case "leave_moment":
                    offline_list_text.setText(String.format("暂时离开%s", room.isClass() ? "教室" : "会议"));
                    offline_list_text.setVisibility(View.VISIBLE);
                    break;
            }
            //设置是否开启麦克风
            switch (data.getAudio_status()) {
                // "disable" uses INVISIBLE rather than GONE, so the icon keeps its space in the
                // row. As with presence, an unknown value leaves the previous icon state.
                case "closed":
                    icon_open_audio.setVisibility(View.VISIBLE);
                    icon_open_audio.setImageResource(R.drawable.icon_close_audio);
                    break;
                case "opened":
                    icon_open_audio.setVisibility(View.VISIBLE);
                    icon_open_audio.setImageResource(R.drawable.icon_open_audio);
                    break;
                case "disable":
                    // 隐藏按钮
                    icon_open_audio.setVisibility(View.INVISIBLE);
                    break;
            }
            //设置是否开启摄像头
            switch (data.getVideo_status()) {
                case "closed":
                    icon_open_video.setVisibility(View.VISIBLE);
                    icon_open_video.setImageResource(R.drawable.icon_close_video);
                    break;
                case "opened":
                    icon_open_video.setVisibility(View.VISIBLE);
                    icon_open_video.setImageResource(R.drawable.icon_open_video);
                    break;
                case "disable":
                    icon_open_video.setVisibility(View.INVISIBLE);
                    break;
            }

            // The menu is only offered to the local host, or on the user's own row. The click
            // listener captures this bind's uid, data and room, so it acts on the member shown
            // when the row was bound.
            if (TRTCPersonManagerControl.getInstance().isHost() || isSelf) {
                icon_more_info.setVisibility(View.VISIBLE);
                icon_more_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on each tap, so the items reflect the member's
                        // state as of the last bind.
                        ActionSheetDialog dlg = new ActionSheetDialog(mContext)
                                .builder()
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true);
                        dlg.setTitle(uid == SettingUtils.getInstance().ownUid() ? "对\"" + "我自己" + "\"" : "对\"" + data.getNick() + "\"");// 设置对话框标题

                        //是否开启了授权模式
                        if (room.isOpenClass() && room.isHost() && !data.isIs_chairman()) {
                            // The label toggles with the member's invited flag, but both choices
                            // send ONCLICK_INVITE_CHAIR, so the handler must read mia_isInvited to
                            // know whether to invite or cancel.
                            dlg.addSheetItem(data.isMia_isInvited()?"取消邀请发言":"邀请发言", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (mStateHandler != null) mStateHandler.onClick(ONCLICK_INVITE_CHAIR, data);

                                }
                            });
                        }
                        // Rename is the only item that every viewer of the menu always gets.
                        dlg.addSheetItem("改名", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (mStateHandler != null) mStateHandler.onClick(ONCHANGE_NAME, data);
                            }
                        });

                        // Blacklisting is offered only to the local host, and never on the host's,
                        // the assistant's or the viewer's own row.
                        if (!isSelf && uid != room.getHost_id() && uid != room.getAssistant_id() && TRTCPersonManagerControl.getInstance().isHost()) {
                            dlg.addSheetItem("移至黑名单", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (mStateHandler != null) mStateHandler.onClick(ONCLICK_KICK, data);
                                }
                            });
                        }
                        dlg.show();
                    }

                });
            } else {
                icon_more_info.setVisibility(View.GONE);
            }


            // Outside open-class mode, the raised-hand icon mirrors the member's is_handup flag.
            if (room.isOpenClass()) {
                icon_hand_up.setVisibility(View.GONE);
            } else {
                icon_hand_up.setVisibility(data.isIs_handup()?View.VISIBLE:View.GONE);
            }
            // All listeners are reattached on every bind, so a recycled holder never reports an
            // earlier member. Views hidden later in this bind receive no taps.
            icon_hand_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStateHandler != null) mStateHandler.onClick(ONCLICK_HAND_UP, data);
                }
            });
            //mic操作事件
            icon_open_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStateHandler != null) mStateHandler.onClick(ONCLICK_AUDIO, data);
                }
            });
            //摄像头操作事件
            icon_open_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStateHandler != null) mStateHandler.onClick(ONCLICK_VIDEO, data);
                }
            });
            //忽略请求发言事件
            tv_ignore_hand_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStateHandler != null) mStateHandler.onClick(ONCLICK_IGNORE_HAND, data);
                }
            });
            //同意请求发言事件
            tv_agree_hand_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStateHandler != null) mStateHandler.onClick(ONCLICK_AGREE_HAND, data);
                }
            });

            //停止发言事件
            tv_stop_chairman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStateHandler != null) mStateHandler.onClick(ONCLICK_STOP_CHAIR, data);
                }
            });
            user_name.setText(data.getNick());
            //授权上墙模式
            if(room.isOpenClass()){
                if(viewMode == VIEW_MODE_ONLINE){
                    icon_open_audio.setVisibility(View.GONE);
                    icon_hand_up.setVisibility(View.GONE);
                    tv_ignore_hand_up.setVisibility(View.GONE);
                    tv_agree_hand_up.setVisibility(View.GONE);
                    tv_stop_chairman.setVisibility(View.GONE);
                    offline_list_text.setVisibility(View.GONE);
                }else{
                    // Chair mode shows one of three states in priority order: current speaker,
                    // then invited member, then applicant.
                    icon_open_audio.setVisibility(View.GONE);
                    if(data.isIs_chairman()){
                        // 是发言人更改UI 显示停止发言,不显示拒绝同意
                        tv_ignore_hand_up.setVisibility(View.GONE);
                        tv_agree_hand_up.setVisibility(View.GONE);
                        if(room.isHost()){
                            // When the viewer is the room host, the stop button is hidden on rows
                            // whose member the manager reports as host. Any other viewer sees it
                            // on every speaker's row.
                            tv_stop_chairman.setVisibility(TRTCPersonManagerControl.getInstance().isHost(data.getUser_id())?View.GONE:View.VISIBLE);
                        }else{
                            tv_stop_chairman.setVisibility(View.VISIBLE);
                        }
                        offline_list_text.setVisibility(View.VISIBLE);
                        offline_list_text.setText("正在发言...");
                    }else if(data.isMia_isInvited()){
                        // 是邀请成员
                        icon_open_audio.setVisibility(View.GONE);
                        icon_hand_up.setVisibility(View.GONE);
                        // The host sees only "cancel invitation". A non-host viewer sees "ignore
                        // invitation" plus "agree", both routed through the same handler codes as
                        // hand-raise replies.
                        tv_ignore_hand_up.setVisibility(View.VISIBLE);
                        tv_ignore_hand_up.setText(room.isHost()?"取消邀请":"忽略邀请");
                        tv_agree_hand_up.setVisibility(room.isHost()?View.GONE:View.VISIBLE);
                        tv_agree_hand_up.setText("同意");
                        tv_stop_chairman.setVisibility(View.GONE);
                        offline_list_text.setVisibility(View.VISIBLE);
                        offline_list_text.setText("正在邀请发言...");
                    } else {
                        // 是申请成员
                        icon_hand_up.setVisibility(View.GONE);
                        // && binds tighter than ||, so this reads (host and hand raised) or own
                        // row. For example, a non-host viewing their own row always sees "cancel
                        // hand-up", even when their hand is down.
                        tv_ignore_hand_up.setVisibility(room.isHost() && data.isIs_handup() || isSelf ? View.VISIBLE : View.GONE);
                        tv_ignore_hand_up.setText(room.isHost() ? "忽略" : "取消举手");
                        tv_agree_hand_up.setVisibility(room.isHost() && data.isIs_handup() ? View.VISIBLE : View.GONE);
                        tv_agree_hand_up.setText("同意");
                        tv_stop_chairman.setVisibility(View.GONE);
                        if(data.isIs_handup()){
                            offline_list_text.setVisibility(View.VISIBLE);
                            offline_list_text.setText("正在申请发言...");
                        }else{
                            offline_list_text.setVisibility(View.GONE);
                        }
                    }
                }

            }else{
                // Outside open-class mode, the ignore, agree and stop controls never appear.
                tv_ignore_hand_up.setVisibility(View.GONE);
                tv_agree_hand_up.setVisibility(View.GONE);
                tv_stop_chairman.setVisibility(View.GONE);
            }

            // The avatar is loaded as a circle, with the default icon as placeholder.
            GlideUtils.getInstance().loadCircleIcon(mContext,data.getAvatar_url(),R.drawable.cent_defalut_ico,user_avatar);
        }
    }


    /**
     * The single callback for all row actions; the type tells the receiver which control fired,
     * and data is the member bound at that moment.
     */
    public interface StateHandler {
        void onClick(@CLICK_TYPE int type, WebRoomMemberBean data);
    }
}
