/*
 * Runs the in-call chat panel as a DialogFragment: it shows the message history cached in
 * ChatRecordOperation, lets the user pick a recipient (everyone or one member) from a grid, and
 * sends text or one picked image through TimUtils. An image first asks ConferenceHttpRequestModel
 * for upload details, then a LooperThread uploads it with OssUtils and sends the image message
 * once the upload succeeds. Hosts also get a muted-members tab and a switch that sends a room-wide
 * close or open command over WebSocketUtils. The fields privateUserId and newMessage are shared
 * between the click handlers and the send callbacks. Every bound view exists only after initView
 * runs inside onCreateView, so no method that touches views may run before it.
 */
package com.solnevia.miatable.biz.newboradview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.MimeTypeS;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.RamuploadBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataInfoBean;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.file.ui.adapter.ImageListBigAdapter;
import com.solnevia.miatable.biz.file.ui.adapter.OnImageItemClickListener;
import com.solnevia.miatable.biz.meet.presenter.ConferenceHttpRequestModel;
import com.solnevia.miatable.biz.meet.ui.RoomMemberChatListAdapter;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.ui.adapter.MeetUserListAdapter;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.imageselector.ISNav;
import com.solnevia.miatable.imageselector.config.ISListConfig;
import com.solnevia.miatable.imageselector.widget.CustomViewPager;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.service.OssUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.OssUtilConfig;
import com.solnevia.miatable.utils.SoftKeyboardUtils;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;
import com.tencent.imsdk.TIMCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for both the chat adapter and the muted-list adapter
 * (onRefreshView, imageOnClick, onListOnclick). It also listens to global layout passes so it can
 * close the chat adapter's bubble popup whenever the layout changes.
 */
