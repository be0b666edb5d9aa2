/*
 * A drop-down menu for the meeting room that builds itself from the current role and room state
 * and shows itself under the anchor view as soon as it is constructed. The constructor inflates
 * one of two layouts, and initData binds the rows and sets which rows are visible and what each
 * label says. onClick then handles each row. Rows that change room state send a WebSocketUtils
 * request, and only the reply callback updates the cached meeting or member objects and shows a
 * toast. Rows that ask for text open an input dialog through DialogUtils. Every handled row
 * dismisses the popup right after starting its action, without waiting for the reply or the
 * dialog.
 */
package com.solnevia.miatable.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.WebRoomJoinBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.WebSocketUtils;

public class MyPopup extends PopupWindow implements View.OnClickListener {

    private RelativeLayout rl_trtc_top_popu_modify_name;
    private RelativeLayout rl_trtc_top_popu_clock;
    private RelativeLayout rl_trtc_top_popu_hand;
    /**
     * Public so other classes can reach the raise-hand icon; initData sets its image only for
     * non-host users who cannot open audio.
     */
    public ImageView trtc_top_popu_hand;
    private View view;
    private TextView tv_trtc_top_popu_clock;
    /**
     * Kept for the confirm and input dialogs that onClick opens after the popup itself has been
     * dismissed.
     */
    private Context context;
    private RelativeLayout rl_trtc_all_mute;
    private RelativeLayout rl_trtc_top_theme;
    private TextView tv_trtc_top_popu_hand;
    private TextView tv_trtc_top_popu_mute;

