/*
 * Shows the "more" page under a fixed title, where one row opens the account deletion screen; it
 * uses no presenter, so the attach and detach hooks are left empty.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;

public class MoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("更多");

        findViewById(R.id.rl_user_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, UserDelActivity.class));
            }
        });
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_user_more;
    }

}
