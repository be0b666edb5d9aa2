/*
 * Runs the phone-number login screen, where the user must tick the agreement box before requesting
 * an SMS code or signing in through WeChat. Sending a code goes through AccountInfoPresenter,
 * whose results come back through the AccountActivityView callbacks here. On success the
 * code-entry screen opens with phone, region and type; two specific error codes make it resend
 * with a switched type. WeChat sign-in runs the Umeng authorization, passes the returned profile
 * to the presenter, and on success saves the login result and restarts into MainActivity. The
 * region prefix starts at 86 and changes when a QuhaoEvent arrives.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.bean.ResultRegisterBean;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WeChatBean;
import com.solnevia.miatable.biz.account.presenter.AccountInfoPresenter;
import com.solnevia.miatable.biz.account.presenter.AccountInfoPresenterImpl;
import com.solnevia.miatable.biz.account.ui.view.AccountActivityView;
import com.solnevia.miatable.event.QuhaoEvent;
import com.solnevia.miatable.jcontactlib.ui.QuHaoActivity;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.widget.dialog.AgreeClickSpan;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginPhoneActivity extends BaseActivity implements AccountActivityView {
    private static String TAG = "LoginPhoneActivity";
    @BindView(R.id.title_top)
    TextView mTitleTop;
    @BindView(R.id.phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.phone_send_code)
    TextView mPhoneSendCode;
    @BindView(R.id.use_pass_login)
    TextView mUsePassLogin;
    @BindView(R.id.login_wechat_btn)
    ImageView mLoginWechatBtn;
    @BindView(R.id.login_phone)
    EditText mLoginPhone;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;
    @BindView(R.id.iv_user_agreement)
    ImageView iv_user_agreement;
    /**
     * Starts false each time the activity is created and only swichAgree changes it; the WeChat
     * and send-code branches return early while it is false.
     */
    private boolean hasAgree = false;
    AccountInfoPresenter mAccountInfoPresenter;
    /**
     * Request type passed to sendVerificationCode and forwarded to the code screen; it starts at 1
     * and is rewritten by sendVerificationCodeError for codes 3007 and 3004.
     */
    private int mType = 1;

    /**
     * Filled by the WeChat auth callback and kept so that onWeChatLoginError can hand it to
     * BindPhoneActivity.
     */
    WeChatBean mWeChatBean = null;
    /**
     * Dialing prefix without the plus sign, sent with code requests and passed on to the next
     * screens.
     */
    private String region = "86";

    private void swichAgree() {
        // Flips the flag and swaps the checkbox image to match, so each tap toggles between agreed
        // and not agreed.
        hasAgree = !hasAgree;
        iv_user_agreement.setImageResource(hasAgree ? R.drawable.change_item : R.drawable.ic_choose_no);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must bind before mLoginPhone is used below, otherwise the field is still null.
        ButterKnife.bind(this);
        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mLoginPhone.getText().toString())) {
                    mPhoneSendCode.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneSendCode.setClickable(false);
                } else {
                    mPhoneSendCode.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneSendCode.setClickable(true);
                }
            }
        });
        // Span offsets count characters in this 28-character string. 7 to 13 covers the first
        // bracketed title, 13 to 19 the second, and 20 to 28 the third, and AgreeClickSpan gets 0,
        // 1 and 2 in that order. Changing the wording means recounting these offsets.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("请先阅读并同意《用户协议》《隐私政策》和《儿童隐私政策》");
        spannableStringBuilder.setSpan(new AgreeClickSpan(this, 2), 20, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AgreeClickSpan(this, 1), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AgreeClickSpan(this, 0), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_agreement.setText(spannableStringBuilder);
    }

    /**
     * Runs on the main thread so the view can be updated directly; it shows the new prefix with a
     * plus sign and stores it without one for later requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent message) {
        TextView textView = (TextView) findViewById(R.id.tv_forget_start);
        textView.setText("+" + message.getPhone_code());
        region = message.getPhone_code();
    }

    @OnClick({R.id.iv_user_agreement, R.id.login_wechat_btn, R.id.phone_send_code, R.id.use_pass_login,
            R.id.tv_user_agreement, R.id.tv_forget_start})
    public void onClick(View view) {
        // Handles every id listed in the annotation; the two guarded login paths show the
        // agreement reminder and stop when the box is not ticked.
        switch (view.getId()) {
            case R.id.iv_user_agreement:
                swichAgree();
                break;
            case R.id.login_wechat_btn:
                if (!hasAgree) {
                    ToastUtils.show("请先阅读并同意《用户协议》《隐私政策》和《儿童隐私政策》");
                    return;
                }
                UMShareAPI.get(this).getPlatformInfo(LoginPhoneActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.phone_send_code:
                if (!hasAgree) {
                    ToastUtils.show("请先阅读并同意《用户协议》《隐私政策》和《儿童隐私政策》");
                    return;
                }
                // 发送短信验证码
                if (ErrorCode.getInstance().judPhone(this, mLoginPhone)) {
                    showLoading("");
                    String phone_number = mLoginPhone.getText().toString().trim();
                    mAccountInfoPresenter.sendVerificationCode(this, region, phone_number, mType);
                }

                break;
            case R.id.use_pass_login:
                Intent intent2 = new Intent(LoginPhoneActivity.this, LoginPhoneAndPassActivity.class);
                // Passes the typed number along for the password screen, together with the current
                // region.
                if (mLoginPhone.getText() != null) {
                    intent2.putExtra("m_phone_number", mLoginPhone.getText().toString().trim());
                }
                intent2.putExtra("region", region);
                startActivity(intent2);
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(LoginPhoneActivity.this, LoginAgreementActivity.class));
                break;
            case R.id.tv_forget_start:
                Intent intent3 = new Intent(LoginPhoneActivity.this, QuHaoActivity.class);
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the Umeng SDK receives the outcome of the WeChat authorization
        // started in onClick.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d("ThirdActivity", data.get("openid"));
            mWeChatBean = new WeChatBean();
            mWeChatBean.setAccess_token(data.get("access_token"));//token
            mWeChatBean.setIconurl(data.get("iconurl"));
            mWeChatBean.setName(data.get("name"));
            mWeChatBean.setOpenid(data.get("openid"));
            mWeChatBean.setUnionid(data.get("unionid"));
            // Skipped once detachPresenter has cleared the presenter, so a late auth callback does
            // not reach it.
            if (mAccountInfoPresenter != null) {
                mAccountInfoPresenter.onWeChatLogin(LoginPhoneActivity.this,
                        mWeChatBean.getOpenid(), mWeChatBean.getName(), mWeChatBean.getUnionid(),
                        mWeChatBean.getAccess_token(), mWeChatBean.getIconurl());
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    @Override
    protected void attachPresenter() {
        // The presenter is created and attached here and released in detachPresenter; outside that
        // window mAccountInfoPresenter is null.
        mAccountInfoPresenter = new AccountInfoPresenterImpl(this);
        mAccountInfoPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mAccountInfoPresenter.detachView();
        mAccountInfoPresenter = null;
    }

    @Override
    public void sendVerificationCodeSuccess(JSONObject jsonObject) {
        hideLoading();
        Log.d(TAG, "sendVerificationCodeSuccess = " + jsonObject.toString());
        // Reads the number from the field again at callback time, then forwards it with region and
        // the current mType as the extras phone, region and type.
        String phone_number = mLoginPhone.getText().toString().trim();
        Intent intent = new Intent(LoginPhoneActivity.this, LoginPhoneCodeActivity.class);
        intent.putExtra("phone", phone_number);
        intent.putExtra("region", region);
        intent.putExtra("type", mType);
        startActivity(intent);
    }

    @Override
    public void sendVerificationCodeError(String msg, int code) {
        hideLoading();
        Log.d(TAG, "msg = " + msg + " code = " + code);
        String phone_number = mLoginPhone.getText().toString().trim();
        // Code 3007 resends with type 0 and code 3004 resends with type 1, each returning through
        // these callbacks; any other code goes to the app-wide handleCode. For example, a first
        // request with type 1 that returns 3007 sets mType to 0 and sends again.
        if (code == 3007) {
            mType = 0;
            mAccountInfoPresenter.sendVerificationCode(this, region, phone_number, mType);
        } else if (code == 3004) {
            mType = 1;
            mAccountInfoPresenter.sendVerificationCode(this, region, phone_number, mType);
        } else {
            MiaApplication.getApp().handleCode(code);
        }
    }

    @Override
    public void onWeChatLoginSuccess(JSONObject jsonObject) {
        // Parses the reply into ResultRegisterBean and saves it through SettingUtils before
        // opening MainActivity. The clear-task flags make MainActivity the only activity in the
        // new task, and finish ends this one.
        ResultRegisterBean bean = GsonUtils.getGson().fromJson(jsonObject.toString(), ResultRegisterBean.class);
        SettingUtils.getInstance().save(bean);
        hideLoading();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onWeChatLoginError(String msg, int code) {
        // Code 3000 opens BindPhoneActivity with the WeChat profile built in onComplete under the
        // key data; other codes go to handleCode.
        if (code == 3000) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("data", mWeChatBean);
            startActivity(intent);
        } else {
            MiaApplication.getApp().handleCode(code);
        }
    }

    @Override
    public void onCorpListSuccess(JSONObject jsonObject) {
    }

    @Override
    public void onCorpListError(String msg, int code) {
        hideLoading();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.login_phone_main_layout;
    }
}
