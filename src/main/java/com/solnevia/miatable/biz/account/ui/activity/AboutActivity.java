/*
 * Shows the about screen with the version string passed in by the caller, and wires up rows that
 * open the phone dialer, three web pages in WebActivity and UpLogActivity. There is no presenter,
 * so the presenter hooks stay empty, and all wiring happens in onCreate after super.onCreate.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.about_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout privacyRl = findViewById(R.id.privacy_rl);
        RelativeLayout meetSettingRl = findViewById(R.id.rl_meet_setting);
        RelativeLayout upLogRl = findViewById(R.id.rl_up_log);
        RelativeLayout user_protocolRl = findViewById(R.id.user_protocol_rl);

        TextView versionCodeTv = findViewById(R.id.version_code_tv);
        // A missing "version_code" extra gives null, which leaves the version text view empty.
        String code = getIntent().getStringExtra("version_code");
        versionCodeTv.setText(code);

        meetSettingRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only fills the number into the dialer; the user still has to place
                // the call, so no call permission is needed.
                Uri uri = Uri.parse("tel:4000000000");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);

            }
        });

        // This row is looked up inline because nothing else uses it; every web row passes
        // mActivity from the base class as the context for WebActivity.start.
        findViewById(R.id.child_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(mActivity, "https://www.app.example/children-privacy.html");
            }
        });
        user_protocolRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(mActivity, "https://www.app.example/agreement.html");
            }
        });

        privacyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(mActivity, "https://www.app.example/privacy.html");
            }
        });

        upLogRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLogActivity.start(mActivity);
            }
        });
    }
}
