package com.solnevia.miatable.biz.meet.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.meet.ui.view.TRTCVideo;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.imageselector.ISNav;
import com.solnevia.miatable.imageselector.config.ISListConfig;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.updatafile.FolderActivity;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import java.util.ArrayList;
import java.util.List;

public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener,
        TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static NewTRTCMainActivity mMainActivity;

    @BindView(R.id.tv_trtc_top_join_new_user)
    TextView mTv_trtc_top_join_new_user;

    //是否开启了本地音频采集
    private boolean isStartLocalAudio;

    private TRTCCloud mTRTCCloud;
    @BindView(R.id.video_player)
    TRTCVideo videoPlayer;//视频播放窗口

    private WebJoinRoomBean mMeeting;

    private BoardVideoBean videoBean;

    private AlbumOrientationEventListener mAlbumOrientationEventListener;

    private Handler handler = new Handler();

    private ArrayList<String> colorStrings = new ArrayList<>();
    private ArrayList<Integer> colorResources = new ArrayList<>();
    private ArrayList<Integer> colorResources_f = new ArrayList<>();
    private ArrayList<Integer> smallPenResources = new ArrayList<>();
    private ArrayList<Integer> largePenResources = new ArrayList<>();
    private ArrayList<Integer> rightSmallPenResources = new ArrayList<>();
    private ArrayList<Integer> rightLargePenResources = new ArrayList<>();


    @Override
    protected void onDestroy() {
        // The orientation listener is stopped before teardown so it no longer fires into a closing
        // activity.
        mAlbumOrientationEventListener.disable();
        super.onDestroy();
        ToastUtils.cancel();
        // The room is left only while the global flag says a meeting is active.
        if (Contents.IS_IN_ROOM_MEETING) {
            quitRoom(null);
        }
    }

    public void requestAudio() {

        // Prompts name the teacher when the meeting is a class and the host otherwise.
        String PERSON = mMeeting.isClass() ? "老师" : "主持人";
        // Toggles the local microphone: when audio is off it tries to open it, and when it is on
        // it closes it.
        if (!TRTCPersonManagerControl.getInstance().isEnableAudio()) {
            //检测当前能否开启音频
            if (TRTCPersonManagerControl.getInstance().canOpenAudio()) {
                // Without RECORD_AUDIO the permission flow runs, and its grant callback calls this
                // method again. The retry ends because the permission is then held.
                if (XXPermissions.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    // The shared state is marked "opened" before the SDK is unmuted, so the tab
                    // refresh below reads the new state.
                    TRTCPersonManagerControl.getInstance().setIsEnableAudio("opened");
                    mTRTCCloud.muteLocalAudio(false);
                    // Capture is started only when isStartLocalAudio is false. Muting and unmuting
                    // alone does not restart it.
                    if (!isStartLocalAudio)
                        mTRTCCloud.startLocalAudio();
                    updateTabAudioAndVideo();
                    TRTCPersonManagerControl.getInstance().addRefreshType(1);
                } else {
                    MiaLog.logi("NewTRTCMainActivity", " 获取RECORD_AUDIO 权限:requestAudio");
                    requestPermissionAudio();
                }
            } else {
                //如果满足这几个条件就弹窗申请开启麦克风
                if (TRTCPersonManagerControl.getInstance().isHost()) {
                    ToastUtils.show("暂时只支持打开" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "路麦克风，关闭其他人的麦克风之后再操作");
                } else {
                    WebRoomMemberBean bean = TRTCPersonManagerControl.getInstance().ownBean();
                    // A missing own member record is treated like a hand already raised, so no
                    // second request is sent.
                    if (bean == null || bean.isIs_handup()) {
                        ToastUtils.show("等待" + PERSON + "同意你的举手");
                    } else {
                        DialogUtils.showDialog3(mMainActivity, "提示", "举手可向" + PERSON + "申请音频权限，确定要举手吗？", new TipDialog.OnTwoClickListener() {
                            @Override
                            public void onClickConfirm(View v) {
                                TRTCPersonManagerControl.getInstance().sendHandUpData(true);
                            }

                            @Override
                            public void onCancelClickConfirm(View v) {

                            }
                        });
                    }
                }
            }
        } else {
            //音频已开启时关闭麦克风
            if (TRTCPersonManagerControl.getInstance().isEnableAudio())
                stopLocalAudio();
        }
    }

    /**
     * Null is ignored. A row for the own user toggles the own mic. A host acting on someone else
     * goes through userAudioControl. Any other caller does nothing.
     */
    public void requestAudio(WebRoomMemberBean user) {
        if (user == null)
            return;
        if (user.getUser_id() == SettingUtils.getInstance().ownUid()) {
            requestAudio();
        } else if (TRTCPersonManagerControl.getInstance().isHost()) {
            userAudioControl(user, false);
        }
    }


    /**
     * For the own user this flips the raised-hand state after a confirm. For the host it answers
     * another user's raised hand.
     */
    public void onClickHandup(final WebRoomMemberBean user) {

        if (user == null)
            return;
        if (user.getUser_id() == SettingUtils.getInstance().ownUid()) {
            if (user.isIs_handup()) {
                DialogUtils.showDialog3(mMainActivity, "提示", "确定要放下手吗？", new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        TRTCPersonManagerControl.getInstance().sendHandUpData(false);
                    }

                    @Override
                    public void onCancelClickConfirm(View v) {

                    }
                });
            } else {
                String PERSON = mMeeting.isClass() ? "老师" : "主持人";
                DialogUtils.showDialog3(mMainActivity, "提示", "举手可向" + PERSON + "申请音频权限，确定要举手吗？", new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        TRTCPersonManagerControl.getInstance().sendHandUpData(true);
                    }

                    @Override
                    public void onCancelClickConfirm(View v) {
                    }
                });
            }
        } else if (TRTCPersonManagerControl.getInstance().isHost()) {
            DialogUtils.showDialog3(mMainActivity, "提示", "同意" + user.getNick() + "打开麦克风吗？", new TipDialog.OnTwoClickListener() {
                @Override
                public void onClickConfirm(View v) {
                    TRTCPersonManagerControl.getInstance().sendHandUpResult(user, true);
                }

                // Cancelling is a reply too: it sends a refusal, not just a dismissal.
                @Override
                public void onCancelClickConfirm(View v) {
                    TRTCPersonManagerControl.getInstance().sendHandUpResult(user, false);
                }
            });
        }
    }

    /**
     * 动态申请音频权限
     */
    public void requestPermissionAudio() {
        XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                // A partial grant only shows a toast and does not retry the microphone.
                if (all) {
                    //有视频未在播放时先刷新视频
                    if (videoBean != null && videoPlayer != null && !videoPlayer.isPlaying()) {
                        setVideoRefrsh();
                    } else {
                        requestAudio();
                    }
                } else {
                    ToastUtils.show("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                // On permanent denial the system settings page is opened with the denied
                // permissions.
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予存储和拍照权限");
                    XXPermissions.startPermissionActivity(NewTRTCMainActivity.this, denied);
                } else {
                    ToastUtils.show("获取存储和拍照权限失败");
                }
            }
        });
    }

    private void requestPermissionVideo() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                // On a full grant the camera request is retried through requestVideo.
                if (all) {
                    requestVideo();
                } else {
                    ToastUtils.show("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                if (never) {
                    ToastUtils.show("被永久拒绝授权，请手动授予摄像头权限");
                    XXPermissions.startPermissionActivity(NewTRTCMainActivity.this, denied);
                } else {
                    ToastUtils.show("获取摄像头权限失败");
                }
            }
        });
    }

    /**
     * Turns microphone capture up to 100 or down to 0 around video playback.
     */
    public void refreshAudioVolume(boolean isEnable) {
        if (mTRTCCloud != null) {
            if (isEnable) {
                // The current capture volume is read before it is overwritten below. This shows
                // whether this call is a real change, so the delayed runnable is only posted on a
                // transition.
                if (mTRTCCloud.getAudioCaptureVolume() <= 0 && TRTCPersonManagerControl.getInstance().isEnableAudio()) {
                    handler.postDelayed(runnable, 2000);
                }
                mTRTCCloud.setSystemVolumeType(2);
                mTRTCCloud.setAudioCaptureVolume(100);
            } else {
                // The notice is shown only when capture was live and the mic is enabled. A
                // repeated disable call leaves the banner alone.
                if (mTRTCCloud.getAudioCaptureVolume() > 0 && TRTCPersonManagerControl.getInstance().isEnableAudio()) {
                    mTv_trtc_top_join_new_user.setVisibility(View.VISIBLE);
                    mTv_trtc_top_join_new_user.setText("播放视频时，将关闭麦克风采集");
                    handler.postDelayed(runnable, 2000);
                }
                mTRTCCloud.setSystemVolumeType(1);
                mTRTCCloud.setAudioCaptureVolume(0);
                // Besides muting capture, an open microphone is fully stopped, so it must be
                // reopened through requestAudio.
                if (TRTCPersonManagerControl.getInstance().isEnableAudio())
                    stopLocalAudio();
            }
        }
    }

    private void exitRoom() {
        mTRTCCloud.stopLocalPreview();
        if (mTRTCCloud != null)
            mTRTCCloud.exitRoom();
    }

    /**
     * 设置视频旋转
     */
    private void setVideoRotation(boolean bVertical) {
        if (bVertical) {
            mTRTCCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        } else {
            mTRTCCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_90);
        }
    }

    /**
     * These lists are parallel. Index i of colorStrings matches index i of colorResources and
     * colorResources_f. All three must keep the same 7-entry order.
     */
    private void initArry() {
        colorStrings.add("#FF3467");
        colorStrings.add("#21A7FF");
        colorStrings.add("#FFA400");
        colorStrings.add("#00CDB1");
        colorStrings.add("#9763FF");
        colorStrings.add("#303033");
        colorStrings.add("#ffffff");

        colorResources.add(R.drawable.pen_color_red);
        colorResources.add(R.drawable.pen_color_blue);
        colorResources.add(R.drawable.pen_color_yellow);
        colorResources.add(R.drawable.pen_color_green);
        colorResources.add(R.drawable.pen_color_violet);
        colorResources.add(R.drawable.pen_color_black);
        colorResources.add(R.drawable.pen_color_white);

        colorResources_f.add(R.drawable.pen_color_red_un);
        colorResources_f.add(R.drawable.pen_color_blue_un);
        colorResources_f.add(R.drawable.pen_color_yellow_un);
        colorResources_f.add(R.drawable.pen_color_green_un);
        colorResources_f.add(R.drawable.pen_color_violet_un);
        colorResources_f.add(R.drawable.pen_color_black_un);
        colorResources_f.add(R.drawable.pen_color_white_un);


        // Pen lists run from size 6 down to 0, so index 0 holds the _6 drawable. The small, large
        // and right-hand variants must keep the same order.
        smallPenResources.add(R.drawable.icon_small_pen_doodle_6);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_5);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_4);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_3);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_2);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_1);
        smallPenResources.add(R.drawable.icon_small_pen_doodle_0);


        largePenResources.add(R.drawable.icon_large_pen_doodle_6);
        largePenResources.add(R.drawable.icon_large_pen_doodle_5);
        largePenResources.add(R.drawable.icon_large_pen_doodle_4);
        largePenResources.add(R.drawable.icon_large_pen_doodle_3);
        largePenResources.add(R.drawable.icon_large_pen_doodle_2);
        largePenResources.add(R.drawable.icon_large_pen_doodle_1);
        largePenResources.add(R.drawable.icon_large_pen_doodle_0);

        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_6);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_5);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_4);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_3);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_2);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_1);
        rightSmallPenResources.add(R.drawable.icon_small_pen_doodle_right_0);

        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_6);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_5);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_4);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_3);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_2);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_1);
        rightLargePenResources.add(R.drawable.icon_large_pen_doodle_right_0);
    }

    /**
     * 设置本地镜像
     */
    public void setLocalViewMirror() {
        // One setting drives both the preview mirror and the encoder mirror, so remote users see
        // the same orientation as the local preview.
        int mirrorType = SettingUtils.getInstance().getKeyVideoMirror() ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        mTRTCCloud.setLocalViewMirror(mirrorType);
        mTRTCCloud.setVideoEncoderMirror(SettingUtils.getInstance().getKeyVideoMirror());
    }

    /**
     * 磨皮和美白
     */
    public void setLocalViewBeauty() {
        TXBeautyManager beautyManager = mTRTCCloud.getBeautyManager();
        // The style is set on every call. The levels then either apply the fixed values or reset
        // each effect to 0, which turns it off.
        beautyManager.setBeautyStyle(0);
        if (SettingUtils.getInstance().getKeyVideoBeauty()) {
            beautyManager.setBeautyLevel(2.0f);
            beautyManager.setWhitenessLevel(2.0f);
            beautyManager.setRuddyLevel(1.0f);
        } else {
            beautyManager.setBeautyLevel(0);
            beautyManager.setWhitenessLevel(0);
            beautyManager.setRuddyLevel(0);
        }
    }

    /**
     * 开启/关闭重力感应
     */
    private void enableGSensor(boolean bEnable) {
        // When enabled, the SDK follows the device orientation while the UI layout stays fixed.
        if (bEnable) {
            mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT);
        } else {
            mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        }
    }

    private void startPhotoView() {
        // Multi-select is allowed up to 30 images, and no camera entry is shown.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(true)
                // 确定按钮文字
                .btnText("确定")
                // 确定按钮文字颜色
                .btnTextColor(Color.BLACK)
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#FFFFFF"))
                // 返回图标ResId
                .backResId(R.drawable.back_btn)
                // 标题
                .title("选择照片")
                // 标题文字颜色
                .titleColor(Color.BLACK)
                // TitleBar背景色
                .titleBgColor(Color.parseColor("#FFFFFF"))
                // 所有图片的显示文字
                .allImagesText("所有照片")
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(30)
                .build();
        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(this, config, 0, 1);
    }

    private void requestPermissionFile() {
        XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // The folder page opens only when every requested permission is granted.
                        // Its result comes back under request code 2.
                        if (all) {
                            Intent i = new Intent(NewTRTCMainActivity.this, FolderActivity.class);
                            // 打开文件目录选择页面
                            startActivityForResult(i, 2);
                        } else {
                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予存储权限,否则将无法选择本地文件");
                            XXPermissions.startPermissionActivity(NewTRTCMainActivity.this, denied);
                        } else {
                            ToastUtils.show("获取读写权限失败,无法选择本地文件");
                        }
                    }
                });
    }
}
