/*
 * Replaces the user's avatar in four asynchronous steps. onActivityResult takes one picked picture
 * and asks the presenter for upload credentials. postRamuploadSuccess copies them into config and
 * uploads the file through ossUtils. The upload callback then asks the presenter to save the
 * returned file id as the avatar, and onProPutCodeSuccess stores fileUrl locally and posts
 * OnRefreshNameEvent. headPath and fileUrl carry state between these steps, and every success or
 * error path hides the loading indicator shown at the start.
 */
package com.solnevia.miatable.biz.mine.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.base.MimeTypeS;
import com.solnevia.miatable.bean.RamuploadBean;
import com.solnevia.miatable.biz.mine.presenter.ChangeHeadPresenterImpl;
import com.solnevia.miatable.biz.mine.ui.view.ChangeHeadActivtyView;
import com.solnevia.miatable.event.OnRefreshNameEvent;
import com.solnevia.miatable.imageselector.ISNav;
import com.solnevia.miatable.imageselector.config.ISListConfig;
import com.solnevia.miatable.service.OssUtils;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.OssUtilConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 修改头像：从相册选一张图（1:1 裁剪），取上传凭证后传到对象存储，
 * 再把文件 id 保存为头像；成功后更新本地头像并通知其它页面刷新。
 */
public class ChangeHeadActivity extends BaseActivity implements ChangeHeadActivtyView {
    /**
     * This request code is passed to the picker and checked again in onActivityResult; results for
     * other codes are ignored.
     */
    private static final int REQUEST_PICK = 0;

    private ImageView mAvatar;
    private ChangeHeadPresenterImpl mPresenter;
    private final OssUtils ossUtils = new OssUtils();
    private final OssUtilConfig config = new OssUtilConfig();
    /** 选中的本地图片，取到凭证后上传 */
    private String headPath;
    /**
     * This is the remote address of the uploaded picture from the credential response. It is
     * stored as the avatar only after the profile update succeeds.
     */
    private String fileUrl;

    @Override
    protected int getLayoutResID() {
        return R.layout.change_head_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("修改头像");
        mAvatar = findViewById(R.id.change_head_avatar);
        // Shows the currently saved avatar, with icon_indentity as the placeholder image.
        GlideUtils.getInstance().loadImageUrl(this, SettingUtils.getInstance().getKeyAvatar(), R.drawable.icon_indentity, mAvatar);
        findViewById(R.id.change_head_pick).setOnClickListener(v -> requestPermission());
    }

