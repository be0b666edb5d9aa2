/*
 * Meeting settings screen with three switches for prompt tone, video beauty and video mirror. Each
 * switch is loaded from SettingUtils and written back on every toggle. onCreate binds the views,
 * sets each switch's state before attaching its listener, and prepares a network banner that stays
 * hidden. No presenter is used.
 */
package com.solnevia.miatable.biz.mine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.utils.Contents;

/**
 * 会议设置
 */

public class MeetSettingActivity extends BaseActivity {

    @BindView(R.id.sw_open_meet_medio)
    Switch sw_open_meet_medio;
    @BindView(R.id.sw_open_meet_beauty)
    Switch swOpenMeetBeauty;
    @BindView(R.id.sw_open_meet_image)
    Switch swOpenMeetImage;

    private View netLayout;
    private TextView no_net_tv;

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebConnected(boolean isReconnect, String msg) {
        super.onWebConnected(isReconnect, msg);
        netLayout.setVisibility(View.GONE);
    }

    /**
     * Updates the banner text from the shared network message; the banner itself stays hidden.
     */
    @Override
    public void onWebDisconnected(String msg) {
        super.onWebDisconnected(msg);
        netLayout.setVisibility(View.GONE);
        no_net_tv.setText(Contents.Net_Work);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        netLayout.setVisibility(View.GONE);
        no_net_tv.setText(Contents.Net_Work);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("会议设置");
        // Binding must come before any of the switches are read or set below.
        ButterKnife.bind(this);

        // The stored value is set before the listener is attached, so loading it does not trigger
        // a write back.
        sw_open_meet_medio.setChecked(SettingUtils.getInstance().getKeyMeetingPrompttone());
        sw_open_meet_medio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtils.getInstance().setKeyMeetingPrompttone(isChecked);
            }
        });

        netLayout = findViewById(R.id.net_layout);
        no_net_tv = findViewById(R.id.tv_no_net);
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }

        swOpenMeetBeauty.setChecked(SettingUtils.getInstance().getKeyVideoBeauty());
        swOpenMeetBeauty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtils.getInstance().setKeyVideoBeauty(isChecked);
            }
        });

        swOpenMeetImage.setChecked(SettingUtils.getInstance().getKeyVideoMirror());
        swOpenMeetImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtils.getInstance().setKeyVideoMirror(isChecked);
            }
        });

    }

    /**
     * This screen has no presenter, so both hooks are left empty.
     */
    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.meet_setting_activity;
    }

}
