/*
 * Shows the account-deletion screen. A tap on its delete button opens the phone screen in
 * delete-account mode with the saved phone number. The presenter hooks do nothing.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ChangePhoneActivity;

public class UserDelActivity extends BaseActivity {

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_user_del;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("账号注销");
        // findViewById returns null if the layout has no tv_del, and this call would then throw.
        findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ChangePhoneActivity with the phone number stored in SettingUtils.
                ChangePhoneActivity.start(mActivity, SettingUtils.getInstance().getKeyPhone(), ChangePhoneActivity.TYPE_DEL_USER);
            }
        });
    }
}
