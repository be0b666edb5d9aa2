/*
 * Collects a display name during registration and sends it to a RegisterPresenter along with the
 * region, phone and code passed in by the Intent, plus an access token from optional WeChatBean
 * data. When registration succeeds, the returned JSON is stored through SettingUtils and a fresh
 * task is started at SelectionUserTypeActivity. When it fails, the error code goes to the
 * application's handler. The presenter exists only between attachPresenter() and
 * detachPresenter(), and the submit button's look and clickability follow whether the name field
 * is empty.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.bean.ResultRegisterBean;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WeChatBean;
import com.solnevia.miatable.biz.account.presenter.RegisterPresenter;
import com.solnevia.miatable.biz.account.presenter.RegisterPresenterImpl;
import com.solnevia.miatable.biz.account.ui.view.RegisterActivityView;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.MaxLengthWatcher;

import org.json.JSONObject;

public class RegisterNameActivity extends BaseActivity implements RegisterActivityView {
    @BindView(R.id.title_top)
    TextView mTitleTop;
    @BindView(R.id.corp_name)
    EditText mCorpName;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.submit)
    TextView mSubmit;

    private String mPhone, mRegion;
    private int mCode;
    RegisterPresenter mRegisterPresenter;
    WeChatBean mWeChatBean = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRegion = getIntent().getStringExtra("region");
        mPhone = getIntent().getStringExtra("phone");
        // Without a "code" extra, mCode is -1, and that value is forwarded unchanged to
        // register().
        mCode = getIntent().getIntExtra("code", -1);
        if (getIntent().hasExtra("data")) {
            // If there is no "data" extra, mWeChatBean stays null and onClick sends an empty
            // token.
            mWeChatBean = getIntent().getParcelableExtra("data");
        }

        // The 30 given to the watcher matches the 30-character limit that onClick checks again.
        // This override only switches the submit button's state.
        mCorpName.addTextChangedListener(new MaxLengthWatcher(30, mCorpName) {
            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the raw text. A field holding only spaces therefore enables the
                // button, but onClick rejects it after trimming.
                if (TextUtils.isEmpty(mCorpName.getText().toString())) {
                    mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mSubmit.setClickable(false);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.sure_btn);
                    mSubmit.setClickable(true);
                }
            }
        });

    }

    @OnClick(R.id.submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                String name = mCorpName.getText().toString().trim();
                while (name.startsWith("　")) {//这里判断是否以全角空格开头，是的话就替换
                    name = name.substring(1, name.length()).trim();
                }
                //这里判断是否以全角空格结尾
                while (name.endsWith("　")) {
                    name = name.substring(0, name.length() - 1).trim();
                }
                // Input made only of ASCII or full-width spaces is reduced to "" by the steps
                // above and stopped here.
                if (name.isEmpty()) {
                    ToastUtils.show("请输入姓名");
                    return;
                }
                // The length is counted in UTF-16 units of the cleaned name, so surrounding spaces
                // do not count toward the 30.
                if (name.length()>30){
                    ToastUtils.show("姓名过长（最长30个字符）");
                    return;
                }
                showLoading("");
                String token = "";
                if (mWeChatBean != null) {
                    token = mWeChatBean.getAccess_token();
                }
                // register() is asynchronous: its result arrives in onRegisterSuccess or
                // onRegisterError, not as a return value.
                mRegisterPresenter.register(this, mRegion, mPhone, "", mCode, name, token, -1);
                break;
        }
    }

    @Override
    protected void attachPresenter() {
        mRegisterPresenter = new RegisterPresenterImpl(this);
        mRegisterPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        // mRegisterPresenter is null after this, so onClick may only run while the presenter is
        // attached.
        mRegisterPresenter.detachView();
        mRegisterPresenter = null;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.register_name_main_layout;
    }

    @Override
    public void onRegisterSuccess(JSONObject jsonObject) {
        // The JSONObject is turned back into a string so that Gson can map it onto
        // ResultRegisterBean before it is saved.
        ResultRegisterBean bean = GsonUtils.getGson().fromJson(jsonObject.toString(), ResultRegisterBean.class);
        SettingUtils.getInstance().save(bean);
        SettingUtils.getInstance().setKeyPhone(mPhone);
        Intent intent = new Intent(RegisterNameActivity.this, SelectionUserTypeActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so after finish() the back button
        // cannot return to the registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRegisterError(String msg, int code) {
        // Only the code is forwarded; msg is not shown.
        MiaApplication.getApp().handleCode(code);
    }

    /**
     * This screen handles only the register outcome. The other RegisterActivityView callbacks do
     * nothing here.
     */
    @Override
    public void onCorporationSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onCorporatinrError(String msg, int code) {

    }

    @Override
    public void onPutCropCodeSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onPutCropCodeError(String msg, int code) {

    }

    @Override
    public void postRamuploadSuccess(JSONObject jsonObject) {

    }

    @Override
    public void postRamuploadError(String msg, int code) {

    }
}
