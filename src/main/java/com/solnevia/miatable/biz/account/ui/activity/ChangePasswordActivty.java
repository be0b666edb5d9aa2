/*
 * Sets a new password for the phone and code passed in the launching intent. The single password
 * field strips spaces as they are typed and can toggle between masked and plain text. On confirm,
 * the trimmed password is checked for length and letter-and-digit content, passed through
 * MD5Utils.getMD5Str, and sent with the phone and code through ProfileCodePresenterImpl. A result
 * of "ok" restarts HomeUnLoginActivity as a fresh task, closes the WebSocket connection and resets
 * SettingUtils. The other callbacks of the shared view interface are left empty.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.biz.mine.presenter.ProfileCodePresenterImpl;
import com.solnevia.miatable.biz.mine.ui.view.ProfileActivtyView;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.MD5Utils;
import com.solnevia.miatable.utils.MaxLengthWatcher;
import com.solnevia.miatable.utils.WebSocketUtils;

import org.json.JSONObject;

public class ChangePasswordActivty extends BaseActivity implements ProfileActivtyView {
    private String mPhone;
    private int code;
    private ProfileCodePresenterImpl mProfileCodePresenter;
    @BindView(R.id.login_pass)
    EditText login_pass;
    @BindView(R.id.img_visible)
    ImageView img_visible;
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
        ButterKnife.bind(this);
        setActionBarTitle("修改密码");
        mPhone = getIntent().getStringExtra("phone");
        // -1 is used when the "code" extra is missing, and it is sent as is.
        code = getIntent().getIntExtra("code", -1);

        netLayout = this.findViewById(R.id.net_layout);
        no_net_tv = findViewById(R.id.tv_no_net);
        //断网
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(16, login_pass) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    login_pass.setText(str1);
                    login_pass.setSelection(start);
                }
            }
        };
        login_pass.addTextChangedListener(maxLengthWatcher);

    }

    /**
     * Accepts 8 to 16 ASCII letters and digits that are neither all digits nor all letters. For
     * example, "abc12345" passes, while "12345678", "abcdefgh" and any text with another character
     * fail.
     */
    public boolean isValidPassword(String pwd) {
        String pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9a-zA-Z]{8,16}$";
        return pwd.matches(pattern);
    }

    /**
     * Records whether the last tap masked the field. It starts false, so the first tap on the eye
     * icon masks the text.
     */
    boolean isChecked = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_changepasswrod;
    }

    @OnClick({R.id.password_ok_btn, R.id.img_visible})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_visible:
                // Each tap flips the state. A masked field switches to plain text with
                // icon_open_pass; otherwise it switches to masked with icon_down_pass.
                if (isChecked) {
                    img_visible.setImageResource(R.drawable.icon_open_pass);
                    login_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;
                } else {
                    isChecked = true;
                    img_visible.setImageResource(R.drawable.icon_down_pass);
                    login_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (login_pass.getText().toString().trim() != null) {
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    login_pass.setSelection(login_pass.getText().toString().length());
                }
                break;
            case R.id.password_ok_btn:
                String pass = login_pass.getText().toString().trim();
                // The checks run in order on the trimmed text. Over 16 characters gets its own
                // message; 8 or more that also match isValidPassword are sent; anything else,
                // including an empty field, gets the letters-and-digits message.
                if (pass.length() > 16) {
                    ToastUtils.show("密码不得大于16位");
                } else if (pass.length() >= 8 && isValidPassword(pass)) {
                    String Pass = MD5Utils.getMD5Str(pass);
                    mProfileCodePresenter.putChangerPassWord(this, mPhone, code, Pass);
                } else {
                    ToastUtils.show("密码需要包含字母和数字，且不少于8位");
                }
                break;

        }
    }


    @Override
    protected void attachPresenter() {
        mProfileCodePresenter = new ProfileCodePresenterImpl(this);
        mProfileCodePresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mProfileCodePresenter.detachView();
        mProfileCodePresenter = null;
    }

    @Override
    public void onProfileChangeNameCodeSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onProfileChangeNameCodeError(String msg, int code) {

    }

    @Override
    public void onProPutCodeSuccess(JSONObject jsonObject) {
        // Only a "result" of "ok", in any letter case, counts as success. Any other value leaves
        // the screen as it is and shows no message.
        if (jsonObject.optString("result").equalsIgnoreCase("ok")) {
            ToastUtils.show("修改成功");
            Intent intent = new Intent(this, HomeUnLoginActivity.class);
            // The flags clear the whole task, so no earlier screen stays on the back stack behind
            // HomeUnLoginActivity; "act" is passed as 1.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("act", 1);
            startActivity(intent);
            finish();
            // The connection is closed and settings are reset only after the next screen has been
            // started and this one finished.
            WebSocketUtils.getInstance().closeConnect();
            SettingUtils.getInstance().reset();
        }

    }

    @Override
    public void onProPutCodeError(String msg, int code) {
        // Failures are left entirely to the application's shared handleCode; the field and screen
        // stay as they are.
        MiaApplication.getApp().handleCode(code);
    }

    @Override
    public void sendVerificationCodeSuccess(JSONObject jsonObject) {

    }

    @Override
    public void sendVerificationCodeError(String msg, int code) {

    }

    @Override
    public void onBindSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onBindError(String msg, int code) {

    }

    @Override
    public void onUnBindSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onUnBindError(String msg, int code) {

    }

    @Override
    public void onUserDelSuccess() {

    }

    @Override
    public void onUserDelError(String msg, int code) {

    }
}
