/*
 * Drives the screen where a six-digit code sent to a phone number or email address is typed in,
 * then branches on the incoming "type" and "act" extras. Typing the sixth digit either jumps
 * straight to the password-change screen (act 3) or asks the presenter to validate the code. The
 * presenter reports back through the view callbacks, which then log in, continue to name
 * registration, or open the main screen. The text field is the shared state: each later step
 * re-reads the code from it instead of storing it. A 60-second timer, restarted on every resend,
 * keeps the resend link disabled until it runs out.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.bean.ResultRegisterBean;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.bean.WeChatBean;
import com.solnevia.miatable.biz.account.presenter.ValidateCodePresenter;
import com.solnevia.miatable.biz.account.presenter.ValidateCodePresenterImpl;
import com.solnevia.miatable.biz.account.ui.view.ValidateCodeActivityView;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.SoftKeyboardUtils;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.widget.PwdEditText;

import java.util.List;

import org.json.JSONObject;

public class LoginPhoneCodeActivity extends BaseActivity implements ValidateCodeActivityView {
    private static final String TAG = LoginPhoneCodeActivity.class.getSimpleName();
    @BindView(R.id.et_pwd)
    PwdEditText mEtPwd;
    @BindView(R.id.tv_loginphone_set_phone)
    TextView tv_loginphone_set_phone;
    @BindView(R.id.tv_resend)
    TextView tv_resend;
    /**
     * Phone number or email address the code went to; a value containing "@" is treated as email
     * throughout this screen.
     */
    private String mPhone;
    private String mRegion;
    /**
     * 1 means login and 0 means registration in onValidateCodeSuccess; the value is also passed to
     * the presenter's send and validate calls.
     */
    private int mType;
    /**
     * -1 when the extra is absent; 3 skips server validation when the code is typed, and 1 sends a
     * successful login on to the password-change screen.
     */
    private int act;
    ValidateCodePresenter mValidateCodePresenter;
    //微信注册
    WeChatBean mWeChatBean = null;

    /**
     * Kept so detachPresenter can cancel the running countdown.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Six cells in the code box, matching the length check in afterTextChanged.
        mEtPwd.PWD_LENGTH = 6;
        init();
    }

    /**
     * Reads the extras first; with an empty phone the screen logs and closes, so no countdown
     * starts and no listener is attached.
     */
    private void init() {
        if (getIntent().hasExtra("data")) {
            mWeChatBean = getIntent().getParcelableExtra("data");
        }
        mRegion = getIntent().getStringExtra("region");
        mPhone = getIntent().getStringExtra("phone");
        mType = getIntent().getIntExtra("type", 0);
        act = getIntent().getIntExtra("act", -1);
        if (!TextUtils.isEmpty(mPhone)) {
            tv_loginphone_set_phone.setText(mPhone.indexOf("@") != -1 ? "已发送至邮箱" + mPhone : getString(R.string.has_been_sent) + mPhone);
            // 开始计时
            mValidateCodePresenter.CountDown(this);
            SoftKeyboardUtils.setEditTextState(mEtPwd);
            mEtPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Acts only at exactly six characters, so shorter input waits, and the
                    // clearing done in the catch block (length 0) does not trigger this branch
                    // again.
                    if (mEtPwd.getText().toString().length() == 6) {
                        try {
                            // Non-numeric text throws here and lands in the catch, which empties
                            // the field and shows a format-error toast.
                            int code = Integer.valueOf(mEtPwd.getText().toString());
                            // act 3 hands the code to the password-change screen without checking
                            // it here; every other act validates it first, with a loading view
                            // shown until a callback arrives.
                            if (act == 3) {
                                Intent intent = new Intent(LoginPhoneCodeActivity.this, ChangePasswordActivty.class);
                                intent.putExtra("code", code);
                                intent.putExtra("phone", mPhone);
                                startActivity(intent);
                            } else {
                                showLoading("");
                                mValidateCodePresenter.validateCode(LoginPhoneCodeActivity.this, mRegion, mPhone, mType, code);
                            }
                        } catch (Exception e) {
                            mEtPwd.setText("");
                            ToastUtils.show("验证码格式有误");
                        }
                    }
                }
            });
        } else {
            Log.e(TAG, "验证码页面手机号为空");
            finish();
        }
    }

    /**
     * Re-parses the field, so it relies on the six digits still being there when validation
     * succeeds; it carries region, phone, code and any WeChat data into the name step.
     */
    private void goToNextActivity() {
        int code = Integer.valueOf(mEtPwd.getText().toString());
        Intent intent = new Intent(this, RegisterNameActivity.class);
        intent.putExtra("region", mRegion);
        intent.putExtra("phone", mPhone);
        intent.putExtra("code", code);
        intent.putExtra("data", mWeChatBean);
        startActivity(intent);
    }

    /**
     * Resends by email or SMS using the same "@" rule, then restarts the countdown so the link is
     * disabled again.
     */
    @OnClick({R.id.tv_resend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resend:
                if (mPhone.indexOf("@") != -1) {
                    mValidateCodePresenter.sendEmailVerificationCode(this, mPhone, mType);
                } else {
                    mValidateCodePresenter.sendVerificationCode(this, mRegion, mPhone, mType);
                }
                //重新获取验证码后记得重新计时
                mValidateCodePresenter.CountDown(this);
                break;
        }
    }

    @Override
    protected void attachPresenter() {
        mValidateCodePresenter = new ValidateCodePresenterImpl(this);
        mValidateCodePresenter.attachView(this);
    }

    /**
     * Cancels the timer so its ticks stop updating the resend view once the screen is being torn
     * down.
     */
    @Override
    protected void detachPresenter() {
        mValidateCodePresenter.detachView();
        mValidateCodePresenter = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Login passes the WeChat access token when this screen was reached with WeChat data, or an
     * empty string otherwise; registration moves on to the name step, and any other type value
     * does nothing.
     */
    @Override
    public void onValidateCodeSuccess(JSONObject data) {
        //验证成功后，判断是否需要注册
        int code = Integer.valueOf(mEtPwd.getText().toString());
        if (mType == 1) {//1 为登录
            String access_token = "";
            if (mWeChatBean != null) {
                access_token = mWeChatBean.getAccess_token();
            }
            mValidateCodePresenter.login(this, mRegion, mPhone, null, access_token, code, null);
        } else if (mType == 0) {//0 为注册
            goToNextActivity();
        }
    }

    @Override
    public void onValidateCodeError(String message, int code) {
        MiaApplication.getApp().handleCode(code);
    }

    @Override
    public void onLoginError(String message, int code) {
        // 3015 gets its own message about the number being bound to another WeChat account; all
        // other codes go to the app-wide handler.
        if (code == 3015) {
            ToastUtils.show("该手机号已经绑定了其他微信，需要解除绑定原来的微信才能继续此操作");
        } else {
            MiaApplication.getApp().handleCode(code);
        }
    }

    @Override
    public void onLoginSuccess(JSONObject data) {
        // act 1 goes to the password-change screen using the phone saved in settings rather than
        // mPhone, and finishes this screen.
        if (act == 1) {
            int code = Integer.valueOf(mEtPwd.getText().toString());
            Intent intent = new Intent(this, ChangePasswordActivty.class);
            intent.putExtra("phone", SettingUtils.getInstance().getKeyPhone());
            intent.putExtra("code", code);
            startActivity(intent);
            finish();
        } else {
            // Stores the login result with the typed phone attached and closes the current web
            // socket before the main screen starts in a cleared task.
            ResultRegisterBean bean = GsonUtils.getGson().fromJson(data.toString(), ResultRegisterBean.class);
            bean.setPhone(mPhone);
            SettingUtils.getInstance().save(bean);
            WebSocketUtils.getInstance().closeConnect();
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.login_phone_code_main_layout;
    }

    @Override
    public void onCorpListError(String message, int code) {
        MiaApplication.getApp().handleCode(code);
    }

    @Override
    public void onCountDown() {
        // Runs 60 s in 1 s ticks; the label shows whole seconds left by integer division, so 45500
        // ms remaining prints "(45)", and onFinish re-enables the link.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_resend.setEnabled(false);
                tv_resend.setText(getString(R.string.resend) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tv_resend.setEnabled(true);
                tv_resend.setText(getString(R.string.resend));
            }
        }.start();
    }

    @Override
    public void onCorpListSuccess(JSONObject data) {
        // 获取公司列表成功后处理数据
        try {
            // Reads the "data" array of the response as a list of company entries; a missing array
            // or bad JSON throws into the catch below.
            List<ResultCorpListBean> corpList = GsonUtils.getGson().fromJson(data.getJSONArray("data").toString(), new TypeToken<List<ResultCorpListBean>>() {
            }.getType());
            // Lists of one or more entries lead on. An empty list, and parse errors, leave the
            // user on this screen.
            if (corpList.size() == 1) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (corpList.size() >= 2) {
                // Two or more companies open the workstation chooser without finishing this
                // screen.
                startActivity(new Intent(this, ChoiceWorkstationActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