    @Override
    protected void attachPresenter() {
        mPresenter = new ChangeHeadPresenterImpl(this);
        mPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        // The presenter is cleared on detach, and later callbacks check for null before using it.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /** 取得存储权限后打开图片选择页 */
    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // A partial grant stops here with a message, and the picker is not opened.
                        if (!all) {
                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                            return;
                        }
                        ISListConfig config = new ISListConfig.Builder()
                                .multiSelect(false)
                                .btnText("确定")
                                .btnTextColor(Color.BLACK)
                                .statusBarColor(Color.parseColor("#FFFFFF"))
                                .backResId(R.drawable.back_btn)
                                .titleColor(Color.BLACK)
                                .titleBgColor(Color.parseColor("#FFFFFF"))
                                .allImagesText("所有照片")
                                .needCrop(true)
                                .cropSize(1, 1, 400, 400)
                                .needCamera(false)
                                .maxNum(1)
                                .build();
                        // The picker is configured for one image with a 1:1 crop scaled to 400 by
                        // 400, so a single square image path comes back under "result".
                        ISNav.getInstance().toListActivity(ChangeHeadActivity.this, config, REQUEST_PICK, 2);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick means the request was denied permanently, so the system permission
                        // page is opened for the denied entries.
                        if (quick) {
                            ToastUtils.show("被永久拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(ChangeHeadActivity.this, denied);
                        } else {
                            ToastUtils.show("获取存储权限失败");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result for another request leaves the screen unchanged, with no
        // loading indicator shown.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) return;
        List<String> paths = data.getStringArrayListExtra("result");
        if (paths == null || paths.isEmpty()) return;
        // Only the first path is used. The name sent is the text after the last slash and the
        // extension is the text after the last dot, so "/x/y/head.jpg" gives "head.jpg" and "jpg".
        // With no dot, lastIndexOf returns -1 and the whole path is sent as the extension.
        String path = paths.get(0);
        File file = new File(path);
        showLoading("上传中");
        // headPath must be set before the credentials arrive, because postRamuploadSuccess uploads
        // from it.
        headPath = path;
        // 先向服务器要上传凭证，拿到后在 postRamuploadSuccess 里上传
        mPresenter.postRamupload(this,
                path.substring(path.lastIndexOf("/") + 1),
                file.length(),
                path.substring(path.lastIndexOf(".") + 1),
                MimeTypeS.getFileType(path));
    }

    @Override
    public void postRamuploadSuccess(JSONObject jsonObject) {
        RamuploadBean bean = GsonUtils.getGson().fromJson(jsonObject.toString(), RamuploadBean.class);
        // If the response cannot be parsed, nothing is uploaded and only the loading indicator is
        // cleared.
        if (bean == null) {
            hideLoading();
            return;
        }
        // The bucket and temporary credentials from the response are copied into config, which
        // updateImage uses for this upload.
        config.BUCKET_NAME = bean.getBucket();
        config.OSS_ACCESS_KEY_ID = bean.getAssume_role_response().getCredentials().getAccessKeyId();
        config.OSS_ACCESS_KEY_SECRET = bean.getAssume_role_response().getCredentials().getAccessKeySecret();
        config.OSS_ACCESS_KEY_TOKEN = bean.getAssume_role_response().getCredentials().getSecurityToken();
        config.OSS_ACCESS_KEY_EXPIRATION = bean.getAssume_role_response().getCredentials().getExpiration();
        fileUrl = bean.getFile_url();
        // The id is captured as final so the upload callback can send it to putProfile later.
        final long fileId = bean.getFile_id();
        // 上传回调在后台线程，保存头像回到主线程发起
        ossUtils.setOssUpCallback(new OssUtils.OssUpCallback() {
            @Override
            public void onSuccess(String request, long fileSize) {
                runOnUiThread(() -> {
                    // The save is skipped if the presenter was detached while the upload ran. The
                    // current saved name is sent unchanged with the new file id, so only the
                    // avatar changes.
                    if (mPresenter != null) {
                        mPresenter.putProfile(ChangeHeadActivity.this, fileId, SettingUtils.getInstance().getKeyName());
                    }
                });
            }

            @Override
            public void onFailure(String info, Object bean) {
                runOnUiThread(() -> {
                    hideLoading();
                    ToastUtils.show("网络异常,上传中断");
                });
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }
        });
        // Uploads the local file to the object path given in the response, passing its current
        // size in bytes.
        ossUtils.updateImage(this, config, bean.getPath(), headPath, new File(headPath).length());
    }

    @Override
    public void postRamuploadError(String msg, int code) {
        // Error codes go to the application's shared handler; this screen only hides the loading
        // indicator.
        MiaApplication.getApp().handleCode(code);
        hideLoading();
    }

    @Override
    public void onProPutCodeSuccess(JSONObject object) {
        hideLoading();
        ToastUtils.show("修改成功！");
        // The avatar is saved locally and shown only after the server accepted the new file id, so
        // a failed save leaves the old avatar in place.
        SettingUtils.getInstance().setKeyAvatar(fileUrl);
        GlideUtils.getInstance().loadImageUrl(this, fileUrl, R.drawable.icon_indentity, mAvatar);
        // Screens subscribed to OnRefreshNameEvent reload their profile display.
        EventBus.getDefault().post(new OnRefreshNameEvent());
    }

    @Override
    public void onProPutCodeError(String msg, int code) {
        MiaApplication.getApp().handleCode(code);
        hideLoading();
    }

    /**
     * The crop-code callbacks come from the view interface and do nothing on this screen.
     */
    @Override
    public void onPutCropCodeSuccess(JSONObject object) {
    }

    @Override
    public void onPutCropCodeError(String msg, int code) {
    }
}
