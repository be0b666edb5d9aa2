/*
 * Shows web pages in a full-screen dialog and lets the page drive native actions through a
 * JavaScript bridge. initDialogView sets up a transparent BridgeWebView and a top bar, and the
 * page-load callbacks decide whether that bar is visible. showUrl loads a page and registers the
 * "JSCallNative" handler, which can close the dialog, open another page in the same dialog, or
 * pass a URL to an external app. Every dismissal reports the constructor's id to the listener.
 */
package com.solnevia.miatable.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.js.JsBean;
import com.solnevia.miatable.js.MyWebViewClient;

import java.util.Map;

public class JSDialog extends FullDialog {
    private Context mContext;
    BridgeWebView mWb_view;
    ImageView doodle_btn_back;
    private static final String TAG="JSDialog";
    private OnClickListener listener;
    private int id;
    /**
     * Set by onReceivedError and cleared by the next onPageFinished, so a failed load keeps the
     * top bar visible instead of the finish handler hiding it.
     */
    private boolean isReceivedError = false;
    /**
     * Host of the first non-null URL passed to showUrl; later calls never replace it, so token
     * appending stays tied to that first host.
     */
    private String mHost;
    public JSDialog(Context context,int id) {
        super(context);
        this.mContext = context;
        this.id = id;
    }

    public interface OnClickListener {
        void onDismiss(int id);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    RelativeLayout top_layout;
    /**
     * A true isShowTop shows the top bar, but false never hides it here; onPageFinished decides
     * that later. Every call, including the nested ones from the bridge handler, registers the
     * handler again.
     */
    public void showUrl(String url, boolean isShowTop) {
        MiaLog.logi(TAG, "showUrl:" + url);
        if (mHost == null && url != null) {
            mHost = Uri.parse(url).getHost();
        }
        mWb_view.loadUrl(url);
        if (isShowTop) {
            top_layout.setVisibility(View.VISIBLE);
        }
        mWb_view.registerHandler("JSCallNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBean jsbean = GsonUtils.getGson().fromJson(data.toString(), JsBean.class);

                if (jsbean.getAction().equalsIgnoreCase("close")) {
                    dismiss();
                } else {
                    //webview中传递过来的JS

                    MiaLog.logi(TAG, "jsbean :" + jsbean.toString());
                    String jsurl = jsbean.getUrl();
                    // The token is appended only when the page asks for it and the target host
                    // equals mHost, ignoring case; a URL on any other host is passed on unchanged.
                    if (jsbean.isIsNeedToken() && mHost != null
                            && mHost.equalsIgnoreCase(Uri.parse(jsurl).getHost())) {
                        jsurl = Uri.parse(jsurl)//
                                .buildUpon()//
                                .appendQueryParameter("token", SettingUtils.getInstance().getKeyToken())//
                                .build()//
                                .toString();
                    }
                    if (jsbean.isIsOpenInner()) {
                        // Opens inside this dialog, with allowClose deciding whether the top bar
                        // is forced visible; mHost is already set, so it stays the same.
                        showUrl(jsurl, jsbean.isAllowClose());
                    } else {
                        // Otherwise asks the system for an app that can view the URL; if there is
                        // none, the exception is only logged.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(jsurl);
                        intent.setData(content_url);
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            MiaLog.logi(TAG, "no activity for url:" + jsurl);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected View initDialogView(final Context context) {
        View rootView = LayoutInflater.from(context)//
                .inflate(R.layout.js_dialog, null);

        mWb_view = rootView.findViewById(R.id.web_view);
        top_layout = rootView.findViewById(R.id.top_layout);
        doodle_btn_back = rootView.findViewById(R.id.doodle_btn_back);

        // Colour 0 and a zero background alpha make the WebView transparent, so the dialog layout
        // shows behind the page.
        mWb_view.setBackgroundColor(0); // 设置背景色
        mWb_view.getBackground().setAlpha(0);
        mWb_view.getSettings().setBlockNetworkImage(false);
        mWb_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS弹框
        mWb_view.getSettings().setAllowFileAccess(false);// 禁止访问文件
        mWb_view.getSettings().setAppCacheEnabled(true);//应用可以有缓存
        mWb_view.getSettings().setDatabaseEnabled(true);//应用可以有数据库
        mWb_view.getSettings().setDomStorageEnabled(true);//本地存储
        mWb_view.setWebChromeClient(new WebChromeClient());
        mWb_view.setWebViewClient(new MyWebViewClient(mWb_view) {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                MiaLog.logi(TAG,"onReceivedError");
                // Showing the top bar on error gives the user its back button to leave a page that
                // failed to load.
                top_layout.setVisibility(View.VISIBLE);
                isReceivedError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                MiaLog.logi(TAG,"加载完成");
                if (isReceivedError){
                    //出错时保留顶栏，跳过本次处理
                    isReceivedError = false;
                    return;
                }
                // Top bar visibility follows the innerClose query value: 0 shows it, any other
                // integer hides it, and a URL without innerClose anywhere in it also hides it.
                if (url.indexOf("innerClose") != -1) {
                    Map<String, String> uriRequest = SystemUtils.URLRequest(url);
                    String innerClose = uriRequest.get("innerClose");
                    try {
                        int intClose = Integer.valueOf(innerClose);
                        if (intClose == 0) {
                            top_layout.setVisibility(View.VISIBLE);
                        } else {
                            top_layout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any failure to read the value, such as innerClose=abc or a null value,
                        // hides the bar.
                        top_layout.setVisibility(View.GONE);
                    }
                } else {
                    top_layout.setVisibility(View.GONE);
                }
            }
        });
        doodle_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Runs for every dismissal, whether from the back button, the bridge close action or
        // elsewhere, so a set listener always gets this dialog's id.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null)
                    listener.onDismiss(id);
            }
        });
        return rootView;
    }
}
