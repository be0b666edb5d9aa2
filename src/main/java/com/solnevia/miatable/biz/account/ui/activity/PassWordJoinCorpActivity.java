/*
 * Lets a user join a company with an eight-character passcode, and the submit button only becomes
 * active once eight characters are typed. Submitting makes two presenter calls in a row: the first
 * resolves the passcode to a company, and the second applies as an employee of that company's id,
 * with the loading view covering both. An error at either step clears the loading view and maps
 * known server codes to messages. A successful application shows a confirmation dialog that leads
 * to the main screen. A long-press menu on the passcode field adds paste, copy and select-all
 * through the system clipboard.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ResultCorporationBean;
import com.solnevia.miatable.bean.WeChatBean;
import com.solnevia.miatable.biz.account.presenter.PassWordJoinCropPresenter;
import com.solnevia.miatable.biz.account.presenter.PassWordJoinCropPresenterImpl;
import com.solnevia.miatable.biz.account.ui.view.PassWordJoinCorpActivityView;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.SoftKeyboardUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.widget.PwdEditText;

import org.json.JSONObject;

public class PassWordJoinCorpActivity extends BaseActivity implements PassWordJoinCorpActivityView {
    private InputMethodManager imm;
    private String mRegion;
    private String mPhone;
    private int mCode;
    @BindView(R.id.et_pwd)
    PwdEditText mEtPwd;
    @BindView(R.id.submit)
    TextView mSubmit;
    //微信注册
    WeChatBean mWeChatBean = null;
    PassWordJoinCropPresenter mRegisterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mRegion = getIntent().getStringExtra("region");
        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getIntExtra("code", -1);
        if (getIntent().hasExtra("data")) {
            mWeChatBean = getIntent().getParcelableExtra("data");
        }
        // Eight cells, matching the length that enables submit.
        mEtPwd.PWD_LENGTH = 8;
        // Comes after ButterKnife.bind because binding the @OnClick handler sets a click listener,
        // which makes the view clickable again.
        mSubmit.setClickable(false);
        // Long-pressing the field opens the menu built in onCreateContextMenu.
        registerForContextMenu(mEtPwd);
        SoftKeyboardUtils.setEditTextState(mEtPwd);

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly eight characters turn the button on with the confirm background; any
                // other length turns it back off.
                if (mEtPwd.getText().toString().length() == 8) {
                    mSubmit.setBackgroundResource(R.drawable.sure_btn);
                    mSubmit.setClickable(true);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mSubmit.setClickable(false);
                }
            }
        });
    }

    @OnClick({R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The loading view stays up through both requests and is hidden only on an error
                // or after the employee step succeeds.
                showLoading("");
                String password = mEtPwd.getText().toString();
                mRegisterPresenter.corporation(this, password);
                break;
        }
    }

    @Override
    protected void attachPresenter() {
        mRegisterPresenter = new PassWordJoinCropPresenterImpl(this);
        mRegisterPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mRegisterPresenter.detachView();
        mRegisterPresenter = null;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.password_join_corp_main_layout;
    }

    /**
     * Codes 3042, 3011, 3045 and 3022 get specific messages; anything else gets a generic failure
     * toast.
     */
    @Override
    public void onCorporationError(String message, int code) {
        hideLoading();
        if (code == 3042){
            ToastUtils.show("口令码错误，请稍后重试输入");
        }else if (code == 3011){
            ToastUtils.show("口令码过期，请联系管理员");
        }else if (code == 3045){
            ToastUtils.show("你已提交申请，请耐心等待管理员审核");
        }else if (code == 3022){
            ToastUtils.show("该用户已在企业工作室");
        }else {
            ToastUtils.show("申请加入企业失败，请稍后再试");
        }

    }

    @Override
    public void onCorporationSuccess(JSONObject data) {
        // Parses the response into a company record and chains the join request with its corp_id,
        // leaving the loading view showing.
        ResultCorporationBean bean = GsonUtils.getGson().fromJson(data.toString(), ResultCorporationBean.class);
        Log.i("TAG", "获取口令公司信息成功" + bean.toString());
        mRegisterPresenter.employee(this, bean.getCorp_id());
    }

    /**
     * Uses the same code-to-message mapping as onCorporationError.
     */
    @Override
    public void onEmployeeError(String message, int code) {
        hideLoading();
        if (code == 3042){
            ToastUtils.show("口令码错误，请稍后重试输入");
        }else if (code == 3011){
            ToastUtils.show("口令码过期，请联系管理员");
        }else if (code == 3045){
            ToastUtils.show("你已提交申请，请耐心等待管理员审核");
        }else if (code == 3022){
            ToastUtils.show("该用户已在企业工作室");
        }else {
            ToastUtils.show("申请加入企业失败，请稍后再试");
        }
    }

    @Override
    public void onEmployeeSuccess(JSONObject data) {
        hideLoading();
        // The dialog's confirm opens the main screen and closes this one; MainActivity is started
        // without task-clearing flags.
        DialogUtils.showDialog1(this, "您的申请已提交", "请耐心等待企业管理员审核通过", new TipDialog.OnClickListener() {
            @Override
            public void onClickConfirm(View v) {
                Intent intent = new Intent(PassWordJoinCorpActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Item ids shared by onCreateContextMenu and onContextItemSelected.
     */
    final int Menu_1=1, Menu_2=2, Menu_3=3;//菜单项
    /**
     * Fetched lazily by whichever clipboard action runs first.
     */
    private ClipboardManager mClipboard=null;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.add(0, Menu_1, 0, "粘贴");

        menu.add(0, Menu_2, 0, "复制");

        menu.add(0, Menu_3, 0, "全选");

    }

    /**
     * Puts the whole field text on the clipboard as one plain-text clip.
     */
    private void copyFromEditText1() {
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        ClipData clip = ClipData.newPlainText("simple text", mEtPwd.getText());
        mClipboard.setPrimaryClip(clip);
    }

    /**
     * Joins the text of every clip item, so items "ab" and "cd" give "abcd", and replaces the
     * field with it; an empty clipboard shows a toast and sets the field to the empty string,
     * clearing it.
     */
    private void pasteToResult() {
        String resultText = "";
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        if (!(mClipboard.hasPrimaryClip())) {
            ToastUtils.show("剪切板为空");
        } else {
            ClipData clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {
                CharSequence add = clipData.getItemAt(i).coerceToText(this);
                Log.i("clipdemo", "item : "
                        + i + ": " + add);
                resultText += add;
            }
        }
        mEtPwd.setText(resultText);
    }

    @Override

    public boolean onContextItemSelected(MenuItem item) {
        // Each item shows a toast naming the action before doing it; ids outside the three
        // constants do nothing here.
        switch (item.getItemId()) {

            case Menu_1:

                ToastUtils.show("粘贴") ;
                pasteToResult();

                break;

            case Menu_2:

                ToastUtils.show("复制") ;
                copyFromEditText1();

                break;

            case Menu_3:

                ToastUtils.show("全选") ;
                mEtPwd.selectAll();

                break;

        }

        return super.onOptionsItemSelected(item);

    }
}
