/*
 * Shows the signed-in user's profile as stored in SettingUtils and turns taps on its rows into
 * editing flows: renaming through a dialog, changing the phone, a password reset that starts with
 * a verification code, binding or unbinding WeChat, and logging out. Requests go through
 * mProfileCodePresenter and mAccountModel, and results come back through the ProfileActivtyView
 * callbacks. Successful callbacks write the new values into SettingUtils and then redraw, either
 * by setting a view directly or by calling init(). Both helpers are created in attachPresenter and
 * nulled in detachPresenter, so every click handler relies on attachPresenter having run first.
 */
package com.solnevia.miatable.biz.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.biz.account.model.AccountModel;
import com.solnevia.miatable.biz.account.model.AccountModelImpl;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.miatable.biz.account.ui.activity.MoreActivity;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.mine.presenter.ProfileCodePresenter;
import com.solnevia.miatable.biz.mine.presenter.ProfileCodePresenterImpl;
import com.solnevia.miatable.biz.mine.ui.view.ProfileActivtyView;
import com.solnevia.miatable.event.OnRefreshNameEvent;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The type Profile activity.
 * 个人资料页
 */
public class ProfileActivity extends BaseActivity implements ProfileActivtyView {
    @BindView(R.id.logout_btn)

    TextView mLogoutBtn;
    @BindView(R.id.user_avatars)
    ImageView mUserAvatars;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_phone)
    TextView mUserPhone;
    @BindView(R.id.user_nick)
    TextView mUserNick;
    @BindView(R.id.rl_pro_fele_password)
    RelativeLayout rl_pro_fele_password;
    @BindView(R.id.rl_pro_fele_phone)
    RelativeLayout rl_pro_fele_phone;
    @BindView(R.id.rl_pro_fele_name)
    RelativeLayout rl_pro_fele_name;
    @BindView(R.id.rl_pro_fele_title)
    RelativeLayout rl_pro_fele_title;
    @BindView(R.id.wechat_bind)
    RelativeLayout wechat_bind;
    @BindView(R.id.email_nick)
    TextView email_nick;
    /**
     * The WeChat auth callback writes these, and onBindSuccess copies them into SettingUtils.
     * Because they are static, every instance of this activity shares them.
     */
    private static String mUnionId;
    private static String mWechatNickName;

    private static String TAG = ProfileActivity.class.getSimpleName();
    private InputMethodManager imm;
    /**
     * Holds the name sent to putProfile, because onProPutCodeSuccess receives only the JSON reply
     * and needs this value to store and show.
     */
    private String mUerName;
    private ProfileCodePresenter mProfileCodePresenter;
    AccountModel mAccountModel;
    /**
     * These two views are looked up with findViewById in onCreate, not through ButterKnife.
     */
    private View netLayout;
    private TextView no_net_tv;
    /**
     * Each network callback calls super first and then hides netLayout. The two disconnect
     * callbacks also copy Contents.Net_Work into the banner text.
     */
    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }
    @Override
    public void onWebConnected(boolean isReconnect, String errStr) {
        super.onWebConnected(isReconnect, errStr);
        netLayout.setVisibility(View.GONE);
    }
    @Override
    public void onWebDisconnected(String errStr) {
        super.onWebDisconnected(errStr);
        netLayout.setVisibility(View.GONE);
        no_net_tv.setText(Contents.Net_Work);
    }
    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        netLayout.setVisibility(View.GONE);
        no_net_tv.setText(Contents.Net_Work);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("个人资料");
        ButterKnife.bind(this);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 判断网络
        netLayout = this.findViewById(R.id.net_layout);
        no_net_tv = (TextView) this.findViewById(R.id.tv_no_net);
        // Both branches hide the layout. The text is set only when Contents.Net_Work is non-empty.
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        }else {
            netLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, so coming back from screens started here, such as
        // ChangeHeadActivity or ChangePhoneActivity, re-reads the values held in SettingUtils.
        init();
    }

    /**
     * Fills every profile view from SettingUtils. A blank email shows 未绑定. The WeChat nickname is
     * shown only when the stored union id is non-empty; for example, after unbinding, the union id
     * is "" and the row reads 未绑定. Both checks call methods on the returned strings, so they
     * assume non-null values.
     */
    private void init() {
        GlideUtils.getInstance().loadCircleIcon(this, SettingUtils.getInstance().getKeyAvatar(), R.drawable.icon_indentity, mUserAvatars);
        mUserName.setText(SettingUtils.getInstance().getKeyName());
        mUserPhone.setText(SettingUtils.getInstance().getKeyPhone());
        email_nick.setText(SettingUtils.getInstance().getKeyEmail().equalsIgnoreCase("") ? "未绑定" : SettingUtils.getInstance().getKeyEmail());
        mUserNick.setText(!SettingUtils.getInstance().getKeyUnionId().equals("") ? SettingUtils.getInstance().getKeyWechatNick() : "未绑定");
    }

    /**
     * This is the single handler for all seven listed views. ProfileActivity_ViewBinding wires
     * each view's click to this method.
     */
    @OnClick({R.id.rl_user_more, R.id.rl_pro_fele_title, R.id.rl_pro_fele_name, R.id.rl_pro_fele_phone, R.id.rl_pro_fele_password, R.id.wechat_bind, R.id.logout_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user_more:
                Intent intent = new Intent(this, MoreActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_pro_fele_title:
                startActivity(new Intent(this, ChangeHeadActivity.class));
                break;
            case R.id.rl_pro_fele_name:
                DialogUtils.showDialogInput(this, "修改姓名", SettingUtils.getInstance().getKeyName(), new EditextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(String msg) {
                        // Only an empty string is rejected here. A name of just spaces, such as "
                        // ", passes, because isEmpty checks only the length.
                        if (msg.isEmpty()) {
                            ToastUtils.show("名字不能为空");
                        } else {
                            mUerName = msg;
                            // The reply arrives in onProPutCodeSuccess or onProPutCodeError.
                            mProfileCodePresenter.putProfile(ProfileActivity.this, 0, msg);
                        }
                    }
                });
                break;
            case R.id.rl_pro_fele_phone:
                ChangePhoneActivity.start(this, SettingUtils.getInstance().getKeyPhone(), ChangePhoneActivity.TYPE_CHANGEPHONE);//绑定手机
                break;
            case R.id.rl_pro_fele_password:
                //修改密码
                mProfileCodePresenter.sendVerificationCode(ProfileActivity.this, SettingUtils.getInstance().getKeyRegion(), SettingUtils.getInstance().getKeyPhone(), 1);
                break;
            case R.id.wechat_bind:
                //绑定/解除微信
                if (TextUtils.isEmpty(SettingUtils.getInstance().getKeyUnionId())) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    DialogUtils.showDialog(this, "提示", "确定要解除微信绑定？", new TipDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(View view) {
                            mProfileCodePresenter.unbind(ProfileActivity.this);
                        }
                    });
                }
                break;
            case R.id.logout_btn:
                //退出账号
                DialogUtils.showDialog(this, "提示", "是否退出账号", new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        // The steps run in order: clear the stored account, clear the meeting
                        // flag, close the socket, and reset the IM session, all before moving to
                        // the logged-out home screen.
                        SettingUtils.getInstance().reset();
                        Contents.IS_IN_ROOM_MEETING = false;
                        // 断开连接
                        WebSocketUtils.getInstance().closeConnect();
                        // 登出IM
                        TimUtils.getInstance().reset(null);
                        Intent intent = new Intent(ProfileActivity.this, HomeUnLoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes every activity in the current
                        // task, so pressing back cannot return to a signed-in screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Only onComplete acts. Start, error and cancel are ignored, so a failed or cancelled
     * authorisation leaves the row unchanged.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, final Map<String, String> map) {
            // Missing keys return null from the map and are passed on as they are.
            mUnionId = map.get("unionid");
            mWechatNickName = map.get("name");
            passport(map.get("openid"), map.get("name"), map.get("unionid"), map.get("access_token"), map.get("iconurl"));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {

        }
    };


    /**
     * Checks with the account model whether this WeChat identity already belongs to a user. A
     * response without "user_id" means it is free, so the bind request goes out with the access
     * token. If "user_id" is present, the user is told the account is already bound to someone
     * else. Exceptions thrown while reading the data are printed and swallowed, and network errors
     * are ignored, so in those cases nothing changes on screen.
     */
    private void passport(final String open_id, String nick, final String union_id, final String access_token, String avatar) {
        mAccountModel.onWeChatLogin(this, open_id, nick, union_id, access_token, avatar, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                try {
                    if (!result.getData().has("user_id")) {
                        mProfileCodePresenter.bind(ProfileActivity.this, access_token);
                    } else {
                        ToastUtils.show("该微信已绑定其他用户");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetError errorInfo) {
            }
        });
    }

    @Override
    protected void attachPresenter() {
        // The presenter is attached to this view so that its replies reach the callbacks below.
        mProfileCodePresenter = new ProfileCodePresenterImpl(this);
        mProfileCodePresenter.attachView(this);

        mAccountModel = new AccountModelImpl(this);
    }

    @Override
    protected void detachPresenter() {
        // After this, both fields are null, so a click handled later would fail on the null
        // presenter or model.
        mProfileCodePresenter.detachView();
        mProfileCodePresenter = null;

        mAccountModel = null;
    }

    @Override
    public void onProPutCodeError(String msg, int code) {
        MiaApplication.getApp().handleCode(code);
    }

    @Override
    public void onProPutCodeSuccess(JSONObject jsonObject) {
        // Stores and shows mUerName, the value kept by the rename dialog, then posts an event so
        // other subscribers refresh the name.
        SettingUtils.getInstance().setKeyName(mUerName);
        mUserName.setText(mUerName);
        EventBus.getDefault().post(new OnRefreshNameEvent());
    }

    @Override
    public void onProfileChangeNameCodeError(String msg, int code) {
    }

    @Override
    public void onProfileChangeNameCodeSuccess(JSONObject jsonObject) {
    }

    @Override
    public void sendVerificationCodeSuccess(JSONObject jsonObject) {
        Log.d("TAG", "sendVerificationCodeSuccess = " + jsonObject.toString());
        Intent intent = new Intent(this, LoginPhoneCodeActivity.class);
        intent.putExtra("phone", SettingUtils.getInstance().getKeyPhone());
        intent.putExtra("type", 1);
        // The extras pass the stored phone and region on to the code-entry screen, together with
        // the fixed type and act values.
        intent.putExtra("act", 1);
        intent.putExtra("region", SettingUtils.getInstance().getKeyRegion());
        startActivity(intent);
    }

    @Override
    public void sendVerificationCodeError(String msg, int code) {
        // Code 3008 gets its own dialog. Every other code is passed to the application's
        // handleCode.
        if (code == 3008) {
            DialogUtils.showDialog1(this, "温馨提示", "验证码发送频繁，请稍后再试！", null);
        } else {
            MiaApplication.getApp().handleCode(code);
        }
    }

    @Override
    public void onBindSuccess(JSONObject jsonObject) {
        ToastUtils.show("绑定成功");
        // Persists the values cached by the auth callback, then redraws from SettingUtils.
        SettingUtils.getInstance().setKeyUnionId(mUnionId);
        SettingUtils.getInstance().setKeyWechatNick(mWechatNickName);
        init();
    }

    @Override
    public void onBindError(String msg, int code) {
        MiaApplication.getApp().handleCode(code);
    }

    @Override
    public void onUnBindSuccess(JSONObject jsonObject) {
        ToastUtils.show("解除绑定成功");
        // The empty strings are exactly what init treats as unbound.
        SettingUtils.getInstance().setKeyUnionId("");
        SettingUtils.getInstance().setKeyWechatNick("");
        init();
    }

    @Override
    public void onUnBindError(String msg, int code) {
        MiaApplication.getApp().handleCode(code);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.pro_file_main_layout;
    }

    /**
     * The user-delete callbacks do nothing on this screen.
     */
    @Override
    public void onUserDelSuccess() {

    }

    @Override
    public void onUserDelError(String msg, int code) {

    }
}
