/*
 * Confirms a finished account deletion by showing the phone number it was given. start puts the
 * number under "phone", and onCreate reads it back and formats it into the description.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;

public class UserDelResultActivity extends BaseActivity {
    private String phone;

    public static void start(Context context, String phone) {
        // The key must match the one onCreate reads. A null phone is stored as it is.
        context.startActivity(new Intent(context, UserDelResultActivity.class).putExtra("phone", phone));
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_user_del_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("账号注销成功");
        // If the extra is missing, phone is null and String.format writes "null" into the message.
        phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_desc)).setText(String.format("账号“%s”\n已注销成功", phone));
    }
}