public class TrtcChatDialog extends DialogFragment implements RoomMemberChatListAdapter.OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    @BindView(R.id.reye_rl)
    RelativeLayout reye_rl;

    /**
     * Its visibility marks which tab is active; refreshViewState reads it to decide whether the
     * all-members switch row may be shown.
     */
    @BindView(R.id.estoppel_list)//禁发列表
            LinearLayout estoppel_list;
    @BindView(R.id.pop_main_layout)
    RelativeLayout popMainLayout;
    @BindView(R.id.to_other_layout)
    LinearLayout sendToOtherLayout;
    /**
     * Holds the text input, the send controls and the recipient picker; it is hidden while the
     * muted-list tab is active.
     */
    @BindView(R.id.message_above_layout)//聊天框
            LinearLayout message_above_layout;
    @BindView(R.id.message_layout)
    RelativeLayout messageLayout;
    /**message list*/
    @BindView(R.id.base_activity_recycler_view)
    SuperRecyclerView mBaseActivityRecyclerView;
    /**nospeek_recycler_view list*/
    @BindView(R.id.nospeek_recycler_view)
    SuperRecyclerView nospeek_recycler_view;

    /**rv_list_horizontal list*/
    @BindView(R.id.rv_list_horizontal)
    RecyclerView rv_list_horizontal;

    /**
     * Full-screen image preview pager, filled and shown by imageOnClick and hidden again by a tap
     * on any page.
     */
    @BindView(R.id.br_viewPager)
    CustomViewPager br_viewPager;
    /**enable_send_switch*/
    @BindView(R.id.enable_send_switch)
    Switch enable_send_switch;
    /**enable_send_text */
    @BindView(R.id.enable_send_text)
    TextView enable_send_text;

    /**发送文本*/
    @BindView(R.id.send_message_btn)
    TextView mSendMessageBtn;

    /**发送图片*/
    @BindView(R.id.iv_sendPictures)
    ImageView iv_sendPictures;
    /**tv_chat*/
    @BindView(R.id.tv_chat)
    TextView tv_chat;
    /**tv_nochat*/
    @BindView(R.id.tv_nochat)
    TextView tv_nochat;
    /**ly_trtc_chat_all*/
    @BindView(R.id.ly_trtc_chat_all)
    LinearLayout ly_trtc_chat_all;
    /**enable_send_layout*/
    @BindView(R.id.enable_send_layout)
    View enable_send_layout;
    /**message editText*/
    @BindView(R.id.message_content)
    EditText mMessageContent;
    /**
     * Assigned only in hideSoftKeyboardIfShowing; the other keyboard-hiding paths use their own
     * local InputMethodManager.
     */
    private InputMethodManager imm;
    RoomMemberChatListAdapter mMemberChatListAdapter;
    Unbinder unbinder;
    @BindView(R.id.tv_private_chat_visite)
    TextView tv_private_chat_visite;
    @BindView(R.id.chat_popu_top_text)
    RelativeLayout chatPopuTopText;
    @BindView(R.id.chat_popu_top_view)
    View chat_popu_top_view;
    /**chat_type_title*/
    @BindView(R.id.chat_type_title)
    TextView chat_type_title;
    /**tv_chat_name*/
    @BindView(R.id.tv_chat_name)
    TextView tv_chat_name;
    /**
     * Adapter for the recipient grid; loadAllUser fills it, with the "everyone" entry at position
     * 0.
     */
    private MeetUserListAdapter mListAdapter;
    private EstoppelListAdapter mEstoppelAdapter;
    private ImageListBigAdapter previewAdapter;
    List<WebRoomMemberBean> mAllList;
    /**
     * Current recipient: a value above 0 is the member id for a private chat, and -1 (any value up
     * to 0) means the whole room. The send button reads it when sending, and sendImage passes it
     * to the upload thread.
     */
    private long privateUserId = -1;
    /**
     * Holds the most recent upload thread; each sendImage call starts a new one and overwrites
     * this reference.
     */
    private LooperThread looperThread;
    /**
     * Last message passed to onReceive. The text-send error callbacks remove and re-add whatever
     * this holds when they run, which moves that entry to the end of the list.
     */
    private TimMessageDataBaseBean newMessage;


    /**
     * Stores the recipient and rewrites the header labels. An id above 0 gives the private-chat
     * title with the nick. Anything else gives the group title with the "everyone" label and
     * ignores nick. It touches bound views, so it may only be called after initView. It also
     * re-enables the picture button at full opacity, even when refreshViewState disabled it
     * earlier.
     */
    public void setPrivateUserId(long userId, String nick) {
        this.privateUserId = userId;
        tv_chat_name.setVisibility(View.VISIBLE);
        if (userId > 0) {
            chat_type_title.setText("私聊");
            tv_chat_name.setText("私聊给：“" + nick + "”");
        } else {
            chat_type_title.setText("群聊");
            tv_chat_name.setText("发送给：“所有人”");
        }
        iv_sendPictures.setEnabled(true);
        iv_sendPictures.setAlpha(1.0f);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app's popup animation style for the dialog window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.mypopwindow_anim_style);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trtc_chat_pop_layout, container);
        // Registers this fragment so onGlobalLayout runs on every layout pass of the panel, for
        // example when the keyboard opens or closes.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The outer layout fills the window around the chat panel, so a tap on it closes the
        // dialog.
        view.findViewById(R.id.pop_main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A transparent window background leaves only the inflated panel visible over the call
        // screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        // initView binds the ButterKnife fields, so it must run before any field such as
        // message_above_layout is used below.
        initView(view);
        // An empty listener makes the input area clickable, so a tap on it is consumed there.
        // Without it, the tap would fall through to pop_main_layout, whose click dismisses the
        // dialog.
        message_above_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Drag handle at the top of the panel. Each ACTION_MOVE scrolls the whole root by the
        // finger's step since the previous event and then resets startY1, so moveY1 only ever
        // holds the latest step. On release or cancel, a last step larger than 0.2 px in either
        // direction dismisses the dialog; otherwise the root scrolls back. For example, a final 5
        // px step downward closes the panel. Returning true keeps the entire gesture on this
        // handle.
        chat_popu_top_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY1 = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveY1 = event.getY() - startY1;
                        // The scroll amount is negated because scrollBy moves content opposite to
                        // its sign: a finger moving 12 px down calls scrollBy(0, -12), and the
                        // panel follows the finger.
                        view.scrollBy(0, -(int) moveY1);
                        startY1 = event.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (moveY1 > 0.200 || moveY1 < -0.200) {
                            dismiss();
                        } else {
                            view.scrollTo(0, 0);
                        }
                        break;

                }
                return true;
            }
        });
        // Root drag uses the same step tracking. On release, only a last step of more than 10 px
        // downward dismisses, and the root always scrolls back to 0. Returning false lets the
        // view's own touch handling run as well.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveY = event.getY() - startY;
                        view.scrollBy(0, -(int) moveY);
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moveY > 10) {
                            dismiss();
                        }
                        view.scrollTo(0, 0);
                        break;

                }
                return false;
            }
        });


        return view;
    }

    /**
     * Binds views, sizes the panel for the current orientation, wires the recipient grid and the
     * private-chat toggle, and fills the lists through initData. It then resets the unread count
     * and applies the header labels for the current recipient.
     */
    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // In landscape the panel takes the right 60% of the screen width at full height. The
        // integer division runs first, so a width of 2345 px gives 2345/10*6 = 234*6 = 1404 px.
        if (NewTRTCMainActivity.mMainActivity.isLandscape()) {
            RelativeLayout.LayoutParams fullParams = (RelativeLayout.LayoutParams) ly_trtc_chat_all.getLayoutParams();
            fullParams.width = DpUtil.getScreenSizeWidth(NewTRTCMainActivity.mMainActivity) / 10 * 6;
            fullParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fullParams.setMargins(0, 0, 0, 0);
            fullParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ly_trtc_chat_all.setLayoutParams(fullParams);


            // This cast requires message_above_layout's parent to be a LinearLayout; right gravity
            // keeps the input under the right-aligned panel.
            LinearLayout.LayoutParams fullParamsM = (LinearLayout.LayoutParams) message_above_layout.getLayoutParams();
            fullParamsM.width = DpUtil.getScreenSizeWidth(NewTRTCMainActivity.mMainActivity) / 10 * 6;
            fullParamsM.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            fullParamsM.gravity = Gravity.RIGHT;
            message_above_layout.setLayoutParams(fullParamsM);
        } else {
            // In portrait the panel spans the full width and 70% of the screen height below a 50
            // dp top margin; for example, 1920 px gives 1920/10*7 = 1344 px.
            RelativeLayout.LayoutParams fullParams = (RelativeLayout.LayoutParams) ly_trtc_chat_all.getLayoutParams();
            fullParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fullParams.height = DpUtil.getScreenSizeHeight(NewTRTCMainActivity.mMainActivity) / 10 * 7;
            fullParams.setMargins(0, (int) DpUtil.dp2px(getActivity(), 50), 0, 0);
            ly_trtc_chat_all.setLayoutParams(fullParams);

            ViewGroup.LayoutParams fullParamsM = message_above_layout.getLayoutParams();
            fullParamsM.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fullParamsM.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            message_above_layout.setLayoutParams(fullParamsM);
        }
        // The recipient picker is a five-column vertical grid.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5, LinearLayoutManager.VERTICAL, false);
        rv_list_horizontal.setLayoutManager(manager);
        mListAdapter = new MeetUserListAdapter(getActivity());
        rv_list_horizontal.setAdapter(mListAdapter);
        // Position 0 is the synthetic "everyone" entry from loadAllUser, so it maps to -1 (group
        // chat), and every other cell passes that member's id. setThisPosition records the
        // highlighted cell, and the full notify redraws the old and the new highlight.
        mListAdapter.setOnItemClickListener(new MeetUserListAdapter.OnItemClickListener() {
            @Override
            public void onClick(String nick, long user_id, int position) {
                if (position == 0) {
                    setPrivateUserId(-1, nick);
                } else {
                    setPrivateUserId(user_id, nick);
                }
                mListAdapter.setThisPosition(position);
                mListAdapter.notifyDataSetChanged();
            }
        });
        // initData calls loadAllUser, which fills mListAdapter, so it must run after the grid
        // adapter is created above.
        initData();
        iv_sendPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoView();
            }
        });
        // Toggles the recipient grid. Opening reloads the members first. mAllList always contains
        // the "everyone" entry and never the user's own id, so a size under 2 means nobody else is
        // present. In that case a toast is shown and the grid stays hidden. Closing hides the grid
        // at once. Both paths end by re-applying the header labels.
        sendToOtherLayout.setOnClickListener(new View.OnClickListener() {//私聊
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mMessageContent.getWindowToken(), 0); //强制隐藏键盘
                if (rv_list_horizontal.getVisibility() == View.GONE) {
                    loadAllUser();
                    if (mAllList.size() < 2) {
                        ToastUtils.show("当前只有你一个人在会议中");
                        return;
                    }
                    // hideSoftKeyboardIfShowing only hides the soft keyboard when one is showing,
                    // and it does not close the dialog.
                    hideSoftKeyboardIfShowing();
                    tv_private_chat_visite.setBackgroundResource(R.drawable.icon_all_private_chat);
                    TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    mHiddenAction.setDuration(200);
                    // The grid appears 300 ms after the keyboard-hide call above instead of
                    // immediately.
                    rv_list_horizontal.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv_list_horizontal.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                } else {
                    tv_private_chat_visite.setBackgroundResource(R.drawable.icon_all_private_chat_up);
                    rv_list_horizontal.setVisibility(View.GONE);
                }
                // Resolves the current recipient's nick from ChatRecordOperation for a private
                // chat, or uses the "everyone" label, and reapplies it to the header.
                String nick = (privateUserId > 0) == true ? ChatRecordOperation.getInstance().getUserById(privateUserId).getNick() : "所有人";
                setPrivateUserId(privateUserId, nick);
            }
        });
        // Opening the panel counts as reading the chat, so TimUtils' unread counter is reset here.
        TimUtils.getInstance().resetReadMessageCount();
        // On a new instance privateUserId is still -1, which gives the group labels; if the same
        // instance builds its view again, the previous recipient is kept.
        String nick = (privateUserId > 0) == true ? ChatRecordOperation.getInstance().getUserById(privateUserId).getNick() : "所有人";

        setPrivateUserId(privateUserId, nick);
    }

    /**
     * 开启图片
     */
    private void startPhotoView() {
        // Refuses to open the picker when canSendMessage is false. Otherwise it opens the image
        // selector with maxNum 1, so at most one picture comes back even though multiSelect is on.
        boolean isCan = TRTCPersonManagerControl.getInstance().canSendMessage();
        if (!isCan) {
            ToastUtils.show("当前禁止发消息");
            return;
        }
        //开启自定义相册服务
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)//多选
                .btnText("确定")//按钮文字
                .btnTextColor(Color.BLACK)//按钮文字颜色
                .statusBarColor(Color.parseColor("#FFFFFF"))//状态栏颜色
                .backResId(R.drawable.back_btn)//返回图标ResId
                .title("选择照片")//标题
                .titleColor(Color.BLACK)//标题文字颜色
                .titleBgColor(Color.parseColor("#FFFFFF"))//TitleBar背景色
                .allImagesText("所有照片")//ALl Images的显示文字
                .needCamera(false)//第一个是否显示相机
                .maxNum(1)//最大选择图片数量
                .build();
        // Request code 3 is the value onActivityResult checks before handling the picked image.
        ISNav.getInstance().toListActivity(TrtcChatDialog.this, config, 3, 1);
    }

    /**
     * Handles the tab headers, the keyboard-dismiss area and the all-members switch. The active
     * tab is shown in 18 sp dark text and the other in 14 sp grey. The chat tab shows the message
     * list, the switch row and the input; the muted tab hides all three.
     */
    @OnClick({R.id.iv_close, R.id.reye_rl, R.id.tv_chat, R.id.tv_nochat, R.id.enable_send_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chat:
                estoppel_list.setVisibility(View.GONE);
                mBaseActivityRecyclerView.setVisibility(View.VISIBLE);
                enable_send_layout.setVisibility(View.VISIBLE);
                message_above_layout.setVisibility(View.VISIBLE);
                tv_chat.setTextSize(18);
                tv_nochat.setTextSize(14);
                tv_chat.setTextColor(Color.parseColor("#ff303033"));
                tv_nochat.setTextColor(Color.parseColor("#C8C8C8"));
                break;
            case R.id.tv_nochat:
                estoppel_list.setVisibility(View.VISIBLE);
                mBaseActivityRecyclerView.setVisibility(View.GONE);
                enable_send_layout.setVisibility(View.GONE);
                message_above_layout.setVisibility(View.GONE);
                tv_nochat.setTextSize(18);
                tv_chat.setTextSize(14);
                tv_chat.setTextColor(Color.parseColor("#C8C8C8"));
                tv_nochat.setTextColor(Color.parseColor("#ff303033"));
                //拉取禁言列表
                if (ChatRecordOperation.getInstance().getBlackList().size() == 0) {
                    // Fetches the muted list only when the cached copy is empty. On success it
                    // fills the adapter and calls refreshViewState so the tab's count label
                    // matches; an error leaves the list as it was. When a cached copy exists it is
                    // shown directly, and the label is not refreshed.
                    ChatRecordOperation.getInstance().loadBlackList(new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess() {
                            mEstoppelAdapter.clear();
                            mEstoppelAdapter.addAll(ChatRecordOperation.getInstance().getBlackList());
                            mEstoppelAdapter.notifyDataSetChanged();
                            refreshViewState();
                        }
                    });
                } else {
                    mEstoppelAdapter.clear();
                    mEstoppelAdapter.addAll(ChatRecordOperation.getInstance().getBlackList());
                    mEstoppelAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.reye_rl:
                // Hides the keyboard when the area around the list is tapped.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mMessageContent.getWindowToken(), 0); //强制隐藏键盘
                break;
            case R.id.enable_send_switch:
                onSwitchMessageState();
                break;
        }
    }

    /**
     * Asks the server to flip the room-wide send ban. The target state is the inverse of the
     * stored flag: with the room open (flag false), is_wall_closed becomes true and
     * "room.wall.close" is sent. Only a success reply stores the new flag. A failure resets the
     * switch to the stored flag, undoing the user's toggle. The switch is checked when sending is
     * allowed, the inverse of the flag.
     */
    public void onSwitchMessageState() {
        boolean is_wall_closed = !TRTCPersonManagerControl.getInstance().getMeeting().isIs_wall_closed();
        String cmdString = is_wall_closed ? "room.wall.close" : "room.wall.open";

        WebSocketUtils.getInstance().send(cmdString, null, 8000, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String sendMethod, Object object) {
                TRTCPersonManagerControl.getInstance().getMeeting().setIs_wall_closed(is_wall_closed);
                enable_send_switch.setChecked(!TRTCPersonManagerControl.getInstance().getMeeting().isIs_wall_closed());
                ToastUtils.show(is_wall_closed ? "已禁止发送消息" : "已允许发送消息");
            }

            @Override
            public void onWebRequestErr(int code, String method, String err) {
                MiaLog.logE("TAG", "code = " + code + "err = " + method);
                enable_send_switch.setChecked(!TRTCPersonManagerControl.getInstance().getMeeting().isIs_wall_closed());
                ToastUtils.show(is_wall_closed ? "禁止发送消息失败" : "允许发送消息失败");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads role and permission state each time the dialog becomes visible, so changes made
        // while it was hidden are shown.
        refreshViewState();
    }

    /**
     * 刷新视图状态
     */
    public void refreshViewState() {
        //上一次的开关状态
        enable_send_switch.setChecked(!TRTCPersonManagerControl.getInstance().getMeeting().isIs_wall_closed());
        enable_send_text.setText("允许全员发消息");
        // The all-members switch row appears only for hosts and only on the chat tab. The
        // muted-list tab is visible only to hosts, and its label shows the cached muted count.
        if (estoppel_list.getVisibility() == View.VISIBLE) {
            enable_send_layout.setVisibility(View.GONE);//隐藏全员禁发视图
        } else {

            enable_send_layout.setVisibility(TRTCPersonManagerControl.getInstance().isHost() ? View.VISIBLE : View.GONE);
        }
        tv_nochat.setVisibility(TRTCPersonManagerControl.getInstance().isHost() ? View.VISIBLE : View.GONE);
        tv_nochat.setText("禁止发消息名单·" + ChatRecordOperation.getInstance().getBlackList().size());
        // When sending is allowed, every control is enabled and the input is cleared, so each
        // refresh also discards an unsent draft. When it is not, the controls are disabled and the
        // input shows the reason. Class meetings name the teacher and other meetings the host. A
        // closed wall says only that role may send; an open one says this user was muted
        // individually.
        boolean isCan = TRTCPersonManagerControl.getInstance().canSendMessage();
        if (isCan) {
            iv_sendPictures.setEnabled(true);
            iv_sendPictures.setImageResource(R.drawable.sendimage_ic);
            mMessageContent.setEnabled(true);
            sendToOtherLayout.setEnabled(true);
            mSendMessageBtn.setEnabled(true);
            chat_type_title.setTextColor(Color.parseColor("#ff646464"));
            sendToOtherLayout.setBackgroundResource(R.drawable.meet_hand_up_apply_shape);
            mSendMessageBtn.setTextColor(Color.parseColor("#6F8EEB"));
            mMessageContent.setText("");
        } else {
            iv_sendPictures.setEnabled(false);
            iv_sendPictures.setImageResource(R.drawable.unsendimage_ic);
            mMessageContent.setEnabled(false);
            sendToOtherLayout.setEnabled(false);
            mSendMessageBtn.setEnabled(false);
            sendToOtherLayout.setBackgroundResource(R.drawable.meet_hand_up_apply_unshape);
            mSendMessageBtn.setTextColor(Color.parseColor("#A5A5A5"));
            chat_type_title.setTextColor(Color.parseColor("#A5A5A5"));
            mMessageContent.setText(TRTCPersonManagerControl.getInstance().getMeeting().isClass() ?
                    (TRTCPersonManagerControl.getInstance().getMeeting().isIs_wall_closed() ? "仅老师可发送消息" : "已被老师禁止发消息")
                    : (TRTCPersonManagerControl.getInstance().getMeeting().isIs_wall_closed() ? "仅主持人可发送消息" : "已被主持人禁止发消息"));
        }
    }

    /**
     * Rebuilds the recipient list. Index 0 is a synthetic "everyone" entry with user_id 0,
     * followed by each id from getAllMember that resolves to a member and is not the user's own
     * uid. For example, ids {own, 7, 9} give [everyone, 7, 9], three entries. The grid adapter is
     * then replaced with this list.
     */
    private void loadAllUser() {
        if (mAllList == null) {
            mAllList = new ArrayList<>();
        }
        mAllList.clear();
        WebRoomMemberBean allMemberBean = new WebRoomMemberBean();
        allMemberBean.setNick("所有人");
        allMemberBean.setUser_id(0);

        mAllList.add(0, allMemberBean);

        for (long mLongList : TRTCPersonManagerControl.getInstance().getAllMember()) {
            WebRoomMemberBean mMemberBean = TRTCPersonManagerControl.getInstance().getMember(mLongList);
            if (mMemberBean != null) {
                if (mMemberBean.getUser_id() != SettingUtils.getInstance().ownUid()) {
                    mAllList.add(mMemberBean);
                }
            }
        }
        mListAdapter.clear();
        mListAdapter.addAll(mAllList);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Touch tracking for the two drag listeners: startY and moveY serve the root, and startY1 and
     * moveY1 serve the top handle.
     */
    float startY, startY1;
    float moveY = 0f, moveY1 = 0f;


    /**
     * Creates both list adapters, wires the input and the send button, shows cached history, sets
     * up pull-to-refresh on both lists and starts a background history fetch. It runs from
     * initView after the grid adapter exists.
     */
    private void initData() {
        mEstoppelAdapter = new EstoppelListAdapter(getActivity());
        nospeek_recycler_view.setAdapter(mEstoppelAdapter);
        nospeek_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        mEstoppelAdapter.setOnItemClickListener(this);

        mMemberChatListAdapter = new RoomMemberChatListAdapter(getActivity(), this);
        mBaseActivityRecyclerView.setAdapter(mMemberChatListAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list is not stacked from the end, so opening at the newest message relies on the
        // delayed scrollToPosition below.
        manager.setStackFromEnd(false);
        mMemberChatListAdapter.setOnItemClickListener(this);
        mBaseActivityRecyclerView.setLayoutManager(manager);
        loadAllUser();

        // Touching the input collapses the recipient grid and resets its arrow icon. Returning
        // false lets the EditText still take focus and place the cursor.
        mMessageContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rv_list_horizontal.getVisibility() == View.VISIBLE) {
                    tv_private_chat_visite.setBackgroundResource(R.drawable.icon_all_private_chat_up);
                    rv_list_horizontal.setVisibility(View.GONE);
                }

                return false;
            }
        });
        // Sends only when canSendMessage is true and the trimmed text is not empty. A private send
        // uses the trimmed text, while a group send reads the field again untrimmed, so "  hi  "
        // goes out as "hi" privately and as "  hi  " to the room. The bean returned by TimUtils is
        // added at once through onReceive. Success only redraws, and failure removes and re-adds
        // newMessage.
        mSendMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCan = TRTCPersonManagerControl.getInstance().canSendMessage();
                if (!isCan) {
                    ToastUtils.show("当前禁止发消息");
                    return;
                }
                String message = mMessageContent.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    return;
                }

                if (privateUserId > 0) {
                    TimMessageDataBaseBean mb = TimUtils.getInstance().sendPrivateMessage(privateUserId, message, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            if (mMemberChatListAdapter != null) {
                                mMemberChatListAdapter.remove(newMessage);
                                onReceive(newMessage);
                                mMemberChatListAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (mMemberChatListAdapter != null) {
                                mMemberChatListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    onReceive(mb);
                } else {
                    TimMessageDataBaseBean mb = TimUtils.getInstance().sendMessage(mMessageContent.getText().toString(), new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            if (mMemberChatListAdapter != null) {
                                mMemberChatListAdapter.remove(newMessage);
                                onReceive(newMessage);
                                mMemberChatListAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (mMemberChatListAdapter != null) {
                                mMemberChatListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    onReceive(mb);
                }
                // The input is cleared as soon as the send is issued, whatever its later outcome.
                mMessageContent.setText("");

            }
        });
        // Shows whatever ChatRecordOperation has cached right away; the count is logged only when
        // the list is not null.
        ArrayList<TimMessageDataBaseBean> timMessageDataBaseBeans = ChatRecordOperation.getInstance().getAllMessage();
        if (timMessageDataBaseBeans != null) {
            MiaLog.logi("TAG", "消息总数: " + timMessageDataBaseBeans.size());
        }
        mMemberChatListAdapter.clear();
        mMemberChatListAdapter.addAll(timMessageDataBaseBeans);
        // Scrolls to the last item after 800 ms instead of at once.
        mBaseActivityRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaseActivityRecyclerView.scrollToPosition(mBaseActivityRecyclerView.getAdapter().getItemCount() - 1);
            }
        }, 800);

        // Load-more is switched off for good; pull-to-refresh stays on and is the only way to
        // fetch earlier history.
        mBaseActivityRecyclerView.setHasMoreData(false);
        mBaseActivityRecyclerView.finishMore(true);
        mBaseActivityRecyclerView.undisablePullRefresh();
        mBaseActivityRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onMore() {
                mBaseActivityRecyclerView.setHasMoreData(false);
                mBaseActivityRecyclerView.finishMore(true);
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh asks ChatRecordOperation for earlier messages, and both outcomes
                // end the refresh spinner. On success the adapter is reloaded from the cache only
                // when the two sizes differ, so a cache with the same count but different content
                // is not redrawn.
                ChatRecordOperation.getInstance().loadPreviousMessages(true, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        mBaseActivityRecyclerView.setHasMoreData(false);
                        mBaseActivityRecyclerView.finishMore(true);
                        mBaseActivityRecyclerView.finishRefreshing();
                    }

                    @Override
                    public void onSuccess() {
                        mBaseActivityRecyclerView.setHasMoreData(false);
                        mBaseActivityRecyclerView.finishMore(true);
                        mBaseActivityRecyclerView.finishRefreshing();
                        if (mMemberChatListAdapter != null) {
                            if (mMemberChatListAdapter.getDataSet().size() != ChatRecordOperation.getInstance().getAllMessage().size()) {
                                mMemberChatListAdapter.clear();
                                mMemberChatListAdapter.addAll(ChatRecordOperation.getInstance().getAllMessage());
                                mMemberChatListAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });

            }
        });

        nospeek_recycler_view.setHasMoreData(false);
        nospeek_recycler_view.finishMore(true);
        nospeek_recycler_view.undisablePullRefresh();
        nospeek_recycler_view.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onMore() {
                nospeek_recycler_view.setHasMoreData(false);
                nospeek_recycler_view.finishMore(true);
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh on the muted list follows the same pattern. It reloads when the
                // sizes differ and then calls refreshViewState so the tab's count label updates.
                ChatRecordOperation.getInstance().loadBlackList(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        nospeek_recycler_view.setHasMoreData(false);
                        nospeek_recycler_view.finishMore(true);
                        nospeek_recycler_view.finishRefreshing();
                    }

                    @Override
                    public void onSuccess() {
                        nospeek_recycler_view.setHasMoreData(false);
                        nospeek_recycler_view.finishMore(true);
                        nospeek_recycler_view.finishRefreshing();
                        if (mEstoppelAdapter != null) {
                            if (mEstoppelAdapter.getDataSet().size() != ChatRecordOperation.getInstance().getBlackList().size()) {
                                mEstoppelAdapter.clear();
                                mEstoppelAdapter.addAll(ChatRecordOperation.getInstance().getBlackList());
                                mEstoppelAdapter.notifyDataSetChanged();
                            }

                        }
                        refreshViewState();
                    }
                });

            }
        });


        // Background fetch of earlier history at startup; on success the cache replaces the
        // adapter contents, and on error the cached list shown above stays.
        ChatRecordOperation.getInstance().loadPreviousMessages(true, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {
                if (mMemberChatListAdapter != null) {
                    mMemberChatListAdapter.clear();
                    mMemberChatListAdapter.addAll(ChatRecordOperation.getInstance().getAllMessage());
                    mMemberChatListAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 收到一条聊天消息
     *
     * @param message 消息实体
     */
    public void onReceive(TimMessageDataBaseBean message) {
        // Appends a message to the chat list, records it in newMessage for the text-send error
        // callbacks and scrolls to the end after 800 ms. It is called for the user's own sends as
        // well, right after TimUtils returns the bean. message must be non-null because toString
        // is called on it first.
        MiaLog.logi("TAG", "收到消息：" + message.toString());
        newMessage = message;
        mMemberChatListAdapter.add(message);
        mBaseActivityRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaseActivityRecyclerView.scrollToPosition(mBaseActivityRecyclerView.getAdapter().getItemCount() - 1);
            }
        }, 800);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The send permission is checked before the request code, so any result arriving while
        // sending is blocked only shows the toast.
        boolean isCan = TRTCPersonManagerControl.getInstance().canSendMessage();
        if (!isCan) {
            ToastUtils.show("当前禁止发消息");
            return;
        }
        // Only request code 3 from startPhotoView with RESULT_OK and data is handled, and only the
        // first returned path is used. Glide decodes that file into a Bitmap so its pixel width
        // and height can be sent along with the image message.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            MiaLog.logi("TAG", "dialo图片：" + data.getStringArrayListExtra("result"));
            //返回已选择的图片数据
            ArrayList<String> result = data.getStringArrayListExtra("result");
            if (result.size() > 0) {
                // 加载图片以获取宽高
                Glide.with(getActivity()).asBitmap()
                        .load(result.get(0))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                ToastUtils.show("加载图片失败");
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // privateUserId is read when decoding finishes, so the recipient
                                // is whichever one is selected at that moment.
                                sendImage(result.get(0), privateUserId, resource.getWidth(), resource.getHeight());
                            }
                        });
            }
        }
    }

    /**
     * 发送图片
     *
     * @param path          本地图片路径
     * @param toUserId
     * @param imageWidth
     * @param imageHeight
     */
    private void sendImage(String path, long toUserId, int imageWidth, int imageHeight) {
        // Derives the name and suffix from the path: "/sdcard/DCIM/a.b.jpg" gives name "a.b.jpg"
        // and suffix "jpg". A path with no dot yields the whole path as the suffix, because
        // lastIndexOf returns -1. It sends name, byte size, suffix and MIME type to get upload
        // details. On success the bucket and temporary credentials are copied into an
        // OssUtilConfig and an upload thread is started; an error reply does nothing further.
        File fileOut = new File(path);
        MiaLog.logi("TAG", "上传图片：" + path + "==大小:" + fileOut.length() / 1024);
        //获取这张图片的类型
        String toSuffix = path.substring(path.lastIndexOf(".") + 1);

        ConferenceHttpRequestModel.getInstance().getUploadFileInfo(path.substring(path.lastIndexOf("/") + 1)
                , fileOut.length(), toSuffix, MimeTypeS.getFileType(path), new HttpRequest.HTTPCallBack() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        RamuploadBean mOssConfigBean = GsonUtils.getGson().fromJson(body.toString(), RamuploadBean.class);
                        MiaLog.logi("TAG", "获取上传权限:" + mOssConfigBean.toString());

                        if (mOssConfigBean != null) {
                            OssUtilConfig config = new OssUtilConfig();
                            config.BUCKET_NAME = mOssConfigBean.getBucket();
                            config.OSS_ACCESS_KEY_ID = mOssConfigBean.getAssume_role_response().getCredentials().getAccessKeyId();
                            config.OSS_ACCESS_KEY_SECRET = mOssConfigBean.getAssume_role_response().getCredentials().getAccessKeySecret();
                            config.OSS_ACCESS_KEY_TOKEN = mOssConfigBean.getAssume_role_response().getCredentials().getSecurityToken();
                            config.OSS_ACCESS_KEY_EXPIRATION = mOssConfigBean.getAssume_role_response().getCredentials().getExpiration();
                            // The thread receives the server's object path as the upload target,
                            // plus the file_url that will be put in the chat message.
                            looperThread = new TrtcChatDialog.LooperThread(mOssConfigBean.getPath(), mOssConfigBean.getFile_url(), path, toUserId, config, imageWidth, imageHeight);
                            looperThread.start();
                        }

                    }

                    @Override
                    public void onError(int code, String result) {

                    }
                });


    }

    /**
     * Worker thread that uploads one image and then sends its message. Its fields are fixed at
     * construction; in particular its own privateUserId shadows the dialog's field, so the
     * recipient cannot change during the upload.
     */
    class LooperThread extends Thread implements Runnable {
        private OssUtilConfig config = new OssUtilConfig();
        private OssUtils ossUtils = new OssUtils();
        private int width, height;
        private String ossUrl, fileUrl, imagePath;
        private long privateUserId;

        public LooperThread(String ossUrl, String fileUrl, String imagePath, long privateUserId, OssUtilConfig config, int imageWidth, int imageHeight) {
            this.ossUrl = ossUrl;
            this.fileUrl = fileUrl;
            this.imagePath = imagePath;
            this.privateUserId = privateUserId;
            this.config = config;
            this.width = imageWidth;
            this.height = imageHeight;
        }

        @Override
        public void run() {
            // Gives this thread a Looper, so code run on it that needs one, such as creating a
            // Handler, does not throw.
            Looper.prepare();
            // The file size stays 0 when imagePath is null.
            long size = 0;
            if (imagePath != null) {
                File file = new File(imagePath);
                size = file.length();
            }

            // Only after the upload succeeds is the message sent: a private image when
            // privateUserId is above 0, otherwise a group image. Both carry the server's fileUrl
            // and the decoded width and height. The bean is added to the list through onReceive,
            // and the send callbacks only redraw. A failed upload shows a network toast and sends
            // nothing.
            ossUtils.setOssUpCallback(new OssUtils.OssUpCallback() {
                @Override
                public void onSuccess(String msg, long storeageNum) {
                    MiaLog.logi("TAG", "上传头像oss回调：" + msg);
                    TimMessageDataBaseBean mb = privateUserId > 0 ? TimUtils.getInstance().sendPrivateImage(privateUserId, fileUrl, width, height, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            if (mMemberChatListAdapter != null) {
                                mMemberChatListAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onSuccess() {
                            if (mMemberChatListAdapter != null) {
                                mMemberChatListAdapter.notifyDataSetChanged();
                            }
                        }
                    }) : TimUtils.getInstance().sendMessageIMG(fileUrl, width, height, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            if (mMemberChatListAdapter != null) {
                                mMemberChatListAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onSuccess() {
                            if (mMemberChatListAdapter != null) {
                                mMemberChatListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    onReceive(mb);
                }

                @Override
                public void onProgress(long current, long total) {

                }

                @Override
                public void onFailure(String msg, Object o) {
                    ToastUtils.show("网络异常,上传中断");
                }
            });
            // Starts the upload with the dialog's context, the temporary credentials, the server's
            // object path, the local file and its size.
            ossUtils.updateImage(TrtcChatDialog.this.getContext(), config, ossUrl, imagePath, size);
        }
    }

    /**
     * Hides the soft keyboard if it is showing, then lets the parent finish the dismissal.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Hides the keyboard first, so it does not stay open over the call screen after the dialog
        // closes.
        hideSoftKeyboardIfShowing();
        super.onDismiss(dialog);
    }

    /**
     * toggleSoftInput flips the keyboard state, so it is called only when SoftKeyboardUtils
     * reports the keyboard showing and the input method is active; otherwise the call could open
     * the keyboard instead.
     */
    private void hideSoftKeyboardIfShowing() {
        if (SoftKeyboardUtils.isSoftShowing(NewTRTCMainActivity.mMainActivity)) {
            imm = (InputMethodManager) mMessageContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * The chat adapter calls this when permissions or the muted list may have changed, so the
     * controls and the count are recomputed.
     */
    @Override
    public void onRefreshView() {
        refreshViewState();
    }


    /**
     * position indexes ChatRecordOperation.getAllMessage(), so it relies on the adapter showing
     * that list in the same order. Every image message's URL is collected in order, and position
     * is mapped to its index among the images. For example, [text, image, text, image] with
     * position 3 gives two images and pos 1. A position that is not an image leaves pos at 0.
     * Tapping any preview page hides the pager and the recipient grid.
     */
    @Override
    public void imageOnClick(int position) {
        hideSoftKeyboardIfShowing();
        int pos = 0;
        ArrayList<DetailRequestBean.ImagesBean> imageList = new ArrayList<>();
        //加载图片列表
        ArrayList<TimMessageDataBaseBean> timMessageDataBaseBeans = ChatRecordOperation.getInstance().getAllMessage();
        for (int i = 0; i < timMessageDataBaseBeans.size(); i++) {
            TimMessageDataBaseBean mTimMessageDataBaseBean = timMessageDataBaseBeans.get(i);
            TimMessageDataInfoBean mTimMessageDataInfoBean = mTimMessageDataBaseBean.getData();
            if (mTimMessageDataInfoBean != null) {
                if (mTimMessageDataBaseBean.isType(TimMessageDataBaseBean.TYPE_IMAGE)) {
                    DetailRequestBean.ImagesBean mImagesBean = new DetailRequestBean.ImagesBean();
                    mImagesBean.setFile_url(mTimMessageDataInfoBean.getFinalUrl());
                    imageList.add(mImagesBean);
                    if (position == i) {
                        pos = imageList.size() - 1;
                    }
                }

            }
        }
        br_viewPager.setAdapter(previewAdapter = new ImageListBigAdapter(getActivity(), imageList));
        br_viewPager.setCurrentItem(pos);
        br_viewPager.setVisibility(View.VISIBLE);
        previewAdapter.setListener(new OnImageItemClickListener() {
            @Override
            public void onImageClick(int position, DetailRequestBean.ImagesBean bean) {
                br_viewPager.setVisibility(View.GONE);
                rv_list_horizontal.setVisibility(View.GONE);
            }
        });

    }

    /**
     * A tap on the list hides the keyboard and collapses the recipient grid.
     */
    @Override
    public void onListOnclick() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMessageContent.getWindowToken(), 0); //强制隐藏键盘
        rv_list_horizontal.setVisibility(View.GONE);
        if (SoftKeyboardUtils.isSoftShowing(NewTRTCMainActivity.mMainActivity)) {
            hideSoftKeyboardIfShowing();
        }
    }

    /**
     * Any layout change closes the chat adapter's bubble popup if it is showing, so it does not
     * stay over content that has moved.
     */
    @Override
    public void onGlobalLayout() {
        if (mMemberChatListAdapter != null && mMemberChatListAdapter.getBubblePopup() != null && mMemberChatListAdapter.getBubblePopup().isShowing()) {
            mMemberChatListAdapter.getBubblePopup().dissMiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment from the view tree's global layout listeners added in
        // onCreateView, so onGlobalLayout stops running once the view is torn down.
        message_above_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }
}
