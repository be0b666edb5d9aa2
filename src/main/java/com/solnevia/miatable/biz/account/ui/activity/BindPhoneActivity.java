/*
 * Collects a phone number, asks the server to send it a verification code, and then opens
 * LoginPhoneCodeActivity with the WeChatBean from the launching intent. The area code is picked in
 * QuHaoActivity and comes back as a QuhaoEvent that updates region, which defaults to "86". The
 * send button is clickable only while the number field has text. VerificationCodePresenter runs
 * the request and calls back either sendVerificationCodeSuccess, which forwards phone, region,
 * type and the bean, or sendVerificationCodeError, which may resend with another type. The network
 * callbacks update the offline banner text.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WeChatBean;
import com.solnevia.miatable.biz.account.presenter.VerificationCodePresenter;
import com.solnevia.miatable.biz.account.presenter.VerificationCodePresenterImpl;
import com.solnevia.miatable.biz.account.ui.view.VerificationCodeActivityView;
import com.solnevia.miatable.event.QuhaoEvent;
import com.solnevia.miatable.jcontactlib.ui.QuHaoActivity;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.ErrorCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements VerificationCodeActivityView {
    private String TAG = BindPhoneActivity.class.getSimpleName();
    @BindView(R.id.title_top)
    TextView mTitleTop;
    @BindView(R.id.login_phone)
    EditText mLoginPhone;
    @BindView(R.id.phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.phone_send_code)
    TextView mPhoneSendCode;
    VerificationCodePresenter mVerificationCodePresenter;
    /**
     * Type sent with each code request. It starts at 0, switches to 1 once the server answers with
     * error 3004, and is also passed on to LoginPhoneCodeActivity.
     */
    private int mType = 0;
    /**
     * Taken from the launching intent's "data" extra and only handed on to the next screen. It
     * stays null if the extra is absent.
     */
    WeChatBean mWeChatBean = null;
    private TextView no_net_tv;
    private View netLayout;

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebConnected(boolean isReconnect, String retMsg) {
        super.onWebConnected(isReconnect, retMsg);
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String retMsg) {
        super.onWebDisconnected(retMsg);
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
        // The extra is read first, then ButterKnife.bind runs; binding must happen before any
        // bound field, such as mLoginPhone below, is used.
        mWeChatBean = getIntent().getParcelableExtra("data");
        ButterKnife.bind(this);

        netLayout = this.findViewById(R.id.net_layout);
        no_net_tv = findViewById(R.id.tv_no_net);
        //断网
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }
        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(mLoginPhone.getText().toString())) {
                    mPhoneSendCode.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneSendCode.setClickable(false);
                } else {
                    mPhoneSendCode.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneSendCode.setClickable(true);
                }
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.bind_phone_main_layout;
    }

    /**
     * Both ids share this handler and are told apart by view id.
     */
    @OnClick({R.id.phone_send_code, R.id.tv_drop_phone_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_drop_phone_title://选择区号
                Intent intent_quhao = new Intent(this, QuHaoActivity.class);
                startActivity(intent_quhao);
                break;
            case R.id.phone_send_code:
                // A request is sent only when ErrorCode's judPhone check on the field returns
                // true. The number is trimmed and sent with the current region and mType.
                if (ErrorCode.getInstance().judPhone(this, mLoginPhone)) {
                    String phone = mLoginPhone.getText().toString().trim();
                    mVerificationCodePresenter.sendVerificationCode(this, region, phone, mType);
                }
                break;
        }
    }
    /**
     * Area code used until a QuhaoEvent arrives. It is stored without the plus sign, which is
     * added only for display.
     */
    private String region = "86";
    //选区区号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent message) {
        TextView phone = findViewById(R.id.tv_drop_phone_title);
        phone.setText("+" + message.getPhone_code());
        region = message.getPhone_code();
    }

    @Override
    protected void attachPresenter() {
        // Created here and released in detachPresenter, which also nulls the field, so the
        // presenter must not be called after detach.
        mVerificationCodePresenter = new VerificationCodePresenterImpl(this);
        mVerificationCodePresenter.attachView(this);


    }

    @Override
    protected void detachPresenter() {
        mVerificationCodePresenter.detachView();
        mVerificationCodePresenter = null;
    }


    @Override
    public void sendVerificationCodeSuccess(JSONObject jsonObject) {
        Log.d(TAG, "sendVerificationCodeSuccess = " + jsonObject.toString());
        // The number is read again from the field when the response arrives, so it reflects
        // whatever the field holds at that moment.
        String phone = mLoginPhone.getText().toString().trim();
        Intent intent = new Intent(this, LoginPhoneCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("region", region);
        intent.putExtra("type", mType);
        intent.putExtra("data", mWeChatBean);
        startActivity(intent);
    }

    @Override
    public void sendVerificationCodeError(String msg, int code) {
        Log.d(TAG, "msg = " + msg + " code = " + code);
        String phone = mLoginPhone.getText().toString().trim();
        // Error 3004 triggers another request for the same number with mType set to 1, and every
        // other code goes to the application's handleCode. Example: a send with type 0 fails with
        // 3004, a second send goes out with type 1, and its success opens the code screen with
        // type 1.
        if (code == 3004) {
            mType = 1;
            mVerificationCodePresenter.sendVerificationCode(this, region, phone, mType);
        } else {
            MiaApplication.getApp().handleCode(code);
        }
    }
}
