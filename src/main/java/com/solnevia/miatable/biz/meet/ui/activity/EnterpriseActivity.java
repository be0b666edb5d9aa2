/*
 * Shows the profile of one company (ResultCorpListBean passed in the launching Intent) and sets
 * which rows are visible and editable from the member's role and from the billing and recharge
 * flags in ConfigUtil. Each onResume asks PassCodePresenter for the company list again, and
 * onCorpListSuccess swaps in the entry with the same corp id and reruns initdata. Name and
 * short-name edits go straight through ChangeHeadModel.putCorpProfile, and mData and the text
 * views change only after the server answers with code 0. A logo change runs: permission request,
 * cropping image picker, onActivityResult asking ChangeHeadPresenterImpl for upload credentials,
 * postRamuploadSuccess filling the shared OssUtilConfig, then a LooperThread that uploads through
 * OssUtils and reports the file id with putCorpProfile.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.base.MimeTypeS;
import com.solnevia.miatable.bean.RamuploadBean;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.biz.account.presenter.PassCodePresenter;
import com.solnevia.miatable.biz.account.presenter.PassCodePresenterImpl;
import com.solnevia.miatable.biz.account.ui.activity.RegisterWorkstationActivity;
import com.solnevia.miatable.biz.account.ui.view.ValidateCodeActivityView;
import com.solnevia.miatable.biz.mine.model.ChangeHeadModel;
import com.solnevia.miatable.biz.mine.model.ChangeHeadModellmpl;
import com.solnevia.miatable.biz.mine.presenter.ChangeHeadPresenterImpl;
import com.solnevia.miatable.biz.mine.ui.view.ChangeHeadActivtyView;
import com.solnevia.miatable.event.OnRefreshNameEvent;
import com.solnevia.miatable.imageselector.ISNav;
import com.solnevia.miatable.imageselector.config.ISListConfig;
import com.solnevia.miatable.service.OssUtils;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.OssUtilConfig;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.view.mine_ImageViewPlus;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements two view interfaces, but only the corp-list, upload-credential and profile-put
 * callbacks have bodies; this screen never starts a login or code check, so those callbacks stay
 * empty.
 */
public class EnterpriseActivity extends BaseActivity implements ValidateCodeActivityView, ChangeHeadActivtyView {
    private static String TAG = "EnterpriseActivity";

    @BindView(R.id.enterprise_top_ly)
    FrameLayout enterpriseTopLy;
    @BindView(R.id.enterprise_ice)
    mine_ImageViewPlus enterpriseIce;
    @BindView(R.id.enterprise_nick)
    TextView enterpriseNick;
    @BindView(R.id.crop_name)
    TextView cropName;
    @BindView(R.id.create_corp_name)
    TextView createCorpName;
    @BindView(R.id.create_corp_text)
    TextView createCorpText;
    @BindView(R.id.rl_crop_account)
    RelativeLayout rl_crop_account;
    @BindView(R.id.crop_balance)
    TextView crop_balance;
    @BindView(R.id.create_corp)
    RelativeLayout createCorp;
    @BindView(R.id.enterprise_ice_small)
    ImageView enterprise_ice_small;
    @BindView(R.id.tip_give_away)
    TextView tip_give_away;
    @BindView(R.id.rl_pro_fele_title)
    RelativeLayout rlProFeleTitle;
    @BindView(R.id.user_nick)
    TextView userNick;
    @BindView(R.id.user_name_tip)
    TextView userNameTip;

    @BindView(R.id.rl_invitation)
    RelativeLayout rlInvitation;

    @BindView(R.id.rl_crop_name)
    RelativeLayout rlCropName;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;

    private static final int REQUEST_CODE_SETTING = 5;

    /**
     * Used directly for the name and short-name edits, without going through a presenter.
     */
    private ChangeHeadModel mModel;
    /**
     * The company on screen; it is replaced on every refresh and patched in place after successful
     * edits and logo events, so click handlers always read the latest values.
     */
    private ResultCorpListBean mData;
    PassCodePresenter mPassCodePresenter;
    private String mUerName;
    /**
     * Comes from the "iscreater" extra and defaults to false; when true the create-company row is
     * hidden.
     */
    private boolean isCreater;

