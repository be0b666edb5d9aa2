/*
 * Drives the file list screen by forwarding each request to a model and turning the ResultListener
 * callbacks into GetFileListActivityView calls. Listing, detail, add, delete and rename go through
 * FileModel, while the two upload permission requests go through ChangeHeadModel. Each callback
 * returns early when no view is attached. Otherwise it hides the loading indicator and reports
 * code 0 as success, and any other code as an error carrying the data's message. Exceptions caught
 * during dispatch become -100 errors, except in editFile, where a 1009 message shows a toast
 * instead.
 */
package com.solnevia.miatable.biz.file.presenter;

import android.content.Context;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.base.BasePresenter;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.FileListBean;
import com.solnevia.miatable.biz.file.model.FileModel;
import com.solnevia.miatable.biz.file.model.FileModelImpl;
import com.solnevia.miatable.biz.file.ui.view.GetFileListActivityView;
import com.solnevia.miatable.biz.mine.model.ChangeHeadModel;
import com.solnevia.miatable.biz.mine.model.ChangeHeadModellmpl;

import java.util.List;

public class GetFileListPresenterImpl extends BasePresenter<GetFileListActivityView> implements GetFileListPresenter {

    private FileModel mModel;
    private ChangeHeadModel mModel2;
    Context mContext;

    /**
     * Both models are built here from the constructor's context, and each presenter gets its own
     * pair.
     */
    public GetFileListPresenterImpl(Context context) {
        mContext = context;
        mModel = new FileModelImpl(context);
        mModel2 = new ChangeHeadModellmpl(context);

    }

