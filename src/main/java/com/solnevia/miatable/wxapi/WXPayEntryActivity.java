/*
 * Launches WeChat Pay from order parameters and receives the result as the activity WeChat calls
 * back. wechatPay builds a PayReq carrying the order number in extData and sends it through the
 * SDK. WeChat then starts this activity, and handleIntent passes the result to onResp. onResp
 * shows a toast chosen by the result code and finishes the activity.
 */
package com.solnevia.miatable.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：wechatPay 拉起微信付款；微信回调本页，提示结果后关闭。
 * 是否到账以服务器为准，本页不改任何支付状态。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

    private IWXAPI api;

    /** 用下单返回的参数拉起微信支付，订单号放在 extData */
    public static void wechatPay(Activity activity, String orderNo, String prepayId, String partnerId,
                                 String nonceStr, String timeStamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        // The app id is registered before sending. If WeChat is missing, the method returns with a
        // toast and sends nothing.
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // A constant package value, while every other field is passed through unchanged from the
        // caller.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        req.extData = orderNo;
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // An intent the SDK cannot handle closes the page at once, so nothing stays on screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtils.show("支付完成，到账以账户余额为准");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.show("已取消支付");
            } else {
                ToastUtils.show("支付失败");
            }
        }
        // Responses of other types get no toast but still close the page.
        finish();
    }
}
