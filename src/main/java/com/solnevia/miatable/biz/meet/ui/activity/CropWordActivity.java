/*
 * Shows a company's text invite code with its expiry and lets the user refresh it or copy it. The
 * company comes from the Parcelable "corp_data" extra. The code is fetched through the account
 * model's getCropWord on start and again on refresh, and each reply updates the code and expiry
 * texts. The copy action reads the displayed code back from the TextView. onCreate relies on
 * attachPresenter having set mModel before it runs.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.QRBean;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.biz.account.model.AccountModel;
import com.solnevia.miatable.biz.account.model.AccountModelImpl;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GsonUtils;

/**
 * 文字口令
 */
public class CropWordActivity extends BaseActivity {
    @BindView(R.id.qr_code_refresh)
    TextView qrCodeRefresh;
    @BindView(R.id.wait_remind)
    TextView waitRemind;
    @BindView(R.id.qr_code)
    TextView qrCode;
    @BindView(R.id.qr_code_time)
    TextView qrCodeTime;
    @BindView(R.id.crop_name)
    TextView cropName;
    @BindView(R.id.qr_rl)
    RelativeLayout qrRl;

    /**
     * Created in attachPresenter and used for both code requests.
     */
    private AccountModel mModel;

    /**
     * Non-null after onCreate passes its check. Both click actions dereference it without testing.
     */
    private ResultCorpListBean corpBean;

    @BindView(R.id.corp_top_show)
    TextView corpTopShow;

    private ClipboardManager mClipboard = null;

    @Override
    protected void attachPresenter() {
        mModel = new AccountModelImpl(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.crop_word_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        corpBean = getIntent().getParcelableExtra("corp_data");
        // Without company data the activity closes before binding any text or sending a request,
        // so the click handlers never run with a null corpBean.
        if (corpBean == null) {
            finish();
            return;
        }
        cropName.setText(corpBean.getCorp_name());
        // The third argument is false here and true from the refresh button. Both replies are
        // handled the same way, except that refresh also shows a toast.
        mModel.getCropWord(this, corpBean.getCorp_id(), false, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                QRBean qrBean = GsonUtils.fromJsonWithAlert(CropWordActivity.this, result.getData().toString(),
                        QRBean.class);
                // The date comes from the server's expire_time formatted as yyyy-MM-dd, while the
                // "7天" wording in front of it is fixed text.
                qrCodeTime.setText("7天内有效，有效期至" + DateUtils.formatTrans(qrBean.getExpire_time(), "yyyy-MM-dd"));
                // Concatenation with "" turns the verify code into text, whatever its type.
                qrCode.setText(qrBean.getVerify_code() + "");
            }

            @Override
            public void onError(NetError error) {

            }
        });
    }

    @OnClick({R.id.qr_code_refresh, R.id.wait_remind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qr_code_refresh:
                mModel.getCropWord(this, corpBean.getCorp_id(), true, new ResultListener() {
                    @Override
                    public void onSuccess(ResultSupport result) {
                        // The toast appears before the reply is parsed.
                        ToastUtils.show("已刷新");
                        QRBean qrBean = GsonUtils.fromJsonWithAlert(CropWordActivity.this, result.getData().toString(),
                                QRBean.class);
                        qrBean.getExpire_time();
                        qrCodeTime.setText("7天内有效，有效期至" + DateUtils.formatTrans(qrBean.getExpire_time(), "yyyy-MM-dd"));
                        qrCode.setText(qrBean.getVerify_code() + "");
                    }

                    @Override
                    public void onError(NetError error) {

                    }
                });
                break;
            case R.id.wait_remind:
                ToastUtils.show("已复制口令码");
                // The copied text is the company name plus whatever qrCode currently shows, so
                // before the first reply arrives it copies the layout's initial text.
                copyFromEditText1();
                break;
        }
    }

    //复制
    private void copyFromEditText1() {
        //初始化剪贴板
        if (mClipboard == null) {
            // The clipboard service is fetched on the first copy and reused for later ones.
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        //创建ClipData对象
        //第一个参数只是一个标记，随便传入
        //第二个参数是要复制到剪贴板的文本
        ClipData clipData = ClipData.newPlainText("simple text", "企业: " + corpBean.getCorp_name()
                + "\n邀请码: " + qrCode.getText());
        //传入clipData对象.
        mClipboard.setPrimaryClip(clipData);
    }

    @Override
    protected void detachPresenter() {

    }
}
