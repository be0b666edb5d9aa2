/*
 * Entry screen with login and join-meeting buttons. It also shows pending sign-out notices and
 * hosts a hidden panel for choosing the server environment. onCreate reads the "act" and "onerror"
 * extras to pick which notice dialog to show, sets the panel's visibility and ticks the radio
 * button that matches ServiceHelper's current config. onClick sends the radio buttons to
 * ServiceHelper and SettingUtils. Taps on the logo, title and visitor button go to
 * continuousClick, a step counter that can reveal the panel. onResume may show a feedback popup
 * and a quit message left by NewTRTCMainActivity.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.biz.adapter.TempRecyclerView;
import com.solnevia.miatable.biz.feedback.FeedBackPopup;
import com.solnevia.miatable.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.utils.ApkVersionCodeUtils;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.widget.dialog.AgreementDiaog;

public class HomeUnLoginActivity extends BaseActivity {

    private static final String TAG = "HomeUnLoginActivity";
    @BindView(R.id.temp_recyclerview)
    TempRecyclerView temp_recyclerview;

    @BindView(R.id.login_btn)
    TextView mLoginBtn;
    @BindView(R.id.join_btn)
    TextView mJoinBtn;
    @BindView(R.id.code_id)
    TextView code_id;

    @BindView(R.id.environment_change)
    LinearLayout environment_change;

    @BindView(R.id.main_layout)
    LinearLayout main_layout;

    @BindView(R.id.radioButton1)
    RadioButton  radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton  radioButton2;
    @BindView(R.id.radioButton3)
    RadioButton  radioButton3;
    @BindView(R.id.radioButton4)
    RadioButton radioButton4;

    /**
     * Reused for every navigation from this screen.
     */
    Intent mIntent;
    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Both default to -1 when the extra is missing, and -1 selects no dialog.
     */
    private int act;
    private int onerror;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Clearing the bean here means the feedback popup in onResume cannot appear on the first
        // resume after creation, only on a later resume once something has set the bean again.
        ConfigUtil.getInstance().setmMeetingBean(null);
        act = getIntent().getIntExtra("act",-1);
        onerror = getIntent().getIntExtra("onerror",-1);
        if (act == 1)
        {
            DialogUtils.showDialog1(this,"下线通知","已修改密码，请重新登录。",null);
        }
        // onerror 0 shows the notice about a sign-in on another device, and 1 shows the
        // account-expired notice. Resetting the field to -1 affects only this instance, because a
        // new instance reads the intent again.
        if (onerror == 0 )
        {
            DialogUtils.showDialog1(this, "下线通知", "您的账号在其他设备上登录，已经被迫下线，若非本人操作，您的密码可能已经泄露，建议您及时修改密码。", null);
            onerror = -1;
        }
        else if (onerror == 1)
        {
            onerror = -1;
            DialogUtils.showDialog1(this, "下线通知", "账号过期", null);
        }

        // The panel is hidden when ServiceHelper reports a release version; continuousClick can
        // clear that flag and show the panel.
        environment_change.setVisibility(ServiceHelper.isReleaseVersion()?View.GONE:View.VISIBLE);
        code_id.setText("版本号： v 2.9.0."+ApkVersionCodeUtils.getVersionCode(this));
        // Each case unchecks the other three buttons and checks one. Any config value other than 1
        // to 4 leaves the layout's default checks unchanged.
        switch (ServiceHelper.getHttpConfig()){
            case 1:
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton1.setChecked(true);
                break;
            case 2:
                radioButton1.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton2.setChecked(true);
                break;
            case 3:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton4.setChecked(false);
                radioButton3.setChecked(true);
                break;
            case 4:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton4.setChecked(true);
                radioButton3.setChecked(false);
                break;
        }


        //第一次进欢迎页
        AgreementDiaog.firstIn(this);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.home_un_login_layout;
    }

    @OnClick({R.id.home_logo, R.id.home_title_top, R.id.join_btn, R.id.login_btn, R.id.visiter_btn,R.id.radioButton1, R.id.radioButton2, R.id.radioButton3,R.id.radioButton4})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.home_logo:
                continuousClick(1, System.currentTimeMillis());
                break;

            case R.id.home_title_top:
                continuousClick(2, System.currentTimeMillis());
                break;
            case R.id.visiter_btn:
                continuousClick(3, System.currentTimeMillis());

                break;
            case R.id.join_btn:
                // Ignores a tap that comes too soon after the previous one, so JoinMeetActivity is
                // not started twice.
                if (Util.isFastDoubleClick())//防止多次跳转
                {
                    return;
                }
                mIntent = new Intent(this, JoinMeetActivity.class);
                mIntent.putExtra("type",5);
                startActivity(mIntent);
                break;
            case R.id.login_btn:
                // A valid stored user goes straight to MainActivity. Otherwise the settings are
                // reset and the web socket closed before the login screen opens.
                if (SettingUtils.getInstance().isValideUser()) {
                    mIntent = new Intent(this, MainActivity.class);
                    startActivity(mIntent);
                } else {
                    SettingUtils.getInstance().reset();
                    WebSocketUtils.getInstance().closeConnect();
                    mIntent = new Intent(this, LoginPhoneActivity.class);
                    startActivity(mIntent);
                }
                break;
            // Each radio case sets the config, stores the value read back from ServiceHelper as
            // the host type, and closes the current web socket.
            case R.id.radioButton1:
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton1.setChecked(true);
                ServiceHelper.setHttpConfig(1);
                SettingUtils.getInstance().setHostType(ServiceHelper.getHttpConfig());
                WebSocketUtils.getInstance().closeConnect();
                break;
            case R.id.radioButton2:
                radioButton1.setChecked(false);
                radioButton3.setChecked(false);
                radioButton4.setChecked(false);
                radioButton2.setChecked(true);
                ServiceHelper.setHttpConfig(2);
                SettingUtils.getInstance().setHostType(ServiceHelper.getHttpConfig());
                WebSocketUtils.getInstance().closeConnect();
                break;
            case R.id.radioButton3:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton4.setChecked(false);
                radioButton3.setChecked(true);
                ServiceHelper.setHttpConfig(3);
                SettingUtils.getInstance().setHostType(ServiceHelper.getHttpConfig());
                WebSocketUtils.getInstance().closeConnect();
                break;
            case R.id.radioButton4:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton4.setChecked(true);
                radioButton3.setChecked(false);
                ServiceHelper.setHttpConfig(4);
                SettingUtils.getInstance().setHostType(ServiceHelper.getHttpConfig());
                WebSocketUtils.getInstance().closeConnect();
                break;
        }
    }

    @Override
    protected void attachPresenter() {
    }

    @Override
    protected void detachPresenter() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Progress through the hidden tap sequence, and the time of the first logo tap in it; both
     * persist across taps.
     */
    private int clickStep = 0;
    private long lastClickTime = 0;
    /**
     *  连续点击事件：依次点击 logo(type 1)、标题(type 2)、访客按钮(type 3)后显示环境切换。
     */
    private void continuousClick(int type, long now) {
        //连续点击
        if (type == 1){
            if (clickStep == 0){
                lastClickTime = now;
            }
            if (clickStep < 4 && (now - lastClickTime) < 3000){
                clickStep ++;
            }else {
                clickStep = 0;
            }
        }else if (type == 2){
            if (clickStep >=4 && clickStep < 6 && (now - lastClickTime) < 3000){
                clickStep++;
            }else {
                clickStep = 0;
            }
        }else if(type == 3){
            if (clickStep >= 6 && clickStep < 9 && (now - lastClickTime) <3000){
                clickStep++;
                // Reaching 9 turns the release flag off and shows the panel. Another visitor tap
                // then resets the count to 0, but the panel stays visible.
                if(clickStep == 9){
                    MiaLog.logE(TAG, "continuousClick: "+clickStep);
                    ServiceHelper.setIsReleaseVersion(false);
                    environment_change.setVisibility(View.VISIBLE);
                }
            }else {
                clickStep = 0;
            }
        }
        MiaLog.logE(TAG, "continuousClick: "+clickStep);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ///检查是否反馈
        if (ConfigUtil.getInstance().getmMeetingBean() != null) {//有会议信息
            final FeedBackPopup windowLog = new FeedBackPopup(this);
            main_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing()){
                        windowLog.showAtLocation(main_layout, Gravity.NO_GRAVITY, 0, 0);
                        windowLog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                ConfigUtil.getInstance().setmMeetingBean(null);
                            }
                        });
                    }

                }
            }, 900);
        }

        JoinMeetActivity.clearEnrollInfo();
        // The static message is read and then set to null, so it shows only once. Any exception
        // thrown while showing the dialog is caught and ignored, so the rest of onResume still
        // runs.
        if(NewTRTCMainActivity.quitMessage != null){
            String quitMessage = NewTRTCMainActivity.quitMessage;
            NewTRTCMainActivity.quitMessage = null;
            try {
                DialogUtils.showDialog1(this, "提示", quitMessage, new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {

                    }
                });
            }catch (Exception e){
            }
        }
    }
}
