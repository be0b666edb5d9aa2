/*
 * Runs one upload job at a time, for either a single document file or a batch of local images, in
 * three server-backed stages. The stages are: request an upload grant, push the bytes to object
 * storage, then register the material and, for documents, poll its conversion until it ends. One
 * shared instance holds the job state, so callers set a path with setmFilePath or setImagePath,
 * register an OnFileResultListener, then call start. Images upload one after another, each
 * finished image requesting the grant for the next. Callbacks compare their captured job key with
 * currentKey, so results from a job replaced by start or reset by clear are dropped.
 */
package com.solnevia.miatable.biz.file.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.base.MimeTypeS;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.FileListBean;
import com.solnevia.miatable.bean.RamuploadBean;
import com.solnevia.miatable.bean.board.MaterialSourceBean;
import com.solnevia.miatable.biz.file.model.FileModel;
import com.solnevia.miatable.biz.file.model.FileModelImpl;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.service.OssUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.OssUtilConfig;
import com.solnevia.miatable.utils.WebSocketUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManagerControl {
    private static String TAG = "FileManagerControl";
    private static FileManagerControl sInstance;
    private OnFileResultListener onFileResultListener;
    /**
     * Mutually exclusive with mImagePath: each setter nulls the other, and start checks mImagePath
     * first.
     */
    private String mFilePath;//单个文件路径
    /**
     * Local image paths for a batch; uploaded strictly in list order, with mImageUpdataIndex
     * pointing at the one in flight.
     */
    private List<String> mImagePath;
    private String upLoadFileName;
    /**
     * Poll listener for conversion status, kept in a field so the delayed retries can hand the
     * same instance back to getMaterialResult.
     */
    private ResultListener resultListener;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the instance; the
     * 2-second poll retries run there.
     */
    private Handler handler = new Handler();
    private List<DetailRequestBean.ImagesBean> mFileImages = new ArrayList<>();//添加到白板时的图片数据
    /**
     * One bean per finished image in upload order; comparing its size with mImagePath decides
     * whether to chain the next image or finish the batch.
     */
    private ArrayList<DetailRequestBean.ImagesBean> mAllImagePath = new ArrayList<>();//保存所有图片路径
    /**
     * Keyed by local path and filled from each grant, so uploading the same path again overwrites
     * its URL.
     */
    private Map<String, String> mOssImagePath = new HashMap<>();//保存所有图片路径
    /**
     * Set by start and used for the model, the Glide decode and the storage upload.
     */
    private Activity mActivity;
    /**
     * 上传到云端：true 会议中使用:false
     */
    private boolean saveToServer = false;
    /**
     * Byte total of the whole job, used as the progress denominator and by sizeToString.
     */
    private long totalSize = 0;//总大小
    /**
     * Bytes of images already finished; for 300 and 500 byte images, after the first finishes this
     * is 300, so 200 bytes into the second reports 500 of 800.
     */
    private long uploadingSize = 0;//以上传成功的文件大小
    /**
     * 上传任务唯一标识
     */
    private long currentKey = 0;

    /**
     * Id returned by registration; the conversion polls query this id.
     */
    private int material_id;
    private String fileName = null;//文件标题名
    /**
     * 5 for image batches, otherwise whatever MimeTypeS.type returns for the file path.
     */
    private int fileType;
    private int mImageUpdataIndex = 0;//记录每次上传的图片数组下标


    /**
     * One uploader shared by all uploads; startUploadOss replaces its callback each time, so only
     * the latest upload's callback is attached.
     */
    private OssUtils ossUtils = new OssUtils();
    /**
     * Replaced on every successful grant so each upload uses the credentials returned for that
     * file.
     */
    private OssUtilConfig config = new OssUtilConfig();
    /**
     * Created lazily by start and nulled by clear; pending polls check it and report failure when
     * it is gone.
     */
    FileModel mFileModel;
    /**
     * Of these, only mlocation_file_num is assigned in this class, set to the size of mFileImages
     * after partial pages arrive.
     */
    private int start_page, end_page, oldStart_page, mlocation_file_num;

    public List<DetailRequestBean.ImagesBean> getmFileImages() {
        return mFileImages;
    }

    /**
     * Replaces the list reference, so later clear and addAll calls act on the list passed in.
     */
    public void setmFileImages(List<DetailRequestBean.ImagesBean> mFileImages) {
        this.mFileImages = mFileImages;
    }

    public String getUpLoadFileName() {
        return upLoadFileName;
    }

    public void setUpLoadFileName(String upLoadFileName) {
        this.upLoadFileName = upLoadFileName;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    /**
     * Selects single-file mode by nulling the image list; upLoadFileName is not touched here and
     * must be set separately, since it becomes the grant file name and the title.
     */
    public void setmFilePath(String mFilePath, boolean saveToServer) {
        this.saveToServer = saveToServer;
        mImagePath = null;
        this.mFilePath = mFilePath;
    }

    public int getFileType() {
        return fileType;
    }

    public List<String> getImagePath() {
        return mImagePath;
    }

    /**
     * Selects batch mode and derives the title from the count, e.g. three paths give
     * "图片集_3张.images"; a null list throws at size().
     */
    public void setImagePath(List<String> mImagePath, boolean saveToServer) {
        this.mFilePath = null;
        this.saveToServer = saveToServer;
        this.mImagePath = mImagePath;
        this.upLoadFileName = "图片集_" + mImagePath.size() + "张.images";
    }

    public void setOnFileResultListener(OnFileResultListener onFileResultListener) {
        this.onFileResultListener = onFileResultListener;
    }

    /**
     * Creates the shared instance on first call; synchronized so concurrent first calls still get
     * one object.
     */
    public static synchronized FileManagerControl getInstance() {
        if (sInstance == null) {
            sInstance = new FileManagerControl();
        }
        return sInstance;
    }

    /**
     * Integer division truncates: 1536 bytes gives 1536 / 1024 = 1, so "1KB"; 1024 * 1024 * 1024
     * is 1073741824, which still fits in an int.
     */
    public String sizeToString() {
        if (totalSize < 1024) {
            return totalSize + "字节";
        } else if (totalSize < 1024 * 1024) {
            return totalSize / 1024 + "KB";
        } else if (totalSize < 1024 * 1024 * 1024) {
            return totalSize / (1024 * 1024) + "MB";
        } else {
            return totalSize / (1024 * 1024 * 1024) + "GB";
        }
    }

    /**
     * 重置上传任务
     */
    public void clear() {
        // Zeroing the key makes callbacks that compare keys see a mismatch with their timestamp
        // key and drop their results.
        onFileResultListener = null;
        mFileModel = null;
        mImagePath = null;
        mFilePath = null;
        currentKey = 0;
    }

    /**
     * 开始上传
     */
    public void start(Activity activity) {
        mActivity = activity;
        // The key is the current time in milliseconds; callbacks of an earlier job hold an older
        // key and stop reporting once this changes.
        currentKey = new Date().getTime();
        totalSize = 0;
        uploadingSize = 0;
        // The model is reused across jobs until clear nulls it.
        if (mFileModel == null) {
            mFileModel = new FileModelImpl(mActivity);
        }
        if (mImagePath != null) {
            mImageUpdataIndex = 0;
            fileType = 5;
            // All image sizes are summed up front so progress covers the whole batch; File.length
            // gives 0 for a missing file.
            for (String path : mImagePath) {
                File file = new File(path);
                totalSize += file.length();
            }
            // Only the first image is requested here; the rest are chained from onResourceReady,
            // and an empty list throws at get(0).
            mAllImagePath.clear();
            // Name is the text after the last '/', extension the text after the last '.':
            // "/sdcard/a/b.jpg" gives "b.jpg" and "jpg"; with no '.', lastIndexOf gives -1 and the
            // whole path is used.
            String fileName = mImagePath.get(mImageUpdataIndex).substring(mImagePath.get(mImageUpdataIndex).lastIndexOf("/") + 1);
            String extensionName = mImagePath.get(mImageUpdataIndex).substring(mImagePath.get(mImageUpdataIndex).lastIndexOf(".") + 1);
            File file = new File(mImagePath.get(mImageUpdataIndex));
            getMaterialPermission(mImagePath.get(mImageUpdataIndex), fileName, file.length(), extensionName, currentKey);
        } else if (mFilePath != null) {
            // A single file is granted under upLoadFileName rather than the name in its path.
            String extensionName = mFilePath.substring(mFilePath.lastIndexOf(".") + 1);
            totalSize = new File(mFilePath).length();
            fileType = MimeTypeS.type(mFilePath);
            getMaterialPermission(mFilePath, upLoadFileName, totalSize, extensionName, currentKey);
        } else {
            // Neither path is set, so failure is reported at once with no network call.
            if (onFileResultListener != null) {
                onFileResultListener.onFailure("文件上传异常", null);
            }
        }
    }

    /**
     * 1. 获取上传权限,请求上传路径
     *
     * @param path
     * @param fileName
     * @param size
     * @param fileType
     * @param uploadingKey
     */
    private void getMaterialPermission(final String path, final String fileName, final long size, String fileType, final long uploadingKey) {
        // The grant response is parsed as RamuploadBean, carrying the bucket, temporary
        // credentials, storage path, file URL and file id.
        mFileModel.getMaterialUpload(mActivity, fileName, size, fileType, MimeTypeS.getFileType(path), new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                // Needs both a zero code and a matching key; a grant for a stale job is ignored
                // without a callback.
                if (result.getCode() == 0 && currentKey == uploadingKey) {
                    final RamuploadBean bean = GsonUtils.getGson().fromJson(result.getData().toString(), RamuploadBean.class);
                    Log.e(TAG, "获取上传权限:" + bean.toString());
                    config = new OssUtilConfig();
                    config.BUCKET_NAME = bean.getBucket();
                    config.OSS_ACCESS_KEY_ID = bean.getAssume_role_response().getCredentials().getAccessKeyId();
                    config.OSS_ACCESS_KEY_SECRET = bean.getAssume_role_response().getCredentials().getAccessKeySecret();
                    config.OSS_ACCESS_KEY_TOKEN = bean.getAssume_role_response().getCredentials().getSecurityToken();
                    config.OSS_ACCESS_KEY_EXPIRATION = bean.getAssume_role_response().getCredentials().getExpiration();
                    // The URL is recorded per local path before the bytes are sent.
                    mOssImagePath.put(path, bean.getFile_url());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            startUploadOss(bean.getPath(), bean.getFile_url(), path, bean.getFile_id(), size, uploadingKey);
                        }
                    };
                    // The storage upload runs on a newly started thread rather than the thread
                    // delivering this network callback.
                    new Thread(runnable).start();
                } else {
                    if (currentKey == uploadingKey) {
                        Log.e(TAG, "获取上传权限失败:" + result.getMsg());
                        if (onFileResultListener != null) {
                            onFileResultListener.onFailure("无法上传文件", null);
                        }
                    }
                }
            }

            @Override
            public void onError(NetError error) {
                Log.e(TAG, "获取上传权限失败:" + error.getMessage());
                // Failures are logged for any job but reported only for the current one.
                if (currentKey == uploadingKey) {
                    if (onFileResultListener != null) {
                        onFileResultListener.onFailure("无法上传文件", null);
                    }
                }
            }
        });
    }

    /**
     * 2.上传oss文件
     *
     * @param serverImage
     * @param uploadingKey
     */
    private void startUploadOss(final String serverImage, final String mFile_url, final String locationPath, final long file_id, final long fileSize, final long uploadingKey) {
        MiaLog.logi(TAG, "startUploadOss   文件 : " + locationPath);
        // The captured locationPath, file_id and uploadingKey tie each storage result to the image
        // and job it belongs to.
        ossUtils.setOssUpCallback(new OssUtils.OssUpCallback() {
            @Override
            public void onSuccess(String serverImage, long fileSize) {
                MiaLog.logi(TAG, "上传成功" + serverImage);
                // This fileSize is the value OssUtils passes back, which shadows the method
                // parameter of the same name.
                uploadingSize += fileSize;

                if (onFileResultListener != null && currentKey == uploadingKey) {
                    onFileResultListener.onProgress(uploadingSize, totalSize);
                }
                //上传图片获得地址
                if (mImagePath != null && currentKey == uploadingKey) {
                    Glide.with(mActivity).asBitmap()
                            .load(locationPath)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // A decode failure stops the batch, since the next image is
                                    // only requested from onResourceReady.
                                    if (onFileResultListener != null && currentKey == uploadingKey) {
                                        onFileResultListener.onFailure("上传文件失败", null);
                                    }
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (currentKey != uploadingKey) {
                                        return;
                                    }
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    MiaLog.logi(TAG, "width " + width + " 地址: " + locationPath);
                                    MiaLog.logi(TAG, "height " + height + " fileId: " + file_id);
                                    DetailRequestBean.ImagesBean mImage = new DetailRequestBean.ImagesBean();
                                    mImage.setFile_id(file_id);
                                    mImage.setHeight(height);
                                    mImage.setWidth(width);
                                    mImage.setFile_url(mFile_url);
                                    mAllImagePath.add(mImage);
                                    // More images remain: the index advances and the next grant
                                    // reuses uploadingKey; with three images, one collected bean
                                    // gives 1 < 3, so index 1 is requested.
                                    if (mAllImagePath.size() < mImagePath.size()) {
                                        mImageUpdataIndex++;
                                        String fileName = mImagePath.get(mImageUpdataIndex).substring(mImagePath.get(mImageUpdataIndex).lastIndexOf("/") + 1);
                                        String extensionName = mImagePath.get(mImageUpdataIndex).substring(mImagePath.get(mImageUpdataIndex).lastIndexOf(".") + 1);
                                        File file = new File(mImagePath.get(mImageUpdataIndex));
                                        getMaterialPermission(mImagePath.get(mImageUpdataIndex), fileName, file.length(), extensionName, uploadingKey);
                                    } else if (mAllImagePath.size() == mImagePath.size()) {
                                        if (onFileResultListener != null) {
                                            onFileResultListener.onSuccess(mAllImagePath, mOssImagePath);
                                        }
                                        String roomCode = null;
                                        // A room code is sent only when a meeting exists and
                                        // saveToServer is false; otherwise the material is
                                        // registered with null.
                                        if (TRTCPersonManagerControl.getInstance().getMeeting() != null && !saveToServer) {
                                            roomCode = TRTCPersonManagerControl.getInstance().getMeeting().getRoom_code();
                                        }
                                        addMaterialSource(0, roomCode, upLoadFileName, 0, mAllImagePath, 2, uploadingKey);
                                    }
                                }
                            });
                } else if (mFilePath != null && currentKey == uploadingKey) {
                    // Partial pages of an earlier conversion are cleared before this document is
                    // registered with its file_id as type 1, which starts polling.
                    mFileImages.clear();
                    String fileName = mFilePath.substring(mFilePath.lastIndexOf("/") + 1);
                    FileListBean bean = new FileListBean();
                    bean.setTitle(upLoadFileName);
                    bean.setUploading(true);
                    MiaLog.logi(TAG, "上传文件file_id ：" + file_id + " upLoadFileName:" + upLoadFileName);
                    String roomCode = null;
                    if (TRTCPersonManagerControl.getInstance().getMeeting() != null && !saveToServer) {
                        roomCode = TRTCPersonManagerControl.getInstance().getMeeting().getRoom_code();
                    }
                    // The title sent here is the last segment of the file path, not
                    // upLoadFileName.
                    addMaterialSource(0, roomCode, fileName, file_id, null, 1, uploadingKey);

                } else {
                    // Storage finished while neither mode is set, e.g. after clear nulled both
                    // paths.
                    if (onFileResultListener != null && currentKey == uploadingKey) {
                        onFileResultListener.onFailure("文件上传异常", null);
                    }
                }
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (onFileResultListener != null && currentKey == uploadingKey) {
                    // Reports finished bytes plus the current file's bytes against the job total,
                    // not the per-file total OssUtils passes in.
                    onFileResultListener.onProgress(uploadingSize + currentSize, FileManagerControl.this.totalSize);
                }
            }

            @Override
            public void onFailure(String msg, Object data) {
                MiaLog.logi(TAG, "上传失败");
                if (onFileResultListener != null && currentKey == uploadingKey) {
                    onFileResultListener.onFailure(msg, data);
                }
            }
        });

        // Starts the transfer to the storage path from the grant, using the config filled by that
        // grant.
        ossUtils.updateImage(mActivity, config, serverImage, locationPath, fileSize);
    }

    /**
     * 3. 提交文件转换，如果转换成功，那么返回可供添加到白板的地址列表。
     */
    public void addMaterialSource(long corpId, String room_code, String title, long file_id, ArrayList<DetailRequestBean.ImagesBean> dataBeans, int type, long uploadingKey) {
        // Type 1 is a single document that needs conversion; type 2 is an image set whose beans
        // are already complete.
        mFileModel.addMaterialSource(mActivity, 0, room_code, title, file_id, type, dataBeans, 0, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e(TAG, "开始文件转换 onSuccess " + result.getData());
                MaterialSourceBean bean = GsonUtils.getGson().fromJson(result.getData().toString(), MaterialSourceBean.class);
                // Registration counts only when the result is "ok", compared case-insensitively,
                // and the job key still matches.
                if (bean.getResult().equalsIgnoreCase("ok") && uploadingKey == currentKey) {
                    material_id = bean.getMaterial_id();
                    //判断是否需要轮询查询
                    if (type == 1) {
                        // Handles one poll response and, while conversion continues, schedules
                        // itself again through the handler.
                        resultListener = new ResultListener() {
                            @Override
                            public void onSuccess(ResultSupport result) {
                                DetailRequestBean bean = GsonUtils.getGson().fromJson(result.getData().toString(), DetailRequestBean.class);
                                MiaLog.logi(TAG, "getMaterialResult()" + bean.toString());
                                if (result.getCode() == 0 && uploadingKey == currentKey) {
                                    // A convert_flag of 2 is treated as still converting; any
                                    // other value ends polling.
                                    if (bean.getConvert_flag() == 2) {
                                        if (bean.getImages() != null) {
                                            MiaLog.logi(TAG, "转换中:" + bean.getImages().toString());
                                            // With more than two pages ready, they are appended to
                                            // mFileImages, delivered with type 2, and the return
                                            // stops polling; three pages stop it, two keep
                                            // polling.
                                            if (bean.getImages().size() > 2) {
                                                if (onFileResultListener != null) {
                                                    mFileImages.addAll(bean.getImages());
                                                    mlocation_file_num = mFileImages.size();
                                                    onFileResultListener.onSuccess(material_id, bean.getImages(), 2);
                                                }
                                                return;
                                            }
                                        }
                                        if (onFileResultListener != null) {
                                            onFileResultListener.onConverting(material_id);
                                        }
                                        // Polls again after 2000 ms, but only if the job key still
                                        // matches and clear has not nulled the model.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (uploadingKey == currentKey) {
                                                    if (mFileModel != null) {
                                                        mFileModel.getMaterialResult(mActivity, material_id, resultListener);
                                                    } else {
                                                        if (onFileResultListener != null) {
                                                            onFileResultListener.onFailure("文件转换失败", null);
                                                        }
                                                    }
                                                }
                                            }
                                        }, 2000);
                                    } else {
                                        // Conversion ended: isSuccess decides between delivering
                                        // the final pages with type 3 and reporting failure.
                                        if (bean.isSuccess()) {
                                            MiaLog.logi(TAG, "转换结束");
                                            if (onFileResultListener != null) {
                                                onFileResultListener.onSuccess(material_id, bean.getImages(), 3);
                                            }
                                        } else {
                                            MiaLog.logi(TAG, "转换失败");
                                            if (onFileResultListener != null) {
                                                onFileResultListener.onFailure("文件转换失败", null);
                                            }
                                        }
                                    }
                                } else {
                                    if (onFileResultListener != null && uploadingKey == currentKey) {
                                        onFileResultListener.onFailure("文件转换失败", null);
                                    }
                                }
                            }

                            @Override
                            public void onError(NetError error) {
                                MiaLog.logi(TAG, "转换失败");
                                // An error while the network is connected is final; while
                                // disconnected the poll retries every 2 seconds for as long as the
                                // key matches.
                                if (WebSocketUtils.getInstance().isNetworkConnected()) {
                                    if (onFileResultListener != null && uploadingKey == currentKey) {
                                        onFileResultListener.onFailure("文件转换失败", null);
                                    }
                                } else {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (uploadingKey == currentKey) {
                                                if (mFileModel != null) {
                                                    mFileModel.getMaterialResult(mActivity, material_id, resultListener);
                                                } else {
                                                    if (onFileResultListener != null) {
                                                        onFileResultListener.onFailure("文件转换失败", null);
                                                    }
                                                }
                                            }
                                        }
                                    }, 2000);
                                }

                            }
                        };
                        // The first poll is sent immediately; later ones are delayed.
                        if (mFileModel != null) {
                            mFileModel.getMaterialResult(mActivity, material_id, resultListener);
                        } else {
                            if (onFileResultListener != null) {
                                onFileResultListener.onFailure("文件转换失败", null);
                            }
                        }
                    } else if (onFileResultListener != null) {
                        // Image sets skip polling, and the beans passed in are delivered with type
                        // 3.
                        onFileResultListener.onSuccess(material_id, dataBeans, 3);
                    }
                } else {
                    if (onFileResultListener != null && uploadingKey == currentKey) {
                        onFileResultListener.onFailure("文件转换失败", null);
                    }
                }
            }

            @Override
            public void onError(NetError error) {
                Log.e(TAG, "addMaterialSource error ");
                // An error message of "1009" only shows a toast about sensitive content, and the
                // listener is not notified.
                if (error.getMessage().equalsIgnoreCase("1009")) {
                    ToastUtils.show("上传失败，内容存在敏感词汇，请调整.");
                } else {
                    if (onFileResultListener != null && uploadingKey == currentKey) {
                        onFileResultListener.onFailure("上传失败", null);
                    }
                }
            }
        });
    }

    public interface OnFileResultListener {
        void onSuccess(long material_id);//成功

        /**
         * A type of 2 marks partial conversion pages and 3 marks final results.
         */
        void onSuccess(long material_id, ArrayList<DetailRequestBean.ImagesBean> images, int type);//转换成功

        /**
         * Called once per image batch, after every image has been uploaded and decoded.
         */
        void onSuccess(ArrayList<DetailRequestBean.ImagesBean> path, Map<String, String> mOssImagePath);//图片上传成功

        void onFailure(String msg, Object o);//失败

        /**
         * Size is cumulative bytes across the whole job, including finished images.
         */
        void onProgress(long size, long totalSize);//进度

        /**
         * Called on each poll that is still converting without more than two pages ready.
         */
        void onConverting(long material_id);//转换
    }
}