    @BindView(R.id.new_text)
    TextView newText;
    @BindView(R.id.approval_count)
    TextView approvalCount;
    @BindView(R.id.new_tips)
    TextView newTips;
    @BindView(R.id.rl_approval)
    RelativeLayout rlApproval;

    @BindView(R.id.rl_corp_admin)
    RelativeLayout rl_corp_admin;
    private String appId;
    /**
     * Built in onCreate before initdata runs, because showCorpAdmin and the approval click call
     * api.isWXAppInstalled.
     */
    private IWXAPI api;

    @Override
    protected int getLayoutResID() {
        return R.layout.enterprise_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // May be null when the extra is missing; initdata then shows a toast and finishes the
        // activity.
        mData = getIntent().getParcelableExtra("data");
        isCreater = getIntent().getBooleanExtra("iscreater", false);
        appId = "WX_APP_ID_PLACEHOLDER"; // 填应用AppId
         api = WXAPIFactory.createWXAPI(this, appId);

        // initdata must come after api is assigned, since both role 1 and role 2 reach
        // showCorpAdmin, which dereferences api.
        initdata();
        // When recharge is stopped the balance text loses its compound drawables; the
        // rl_crop_account click also returns early under the same flag.
        if (ConfigUtil.getInstance().getAllConfig().stop_recharge)
        {
            crop_balance.setCompoundDrawables(null,null, null,null);
        }
    }

    /**
     * Runs once from onCreate and again after each refresh, so every branch sets both the VISIBLE
     * and GONE states it depends on instead of assuming the layout defaults.
     */
    private void initdata() {
        if (mData != null) {
            GlideUtils.getInstance().loadImageUrl(MiaApplication.getApp(),
                    mData.getLogo_url() , R.drawable.enterprise_defalut_ico, enterpriseIce);
            enterpriseNick.setText(mData.getCorp_name());
            // A null or empty short name is shown as "无" (none) rather than as blank text.
            cropName.setText(mData.getShort_name() != null && !mData.getShort_name().isEmpty() ? mData.getShort_name() : "无");
            createCorpName.setText(mData.getCreator_name());
            if (isCreater) {
                createCorp.setVisibility(View.GONE);
            } else {
                createCorp.setVisibility(View.VISIBLE);
                // Visibility first follows the billing flag and is then forced to GONE when the
                // configured bonus is 0, so the tip shows only with billing on and a nonzero
                // bonus.
                tip_give_away.setVisibility(ConfigUtil.getInstance().getAllConfig().isStart_billing() ? View.VISIBLE : View.GONE);
                // The configured bonus is divided by 100 before being put into the text.
                tip_give_away.setText("获赠" + ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() / 100 + "元体验金");
                if (ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus()==0){
                    tip_give_away.setVisibility(View.GONE);
                }
            }
            // Role 1 keeps editing enabled; role 2 shows the same rows but disables editing; any
            // other role hides the account, code, invitation, approval and admin rows and also
            // disables editing.
            if (mData.getRole() == 1) {
               // 如果是企业管理员
                rl_crop_account.setVisibility(ConfigUtil.getInstance().getAllConfig().isStart_billing() ? View.VISIBLE : View.GONE);
                // Dividing by 100.0 forces a floating-point result, so a balance of 1234 shows as
                // "￥12.34".
                crop_balance.setText("￥" + mData.getBalance() / 100.0);

                showCorpAdmin();

                // The admin row and its badge appear only with pending applicants; a count of 3
                // shows as "3人", and the click handler checks the count again before opening the
                // list.
                if (mData.getApplying_member_count()>0){
                    approvalCount.setVisibility(View.VISIBLE);
                    rl_corp_admin.setVisibility(View.VISIBLE);
                    newTips.setVisibility(View.VISIBLE);
                    approvalCount.setText(mData.getApplying_member_count()+"人");
                }else {
                    newTips.setVisibility(View.GONE);
                    approvalCount.setVisibility(View.GONE);
                    rl_corp_admin.setVisibility(View.GONE);
                }

            } else if (mData.getRole() == 2) {
                showCorpAdmin();

                if (mData.getApplying_member_count()>0){
                    rl_corp_admin.setVisibility(View.VISIBLE);
                    newTips.setVisibility(View.VISIBLE);
                    approvalCount.setVisibility(View.VISIBLE);
                    approvalCount.setText(mData.getApplying_member_count()+"人");

                }else {
                    newTips.setVisibility(View.GONE);
                    approvalCount.setVisibility(View.GONE);
                    rl_corp_admin.setVisibility(View.GONE);

                }

                rl_crop_account.setVisibility(ConfigUtil.getInstance().getAllConfig().isStart_billing() ? View.VISIBLE : View.GONE);
                crop_balance.setText("￥" + mData.getBalance() / 100.0);
                //企业成员不可编辑修改企业信息
                enterprise_ice_small.setVisibility(View.GONE);
                enterpriseNick.setCompoundDrawables(null, null, null, null);
                cropName.setCompoundDrawables(null, null, null, null);
                // A disabled view does not receive clicks, so these rows and the name text no
                // longer reach onViewClicked for members.
                enterpriseTopLy.setEnabled(false);
                rlCropName.setEnabled(false);
                enterpriseNick.setEnabled(false);
            } else {
                //只过滤掉不可展示视图
                rl_crop_account.setVisibility(View.GONE);
                rlCode.setVisibility(View.GONE);
                rlInvitation.setVisibility(View.GONE);
                rlApproval.setVisibility(View.GONE);
                rl_corp_admin.setVisibility(View.GONE);

                //只作隐藏企业信息不可编辑的设计修改
                enterprise_ice_small.setVisibility(View.GONE);
                enterpriseNick.setCompoundDrawables(null, null, null, null);
                cropName.setCompoundDrawables(null, null, null, null);
                enterpriseTopLy.setEnabled(false);
                rlCropName.setEnabled(false);
                enterpriseNick.setEnabled(false);



            }
        } else {
            // Without company data nothing on the screen can be filled, so the activity closes
            // itself.
            ToastUtils.show("获取企业数据失败!");
            finish();
        }
    }

