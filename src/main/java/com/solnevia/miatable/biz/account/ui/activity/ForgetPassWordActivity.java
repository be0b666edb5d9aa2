/*
 * Lets a user request a verification code for a phone number or an email address, typed into one
 * field whose mode a toggle button switches. ButterKnife binds the views in onCreate. A
 * TextWatcher enables the send button only while the field has text, and onClick sends through
 * VerificationCodePresenter on the phone path or the email path depending on ischeck. The
 * presenter answers through the VerificationCodeActivityView callbacks: on success the entered
 * text goes to LoginPhoneCodeActivity, and on failure the error code goes to the application's
 * handler. The dialling prefix sent with phone requests is kept in mRegion, which a QuhaoEvent
 * replaces.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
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

public class ForgetPassWordActivity extends BaseActivity implements VerificationCodeActivityView {

    @BindView(R.id.tv_forget_start)
    TextView tv_forget_start;
    @BindView(R.id.login_phone)
    EditText login_phone;
    @BindView(R.id.phone_send_code)
    TextView phone_send_code;
    @BindView(R.id.forget_pass_change)
    TextView forget_pass_change;
    /**
     * Input mode: false means phone mode and true means email mode. Only the forget_pass_change
     * click flips it, and the other two click cases read it.
     */
    private boolean ischeck = false;
    /**
     * Dialling code without the plus sign, passed as the region for phone requests. It starts at
     * 86 and only onChangePhoneCode replaces it.
     */
    private String mRegion="86";
    /**
     * Found by id in onCreate instead of bound by ButterKnife; the network callbacks below
     * dereference these, so they rely on onCreate having run.
     */
    private View netLayout;
    private TextView no_net_tv;

    private VerificationCodePresenter mVerificationCodePresenter;

    /**
     * Each network callback calls the superclass first and then hides netLayout; the two
     * disconnect callbacks also copy Contents.Net_Work into no_net_tv.
     */
    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebConnected(boolean isReconnect, String host) {
        super.onWebConnected(isReconnect, host);
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String host) {
        super.onWebDisconnected(host);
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
        ButterKnife.bind(this);
        netLayout = findViewById(R.id.net_layout);
        no_net_tv = findViewById(R.id.tv_no_net);
        // Both branches leave the banner hidden; only the non-empty branch also fills in its text.
        if(!Contents.Net_Work.isEmpty()){
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }
        // Keeps the send button's look and clickability in step with the field: typing the first
        // character makes it clickable, and deleting the last one makes it unclickable again.
        login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field itself rather than the Editable argument; both hold the same
                // text once the change is applied.
                if (TextUtils.isEmpty(login_phone.getText().toString()))
                {
                    phone_send_code.setBackgroundResource(R.drawable.un_read_phone_btn);
                    phone_send_code.setClickable(false);
                }
                else
                {
                    phone_send_code.setBackgroundResource(R.drawable.sure_btn);
                    phone_send_code.setClickable(true);
                }
            }
        });
    }

    @Override
    protected int  getLayoutResID() {
        return R.layout.forget_password_activity;
    }

    @OnClick({R.id.tv_forget_start,R.id.phone_send_code,R.id.forget_pass_change})
    public void onClick(View view) {
        switch (view.getId()) {
            // The prefix label opens QuHaoActivity only in phone mode; in email mode it shows a
            // fixed label and a tap does nothing.
            case R.id.tv_forget_start:
                if (!ischeck) {
                    startActivity(new Intent(this, QuHaoActivity.class));
                }
                break;
            case R.id.forget_pass_change:
                if (ischeck) {
                    login_phone.setHint("请输入手机号/ EC账号");
                    forget_pass_change.setText("邮箱找回密码");
                    tv_forget_start.setText("+86");
                    // setBounds is required because setCompoundDrawables draws nothing for a
                    // drawable without bounds; the email branch passes nulls to remove the arrow.
                    Drawable drawable = getResources().getDrawable(R.drawable.down_phone_code);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_forget_start.setCompoundDrawables(null,null,drawable,null);
                    ischeck = false;
                } else {
                    login_phone.setHint("请输入邮箱号");
                    forget_pass_change.setText("手机号找回密码");
                    tv_forget_start.setCompoundDrawables(null, null, null, null);
                    tv_forget_start.setText("邮箱");
                    ischeck = true;
                }
                break;
            // In phone mode the input must pass judPhone before a code is sent; email mode goes to
            // the email path, which only rejects an empty field.
            case R.id.phone_send_code:
                //发送验证码
                if (!ischeck) {
                    if (!ErrorCode.getInstance().judPhone(this, login_phone)) {
                        break;
                    }
                    String phone = login_phone.getText().toString().trim();
                    // The phone and email sends both pass 2; the same 2 is later put into the
                    // "type" extra on success.
                    mVerificationCodePresenter.sendVerificationCode(this, mRegion, phone, 2);
                } else {
                    String email = login_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(email)) {
                        ToastUtils.show("请输入您的邮箱号");
                        // Returning here has the same effect as break, because no code follows the
                        // switch.
                        return;
                    }

                    mVerificationCodePresenter.sendEmailVerificationCode(this, email, 2);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Runs on the main thread so it can update the label. The label and mRegion change together,
     * so the next phone send uses the chosen code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent message){
        tv_forget_start.setText("+" + message.getPhone_code());
        mRegion = message.getPhone_code();
    }

    /**
     * The send cases call this presenter, so clicks that send a code work only between
     * attachPresenter and detachPresenter, which sets it back to null.
     */
    @Override
    protected void attachPresenter() {
        mVerificationCodePresenter = new VerificationCodePresenterImpl(this);
        mVerificationCodePresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mVerificationCodePresenter.detachView();
        mVerificationCodePresenter = null;
    }

    @Override
    public void sendVerificationCodeSuccess(JSONObject result) {
        Log.d("TAG", "sendVerificationCodeSuccess = " + result.toString());

        // Reads the field again when the callback runs, so edits made after sending are what is
        // passed on. Email mode takes the same path, with the address carried in the "phone"
        // extra.
        String phone = login_phone.getText().toString().trim();
        Intent intent = new Intent(ForgetPassWordActivity.this, LoginPhoneCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", 2);
        intent.putExtra("act",3);
        startActivity(intent);
    }

    @Override
    public void sendVerificationCodeError(String data, int errorCode) {
        // Only errorCode is used; the data string is ignored.
        MiaApplication.getApp().handleCode(errorCode);
    }
}
