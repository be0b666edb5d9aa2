/*
 * Collects a phone number and SMS code, asks a presenter to send the code, validates it, then
 * either logs in or registers depending on mType, and finally opens MainActivity in a fresh task.
 * Control runs tv_send_code → sendVerificationCode → countdown or retry with a switched mType,
 * then verify → validateCode → onValidateCodeSuccess → login (followed by corpList) or register.
 * Both success paths save the result bean through SettingUtils and close the WebSocket connection
 * before navigating. Enrollment state kept in JoinMeetActivity's static fields picks the title
 * wording and is cleared when the user backs out or cancels. Presenters exist only between
 * attachPresenter and detachPresenter.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.bean.ResultRegisterBean;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.base.GoBackListener;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.biz.account.presenter.RegisterPresenter;
import com.solnevia.miatable.biz.account.presenter.RegisterPresenterImpl;
import com.solnevia.miatable.biz.account.presenter.ValidateCodePresenter;
import com.solnevia.miatable.biz.account.presenter.ValidateCodePresenterImpl;
import com.solnevia.miatable.biz.account.presenter.VerificationPhonePresenterImpl;
import com.solnevia.miatable.biz.account.presenter.VerificationPresenter;
import com.solnevia.miatable.biz.account.ui.view.RegisterActivityView;
import com.solnevia.miatable.biz.account.ui.view.ValidateCodeActivityView;
import com.solnevia.miatable.biz.account.ui.view.VerificationPhoneActivityView;
import com.solnevia.miatable.biz.meet.model.MeetModel;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.event.QuhaoEvent;
import com.solnevia.miatable.jcontactlib.ui.QuHaoActivity;
import com.solnevia.miatable.utils.ErrorCode;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.utils.WebSocketUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationPhoneActivity extends BaseActivity implements VerificationPhoneActivityView,
        ValidateCodeActivityView, RegisterActivityView {
    /**
     * Used only as the tag for the debug logs below.
     */
    private static String TAG = VerificationPhoneActivity.class.getSimpleName();
    @BindView(R.id.title_top)
    TextView mTitleTop;
    @BindView(R.id.login_phone)
    EditText mLoginPhone;
    @BindView(R.id.phone_code_verify)
    TextView mPhoneCodeVerify;
    @BindView(R.id.tv_send_code)
    TextView mSendCode;

    @BindView(R.id.verification_layout)
    RelativeLayout verification_layout;
    @BindView(R.id.title_explain_layout)
    LinearLayout title_explain_layout;

    @BindView(R.id.tv_user_have_account)
    TextView tv_user_have_account;

    @BindView(R.id.verification_phone)
    EditText verification_phone;
    @BindView(R.id.tv_region)
    TextView tv_region;

    @BindView(R.id.rl_verification)
    RelativeLayout rl_verification;
    @BindView(R.id.contact_ly)
    LinearLayout contact_ly;
    @BindView(R.id.contact_tv)
    TextView contact_tv;
    @BindView(R.id.phone_code)
    TextView phone_code;

    /**
     * These three presenters are set in attachPresenter and nulled in detachPresenter, and their
     * results come back through the view interfaces this class implements.
     */
    VerificationPresenter mVerificationPresenter;
    ValidateCodePresenter mValidateCodePresenter;
    RegisterPresenter mRegisterPresenter;

    MeetModel mMeetModel;
    private RoomDetailBean mJoinRoom;
    /**
     * Display name sent with register; onCreate falls back to the device name when the "name"
     * extra is missing or empty.
     */
    private String mName;
    /**
     * mPhone is re-read from the input on every click, so later callbacks use the number as it
     * stood at that click; region holds the bare dial code, without "+".
     */
    private String mPhone, region;
    /**
     * mType 1 leads to login and 0 to register in onValidateCodeSuccess, and
     * sendVerificationCodeError may switch it; mCode keeps the parsed code for that follow-up
     * call.
     */
    private int mType = 1, mCode;

    /**
     * Resend countdown; cancelled in onDestroy so ticks stop touching views.
     */
    private CountDownTimer mTimer;

    private int intentType = 0;//决定顶部提示文案：0、1、2
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Default dial code, used until a QuhaoEvent replaces it.
        region = "86";
        intentType = getIntent().getIntExtra("intentType", 0);
        mJoinRoom = getIntent().getParcelableExtra("ROOM_DETAIL_DATA");
        mName = getIntent().getStringExtra("name");
        if (mName == null || mName.isEmpty()) {
            mName = Util.getDeviceName();
        }

        // Clears stored account settings unless they pass isValideUser.
        if (!SettingUtils.getInstance().isValideUser()) {
            SettingUtils.getInstance().reset();
        }
        // Toolbar back clears enrollment info before finishing, as the hardware back does in
        // onKeyDown.
        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                JoinMeetActivity.clearEnrollInfo();
                finish();
            }
        });
        // Category defaults to 1, a course's category is preferred over a room's, and only 2
        // counts as a course.
        int category=1;
        if(JoinMeetActivity.enrollmentCourse!=null){
            category = JoinMeetActivity.enrollmentCourse.getCategory();
        }else if(JoinMeetActivity.enrollmentRoom!=null){
            category = JoinMeetActivity.enrollmentRoom.getCategory();
        }
        boolean isCourse = category==2;
        // intentType picks the title: 0 asks for a contact number, 1 asks to enroll and register,
        // 2 says members are restricted; any other value keeps the layout's title.
        if(intentType == 0){
            mTitleTop.setText("本次" + (isCourse ? "课程":"会议") + "要求参与者留下" + "\n" + "手机号联系方式");
            // In mode 0 an already valid user sees the stored "+region phone" line instead of the
            // input row, and a verify click then just finishes.
            if(SettingUtils.getInstance().isValideUser()){
                contact_tv.setText("本次" + (!isCourse ? "会议":"课程") + "要求参与者留下手机号联系方式");
                phone_code.setText("+" + SettingUtils.getInstance().getKeyRegion() + "\r" +SettingUtils.getInstance().getKeyPhone());
                rl_verification.setVisibility(View.GONE);
                contact_ly.setVisibility(View.VISIBLE);
            }
        }else if(intentType == 1){
            mTitleTop.setText("请输入手机号完成报名并注册");
        }else if(intentType == 2){
            mTitleTop.setText("本次" + (isCourse ? "课程":"会议") + "已指定可加入的成员" + '\n' + "请登录验证");
        }
        // Both watchers apply the same rule so the button updates whichever field changes, e.g. a
        // typed phone with an empty code leaves it grey and unclickable.
        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //手机号和验证码都不为空时才可点击
                boolean isValid = !TextUtils.isEmpty(mLoginPhone.getText().toString())
                        && !TextUtils.isEmpty(verification_phone.getText().toString());
                if (isValid) {
                    mPhoneCodeVerify.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneCodeVerify.setClickable(true);
                } else {
                    mPhoneCodeVerify.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneCodeVerify.setClickable(false);
                }
            }

        });

        // Same check as the phone watcher, triggered from the code field.
        verification_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                //手机号和验证码都不为空时才可点击
                boolean isValid = !TextUtils.isEmpty(mLoginPhone.getText().toString())
                        && !TextUtils.isEmpty(verification_phone.getText().toString());
                if (isValid) {
                    mPhoneCodeVerify.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneCodeVerify.setClickable(true);
                } else {
                    mPhoneCodeVerify.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneCodeVerify.setClickable(false);
                }
            }
        });
    }

    /**
     * Receives the dial code chosen in QuHaoActivity and runs on the main thread because it
     * updates a view; e.g. "852" shows "+852" and stores "852".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent message) {
        String phone_code = message.getPhone_code();
        TextView tv = (TextView) findViewById(R.id.tv_region);
        tv.setText("+" + phone_code);
        region = phone_code;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enrollment info is cleared before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JoinMeetActivity.clearEnrollInfo();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTimer != null){
            mTimer.cancel();
        }
        mTimer = null;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.verification_phone_layout;
    }
    @OnClick({R.id.phone_code_verify, R.id.tv_send_code, R.id.tv_user_have_account, R.id.tv_region
            , R.id.phone_code_btn, R.id.phone_code_cancel
    })
    public void onClick(View view) {
        // Read for every button, including ones that do not use it.
        mPhone = mLoginPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.phone_code_btn:
            case R.id.phone_code_verify:
                // 点击验证并进行下一步
                if (intentType == 0 && SettingUtils.getInstance().isValideUser()){
                    finish();
                } else {
                    String codeText = verification_phone.getText().toString();
                    // An empty code does nothing, which covers phone_code_btn as well, since only
                    // mPhoneCodeVerify has its clickability toggled.
                    if (TextUtils.isEmpty(codeText)) {
                        break;
                    }
                    mCode = Integer.valueOf(codeText);
                    showLoading("");
                    // The loading shown here is hidden by onValidateCodeError or by a login or
                    // register callback; onValidateCodeSuccess leaves it on across the chained
                    // call.
                    mValidateCodePresenter.validateCode(this, region, mPhone, mType, mCode);
                }
                break;
            case R.id.tv_send_code:
                //发送验证码到手机
                ErrorCode err = ErrorCode.getInstance();
                // judPhone checks the typed number; the send uses whatever mType is current.
                if (err.judPhone(VerificationPhoneActivity.this, mLoginPhone)) {
                    showLoading("");
                    mVerificationPresenter.sendVerificationCode(this, region, mPhone, mType);
                }
                break;
            // Hands the typed phone and current region to the password login screen and closes
            // this one.
            case R.id.tv_user_have_account:
                Intent intent = new Intent(this, LoginPhoneAndPassActivity.class);
                if (mLoginPhone.getText() != null) {
                    intent.putExtra("m_phone_number", mLoginPhone.getText().toString().trim());
                }
                intent.putExtra("region", region);
                startActivity(intent);
                finish();
                break;
            // The picked region comes back through onChangePhoneCode, not onActivityResult.
            case R.id.tv_region:
                Intent intent3 = new Intent(VerificationPhoneActivity.this, QuHaoActivity.class);
                startActivity(intent3);
                break;
            case R.id.phone_code_cancel:
                JoinMeetActivity.clearEnrollInfo();
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    protected void attachPresenter() {
        // Each presenter gets this activity as its view, so callbacks land in the methods below.
        mVerificationPresenter = new VerificationPhonePresenterImpl(this);
        mVerificationPresenter.attachView(this);
        mValidateCodePresenter = new ValidateCodePresenterImpl(this);
        mValidateCodePresenter.attachView(this);
        mRegisterPresenter = new RegisterPresenterImpl(this);
        mRegisterPresenter.attachView(this);
        mMeetModel = new MeetModelImpl(this);
    }
    @Override
    protected void detachPresenter() {
        mVerificationPresenter.detachView();
        mVerificationPresenter = null;
        mValidateCodePresenter.detachView();
        mValidateCodePresenter = null;
        mRegisterPresenter.detachView();
        mRegisterPresenter = null;
        mMeetModel = null;
    }
    @Override
    public void sendVerificationCodeSuccess(JSONObject response) {
        hideLoading();
        Log.d(TAG, "sendVerificationCodeSuccess = " + response.toString());
        ToastUtils.show("验证码发送成功");
        // The countdown starts only after a successful send.
        onCountDown();
    }
    @Override
    public void sendVerificationCodeError(String message, int code) {
        hideLoading();
        Log.d(TAG, "msg = " + message + " code = " + code);
        String phone = mLoginPhone.getText().toString().trim();
        // Code 3004 goes the other way and switches back to mType 1; each branch resends without
        // showing loading again, and the final toast appears only for other codes.
        if (code == 3007) {//未注册，改为注册类型重新发送验证码
            mType = 0;
            mVerificationPresenter.sendVerificationCode(this, region, phone, mType);
        } else if (code == 3004) {
            mType = 1;
            mVerificationPresenter.sendVerificationCode(this, region, phone, mType);
        } else {
            ToastUtils.show("获取验证码失败，请稍后再试");
        }
    }

    @Override
    public void onValidateCodeSuccess(JSONObject response) {
        // The mType left by the last send decides the path, and the already validated mCode is
        // passed on.
        if(mType == 1){
            mValidateCodePresenter.login(this, region, mPhone, null, null, mCode, null);
        } else{
            mRegisterPresenter.register(this, region, mPhone, null, mCode
                    , mName, null, 0);
        }
    }

    @Override
    public void onValidateCodeError(String message, int code) {
        hideLoading();
        if (mType == 0) {
            ToastUtils.show("注册失败，请稍后再试");
        } else {
            ToastUtils.show("登录失败，请稍后再试");
        }
    }

    @Override
    public void onLoginSuccess(JSONObject response) {
        hideLoading();
        // The phone is set on the parsed bean before saving, alongside what the response carries.
        ResultRegisterBean resultBean = GsonUtils.getGson().fromJson(response.toString(),
                ResultRegisterBean.class);
        resultBean.setPhone(mPhone);
        SettingUtils.getInstance().save(resultBean);
        WebSocketUtils.getInstance().closeConnect();
        // Navigation to MainActivity happens in both corp list callbacks, so failure here does not
        // block entry.
        mValidateCodePresenter.corpList(this);
    }

    @Override
    public void onLoginError(String message, int code) {
        hideLoading();
        ToastUtils.show("登录失败，请稍后再试");
    }

    @Override
    public void onCorpListSuccess(JSONObject response) {
        hideLoading();
        try {
            final Gson gson = GsonUtils.getGson();
            final List<ResultCorpListBean> beanList =
                    gson.fromJson(response.getJSONArray("data").toString(),
                            new TypeToken<List<ResultCorpListBean>>() {
                            }.getType());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task, dropping the
        // join and verification screens from the back stack.
        Intent maIntent = new Intent(this, MainActivity.class);
        maIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(maIntent);
        finish();
    }

    @Override
    public void onCorpListError(String message, int code) {
        hideLoading();
        // A corp list failure still proceeds to the main screen.
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onCountDown() {
        // Runs 60 s with 1 s ticks; at 42300 ms left the label reads the resend text plus "(42)",
        // and the button stays disabled until onFinish.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendCode.setEnabled(false);
                mSendCode.setText(getString(R.string.resend) + "(" + millisUntilFinished / 1000 + ")");
            }
            @Override
            public void onFinish() {
                mSendCode.setEnabled(true);
                mSendCode.setText(getString(R.string.resend));
            }
        }.start();
    }

    /**
     * Same saving steps as onLoginSuccess, but it goes straight to MainActivity without fetching
     * the corp list.
     */
    @Override
    public void onRegisterSuccess(JSONObject response) {
        hideLoading();
        ResultRegisterBean resultBean = GsonUtils.getGson().fromJson(response.toString(),
                ResultRegisterBean.class);
        resultBean.setPhone(mPhone);
        SettingUtils.getInstance().save(resultBean);
        WebSocketUtils.getInstance().closeConnect();
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }
    @Override
    public void onRegisterError(String message, int code) {
        hideLoading();
        ToastUtils.show("注册失败，请稍后再试");
    }

    /**
     * These callbacks are left empty because this screen does not use them.
     */
    @Override
    public void onPutCropCodeSuccess(JSONObject response) {

    }

    @Override
    public void onPutCropCodeError(String message, int code) {

    }

    @Override
    public void onCorporationSuccess(JSONObject response) {

    }

    @Override
    public void onCorporatinrError(String message, int code) {

    }

    @Override
    public void postRamuploadSuccess(JSONObject response) {

    }

    @Override
    public void postRamuploadError(String message, int code) {

    }
}
