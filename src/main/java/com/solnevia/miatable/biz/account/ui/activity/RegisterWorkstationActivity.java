/*
 * Lets a user create an enterprise from a full name, an abbreviation, an industry and an optional
 * logo, then submits them through the register presenter. Text watchers enable the submit button
 * only while both name fields hold text, and the spinner listener keeps the chosen index in
 * crop_type. Choosing a logo runs in this order: the permission request, the image picker,
 * onActivityResult, the presenter's postRamupload, postRamuploadSuccess, and then a LooperThread
 * that uploads with the returned credentials and, on success, stores the file id in logoId.
 * Submitting sends logoId, which stays 0 until an upload succeeds. The presenter's reply lands in
 * onCorporationSuccess or onCorporatinrError.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.base.MimeTypeS;
import com.solnevia.miatable.bean.RamuploadBean;
import com.solnevia.miatable.bean.WeChatBean;
import com.solnevia.miatable.biz.account.presenter.RegisterPresenter;
import com.solnevia.miatable.biz.account.presenter.RegisterPresenterImpl;
import com.solnevia.miatable.biz.account.ui.view.RegisterActivityView;
import com.solnevia.miatable.imageselector.ISNav;
import com.solnevia.miatable.imageselector.config.ISListConfig;
import com.solnevia.miatable.service.OssUtils;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.MaxLengthWatcher;
import com.solnevia.miatable.utils.OssUtilConfig;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.view.mine_ImageViewPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegisterWorkstationActivity extends BaseActivity implements RegisterActivityView {
    private static final int REQUEST_CODE_SETTING = 5;

    @BindView(R.id.corp_name)
    EditText mCorpName;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.corp_abbreviation_name)
    EditText corp_abbreviation_name;
    @BindView(R.id.spinner_job)
    Spinner spinner_job;
    @BindView(R.id.img_corp_logo)
    mine_ImageViewPlus imgCorpLogo;
    @BindView(R.id.img_corp_logo_text)
    TextView imgCorpLogoText;
    @BindView(R.id.tip_give_away)
    TextView tip_give_away;

    RegisterPresenter mRegisterPresenter;

    private String mRegion;
    private String mPhone;
    private int mCode;
    private OssUtils ossUtils = new OssUtils();
    /**
     * Filled with bucket and temporary credentials in postRamuploadSuccess and read by ossUtils
     * inside the upload thread, so it must be set before that thread starts.
     */
    private OssUtilConfig config = new OssUtilConfig();
    private String path;
    private String fileUrl;
    /**
     * Local path of the most recently picked image, handed to LooperThread together with the
     * server path from the upload reply.
     */
    private String headPath;

    /**
     * File id sent with the creation request; 0 means no logo, and only a successful upload
     * callback changes it.
     */
    private long logoId = 0;

    WeChatBean mWeChatBean = null;

    /**
     * Spinner index of the chosen industry; -1 until the listener first fires, and the last index
     * is the placeholder, so submit rejects both values.
     */
    private int crop_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setActionBarTitle("创建企业");

        // The placeholder must stay the last entry, because Myadapter drops the last item from the
        // dropdown and submit rejects that index.
        typeList.add("其他行业");
        typeList.add("教育行业");
        typeList.add("请选择所属行业");

        myadapter = new Myadapter(this, android.R.layout.simple_spinner_dropdown_item, typeList);
        spinner_job.setAdapter(myadapter);
        // Selecting the last index shows the placeholder in the closed spinner even though
        // getCount leaves it out of the dropdown list.
        spinner_job.setSelection(typeList.size() -1, true);
        spinner_job.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the raw position; submit sends position + 1, so 0 ("other") becomes 1 and
                // 1 ("education") becomes 2.
                crop_type = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mRegion = getIntent().getStringExtra("region");
        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getIntExtra("code", -1);

        if (getIntent().hasExtra("data")) {
            mWeChatBean = getIntent().getParcelableExtra("data");
        }

        tip_give_away.setVisibility(ConfigUtil.getInstance().getAllConfig().isStart_billing()? View.VISIBLE: View.GONE);
        // The bonus is divided by 100 with integer division, so a configured bonus of 250 is shown
        // as 2.
        tip_give_away.setText("获赠"+ (ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() / 100) + "元体验金");

        // Runs after the billing check, so a zero bonus hides the tip even when billing is on.
        if (ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() == 0) {
            tip_give_away.setVisibility(View.GONE);
        }

        // Submit starts disabled because both name fields are empty when the screen opens.
        mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
        mSubmit.setClickable(false);

        // This afterTextChanged replaces the MaxLengthWatcher one, since it does not call super;
        // each watcher re-checks both fields, so editing either one updates the button state.
        corp_abbreviation_name.addTextChangedListener(new MaxLengthWatcher(6, corp_abbreviation_name) {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mCorpName.getText().toString()) || TextUtils.isEmpty(corp_abbreviation_name.getText().toString())) {
                    mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mSubmit.setClickable(false);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.sure_btn);
                    mSubmit.setClickable(true);
                }
            }
        });

        mCorpName.addTextChangedListener(new MaxLengthWatcher(30, mCorpName) {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mCorpName.getText().toString()) || TextUtils.isEmpty(corp_abbreviation_name.getText().toString())) {
                    mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mSubmit.setClickable(false);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.sure_btn);
                    mSubmit.setClickable(true);
                }
            }
        });
    }

    /**
     * 动态申请获取相册和拍照权限
     */
    private void requestPermission() {
        // Both storage management and camera must be granted before the picker opens.
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .permission("android.permission.CAMERA")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // all is true only when every requested permission was granted; a partial
                        // grant shows a toast and opens no picker.
                        if (all) {
                            // Single-selection picker that crops to a 1:1 square of 400 by 400;
                            // the chosen path comes back to onActivityResult under the "result"
                            // extra.
                            ISListConfig config = new ISListConfig.Builder()
                                    // 是否多选
                                    .multiSelect(false)
                                    // 确定按钮文字
                                    .btnText("确定")
                                    //确定按钮文字颜色
                                    .btnTextColor(Color.BLACK)
                                    // 状态栏颜色
                                    .statusBarColor(Color.parseColor("#FFFFFF"))
                                    //返回按钮
                                    .backResId(R.drawable.back_btn)
                                    .titleColor(Color.BLACK)
                                    .titleBgColor(Color.parseColor("#FFFFFF"))
                                    // 所有图片标题文字
                                    .allImagesText("所有照片")
                                    // 开启裁剪
                                    .needCrop(true)
                                    // 裁剪宽高比和输出尺寸
                                    .cropSize(1, 1, 400, 400)
                                    // 是否显示相机按钮
                                    .needCamera(false)
                                    // 最大选择图片数量
                                    .maxNum(9)
                                    .build();
                            // 跳转到图片选择器
                            ISNav.getInstance().toListActivity(RegisterWorkstationActivity.this, config, 0, 2);

                        } else {
                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // never means the user blocked further prompts, so the settings page is
                        // opened for the denied permissions instead of asking again.
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予存储和拍照权限");
                            XXPermissions.startPermissionActivity(RegisterWorkstationActivity.this, denied);
                        } else {
                            ToastUtils.show("获取存储和拍照权限失败");
                        }
                    }
                });
    }

    private LooperThread looperThread;
    private String name;

    /**
     * Uploads one picked image off the main thread using the credentials already stored in config;
     * fileId is the server id that becomes logoId once the upload reports success.
     */
    class LooperThread extends Thread implements Runnable{
        public String headPath;
        public String mpath;

        public long fileId;

        /**
         * mpath receives the server-side path from the upload reply and path receives the local
         * image path.
         */
        public LooperThread(String mpath, String path, long file_id) {
            this.mpath = mpath;
            this.headPath = path;

            this.fileId = file_id;
        }

        @Override
        public void run() {
            // 为当前线程准备 Looper
            Looper.prepare();
            // Stays 0 when mpath is null; otherwise it is the length of the file at mpath, which
            // File.length reports as 0 when no such file exists.
            long fileSize = 0;
            if (mpath != null) {
                File f = new File(mpath);
                fileSize = f.length();
            }
            ossUtils.updateImage(RegisterWorkstationActivity.this, config, mpath, headPath, fileSize);
            // onSuccess writes logoId from this worker thread, so a submit made before the
            // callback fires still sends the earlier value, 0 on a first upload.
            ossUtils.setOssUpCallback(new OssUtils.OssUpCallback() {
                @Override
                public void onSuccess(String key, long size) {
                    Log.i("TAG", "上传头像oss回调：" + key);
                    logoId = fileId;
                }

                @Override
                public void onFailure(String msg, Object o) {
                    ToastUtils.show("网络异常,上传中断");
                }

                @Override
                public void onProgress(long fileProgress, long fileSize) {
                }
            });
        }
    }

    List<String> typeList = new ArrayList<>();
    private Myadapter myadapter;

    /**
     * Spinner adapter whose count leaves out the last list item, so the placeholder is never
     * offered as a choice; three entries give a count of 2.
     */
    class Myadapter<T> extends ArrayAdapter {
        public Myadapter(Context context, int resource, List<T> objects) {
            super(context, resource, objects);
        }

        @Override
        public int getCount() {
            int i = super.getCount();
            if (i > 0) return i - 1;
            else return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RegisterWorkstationActivity.this).inflate(android.R.layout.simple_spinner_item,parent,false);
            }

            // getView draws the closed spinner's selected item, so the last index reaches this
            // branch when the placeholder is selected and is drawn in grey.
            if (position == typeList.size() - 1) {
                //设置提示信息
                TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
                tv.setText(typeList.get(position));
                tv.setTextSize(16f);
                tv.setTextColor(Color.parseColor("#909199"));
            } else {
                TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
                tv.setText(typeList.get(position));
                tv.setTextSize(16f);
                tv.setTextColor(getResources().getColor(R.color.color_ff000000));
            }
            return convertView;
        }
    }

    @OnClick({R.id.submit, R.id.img_corp_logo,
                    R.id.img_corp_logo_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_corp_logo:
            case R.id.img_corp_logo_text:
                requestPermission();
                break;
            case R.id.submit:
                // Loading is shown before validation, so each early return below must hide it
                // again.
                showLoading("");
                String corpName = mCorpName.getText().toString();
                String abbreviation_name = corp_abbreviation_name.getText().toString();
                // Rejects the form when either the full name or the abbreviation is empty.
                if ((TextUtils.isEmpty(corpName) && corpName.length() < 3) || TextUtils.isEmpty(abbreviation_name)) {
                    hideLoading();
                    ToastUtils.show("请输入有效的企业");
                    return;
                }

                // -1 means no industry was ever chosen; the last index is the placeholder.
                if (crop_type == -1 || crop_type == typeList.size() - 1) {
                    hideLoading();
                    ToastUtils.show("请选择行业");
                    return;
                }

                // The industry code is the index plus one; the reply arrives in
                // onCorporationSuccess or onCorporatinrError.
                mRegisterPresenter.corporation(this, crop_type + 1, corpName, abbreviation_name, logoId);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.register_work_station_main_layout;
    }

    @Override
    protected void attachPresenter() {
        // Created and attached here and detached and dropped in detachPresenter, so presenter
        // calls rely on the activity being between those two hooks.
        mRegisterPresenter = new RegisterPresenterImpl(this);
        mRegisterPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mRegisterPresenter.detachView();
        mRegisterPresenter = null;
    }

    @Override
    public void onCorporationSuccess(JSONObject json) {
        hideLoading();
        // With billing on, the user confirms a dialog before leaving; otherwise the main screen
        // opens at once.
        if (ConfigUtil.getInstance().getAllConfig().isStart_billing()) {
            DialogUtils.showDialog(this, "创建成功", "开始试用吧", new TipDialog.OnClickListener() {
                @Override
                public void onClickConfirm(View v) {
                    Intent intent = new Intent(RegisterWorkstationActivity.this, MainActivity.class);
                    // Clearing the task leaves MainActivity as the only screen, so Back cannot
                    // return to the registration flow.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCorporatinrError(String msg, int code) {
        hideLoading();
        String txt = "创建失败";
        // Known server codes get specific messages (sensitive words, name taken, abbreviation
        // taken); any other code keeps the generic failure text.
        switch (code) {
            case 1009:
                txt = "内容存在敏感词汇，请调整.";
                break;
            case 3006:
                txt = "企业名已经存在";
                break;
            case 3044:
                txt = "企业简称已存在";
                break;
            default:
                break;
        }
        ToastUtils.show(txt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 returns a list of paths, request code 1 a single path; both preview the
        // image and ask the presenter for upload permission.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> mPathList = data.getStringArrayListExtra("result");
            if (mPathList == null) {
                return;
            }
            // Each path starts its own upload-permission request, and headPath is overwritten on
            // every pass, so after the loop it holds the last path.
            for (String path : mPathList) {
                File file = new File(path);
                Log.i("TAG", "上传头像：" + path + "==大小:" + file.length() /1024);
                showLoading("上传中");
                GlideUtils.getInstance().loadImageUrl(this, path, R.drawable.enterprise_defalut_ico, imgCorpLogo);
                // Sends the name after the last '/', the size in bytes and the text after the last
                // '.' as extension; for /sdcard/a/logo.png that is logo.png and png.
                mRegisterPresenter.postRamupload(this, path.substring(path.lastIndexOf("/") + 1), file.length(), path.substring(path.lastIndexOf(".") + 1), MimeTypeS.getFileType(path));
                headPath = path;
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            path = data.getStringExtra("result");
            if (path == null) return;
            final File file = new File(path);
            GlideUtils.getInstance().loadImageUrl(this, path, R.drawable.enterprise_defalut_ico, imgCorpLogo);

            mRegisterPresenter.postRamupload(this, path.substring(path.lastIndexOf("/") + 1), file.length(), path.substring(path.lastIndexOf(".") + 1), MimeTypeS.getFileType(path));
            headPath = path;
        }
    }

    @Override
    public void onRegisterSuccess(JSONObject json) {

    }

    @Override
    public void onRegisterError(String msg, int code) {

    }

    @Override
    public void postRamuploadSuccess(JSONObject json) {
        // The credentials are copied into config before the thread starts, because the thread's
        // upload reads them from there.
        RamuploadBean bean = GsonUtils.getGson().fromJson(json.toString(), RamuploadBean.class);
        Log.i("TAG", "获取上传权限:" + bean.toString());
        if (bean != null) {
            config.BUCKET_NAME = bean.getBucket();
            config.OSS_ACCESS_KEY_ID = bean.getAssume_role_response().getCredentials().getAccessKeyId();
            config.OSS_ACCESS_KEY_SECRET = bean.getAssume_role_response().getCredentials().getAccessKeySecret();
            config.OSS_ACCESS_KEY_TOKEN = bean.getAssume_role_response().getCredentials().getSecurityToken();
            config.OSS_ACCESS_KEY_EXPIRATION = bean.getAssume_role_response().getCredentials().getExpiration();
            // Kept so onPutCropCodeSuccess can show the uploaded logo from its server address.
            fileUrl = bean.getFile_url();
            looperThread = new LooperThread(bean.getPath(), headPath, bean.getFile_id());
            looperThread.start();
        }
    }

    @Override
    public void postRamuploadError(String msg, int code) {
        // The application handles the error code centrally; this screen only clears the loading
        // indicator.
        MiaApplication.getApp().handleCode(code);
        hideLoading();
    }

    @Override
    public void onPutCropCodeSuccess(JSONObject json) {
        hideLoading();
        ToastUtils.show("修改成功！");
        // Loads through the application context with fileUrl from the last upload-permission
        // reply.
        GlideUtils.getInstance().loadImageUrl(MiaApplication.getApp(), fileUrl, R.drawable.create_corp_logo_ice, imgCorpLogo);
    }

    @Override
    public void onPutCropCodeError(String msg, int code) {
        MiaApplication.getApp().handleCode(code);
        hideLoading();
    }


}
