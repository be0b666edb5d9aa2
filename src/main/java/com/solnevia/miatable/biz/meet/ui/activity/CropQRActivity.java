/*
 * Shows a company QR code and lets the user refresh, share or save it. onCreate reads corp_id from
 * the intent, shows an expiry label and calls getQRcode. getQRcode asks the server for a link and
 * renders it into the shared bitmap field. The share and save buttons in onViewClicked both read
 * that field, and each shows a failure toast instead while no request has succeeded yet.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.QRBean;
import com.solnevia.miatable.utils.BitmapCompressFile;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.utils.ShareUtils;
import com.solnevia.miatable.utils.ZXingUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业二维码
 */
public class CropQRActivity extends BaseActivity {


    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.qr_code_time)
    TextView qrCodeTime;
    @BindView(R.id.qr_code_refresh)
    TextView qrCodeRefresh;
    @BindView(R.id.qr_rl)
    RelativeLayout qrRl;
    @BindView(R.id.wait_remind)
    Button waitRemind;
    @BindView(R.id.qr_share)
    Button qrShare;


    /**
     * Comes from the "corp_id" intent extra and is sent unchanged with every link request.
     */
    private long corp_id;

    private String link = null;
    private ClipboardManager mClipboard = null;

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A missing extra yields 0, and the request is still sent with corp_id "0".
        corp_id = getIntent().getLongExtra("corp_id", 0);
        // The expiry is computed on the device as now in seconds plus 172800 (2 × 86400), e.g.
        // 1000000 becomes "1172800" before formatting. It is set only here, so refreshing the code
        // leaves this text unchanged.
        qrCodeTime.setText("48小时内有效，有效期至" + DateUtils.times2(System.currentTimeMillis() / 1000 + (86400 * 2) + ""));
        getQRcode();
    }


    /**
     * Stays null until the first response with code 0, which is the condition the share and save
     * buttons test.
     */
    private Bitmap bitmap;

    private void getQRcode() {
        String url = ServiceHelper.buildUrl("api.get.link");
        Map<String, String> map = new HashMap<>();
        map.put("corp_id", corp_id + "");
        HttpRequest.get(this, url, map, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // Any other result code changes nothing, so an earlier link and bitmap stay on
                // screen.
                if (result.getCode() == 0) {
                    QRBean qrBean = GsonUtils.fromJsonWithAlert(CropQRActivity.this, result.getData().toString(),
                            QRBean.class);
                    link = qrBean.getLink();
                    // The 400 × 400 image is kept in the field as well as shown, because sharing
                    // and saving reuse this exact bitmap.
                    bitmap = ZXingUtils.createQRImage(link, 400, 400);
                    qrCode.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(NetError error) {

            }
        });
    }


    @OnClick({R.id.qr_code_refresh, R.id.qr_share, R.id.wait_remind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qr_code_refresh:
                getQRcode();
                break;
            case R.id.qr_share:
                if (bitmap != null) {
                    // A type of 0 selects the WEIXIN target and any other value selects
                    // WEIXIN_CIRCLE. Only 0 is passed from here.
                    onShareWechat(bitmap, 0);
                } else {
                    ToastUtils.show("分享失败");

                }
                break;
            case R.id.wait_remind:
                if (bitmap != null) {
                    onSaveLocal(bitmap);
                } else {
                    ToastUtils.show("保存失败");
                }
                break;
        }
    }


    /**
     * 分享微信
     */
    private void onShareWechat(Bitmap bitmap, int type) {
        ShareUtils.shareImage(mActivity, bitmap, "", type == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
    }


    /**
     * 图片保存本地
     *
     * @param bitmap
     */
    private void onSaveLocal(Bitmap bitmap) {
        // On API level 30 (R) and above the bitmap goes through saveBitmapToSdCard, and below it
        // through saveSignImage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BitmapCompressFile.saveBitmapToSdCard(this, bitmap);
        } else {
            BitmapCompressFile.saveSignImage(this, bitmap);
        }
        // The same toast follows either branch.
        ToastUtils.show("已保存文件至SD卡/Mia文件夹内");

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.crop_qr_layout;
    }
}
