/*
 * A clickable span that maps a type number to one of WebActivity's three agreement addresses and
 * opens it. Any type other than 1 or 2 falls back to the user agreement. The link is drawn in a
 * fixed blue without underline.
 */
package com.solnevia.miatable.widget.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solnevia.miatable.biz.account.ui.activity.WebActivity;

/**
 * 协议链接：0 用户协议，1 隐私政策，2 儿童隐私政策，点击打开对应网页。
 */
public class AgreeClickSpan extends ClickableSpan {
    private final Context mContext;
    private final int mType;

    public AgreeClickSpan(Context context, int type) {
        mContext = context;
        mType = type;
    }

    @Override
    public void onClick(View widget) {
        String url;
        switch (mType) {
            case 1:
                url = WebActivity.PRIVATE_URL;
                break;
            case 2:
                url = WebActivity.CHILDREN_URL;
                break;
            default:
                url = WebActivity.USER_URL;
                break;
        }
        WebActivity.start(mContext, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A fully opaque ARGB colour, replacing the default link colour that the paint would
        // otherwise get.
        ds.setColor(0xFF3F7CFF);
        ds.setUnderlineText(false);
    }
}