    /**
     * The approval row opens a WeChat mini program, so it is shown only when billing is on and the
     * WeChat app is installed.
     */
    private void showCorpAdmin() {
        if (ConfigUtil.getInstance().getAllConfig().isStart_billing() && api.isWXAppInstalled() ){
            rlApproval.setVisibility(View.VISIBLE);
        }else {
            rlApproval.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog shown here is closed in onCorpListSuccess when no entry matches; the
        // reply to corpList arrives in onCorpListSuccess or onCorpListError.
        showLoading("");
        mPassCodePresenter.corpList(this);
    }

    @Override
    protected void attachPresenter() {
        // Creates the model and both presenters and attaches this activity as their view;
        // onResume, the edit dialogs and the upload callbacks all use these objects.
        mModel = new ChangeHeadModellmpl(this);
        mPassCodePresenter = new PassCodePresenterImpl(this);
        mPassCodePresenter.attachView(this);
        mHeadPresent = new ChangeHeadPresenterImpl(this);
        mHeadPresent.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        // Detaches both presenters and drops the references, so no presenter keeps a reference to
        // this activity after it is torn down.
        mPassCodePresenter.detachView();
        mPassCodePresenter = null;
        mHeadPresent.detachView();
        mHeadPresent = null;
    }

    /**
     * Runs on the main thread; stores the new logo URL in mData so later screens get it, then
     * reloads the logo image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnRefreshNameEvent message) {
        mData.setLogo_url( message.getMfileUrl());
        GlideUtils.getInstance().loadImageUrl(MiaApplication.getApp(), message.getMfileUrl(), R.drawable.enterprise_defalut_ico,
                enterpriseIce);
    }

    @OnClick({R.id.rl_corp_admin, R.id.enterprise_top_ly, R.id.enterprise_nick, R.id.rl_crop_account,
            R.id.rl_crop_name, R.id.rl_code, R.id.rl_approval,R.id.rl_invitation,R.id.create_corp, R.id.rl_corp_member})
    public void onViewClicked(View view) {
        // R.id.rl_corp_member is bound in the annotation but matches no case, so its clicks do
        // nothing.
        switch (view.getId()) {
            case R.id.enterprise_top_ly:
                requestPermission();
                break;
            case R.id.enterprise_nick:

                // Opens an input dialog prefilled with the current name, or an empty string when
                // mData is null.
                DialogUtils.showDialogInput2(EnterpriseActivity.this,
                        "修改企业名称", mData != null ? mData.getCorp_name() : "", new EditextDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm(String msg) {

                                // Rejects an empty name or one longer than 30 characters before
                                // any request is made.
                                if (msg.isEmpty()) {
                                    ToastUtils.show("企业名称不能为空");
                                    return;
                                }
                                if (msg.length() > 30) {
                                    ToastUtils.show("简称不能超过30个字符");
                                    return;
                                }
                                mUerName = msg;
                                // The name goes in the fifth argument and the short-name slot is
                                // null; the short-name edit below does the reverse, so only one
                                // field changes per request.
                                mModel.putCorpProfile(EnterpriseActivity.this, 0, mData.getCorp_id(),
                                        null, msg, new ResultListener() {
                                            @Override
                                            public void onError(NetError error) {
                                                // Code 1009 can arrive either as the error message
                                                // text or as the result code in onSuccess; both
                                                // paths show the sensitive-words toast.
                                                if (error.getMessage().equalsIgnoreCase("1009")) {
                                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                                } else {
                                                    ToastUtils.show("修改失败");
                                                }
                                            }

                                            @Override
                                            public void onSuccess(ResultSupport result) {
                                                if (result.getCode() == 0) {
                                                    ToastUtils.show("修改成功");
                                                    // Local state changes only after code 0, so mData
                                                    // and the label stay in step with what the server
                                                    // accepted.
                                                    mData.setCorp_name(msg);
                                                    enterpriseNick.setText(msg);
                                                } else if (result.getCode() == 1009) {
                                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                                } else {
                                                    ToastUtils.show("修改失败");
                                                }
                                            }
                                        });

                            }
                        });
                break;
            case R.id.rl_crop_name:
                DialogUtils.showDialogInput2(EnterpriseActivity.this,
                        "修改企业简称",mData.getShort_name()!=null?mData.getShort_name():"" , new EditextDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm(String msg) {
                                if (msg.isEmpty()) {
                                    ToastUtils.show("简称不能为空");
                                    return;
                                }
                                // Short names are capped at 6 characters, so "abcdefg" (7) is
                                // rejected with a toast and no request.
                                if (msg.length() > 6) {
                                    ToastUtils.show("简称不能超过6个字符");
                                    return;
                                }
                                mModel.putCorpProfile(EnterpriseActivity.this, 0, mData.getCorp_id(),
                                        msg, null, new ResultListener() {
                                            @Override
                                            public void onError(NetError error) {
                                                if (error.getMessage().equalsIgnoreCase("1009")) {
                                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                                } else {
                                                    ToastUtils.show("修改失败");
                                                }
                                            }

                                            @Override
                                            public void onSuccess(ResultSupport result) {
                                                if (result.getCode() == 0) {
                                                    ToastUtils.show("修改成功");
                                                    mData.setShort_name(msg);
                                                    cropName.setText(msg);
                                                } else if (result.getCode() == 1009) {
                                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                                } else {
                                                    ToastUtils.show("修改失败");
                                                }
                                            }
                                        });

                            }
                        });
                break;
            case R.id.rl_crop_account:
                // With recharge stopped the click only strips the drawables and does not open the
                // account screen.
                if (ConfigUtil.getInstance().getAllConfig().stop_recharge)
                {
                    crop_balance.setCompoundDrawables(null,null, null,null);
                    return;
                }
                // Passes the whole mData as "corp_data" so the account screen can read the corp
                // fields without another request.
                Intent intent = new Intent(this, CorpAccountActivity.class);
                intent.putExtra("corp_data", mData);
                startActivity(intent);
                break;
            case R.id.rl_approval:
                // The row can still be clicked while hidden in theory, so billing and WeChat
                // availability are checked again here.
                if (!ConfigUtil.getInstance().getAllConfig().isStart_billing()) {
                    return;
                }
                if (!api.isWXAppInstalled()) {
                    ToastUtils.show("请登录电脑端管理后台，或下载微信打开米亚圆桌助手小程序进行操作");
                    return;
                }

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "MINI_PROGRAM_ID_PLACEHOLDER";
                // For corp id 42 the path becomes "pages/index/index?corpID=42&token=" followed by
                // the saved login token, so the mini program opens on this company with the user's
                // session.
                req.path = "pages/index/index?corpID=" + mData.getCorp_id() + "&token=" + SettingUtils.getInstance().getKeyToken();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

                if (ServiceHelper.isReleaseVersion()) {
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                } else {
                    req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                }

                api.sendReq(req);
                break;
            case R.id.rl_corp_admin:

                // Opens the review list only when applicants are pending, passing the corp id and
                // the count to show.
                if (mData.getApplying_member_count()>0){
                    Intent intent1 = new Intent(this, ExamineListActivity.class);
                    intent1.putExtra("corp_id", mData.getCorp_id());
                    intent1.putExtra("member_count", mData.getApplying_member_count());
                    startActivity(intent1);
                }

                break;

            case R.id.rl_code:
                // Passes the whole company object under "corp_data", as for the account screen.
                Intent intent3 = new Intent(this, CropWordActivity.class);
                intent3.putExtra("corp_data", mData);
                startActivity(intent3);
                break;
            case R.id.rl_invitation:
                // The QR screen only needs the corp id, so that is all it is given.
                Intent intent4 = new Intent(this, CropQRActivity.class);
                intent4.putExtra("corp_id", mData.getCorp_id());
                startActivity(intent4);
                break;
            case R.id.create_corp:
                    startActivity(new Intent(this, RegisterWorkstationActivity.class));
                    break;

        }
    }

    /**
     * Both storage and camera permissions must be granted (isAll) before the picker opens; partial
     * grants only show a toast.
     */
    private void requestPermission() {

        XXPermissions.with(this)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            // Single selection with a 1:1 crop at 400x400 pixels; the picked image
                            // comes back through onActivityResult.
                            ISListConfig config = new ISListConfig.Builder()
                                    .multiSelect(false)
                                    .btnText("确定")
                                    // “确定”按钮文字颜色 / 确定 Button text color
                                    .btnTextColor(Color.BLACK)
                                    // 状态栏颜色 / Status bar color
                                    .statusBarColor(Color.parseColor("#FFFFFF"))
                                    // 返回图标ResId / Return icon ResId
                                    .backResId(R.drawable.back_btn)
                                    .titleColor(Color.BLACK)
                                    .titleBgColor(Color.parseColor("#FFFFFF"))
                                    .allImagesText("所有照片")
                                    .needCrop(true)
                                    .cropSize(1, 1, 400, 400)
                                    .needCamera(false)
                                    .maxNum(9)
                                    .build();

                            // 跳转到图片选择器
                            ISNav.getInstance().toListActivity(EnterpriseActivity.this, config, 0, 2);
                        } else {
                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick means the permissions were denied permanently, so the user is sent
                        // to the app's system permission settings instead of being asked again.
                        if (quick) {
                            ToastUtils.show("被永久拒绝授权，请手动授予存储和拍照权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(EnterpriseActivity.this, denied);
                        } else {
                            ToastUtils.show("获取存储和拍照权限失败");
                        }
                    }
                });
    }


    @Override
    public void onLoginSuccess(JSONObject jsonObject) {
    }

    @Override
    public void onLoginError(String msg, int code) {
    }

    @Override
    public void onValidateCodeSuccess(JSONObject jsonObject) {
    }

    @Override
    public void onValidateCodeError(String msg, int code) {
    }

    @Override
    public void onCountDown() {
    }

    /**
     * Parses the "data" array into a list with GsonUtils' Gson, hands the full list to
     * MainActivity, then looks for this screen's company in it.
     */
    @Override
    public void onCorpListSuccess(JSONObject jsonObject) {
        try {
            //将所有字段转化为model的字段
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            List<ResultCorpListBean> userInfo = gson.fromJson(jsonObject.getJSONArray("data").toString(),
                    type);
            Log.e("result", "corpList 返回：" + userInfo.toString());
            MainActivity.getInstance().setCorpList(userInfo);
            // The first entry with a matching corp id replaces mData and reruns initdata; the loop
            // then returns right away.
            for (int i = 0; i < userInfo.size(); i++) {
                if (userInfo.get(i).getCorp_id() == mData.getCorp_id()) {
                    mData = userInfo.get(i);
                    Log.i("result", "corpList ：" + userInfo.get(i).toString());
                    initdata();
                    return;
                }
            }
            // Reached only when no entry matches, in which case mData keeps its old value.
            hideLoading();
        } catch (JSONException e) {
            // A missing or non-array "data" field throws JSONException, which is only printed
            // here.
            e.printStackTrace();
        }
    }

    /**
     * Errors from the list refresh leave the screen showing the data it already has.
     */
    @Override
    public void onCorpListError(String msg, int code) {
    }

    @Override
    public void onProPutCodeSuccess(JSONObject jsonObject) {
    }

    @Override
    public void onProPutCodeError(String msg, int code) {
    }

    /**
     * Handles upload callbacks for the logo.
     */
    private ChangeHeadPresenterImpl mHeadPresent;
    private String path;
    /**
     * Local path of the image being uploaded; set in onActivityResult and handed to LooperThread
     * when the credentials arrive.
     */
    private String headPath;
    /**
     * Public URL of the uploaded file from the credential reply, shown once the profile put
     * succeeds.
     */
    private String fileUrl;

    /**
     * 只判断两种形式.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相册
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {

                List<String> stringArrayListExtra = data.getStringArrayListExtra("result");
                if (stringArrayListExtra == null) {

                    return;
                }
                List<String> stringExtra = stringArrayListExtra;
                // Each path starts its own credential request and overwrites headPath, so with
                // several paths the last one wins.
                for (String path : stringExtra
                ) {
                    //上传头像
                    File file = new File(path);
                    // Logs the size in KB using integer division, so a 2048-byte file logs as 2.
                    Log.i("TAG", "上传头像：" + path + "==" + "大小:" + (file.length() / 1024));
                    showLoading("上传中");
                    // For "/sdcard/a/logo.jpg" this sends the name "logo.jpg", its length in
                    // bytes, the extension "jpg" and the type from MimeTypeS.
                    mHeadPresent.postRamupload(EnterpriseActivity.this,
                            // 文件名
                            path.substring(path.lastIndexOf("/") + 1),
                            // 文件长度
                            file.length(),
                            // "扩展名"
                            path.substring(path.lastIndexOf(".") + 1),
                            // 文件类型
                            MimeTypeS.getFileType(path));
                    headPath = path;
                }
            }
        }
        //头像
        else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // This branch keeps the path in the path field and sends the same request without
                // showing a loading dialog.
                path = data.getStringExtra("result");
                if (path != null) {
                    //上传头像
                    File file = new File(path);
                    mHeadPresent.postRamupload(this,
                            // 文件名
                            path.substring(path.lastIndexOf("/") + 1),
                            // 文件长度
                            file.length(),
                            // "扩展名"
                            path.substring(path.lastIndexOf(".") + 1),
                            // 文件类型
                            MimeTypeS.getFileType(path));
                    headPath = path;

                }

            }
        }
    }

    @Override
    public void onPutCropCodeSuccess(JSONObject jsonObject) {
        // Closes the upload loading dialog and shows the logo from the fileUrl saved in
        // postRamuploadSuccess.
        hideLoading();
        ToastUtils.show("修改成功！");
        GlideUtils.getInstance().loadImageUrl(this, fileUrl, R.drawable.enterprise_defalut_ico, enterpriseIce);
    }

    @Override
    public void onPutCropCodeError(String msg, int code) {
        // Hands the error code to the application's handleCode and closes the loading dialog.
        MiaApplication.getApp().handleCode(code);
        hideLoading();
    }

    /**
     * Worker thread for one logo upload; it reads the shared ossUtils and config fields of the
     * enclosing activity.
     */
    class LooperThread extends Thread {
        public String mpath;
        public long fileId;
        public String headPath;

        /**
         * path is the object path from the credential reply, path2 the local image, and file_id
         * the id to report once the upload succeeds.
         */
        public LooperThread(String path, String path2, long file_id) {
            mpath = path;
            headPath = path2;
            fileId = file_id;
        }

        @Override
        public void run() {
            // Gives this worker thread a Looper before OssUtils is used on it.
            Looper.prepare();
            long file = 0;
            // The size stays 0 when no object path was returned.
            if (mpath != null) {
                file = new File(mpath).length();
            }
            ossUtils.updateImage(EnterpriseActivity.this, config, mpath, headPath, file);
            ossUtils.setOssUpCallback(new OssUtils.OssUpCallback() {
                @Override
                public void onSuccess(String imagePath, long time) {
                    Log.i("TAG", "上传头像oss回调：" + imagePath);
                    // Reports the uploaded file id for this company; name and short name are null
                    // so only the logo changes.
                    mHeadPresent.putCorpProfile(EnterpriseActivity.this,
                            fileId, mData.getCorp_id(), null, null);
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }

                @Override
                public void onFailure(String type, Object imagePath) {

                    // A failed upload only shows a toast; the profile is not updated.
                    ToastUtils.show("网络异常,上传中断");

                }
            });

        }
    }

    /**
     * Shared by all uploads; postRamuploadSuccess overwrites config each time before it starts a
     * thread.
     */
    private OssUtils ossUtils = new OssUtils();
    private OssUtilConfig config = new OssUtilConfig();


    @Override
    public void postRamuploadSuccess(JSONObject jsonObject) {
        // Parses the credential reply into RamuploadBean with GsonUtils' Gson.
        Gson gson = GsonUtils.getGson();
        RamuploadBean jsonData = gson.fromJson(jsonObject.toString(),
                RamuploadBean.class);
        Log.i("TAG", "获取上传权限:" + jsonData.getFile_id());
        if (jsonData == null) {
            return;
        }
        // Copies the bucket and the temporary credentials (key id, secret, security token, expiry)
        // from the reply into config, which OssUtils.updateImage receives in LooperThread.
        config.BUCKET_NAME = jsonData.getBucket();
        // 存储空间访问秘钥
        config.OSS_ACCESS_KEY_ID = jsonData.getAssume_role_response().getCredentials().getAccessKeyId();
        //存储空间访问秘钥
        config.OSS_ACCESS_KEY_SECRET = jsonData.getAssume_role_response().getCredentials().getAccessKeySecret();
        // 临时秘钥
        config.OSS_ACCESS_KEY_TOKEN = jsonData.getAssume_role_response().getCredentials().getSecurityToken();
        // 秘钥过期时间
        config.OSS_ACCESS_KEY_EXPIRATION = jsonData.getAssume_role_response().getCredentials().getExpiration();
        fileUrl = jsonData.getFile_url();
        // Starts the upload off the main thread, pairing the returned object path and file id with
        // the local image in headPath.
        looperThread = new LooperThread(jsonData.getPath(), headPath, jsonData.getFile_id());
        looperThread.start();
    }

    LooperThread looperThread;

    @Override
    public void postRamuploadError(String msg, int code) {
        // The credential request failed, so no upload starts; the code goes to handleCode and the
        // loading dialog closes.
        MiaApplication.getApp().handleCode(code);
        hideLoading();

    }



}