    @Override
    public void getMaterialFileList(Context context, long corp_id, int page, int page_size, List<Integer> categorys) {
        // The context argument is used both to send the request and, on failure, by the
        // application's error handler.
        mModel.getMaterialFileList(context, corp_id, page, page_size, categorys, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result", result.getData().toString());
                // With no view there is nothing to update, so the reply is dropped after logging.
                if (getActivityView() == null) {
                    return;
                }
                // The loading indicator is hidden before the code is inspected, so it is cleared
                // on success and on refusal alike.
                getActivityView().hideLoading();
                try {
                    // Code 0 is success. Any other code is a server refusal whose text is read
                    // from the data's message field and passed on with that code.
                    if (result.getCode() != 0) {
                        getActivityView().getArrangementError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().getArrangementSuccess(result.getData());
                    }
                } catch (Exception e) {
                    // Catches exceptions thrown while reading the data or inside the view
                    // callbacks, so the screen still receives an error call, with code -100.
                    e.printStackTrace();
                    getActivityView().getArrangementError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // Network failures are not sent to the view; the application-wide handler presents
                // them.
                MiaApplication.getApp().handleError(context, error);
            }
        });
    }

    @Override
    public void getMaterialResult(Context context, long material_id) {
        mModel.getMaterialResult(context, material_id, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result", result.getData().toString());
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        getActivityView().getDetailError(result.getData().optString("message"), result.getCode());
                    } else {
                        // The requested id is passed back so the view can match the detail to its
                        // item.
                        getActivityView().getDetailSuccess(material_id, result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("tag", "错误码：" + e.getMessage());
                    getActivityView().getDetailError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(context, error);
            }
        });
    }

    @Override
    public void getMaterialPermission(Context mContext, String num, long size, String ext, String type, final FileListBean fileBean) {
        // num goes to ChangeHeadModel as the upload name. fileBean is not sent; it is captured so
        // each callback can tell the view which file the answer belongs to.
        mModel2.ChangeHeadCode(mContext, num, size, ext, type, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (getActivityView() == null) {
                    Log.i("TAG", "onSuccess activity is finish()");
                    return;
                }
                getActivityView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        getActivityView().postRamuploadError(result.getData().optString("message"), result.getCode(), fileBean);
                    } else {
                        getActivityView().postRamuploadSuccess(result.getData(), fileBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // fileBean stays attached on the exception path too, so the view can still
                    // tell which file failed.
                    getActivityView().postRamuploadError(e.getMessage(), -100, fileBean);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    Log.i("TAG", "activity is finish()");
                    return;
                }
                getActivityView().hideLoading();
                // Any network error is reported as the fixed text 网络断开 with code -8401, so the
                // view sees none of the original error's details.
                getActivityView().postRamuploadError("网络断开", -8401, fileBean);
            }
        });
    }

    @Override
    public void getVideoPermission(Context mContext, String num, long size, String ext, String type, final FileListBean fileBean) {
        // Same flow as getMaterialPermission, but through the video permission request and the
        // postVideo callbacks.
        mModel2.getVideoPermission(mContext, num, size, ext, type, new ResultListener(){

            @Override
            public void onSuccess(ResultSupport result) {
                if (getActivityView() == null) {
                    Log.i("TAG", "onSuccess activity is finish()");
                    return;
                }
                Log.i("TAG", "视频上传权限返回L" + result.getData().toString());
                getActivityView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        getActivityView().postVideoError(result.getData().optString("message"), result.getCode(), fileBean);
                    } else {
                        getActivityView().postVideoSuccess(result.getData(), fileBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivityView().postVideoError(e.getMessage(), -100, fileBean);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    Log.i("TAG", "activity is finish()");
                    return;
                }
                getActivityView().hideLoading();
                getActivityView().postVideoError("网络断开", -8401, fileBean);
            }
        });
    }


    @Override
    public void addMaterialSource(Context mContext, long corp_id, String room_code, String title, long file_id, int type, List<DetailRequestBean.ImagesBean> images, long duration, final FileListBean mFileBean) {
        // mFileBean is not sent; it travels through to getAddSourceSuccess or getAddSourceError so
        // the view knows which upload the reply concerns.
        mModel.addMaterialSource(mContext, corp_id, room_code, title, file_id, type, images, duration, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                Log.e("result", result.getData().toString());
                try {
                    if (result.getCode() != 0) {
                        getActivityView().getAddSourceError(result.getData().optString("message"), result.getCode(), mFileBean);
                    } else {
                        getActivityView().getAddSourceSuccess(result.getData(), mFileBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("tag", "错误码：" + e.getMessage());
                    getActivityView().getAddSourceError(e.getMessage(), -100, mFileBean);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // A 1009 message only shows the sensitive-words toast and returns, so the view
                // gets no error call for it. Unlike the browse screen, the toast here appears only
                // while a view is attached.
                if (error.getMessage().equalsIgnoreCase("1009")) {
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                    return;
                }

                // Every other failure reaches the view as 网络异常 with code -8401, and the original
                // message is dropped.
                getActivityView().getAddSourceError("网络异常", -8401, mFileBean);
            }
        });
    }

    @Override
    public void removeFile(Context mContext, List<Long> material_id, final List<Integer> position) {
        // The model takes a primitive array, so the ids are copied across by index. An empty list
        // sends an empty array, and a null element throws when it is unboxed.
        long[] arr = new long[material_id.size()];
        for (int i = 0; i < material_id.size(); i++) {
            arr[i] = material_id.get(i);
        }
        mModel.removeFile(mContext, arr, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result", result.getData().toString());
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        getActivityView().getDelError(result.getData().optString("message"), result.getCode());
                    } else {
                        // Hands the original id list and the caller's positions back unchanged,
                        // together with the response data.
                        getActivityView().getDelSuccess(material_id, result.getData(), position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("tag", "错误码：" + e.getMessage());
                    getActivityView().getDelError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }

    @Override
    public void editFile(Context mContext, long material_id, String name) {
        // The new name is captured so a successful reply is reported with the id and name the
        // caller asked for.
        mModel.editFile(mContext, material_id, name, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Log.e("result", result.getData().toString());
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                try {
                    if (result.getCode() != 0) {
                        getActivityView().getEditError(result.getData().optString("message"), result.getCode());
                    } else {
                        getActivityView().getEditSuccess(material_id, result.getData(), name);
                    }
                } catch (Exception e) {
                    // Here the 1009 check runs on a caught exception's message. A match shows a
                    // rename-specific sensitive-words toast and skips the view's error callback,
                    // and any other exception becomes a -100 error.
                    if (e.getMessage().equalsIgnoreCase("1009")) {
                        ToastUtils.show("重命名失败，内容存在敏感词汇，请调整.");
                        return;
                    }
                    e.printStackTrace();
                    Log.i("tag", "错误码：" + e.getMessage());
                    getActivityView().getEditError(e.getMessage(), -100);
                }
            }

            @Override
            public void onError(NetError error) {
                if (getActivityView() == null) {
                    return;
                }
                getActivityView().hideLoading();
                // A network error whose message is 1009 gets the sensitive-words toast and stops.
                // All other network errors go to the application handler, not to the view.
                if (error.getMessage().equalsIgnoreCase("1009")) {
                    ToastUtils.show("内容存在敏感词汇，请调整.");
                    return;
                }
                MiaApplication.getApp().handleError(mContext, error);
            }
        });
    }
}
