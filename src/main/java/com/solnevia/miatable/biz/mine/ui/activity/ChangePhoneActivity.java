/*
 * Verifies the user's current phone number by SMS code, then either deletes the account or, in
 * change-phone mode, runs a second SMS round on a new number and saves it. start() picks the mode,
 * and initData shows the phone-entry layout with the number locked. The send button asks
 * ProfileCodePresenterImpl for a code, and a confirmed send switches to six-digit code entry with
 * a 60-second resend countdown. Presenter callbacks advance the shared step, secret and mPhone
 * fields: step 1 stores the returned secret and clears the form for the new number, and step 2
 * saves that number and finishes.
 */
package com.solnevia.miatable.biz.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.miatable.biz.account.ui.activity.UserDelResultActivity;
import com.solnevia.miatable.biz.mine.presenter.ProfileCodePresenterImpl;
import com.solnevia.miatable.biz.mine.ui.view.ProfileActivtyView;
import com.solnevia.miatable.event.QuhaoEvent;
import com.solnevia.miatable.jcontactlib.ui.QuHaoActivity;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.SoftKeyboardUtils;
import com.solnevia.miatable.widget.PwdEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
  * @function 更换手机号码、注销账号时验证身份
  */
public class ChangePhoneActivity extends BaseActivity implements ProfileActivtyView {

    @BindView(R.id.et_phone)
    EditText et_phone;                  //输入手机号码
    @BindView(R.id.phone_send_code_btn)
    TextView phone_send_code_btn;       //发送验证码
    @BindView(R.id.phone_layout)
    LinearLayout phone_layout;          //输入手机号码布局
    @BindView(R.id.phone_layout2)
    LinearLayout phone_layout2;         //输入验证码布局
    @BindView(R.id.line)
    View line;
    @BindView(R.id.et_pwd)
    PwdEditText et_pwd;
    @BindView(R.id.tv_change_phone)
    TextView tv_change_phone;           //第一次手机号码标题
    @BindView(R.id.view_line)
    View view_line;                     //中间线
    @BindView(R.id.tv_resend)
    TextView tv_resend;                 //重新获取验证码
    @BindView(R.id.tv_qiu2)
    TextView tv_qiu2;                   //第二次输入手机号码

    @BindView(R.id.tv_loginphone_set_phone)
    TextView tv_loginphone_set_phone;   //发送验证码到的手机号

    @BindView(R.id.tv_drop_phone_region)
    TextView regionLabel;

    private ProfileCodePresenterImpl mProfileCodePresenter;
    private CountDownTimer mTimer;

    private View netLayout;
    private TextView no_net_tv;

    /**
     * Opens this screen. type should be TYPE_CHANGEPHONE or TYPE_DEL_USER, and the extra key
     * "type" is the same as KEY_TYPE, which initData reads back.
     */
    public static void start(Context context, String phone, int type) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Number the code is sent to. It starts as the intent's phone and is replaced by the trimmed
     * field text whenever the send button passes validation, so in step 2 it holds the new number
     * that is saved on success.
     */
    private String mPhone;

    /**
     * Token from the first successful validation. It is null in step 1 and is passed with every
     * later validateCode call.
     */
    private String secret = null;
    /**
     * Only change-phone mode moves this to 2; deletion stays at 1 throughout.
     */
    private int step = 1;//1、第一次输入验证码   2、第二次输入验证码

    /**
     * Dial code without the "+". onCreate overwrites it from settings, and a QuhaoEvent from the
     * region picker can replace it again.
     */
    private String region = "86";
    private int mType;
    public static final int TYPE_CHANGEPHONE = 0;
    public static final int TYPE_DEL_USER = 1;
    public static final String KEY_TYPE = "type";

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebConnected(boolean isReconnect, String msg) {
        super.onWebConnected(isReconnect, msg);
        netLayout.setVisibility(View.GONE);
    }

    /**
     * Refreshes the banner text from the shared network message, while the banner itself stays
     * hidden.
     */
    @Override
    public void onWebDisconnected(String msg) {
        super.onWebDisconnected(msg);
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
        // Binding must happen first, because initData and the lines below touch the bound views.
        ButterKnife.bind(this);
        // A length of 6 matches the six-character check in the text watcher that submits the code.
        et_pwd.PWD_LENGTH = 6;
        initData();

        netLayout = findViewById(R.id.net_layout);
        no_net_tv = findViewById(R.id.tv_no_net);
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }

        // The stored region replaces the default, and the label adds a leading "+", so "86" is
        // shown as "+86".
        region = SettingUtils.getInstance().getKeyRegion();
        regionLabel.setText("+" + region);

        showInput(et_pwd);
    }

    /**
     * Focuses the field and asks the input method to show the keyboard. SHOW_IMPLICIT is only a
     * request, which the system may decline.
     */
    public void showInput(final EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.changephone;
    }

    private void initData() {
        // If the extra is missing, the screen falls back to change-phone mode.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_CHANGEPHONE);

        if (mType == TYPE_CHANGEPHONE) {
            setActionBarTitle("更换手机号");
        } else if (mType == TYPE_DEL_USER) {
            setActionBarTitle("验证身份");
        }

        mPhone = getIntent().getStringExtra("phone");
        et_phone.setText(mPhone);
        // The field is locked in step 1 so the code goes to the number passed in; step 2
        // re-enables it.
        et_phone.setEnabled(false);

        // Starts with phone entry visible and the code field hidden.
        layoutShow(false);

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits only when exactly six characters are present, and any later edit that
                // again leaves six submits again. For example, typing "123456" sends code 123456,
                // but "012345" parses to 12345.
                if (et_pwd.getText().toString().length() == 6) {
                    int code = Integer.valueOf(et_pwd.getText().toString());
                    // Deletion sends the region and phone; change-phone sends the current step and
                    // the secret, which is still null in step 1.
                    if (mType == TYPE_DEL_USER) {
                        mProfileCodePresenter.userDel(ChangePhoneActivity.this, region, mPhone, code);
                    } else {
                        mProfileCodePresenter.validateCode(ChangePhoneActivity.this, mPhone, step, code, secret);
                    }
                }
            }
        });
    }

    @Override
    protected void attachPresenter() {
        // The presenter reports back through the ProfileActivtyView callbacks below.
        mProfileCodePresenter = new ProfileCodePresenterImpl(this);
        mProfileCodePresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mProfileCodePresenter.detachView();
        mProfileCodePresenter = null;
        // Cancels a running countdown so its ticks stop updating views after the presenter is
        // detached.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * true shows the code-entry layout and starts the countdown; false shows phone entry. Both
     * branches set the title, so a caller that wants a different title, as
     * onProfileChangeNameCodeSuccess does, must set it after this call.
     */
    private void layoutShow(boolean state) {
        if (state) {
            phone_send_code_btn.setVisibility(View.GONE);
            phone_layout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tv_change_phone.setText("请输入验证码");
            et_pwd.setVisibility(View.VISIBLE);
            phone_layout2.setVisibility(View.VISIBLE);

            SoftKeyboardUtils.setEditTextState(et_pwd);
            // Must come after phone_layout2 is made visible, because onCountDown starts the timer
            // only when that layout is visible.
            onCountDown();

        } else {
            phone_send_code_btn.setVisibility(View.VISIBLE);
            phone_layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_change_phone.setText("验证当前手机号");
            et_pwd.setVisibility(View.GONE);
            phone_layout2.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.phone_send_code_btn, R.id.tv_resend, R.id.tv_drop_phone_region})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.phone_send_code_btn: {
                // An invalid number in et_phone stops the send here.
                if (!ErrorCode.getInstance().judPhone(this, et_phone)) {
                    return;
                }
                mPhone = et_phone.getText().toString().trim();

                tv_loginphone_set_phone.setText(getString(R.string.has_been_sent) + mPhone);

                if (ErrorCode.getInstance().judPhone(ChangePhoneActivity.this, et_phone)) {
                    // The last argument is 7 for deletion, 1 in step 1 and 0 in step 2.
                    if (mType == TYPE_DEL_USER) {
                        mProfileCodePresenter.sendVerificationCode(ChangePhoneActivity.this, region, mPhone, 7);
                    } else {
                        if (step == 1) {                          //第一次输入
                            mProfileCodePresenter.sendVerificationCode(ChangePhoneActivity.this, region, mPhone, 1);
                        } else {
                            mProfileCodePresenter.sendVerificationCode(ChangePhoneActivity.this, region, mPhone, 0);
                        }
                    }
                }
            }
            break;

            // Resend reuses mPhone from the last send rather than re-reading the field. It also
            // restarts the countdown immediately instead of waiting for the send to succeed.
            case R.id.tv_resend: {
                //重新获取验证码
                if (ErrorCode.getInstance().judPhone(this, et_phone)) {
                    if (mType == TYPE_DEL_USER) {
                        mProfileCodePresenter.sendVerificationCode(ChangePhoneActivity.this, region, mPhone, 7);
                    } else {
                        if (step == 1) {
                            mProfileCodePresenter.sendVerificationCode(ChangePhoneActivity.this, region, mPhone, 1);
                        } else {
                            mProfileCodePresenter.sendVerificationCode(ChangePhoneActivity.this, region, mPhone, 0);
                        }
                    }
                    onCountDown();
                }
            }
            break;

            case R.id.tv_drop_phone_region: {
                // The region picker opens only in step 2, since the step-1 number is fixed. The
                // chosen code comes back through onChangePhoneCode.
                if (step == 2) {
                    Intent intent = new Intent(this, QuHaoActivity.class);
                    startActivity(intent);
                }
            }
            break;

        }
    }

    /**
     * Delivered on the main thread, so the region and label can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent message) {
        region = message.getPhone_code();
        regionLabel.setText("+" + region);
    }

    /**
     * Runs only while the code layout is shown: 60,000 ms in ticks of 1,000 ms, with the label
     * showing whole seconds. For example, 59,500 ms left shows "(59)", and onFinish re-enables the
     * link.
     */
    public void onCountDown() {
        if (phone_layout2.getVisibility() == View.VISIBLE) {
            mTimer = new CountDownTimer(60 * 1000, 1000) {//重新获取验证码倒计时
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
    }

    /**
     * Handles both rounds. A "secret" key in step 1 moves to step 2, a "result" of "ok" in step 2
     * saves mPhone and closes, and any other result shows an error toast in either step.
     */
    @Override
    public void onProfileChangeNameCodeSuccess(JSONObject js) {
        //第一次验证码成功之后，则出现第2次输入新手机号
        if (js.has("secret")) {
            if (step == 1) {
                secret = js.optString("secret");
                //显示第二次输入手机号
                layoutShow(false);
                view_line.setBackgroundResource(R.color.color_line_bg);
                tv_change_phone.setText("验证新手机号");
                tv_qiu2.setBackgroundResource(R.drawable.phone_num_selected);
                et_phone.setEnabled(true);
                // Clears the old number and code so the new number can be typed. Emptying et_pwd
                // leaves zero characters, so it does not submit.
                et_phone.setText("");
                et_pwd.setText("");
                step = 2;

                // Stops the first round's countdown; the next send starts a new one through
                // layoutShow(true).
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        }

        if (js.has("result")) {
            String result = js.optString("result");
            if (result.equals("ok")) {
                if (step == 2) {
                    // mPhone is the number that last received a code, which is the new number
                    // here.
                    SettingUtils.getInstance().setKeyPhone(mPhone);
                    finish();
                }
            } else {
                ToastUtils.show("绑定号码有误");
            }
        }
    }

    @Override
    public void onProfileChangeNameCodeError(String errString, int code) {
        MiaApplication.getApp().handleCode(code);
    }

    @Override
    public void onProPutCodeSuccess(JSONObject js) {

    }

    @Override
    public void onProPutCodeError(String errString, int code) {
        MiaApplication.getApp().handleCode(code);
    }

    @Override
    public void sendVerificationCodeSuccess(JSONObject result) {
        ToastUtils.show("验证码已发送");
        // The switch to code entry and the countdown wait until the server confirms the send.
        layoutShow(true);
    }

    @Override
    public void sendVerificationCodeError(String errString, int code) {
        // Code 3008 gets its own dialog; every other code goes to the app-wide handler.
        if (code == 3008) {
            DialogUtils.showDialog1(this, "温馨提示", "验证码发送频繁，请稍后再试！", null);
        } else {
            MiaApplication.getApp().handleCode(code);
        }
    }

    @Override
    public void onBindSuccess(JSONObject result) {
    }

    @Override
    public void onBindError(String errString, int code) {
        MiaApplication.getApp().handleCode(code);
    }

    @Override
    public void onUnBindSuccess(JSONObject result) {

    }

    @Override
    public void onUnBindError(String errString, int code) {

    }

    @Override
    public void onUserDelSuccess() {
        // Clears stored settings, then opens the logged-out home in a fresh task that removes
        // earlier activities. The result page with the deleted number is started after that, and
        // this screen then finishes.
        SettingUtils.getInstance().reset();

        Intent intent = new Intent(this, HomeUnLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        UserDelResultActivity.start(this, mPhone);
        finish();
    }

    @Override
    public void onUserDelError(String errString, int code) {
        MiaApplication.getApp().handleCode(code);
    }

}