    /**
     * Constructing the popup also displays it, so callers need no separate show call; an index of
     * 1 selects popu_menu and any other value selects popu_menu_h.
     */
    public MyPopup(Context context, View v, int index) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        //设置PopupWindow的背景
        ColorDrawable dw = new ColorDrawable(0x0);
        setBackgroundDrawable(dw);
        //设置PopupWindow的视图内容
        if (index == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.popu_menu, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.popu_menu_h, null);
        }
        // The content has to be set and initData run before showAsDropDown, so the window is
        // measured with the right rows visible and labels filled in.
        setContentView(view);
        initData(view);
        //设置好参数之后再show
        showAsDropDown(v, 0, 0);
    }

    /**
     * Every row id looked up here must exist in both layouts, because findViewById results are
     * used without null checks.
     */
    private void initData(View view) {
        rl_trtc_top_theme = view.findViewById(R.id.rl_trtc_top_theme);
        rl_trtc_top_popu_modify_name = view.findViewById(R.id.rl_trtc_top_popu_modify_name);
        rl_trtc_top_popu_clock = view.findViewById(R.id.rl_trtc_top_popu_clock);
        rl_trtc_top_popu_hand = view.findViewById(R.id.rl_trtc_top_popu_hand);
        trtc_top_popu_hand = view.findViewById(R.id.trtc_top_popu_hand);
        tv_trtc_top_popu_clock = view.findViewById(R.id.tv_trtc_top_popu_clock);
        rl_trtc_all_mute = view.findViewById(R.id.rl_trtc_all_mute);
        tv_trtc_top_popu_hand = view.findViewById(R.id.tv_trtc_top_popu_hand);
        tv_trtc_top_popu_mute = view.findViewById(R.id.tv_trtc_top_popu_mute);

        rl_trtc_top_theme.setOnClickListener(this);
        rl_trtc_top_popu_hand.setOnClickListener(this);
        rl_trtc_top_popu_modify_name.setOnClickListener(this);
        rl_trtc_top_popu_clock.setOnClickListener(this);
        rl_trtc_all_mute.setOnClickListener(this);

        // Default label, which the non-host branch below replaces when the hand row is shown.
        tv_trtc_top_popu_hand.setText("举手");
        // Hosts get the theme and mute-all rows and never the hand row; the mute label names the
        // opposite of the cached muted flag, so it says what a click will do.
        if (TRTCPersonManagerControl.getInstance().isHost()) {
            rl_trtc_top_popu_hand.setVisibility(View.GONE);
            rl_trtc_top_theme.setVisibility(View.VISIBLE);
            rl_trtc_all_mute.setVisibility(View.VISIBLE);
            if (BoardManagerControl.getInstance().getMeeting().isIs_muted()) {
                tv_trtc_top_popu_mute.setText("取消全体静音");
            } else {
                tv_trtc_top_popu_mute.setText("全体静音");
            }
        } else {
            rl_trtc_top_theme.setVisibility(View.GONE);
            rl_trtc_all_mute.setVisibility(View.GONE);
            boolean isHand = TRTCPersonManagerControl.getInstance().isOwnHandup();
            // The hand row is offered only to participants who cannot open audio; the label and
            // icon both follow isOwnHandup(), and a participant who can open audio sees no hand
            // row at all.
            if (!TRTCPersonManagerControl.getInstance().canOpenAudio()) {
                rl_trtc_top_popu_hand.setVisibility(View.VISIBLE);
                if (isHand) {
                    tv_trtc_top_popu_hand.setText("放下手");
                } else {
                    tv_trtc_top_popu_hand.setText("举手");
                }
                trtc_top_popu_hand.setImageResource(isHand ? R.drawable.icon_raise_hands : R.drawable.icon_raise_hands_un);
            } else {
                rl_trtc_top_popu_hand.setVisibility(View.GONE);
            }
        }
        // The label names the action a click performs: when the prompt tone setting is on it
        // offers to turn it off, and the wording switches between course and meeting depending on
        // isClass().
        if (BoardManagerControl.getInstance().getMeeting().isClass()) {
            tv_trtc_top_popu_clock.setText(SettingUtils.getInstance().getKeyMeetingPrompttone() ? "关闭课程提示音" : "开启课程提示音");
        } else {
            tv_trtc_top_popu_clock.setText(SettingUtils.getInstance().getKeyMeetingPrompttone() ? "关闭会议提示音" : "开启会议提示音");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row id; ids from any other view fall through to default and
        // leave the popup open.
        switch (v.getId()) {
            case R.id.rl_trtc_all_mute:
                // The request chosen depends on the cached muted flag, and that flag changes only
                // in the success callback, so a failed request leaves the local state as it was.
                if (BoardManagerControl.getInstance().getMeeting().isIs_muted()) {
                    WebSocketUtils.getInstance().send("room.unmute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String router, Object data) {
                            BoardManagerControl.getInstance().getMeeting().setIs_muted(false);
                            ToastUtils.show("取消全体静音成功");
                            tv_trtc_top_popu_mute.setText("全体静音");
                        }

                        @Override
                        public void onWebRequestErr(int code, String method, String err) {
                            ToastUtils.show("取消全体静音失败");
                        }
                    });
                } else {
                    WebSocketUtils.getInstance().send("room.mute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String router, Object data) {
                            BoardManagerControl.getInstance().getMeeting().setIs_muted(true);
                            ToastUtils.show("全体静音成功");
                            tv_trtc_top_popu_mute.setText("取消全体静音");
                        }

                        @Override
                        public void onWebRequestErr(int code, String method, String err) {
                            ToastUtils.show("全体静音失败");
                        }
                    });
                }
                // This runs right after the request is queued, so the label update in the callback
                // lands on an already dismissed popup's view.
                dismiss();
                break;
            case R.id.rl_trtc_top_popu_clock:
                // Unlike the mute row, this toggle is purely local: the label and the persisted
                // setting flip at once, with no server round trip.
                if (SettingUtils.getInstance().getKeyMeetingPrompttone()) {
                    tv_trtc_top_popu_clock.setText(BoardManagerControl.getInstance().getMeeting().isClass() ? "开启课程提示音" : "开启会议提示音");
                    SettingUtils.getInstance().setKeyMeetingPrompttone(false);
                } else {
                    tv_trtc_top_popu_clock.setText(BoardManagerControl.getInstance().getMeeting().isClass() ? "关闭课程提示音" : "关闭会议提示音");
                    SettingUtils.getInstance().setKeyMeetingPrompttone(true);
                }
                dismiss();
                break;
            case R.id.rl_trtc_top_popu_hand:
                // Hosts get nothing from this row, and a null ownBean() makes the click a no-op
                // apart from dismissing.
                if (!TRTCPersonManagerControl.getInstance().isHost()) {
                    WebRoomMemberBean webBean = TRTCPersonManagerControl.getInstance().ownBean();
                    if (webBean != null) {
                        // The current state here comes from ownBean(), while the label in initData
                        // came from isOwnHandup().
                        boolean isHandUp = webBean.isIs_handup();
                        // Raising the hand is sent at once, but lowering it asks for confirmation
                        // first and sends false only from the dialog's confirm callback.
                        if (!isHandUp) {
                            TRTCPersonManagerControl.getInstance().sendHandUpData(true);
                        } else {
                            DialogUtils.showDialog(context, "提示", "是否取消举手", new TipDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm(View view) {
                                    TRTCPersonManagerControl.getInstance().sendHandUpData(false);
                                }
                            });
                        }
                    }
                }
                dismiss();
                break;
            case R.id.rl_trtc_top_popu_modify_name:
                // The input dialog is pre-filled with the current name from getMyAvName().
                DialogUtils.showDialogInput(context, "修改姓名", TRTCPersonManagerControl.getInstance().getMyAvName(), new EditextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(String string) {
                        // An empty name is rejected locally with a toast, and nothing is sent.
                        if (string.isEmpty()) {
                            ToastUtils.show("名字不能为空");
                        } else {
                            WebRoomJoinBean bean = new WebRoomJoinBean();
                            bean.setUser_id(SettingUtils.getInstance().ownUid());
                            bean.setNick(string);
                            // The update is sent only when the member's own bean exists, because
                            // the success callback writes the new nick into that same object.
                            WebRoomMemberBean ownbean = TRTCPersonManagerControl.getInstance().ownBean();
                            if (ownbean != null) {
                                WebSocketUtils.getInstance().send("room.member.nick.update", bean, 0, new WebSocketUtils.OnWebRequestListener() {
                                    @Override
                                    public void onWebRequest(String router, Object data) {
                                        ownbean.setNick(string);
                                        // After the nick is stored locally, a refresh of type 1 is
                                        // requested so member views can pick up the new name.
                                        TRTCPersonManagerControl.getInstance().addRefreshType(1);
                                        ToastUtils.show("修改名字成功");
                                    }

                                    @Override
                                    public void onWebRequestErr(int code, String method, String err) {
                                        // Error code 1009 gets its own message about the wording
                                        // of the content, and every other code gets the generic
                                        // failure toast; the theme update below handles errors the
                                        // same way.
                                        if (code == 1009) {
                                            ToastUtils.show("内容存在敏感词汇，请调整.");
                                        } else {
                                            ToastUtils.show("修改名字失败");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                dismiss();
                break;
            case R.id.rl_trtc_top_theme:
                // One label serves as the dialog title, the empty-input toast and the result
                // toasts, so course rooms and meetings get matching wording throughout.
                String title = BoardManagerControl.getInstance().getMeeting().isClass() ? "课程名称" : "会议主题";
                // isClass() is read from BoardManagerControl's meeting, while the current title
                // comes from TRTCPersonManagerControl's meeting.
                DialogUtils.showDialogInput(context, title, TRTCPersonManagerControl.getInstance().getMeeting().getTitle(), new EditextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(String string) {
                        if (string.isEmpty()) {
                            ToastUtils.show(title + "不能为空");
                        } else {
                            WebRoomJoinBean bean = new WebRoomJoinBean();
                            bean.setTitle(string);
                            WebSocketUtils.getInstance().send("room.title.update", bean, 0, new WebSocketUtils.OnWebRequestListener() {
                                @Override
                                public void onWebRequest(String router, Object data) {
                                    ToastUtils.show("修改" + title + "成功");
                                    // The local title is updated only after the server accepts it,
                                    // so a rejected title leaves the cached value unchanged.
                                    TRTCPersonManagerControl.getInstance().getMeeting().setTitle(string);
                                }

                                @Override
                                public void onWebRequestErr(int code, String method, String err) {
                                    if (code == 1009) {
                                        ToastUtils.show("内容存在敏感词汇，请调整.");
                                    } else {
                                        ToastUtils.show("修改" + title + "失败");
                                    }
                                }
                            });
                        }
                    }
                });
                dismiss();
                break;
            default:
                break;
        }
    }
}
