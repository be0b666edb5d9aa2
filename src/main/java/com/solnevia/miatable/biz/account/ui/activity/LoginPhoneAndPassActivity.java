/*
 * Drives a login screen where the user signs in with a phone number or an email address plus a
 * password. onCreate reads the prefilled number and dial code from the launching Intent, builds
 * the clickable agreement text and closes the WebSocket. The one onClick handler then switches
 * between phone and email mode, masks or shows the password, and gates login on the agreement
 * checkbox. A valid login hashes the password with MD5 and hands it to PassCodePresenter, whose
 * onLoginSuccess or onLoginError callback either saves the session and opens MainActivity or
 * passes the error code to the application.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.solnevia.miatable.biz.account.presenter.PassCodePresenter;
import com.solnevia.miatable.biz.account.presenter.PassCodePresenterImpl;
import com.solnevia.miatable.biz.account.ui.view.ValidateCodeActivityView;
import com.solnevia.miatable.event.QuhaoEvent;
import com.solnevia.miatable.jcontactlib.ui.QuHaoActivity;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.MD5Utils;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.widget.dialog.AgreeClickSpan;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginPhoneAndPassActivity extends BaseActivity  implements ValidateCodeActivityView {

    @BindView(R.id.title_top)
    TextView mTitleTop;
    @BindView(R.id.phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.pass_title)
    TextView mPassTitle;
    @BindView(R.id.login_pass)
    EditText mLoginPass;
    @BindView(R.id.phone_pass_layout)
    RelativeLayout mPhonePassLayout;
    @BindView(R.id.forget_pass_btn)
    TextView mForgetPassBtn;
    @BindView(R.id.login_btn)
    TextView mLoginBtn;
    @BindView(R.id.forget_email_btn)
    TextView forget_email_btn;
    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;

    @BindView(R.id.phone)
    EditText mPhone;

    @BindView(R.id.img_visible)
    ImageView img_visible;
    @BindView(R.id.tv_drop_phone_title)
    TextView tv_drop_phone_title;
    @BindView(R.id.iv_user_agreement)
    ImageView iv_user_agreement;

    /**
     * Gates the login button and is changed only by swichAgree; it starts false, so the user must
     * tick the agreement icon before any login request is sent.
     */
    private boolean hasAgree =false;
    /**
     * Tracks the password visibility toggle; it starts false, so the first tap on img_visible
     * takes the else branch and applies the password mask.
     */
    boolean isChecked = false;
    /**
     * True in phone mode and false in email mode; it decides which login call runs and whether the
     * dial-code label opens QuHaoActivity.
     */
    boolean isPhone = true;
    private String mPhoneNumber = null;
    PassCodePresenter mPassCodePresenter;
    /**
     * Dial code without the plus sign, replaced by the "region" Intent extra or a QuhaoEvent; it
     * is sent with phone logins and saved after each one.
     */
    private String region = "86";

    @Override
    protected int getLayoutResID() {
        return R.layout.login_and_pass_main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before the view fields below are used, since they stay null until it
        // runs.
        ButterKnife.bind(this);
        mPhoneNumber = getIntent().getStringExtra("m_phone_number");
        if (getIntent().hasExtra("region")){
            region = getIntent().getStringExtra("region");
            tv_drop_phone_title.setText("+" + region);
        }
        if(mPhoneNumber != null && !mPhoneNumber.isEmpty()){
            mPhone.setText(mPhoneNumber);
        }
        // Only edits to the password field fire this; the button's state depends on whether the
        // phone/email field is empty, so typing only in that field leaves the button unchanged.
        mLoginPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(mPhone.getText().toString())){
                    mLoginBtn.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mLoginBtn.setClickable(false);
                }else {
                    mLoginBtn.setBackgroundResource(R.drawable.sure_btn);
                    mLoginBtn.setClickable(true);
                }
            }
        });


        String startText = "请先阅读并同意" + "《"+ "用户协议" + "》"
                + "《"+ "隐私政策" + "》"
                + "和"+ "《"+ "儿童隐私政策" + "》";
        // The span offsets are hard-coded character indexes into startText: the 7-character prefix
        // fills 0–6, the first bracketed title fills 7–12 (span 7–13), the second fills 13–18
        // (span 13–19), the joining character sits at 19 and the last title fills 20–27 (span
        // 20–28); editing the text means recomputing them.
        SpannableStringBuilder builder = new SpannableStringBuilder(startText);
        AgreeClickSpan privateClick = new AgreeClickSpan(this,2);
        builder.setSpan(privateClick, 20, 28,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AgreeClickSpan policyClick = new AgreeClickSpan(this, 1);
        builder.setSpan(policyClick, 13, 19,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AgreeClickSpan agreeClick = new AgreeClickSpan(this,0);
        builder.setSpan(agreeClick, 7, 13,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps inside the TextView to the AgreeClickSpan
        // instances; without it the spans draw but never receive clicks.
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_agreement.setText(builder);

        //登录前先关闭长连接

        WebSocketUtils.getInstance().closeConnect();



    }

    /**
     * Flips the agreement flag and swaps the checkbox icon so the image always matches hasAgree.
     */
    private void swichAgree(){
        hasAgree = !hasAgree;
        iv_user_agreement.setImageResource(hasAgree == true?R.drawable.change_item:R.drawable.ic_choose_no);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//接收选择的区号
    public void onChangePhoneCode(QuhaoEvent message) {
        // Storing the code here, not just showing it, is what makes the next phone login and
        // setKeyRegion use the picked code.
        region = message.getPhone_code();
        tv_drop_phone_title.setText("+"+message.getPhone_code());

    }
    /**
     * isClick true means switch the screen to email mode: the label shows the email text without
     * the drop-down arrow, and the title, toggle button and hint flip to match. False restores the
     * "+region" label with the arrow drawable.
     */
    private void changeLogin(boolean isClick) {
        tv_drop_phone_title.setText(isClick ? "邮箱 " : "+" + region + " ");
        if ( !isClick) {
            Drawable drawable = getResources().getDrawable(R.drawable.down_phone_code);
            // Compound drawables set with setCompoundDrawables need explicit bounds, or they are
            // drawn with zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_drop_phone_title.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv_drop_phone_title.setCompoundDrawables(null, null, null, null);
        }

        mTitleTop.setText(isClick ? "邮箱登录" : "手机号登录");
        forget_email_btn.setText(isClick ? "手机号登录" : "邮箱登录");
        mPhone.setHint(isClick ? "请输入邮箱账号" : "请输入手机号/ EC账号");
    }

    @OnClick({R.id.login_btn,R.id.iv_user_agreement, R.id.forget_email_btn,R.id.forget_pass_btn,R.id.img_visible,R.id.tv_user_agreement,R.id.tv_drop_phone_title})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.forget_email_btn:
                // changeLogin receives the mode being left, so the flag is flipped after the call:
                // from phone mode (true), changeLogin(true) shows email labels and isPhone becomes
                // false.
                if (isPhone) {
                    changeLogin(isPhone);
                    isPhone = false;
                } else {
                    changeLogin(isPhone);
                    isPhone = true;
                }

                break;

            case R.id.forget_pass_btn:
                Intent forIntent = new Intent(this,ForgetPassWordActivity.class);
                startActivity(forIntent);
                break;
            case R.id.img_visible://切换密码显示
                if (isChecked){
                    img_visible.setImageResource(R.drawable.icon_open_pass);
                    mLoginPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked=false;
                }else {
                    isChecked=true;

                    img_visible.setImageResource(R.drawable.icon_down_pass);
                    mLoginPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (mLoginPass.getText().toString().trim()!=null){
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the password.
                    mLoginPass.setSelection(mLoginPass.getText().toString().length());
                }
                break;
            //登录按钮
            case R.id.login_btn:
                // Checks run in order: agreement ticked, then a non-empty trimmed password, then
                // the mode-specific field; any failure shows a toast and stops before the
                // presenter is called.
                if (!hasAgree){
                    ToastUtils.show("请先阅读并同意《用户协议》《隐私政策》和《儿童隐私政策》");
                    return;
                }
                String passStr = mLoginPass.getText().toString().trim();
                if (passStr.length() == 0){
                    ToastUtils.show("请输入有效的密码");
                    return;
                }
                if (isPhone) {
                    // judPhone validates the phone field; only when it passes does the loading
                    // indicator show and the request go out.
                    if (ErrorCode.getInstance().judPhone(this, mPhone)) {
                        showLoading("");
                        String phoneStr = mPhone.getText().toString().trim();
                        // The password is sent only as its MD5 hash, never as typed.
                        passStr = MD5Utils.getMD5Str(passStr);
                        mPassCodePresenter.login(this,region,phoneStr
                                ,passStr,"",0,null);
                        SettingUtils.getInstance().setKeyRegion(region);
                    }
                } else {
                    // Email mode sends null region and phone, puts the email in the last argument,
                    // and stores the email in SettingUtils before the result is known.
                    String email = mPhone.getText().toString().trim();
                    passStr = MD5Utils.getMD5Str(passStr);
                    SettingUtils.getInstance().setKeyEmail(email);
                    mPassCodePresenter.login(this,null,null,passStr,
                            "",0,email);

                }

                break;
            case R.id.tv_user_agreement://用户协议
                Intent intent = new Intent(this,LoginAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_drop_phone_title://手机号登录才能点确认区号
                if (isPhone){
                    Intent quHaoIntent = new Intent(this, QuHaoActivity.class);
                    startActivity(quHaoIntent);
                }
                break;
            case R.id.iv_user_agreement:
                swichAgree();
                break;
            default:
                break;
        }
    }

    @Override
    protected void attachPresenter() {
        // mPassCodePresenter is null until this runs and again after detachPresenter, so the login
        // click depends on the presenter being attached.
        mPassCodePresenter = new PassCodePresenterImpl(this);
        mPassCodePresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mPassCodePresenter.detachView();
        mPassCodePresenter = null;
    }

    @Override
    public void onCountDown() {

    }

    @Override
    public void onCorpListSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onCorpListError(String msg, int type) {

    }

    @Override
    public void onValidateCodeSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onValidateCodeError(String msg, int type) {

    }

    @Override
    public void onLoginSuccess(JSONObject jsonObject) {
        // Maps the login response onto ResultRegisterBean, persists it along with the user id,
        // then starts MainActivity. The clear-task flags leave MainActivity as the only screen,
        // and finish() removes this one.
        ResultRegisterBean mResultRegisterBean = GsonUtils.getGson().fromJson(jsonObject.toString(), ResultRegisterBean.class);
        //保存用户信息
        SettingUtils.getInstance().save(mResultRegisterBean);
        SettingUtils.getInstance().setKeyUserId(String.valueOf(mResultRegisterBean.getUser_id()));
        Intent intent = new Intent(this, MainActivity.class);
        //清空任务栈后在新任务中启动MainActivity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginError(String msg, int type) {
        // Only the error type is used; it is handed to the application-wide handler, and msg is
        // ignored.
        MiaApplication.getApp().handleCode(type);
    }


}
