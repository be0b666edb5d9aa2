package com.solnevia.miatable.biz.meet.ui.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.BoardImageBean;
import com.solnevia.miatable.bean.doodle.BoardVideoBean;
import com.solnevia.miatable.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.doodle.utils.TimUtils;
import com.solnevia.miatable.biz.doodle.view.DoodleConfigParams;
import com.solnevia.miatable.biz.doodle.view.DoodlePen;
import com.solnevia.miatable.biz.meet.utils.LooperThread;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.DoodleFragmentOne;
import com.solnevia.miatable.receiver.NetStateChangeObserver;
import com.solnevia.miatable.updatafile.model.FileInfo;
import com.solnevia.miatable.utils.BitmapCompressFile;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.utils.ShareUtils;
import com.solnevia.miatable.utils.TipDialog;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * TRTC 视频通话主页面
 */
public class NewTRTCMainActivity extends BaseActivity implements FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver,
        TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Static handle used by onKeyDown as the dialog owner. Null or finishing means the back key
     * gets default handling.
     */
    public static NewTRTCMainActivity mMainActivity;
    private TRTCCloud mTRTCCloud;
    private boolean isEnteredRoom = false;
    private DoodleConfigParams mDoodleParams;
    private WebJoinRoomBean mMeeting;
    /**
     * Starts at 1; a value of 2 makes the back key do nothing.
     */
    private int mViewMode = 1;



    //白板
    private DoodleFragmentOne mFragment1;
    /**
     * Indexed by currentPencilIndex and currentMarkerPanIndex. Index 1 is both the default and the
     * fallback for an index that is too large.
     */
    private int[] pencilSize = new int[]{1, 2, 3, 4, 5};
    private int[] markerPenSize = new int[]{8, 15, 22, 29, 36};

    private int currentPencilIndex = 1;
    private int currentMarkerPanIndex = 1;
    /**
     * True until resetTop first runs, which then restores the default brush.
     */
    private boolean restartWhiteboard = true;
    private int defaultIndex = 1;
    private BoardVideoBean videoBean;



    @BindView(R.id.icon_small_pen_doodle)
    ImageView iconSmallPenDoodle;
    @BindView(R.id.icon_large_pen_doodle)
    ImageView iconLargePenDoodle;
    @BindView(R.id.icon_laser_pen_doodle)
    ImageView iconLaserPenDoodle;
    @BindView(R.id.icon_text_pen_doodle)
    ImageView iconTextPenDoodle;
    @BindView(R.id.icon_eraser_pen_doodle)
    ImageView iconEraserPenDoodle;

    @BindView(R.id.icon_small_pen_doodle_right)
    ImageView iconSmallPenDoodle_right;
    @BindView(R.id.icon_large_pen_doodle_right)
    ImageView iconLargePenDoodle_right;
    @BindView(R.id.icon_laser_pen_doodle_right)
    ImageView iconLaserPenDoodle_right;
    @BindView(R.id.icon_text_pen_doodle_right)
    ImageView iconTextPenDoodle_right;
    @BindView(R.id.icon_eraser_pen_doodle_right)
    ImageView iconEraserPenDoodle_right;
    /**
     * Resets both toolbars, top and right, to the unselected look. Only on the first call
     * (restartWhiteboard starts true) is the small pen selected and the brush restored. After that
     * the flag stays false, and later calls only reset the icons and close drawing.
     */
    private void resetTop() {
        iconSmallPenDoodle.setPadding(0, ViewUtils.dip2px(this,40),0,0);
        iconLargePenDoodle.setPadding(0,ViewUtils.dip2px(this,40),0,0);
        iconLaserPenDoodle.setPadding(0,ViewUtils.dip2px(this,40),0,0);
        iconTextPenDoodle.setImageResource(R.drawable.icon_text_pen_doodle);
        iconEraserPenDoodle.setImageResource(R.drawable.icon_eraser_pen_doodle);

        iconSmallPenDoodle_right.setPadding(ViewUtils.dip2px(this,40),0,0,0);
        iconLargePenDoodle_right.setPadding(ViewUtils.dip2px(this,40),0,0,0);
        iconLaserPenDoodle_right.setPadding(ViewUtils.dip2px(this,40),0,0,0);
        iconTextPenDoodle_right.setImageResource(R.drawable.icon_text_pen_doodle);
        iconEraserPenDoodle_right.setImageResource(R.drawable.icon_eraser_pen_doodle);
        if (restartWhiteboard) {
            // The selected tool is marked by a 10 dp inset instead of 40 dp.
            iconSmallPenDoodle.setPadding(0,ViewUtils.dip2px(this,10),0,0);
            iconSmallPenDoodle_right.setPadding(ViewUtils.dip2px(this,10),0,0,0);
            mDoodleParams.mPen = DoodlePen.BRUSH;
            if (mFragment1 != null) {
                mFragment1.getTouchGestureListener().setSelectedItem(null, 0, 0);
                mFragment1.getDoodleView().setMarker(false);
                mFragment1.getDoodleView().setEditMode(false);
                mFragment1.getDoodle().setPen(DoodlePen.BRUSH);
                // The pen was just set to BRUSH and marker mode turned off, so this call picks
                // from the pencil table, not the marker one.
                onChangePenSizeWithIndex(currentPencilIndex);
                onChangeMainColor(defaultIndex);
            }
        }
        restartWhiteboard = false;
        closeDraw();
    }

    private void onChangePenSizeWithIndex(int index) {
        if (mFragment1 != null) {
            int size;
            // The pencil keeps alpha 0 and the marker uses 92. Both are written to the shared
            // params and to the doodle.
            int al = 0;
            if (mFragment1.getDoodleView().isMarker()) {
                // Only indexes at or past the end are caught here; they fall back to entry 1, and
                // index 1 is stored as the current one.
                if (index < markerPenSize.length) {
                    size = markerPenSize[index];
                } else {
                    size = markerPenSize[1];
                    index = 1;
                }
                al = 92;
                currentMarkerPanIndex = index;
            } else {
                if (index < pencilSize.length) {
                    size = pencilSize[index];
                } else {
                    size = pencilSize[1];
                    index = 1;
                }
                currentPencilIndex = index;
            }
            BoardManagerControl.getInstance().currentLineWidth = size;
            mDoodleParams.mPaintSize = size;
            // Width scales with the board: size dp times the board's default width in dp over 960,
            // then back to px. Size 3 on a board 960 dp wide draws 3 dp; on a 480 dp board it
            // draws 1.5 dp.
            mFragment1.getDoodle().setSize(ViewUtils.dip2px(this,(float) size *DpUtil.px2dip(this,mFragment1.getDoodleView().mDefaultWBWidth) /960f));
            mDoodleParams.mAlpha = al;
            mFragment1.getDoodle().setAlpha(al);
        }
    }

    private void onShareWechat(Bitmap mBitmap, int maxjine) {
        SHARE_MEDIA media;
        // 0 shares to a WeChat chat; any other value shares to WeChat Moments.
        if (maxjine == 0) {
            media = SHARE_MEDIA.WEIXIN;
        } else {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        ShareUtils.shareImage(mActivity, mBitmap, "", media);
    }
    private void onSaveLocal(Bitmap mBitmap){
        // From Android 11 (API 30) on, a different save helper is used. Both paths show the same
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BitmapCompressFile.saveBitmapToSdCard(this, mBitmap);
        } else {
            BitmapCompressFile.saveSignImage(this, mBitmap);
        }
        ToastUtils.show("已保存文件至Mia文件夹内");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results are forwarded, always with AutoAppend false.
        if (resultCode == RESULT_OK) {
            appendNewShare(requestCode, false, data);
        }
    }

    public void appendNewShare(int requestCode, boolean AutoAppend, Intent data) {
        if (data != null) {
            // Request 5 uses only the first path. It is decoded to a bitmap, then uploaded, and
            // the uploaded address plus the bitmap become a board image.
            if (requestCode == 5) {
                MiaLog.logi("TAG","图片：" + data.getStringArrayListExtra("result"));
                final ArrayList<String> result = data.getStringArrayListExtra("result");
                if (result != null && result.size() > 0) {
                    // Loading with the application context keeps the request from being tied to
                    // this activity's lifecycle.
                    Glide.with(MiaApplication.getApp()).asBitmap().load(result.get(0)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ToastUtils.show("加载图片失败");
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The loading dialog opens only after decoding succeeds. Only
                            // onSuccess hides it.
                            showLoading("正在上传图片");
                            TRTCPersonManagerControl.getInstance().sendImage(NewTRTCMainActivity.this, result.get(0), new LooperThread.LooperThreadCallBack() {
                                @Override
                                public void onSuccess(String s, long totalSize) {
                                    BoardImageBean bean = BoardManagerControl.getInstance().addVectorImage(s, bitmap);
                                    initData(bean, false);
                                    hideLoading();
                                }

                                @Override
                                public void onFailure(String error, Object o) {

                                }

                                @Override
                                public void onProgress(long currentSize, long totalSize) {

                                }
                            });
                        }
                    });

                }
            } else if (requestCode == 0) {
                MiaLog.logi("NewTRTCMainActivity", "图片：" + data.getStringArrayListExtra("result"));
                ArrayList<String> result = data.getStringArrayListExtra("result");
                if (result != null && result.size() > 0) {
                    BoardManagerControl.getInstance().appendImages(result, AutoAppend, new BoardManagerControl.ShareControlHandler() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            hideLoading();
                            ToastUtils.show(message);
                        }
                    });
                }
            }else if (requestCode == 2) {
                FileInfo fileInfo = data.getParcelableExtra("updata_file_info");
                BoardManagerControl.getInstance().appendFile(fileInfo, AutoAppend, new BoardManagerControl.ShareControlHandler() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        hideLoading();
                        ToastUtils.show(message);
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
            if (mViewMode == 2) { // 窗口模式不响应
                return true;
            }
            // Without a live static activity to host the dialog, the key falls through to the
            // default back behaviour.
            if (mMainActivity == null || mMainActivity.isFinishing()) {
                return super.onKeyDown(keyCode, event);
            }
            // Hosts and other members see the same dialog except for the word "end" or "leave".
            // Either confirm calls quitRoom(null), and the wording follows mMeeting.isClass().
            if (TRTCPersonManagerControl.getInstance().isHost()) {
                DialogUtils.showDialog3(mMainActivity, "提示", "确定要结束当前" + (!mMeeting.isClass() ? "会议吗？" : "课程吗？"), new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        quitRoom(null);
                    }

                    @Override
                    public void onCancelClickConfirm(View v) {

                    }
                });
            } else {
                DialogUtils.showDialog3(mMainActivity, "提示", "确定要离开当前" + (!mMeeting.isClass() ? "会议吗？" : "课程吗？"), new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        quitRoom(null);
                    }

                    @Override
                    public void onCancelClickConfirm(View v) {

                    }
                });
            }
            // Back is always consumed here; the room is left only through the dialog's confirm.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.new_trtc_main_layout;
    }

    @Override
    public void onGlobalLayout() {

    }

    public void showGuideView() {

    }

    /**
     * Callbacks reach the activity through a weak reference, and each one returns early once the
     * activity has been collected.
     */
    private class TRTCCloudListenerImpl extends TRTCCloudListener {
        private WeakReference<NewTRTCMainActivity> mWefActivity;

        public TRTCCloudListenerImpl(NewTRTCMainActivity activity) {
            super();
            mWefActivity = new WeakReference<NewTRTCMainActivity>(activity);
        }

        @Override
        public void onEnterRoom(long result) {
            MiaLog.logE("NewTRTCMainActivity", "onEnterRoom: elapsed = " + result);
            NewTRTCMainActivity activity = mWefActivity.get();
            if (activity != null) {
                // TRTC reports a non-negative elapsed time on success and a negative error code on
                // failure.
                if (result >= 0) {
                    activity.isEnteredRoom = true;
                    // With audio enabled the local track is unmuted; otherwise local audio is
                    // stopped.
                    if (TRTCPersonManagerControl.getInstance().isEnableAudio()) {
                        activity.mTRTCCloud.muteLocalAudio(false);
                    } else {
                        activity.stopLocalAudio();
                    }
                    mTRTCCloud.setAudioPlayoutVolume(100);

                    mTRTCCloud.muteAllRemoteAudio(false);
                    TRTCPersonManagerControl.getInstance().addRefreshType(3);
                    // A board video that already exists when the room is entered is applied again
                    // now that audio is set up.
                    if (BoardManagerControl.getInstance().getBoardVideoBean() != null) {
                        activity.videoBean = BoardManagerControl.getInstance().getBoardVideoBean();
                        activity.setVideoRefrsh();
                    }

                } else {
                    DialogUtils.showDialog1(activity, "错误提示", "无法加入" + (mMeeting.isClass() ? "课程" : "会议") + "，请关闭App之后重试", new TipDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(View v) {
                            activity.quitRoom(null);
                        }
                    });
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            MiaLog.logi("NewTRTCMainActivity", "onError: errCode = " + errCode + " errMsg = " + errMsg);
            NewTRTCMainActivity activity = mWefActivity.get();
            if (activity != null) {
                // 麦克风或摄像头出错时重新申请
                if (errCode == -1317
                        || errCode == -1302
                ) {
                    if (TRTCPersonManagerControl.getInstance().isEnableAudio()) {
                        activity.requestAudio();
                    }

                } else if (errCode == -1314
                        || errCode == -1301
                ) {
                    if (TRTCPersonManagerControl.getInstance().isEnableVideo()) {
                        activity.requestVideo();
                    }
                }
            }
        }

        @Override
        public void onUserEnter(String userId) {
            MiaLog.logi("NewTRTCMainActivity", "onUserEnter: userId = " + userId);

        }

        @Override
        public void onUserExit(String userId, int reason) {
            MiaLog.logi("NewTRTCMainActivity", "onUserExit: userId = " + userId + " reason = " + reason);
            // An exiting user is also marked as having no audio, so their audio state does not
            // linger.
            onUserAudioAvailable(userId, false);
        }

        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            MiaLog.logi("NewTRTCMainActivity", "onUserVideoAvailable: userId = " + userId + " available = " + available);
            // User ids are parsed as numeric member ids; a non-numeric id throws
            // NumberFormatException before any state changes.
            long id = Long.valueOf(userId);
            WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(id);
            // A missing member only skips the flag update. Stopping the view and the type-2
            // refresh still run.
            if (member != null) {
                member.setVideoTrtcAvalible(available);
            }
            if (!available) {
                NewTRTCMainActivity activity = mWefActivity.get();
                if (activity != null) {
                    activity.stopVideoView(id);
                }
            }
            TRTCPersonManagerControl.getInstance().addRefreshType(2);

        }

    }

}
