/*
 * Shows a paginated list of uploaded material in a dialog, lets the user pick one item to hand
 * back to the host activity, and uploads new photos or a single file into that same list. A pick
 * asks the presenter for the item's detail, and getDetailSuccess then passes it to
 * FileDialog_Listener and dismisses. An upload adds a placeholder row at position 0 and requests
 * OSS credentials for each file. It sends the bytes on a WorkThread, registers the result with
 * addMaterialSource, then polls getMaterialResult while a Timer animates progress. The fields
 * type, isUpdate, photoNumber, myPhoto and images are state shared across all these asynchronous
 * callbacks.
 */
package com.solnevia.miatable.biz.doodle.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseDialogFragment;
import com.solnevia.miatable.base.MimeTypeS;
import com.solnevia.miatable.bean.DetailBean;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.FileListBean;
import com.solnevia.miatable.bean.RamuploadBean;
import com.solnevia.miatable.biz.doodle.adapter.DoodleFileListAdapter;
import com.solnevia.miatable.biz.file.presenter.GetFileListPresenter;
import com.solnevia.miatable.biz.file.presenter.GetFileListPresenterImpl;
import com.solnevia.miatable.biz.file.ui.view.GetFileListActivityView;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.imageselector.ISNav;
import com.solnevia.miatable.imageselector.config.ISListConfig;
import com.solnevia.miatable.service.OssUtils;
import com.solnevia.miatable.updatafile.FolderActivity;
import com.solnevia.miatable.updatafile.model.FileInfo;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.OssUtilConfig;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 选择或上传文件的涂鸦对话框
 */

public class FileDoodleFragment extends BaseDialogFragment implements GetFileListActivityView {

    @Override
    public void onResume() {
        super.onResume();
        hideLoading();


        // Each resume reloads page 1 through the onRefresh listener set in initData, so the list
        // reflects changes made while the dialog was covered.
        mSuperRecyclerView.startRefreshing(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FileDialog_Listener; a host that does not fails here on
        // attach rather than later when a pick is delivered.
        try {
            //实例化监听器
            myFileDialog_Listener = (FileDialog_Listener) activity;
        } catch (ClassCastException e) {
            //如果没有实现此接口，抛出异常
            throw new ClassCastException(activity.toString() + " must implementon MyDialogFragment_Listener");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_doodle_file_layout;
    }

    /**
     * 定义一个监听器的接口
     */
    public interface FileDialog_Listener {
        /**
         * Receives the picked material's detail, with its id already set from the list item, just
         * before the dialog dismisses itself.
         */
        void getDataFromFileDialog(DetailRequestBean bean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back closes the dialog directly and menu is consumed so it has no effect; returning true
        // for both keeps the default dialog key handling from also running.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回键
                    FileDoodleFragment.this.dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {// 按下菜单键
                    return true;
                }
                return false;
            }

        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    SuperRecyclerView mSuperRecyclerView;
    private static final int REQUEST_CODE_SETTING = 5;
    GetFileListPresenter mFileListPresenter;
    DoodleFileListAdapter mFileListAdapter;
    ImageView doodle_btn_back;
    private List<String> myPhoto = new ArrayList<>();
    private List<String> myFileUrlList = new ArrayList<>();
    private String myFilePath;
    private List<DetailRequestBean.ImagesBean> images = new ArrayList<>();
    /**
     * Index into myPhoto of the photo currently being uploaded; photos go strictly one after
     * another, so it advances only in the WorkThread success callback.
     */
    private int photoNumber = 0;
    private String upLoadFileName = "";
    /**
     * Selects the flow in the shared callbacks: 0 for picking an item or uploading photos, 2 for
     * uploading one file chosen in FolderActivity; other values are only logged in
     * getDetailSuccess.
     */
    private int type = 0;

    TextView mTvSelectNum;
    /**
     * 默认第一页
     */
    protected int mPageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist and be attached before initView triggers the first refresh,
        // since loadData and the click handlers call it; onDestroyView detaches and nulls it.
        mFileListPresenter = new GetFileListPresenterImpl(getActivity());
        mFileListPresenter.attachView(this);

        // Every list request sends this one-element category list, so only category 1 is loaded.
        categoryList.add(1);
    }


    private View netLayout;

    @Override
    protected void initView() {

        mSuperRecyclerView = rootView.findViewById(R.id.base_activity_recycler_view);
        doodle_btn_back = rootView.findViewById(R.id.doodle_btn_back);



        mTvSelectNum = rootView.findViewById(R.id.tv_select_num);

        netLayout = rootView.findViewById(R.id.net_layout);

        no_meeting_show = rootView.findViewById(R.id.no_meeting_show);

        no_net_tv = rootView.findViewById(R.id.tv_no_net);
        // The network message text is filled only when Contents.Net_Work is non-empty; the layout
        // is hidden in both cases.
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }

        // initData must run before initClickView and the setOnlySelect call below, because both
        // read mFileListAdapter, which initData creates.
        initData();
        initClickView();

        doodle_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mFileListAdapter.setOnlySelect(true);
    }


    private void initClickView() {
        rootView.findViewById(R.id.rl_up_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(true);
            }
        });
        rootView.findViewById(R.id.rl_up_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(false);
            }
        });

        // Shows the count of rows the adapter holds at setup; getArrangementSuccess rewrites the
        // label after each load.
        mTvSelectNum.setText("共" + mFileListAdapter.getDataSet().size() + "条数据");
    }

    private void requestPermission(boolean isphoto) {
        // Asks for all-files access through XXPermissions; the photo and file flows start only
        // when everything requested was granted, and a permanent denial opens the app's system
        // settings page instead.
        XXPermissions.with(getActivity())
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if (isphoto) {
                                // Only one upload runs at a time. While isUpdate is set, the toast
                                // shows the busyToast text chosen when the current upload began.
                                if (!isUpdate) {
                                    onChangeCollState();

                                    initPhotoView();
                                    busyToast = "正在上传其他图集";
                                } else {
                                    ToastUtils.show(busyToast);
                                }
                            } else {
                                try {
                                    if (!isUpdate) {
                                        busyToast = "正在上传文件中";

                                        onChangeCollState();

                                        Intent intent = new Intent(getContext(), FolderActivity.class);
                                        startActivityForResult(intent, Contents.REQUEST_FILE_CODE);
                                    } else {
                                        ToastUtils.show(busyToast);
                                    }

                                } catch (ActivityNotFoundException aE) {

                                }
                            }
                        } else {
                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            ToastUtils.show("被永久拒绝授权，请手动授予存储和拍照权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), denied);
                        } else {
                            ToastUtils.show("获取存储和拍照权限失败");
                        }
                    }
                });
    }

    private static final int MYLIVE_MODE_EDIT = 1;

    private static final int MYLIVE_MODE_CHECK = 0;

    //当前模式
    private int mEditMode = 0;


    /**
     * Prepares the list before a picker opens: clearAll only rewrites the count label, then
     * pull-to-refresh is re-enabled and the adapter switches from the edit mode set in initData to
     * check mode.
     */
    private void onChangeCollState() {
        if (mTempList != null) {
            mTvSelectNum.setText("共" + mFileListAdapter.getDataSet().size() + "条数据");
        }
        clearAll();

        mSuperRecyclerView.undisablePullRefresh();
        mFileListAdapter.setEditMode(MYLIVE_MODE_CHECK);

    }


    /**
     * Records the placeholder in updatFileBeanList as well as the adapter, so that a page-1 reload
     * in getArrangementSuccess puts the in-flight row back at the top instead of dropping it.
     */
    public void addItem(int position, FileListBean data) {
        mFileListAdapter.addBean(position, data);
        updatFileBeanList.add(data);
    }

    private void clearAll() {
        mTvSelectNum.setText("共" + mFileListAdapter.getDataSet().size() + "条数据");
    }


    private void initPhotoView() {
        // Multi-select picker without camera; the chosen paths come back in onActivityResult as
        // the "result" string-list extra under REQUEST_LIST_CODE.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)
                .btnText("确定")
                .btnTextColor(Color.BLACK)
                .statusBarColor(Color.parseColor("#FFFFFF"))
                .backResId(R.drawable.back_btn)
                .title("选择照片")
                .titleColor(Color.BLACK)
                .titleBgColor(Color.parseColor("#FFFFFF"))
                .allImagesText("所有照片")

                .needCamera(false)
                .maxNum(30) //改变图片最大个数
                .build();
        ISNav.getInstance().toListActivity(this, config, Contents.REQUEST_LIST_CODE, 1);
    }

    private void initData() {
        mFileListAdapter = new DoodleFileListAdapter(getActivity());
        mSuperRecyclerView.setAdapter(mFileListAdapter);

        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFileListAdapter.setEditMode(MYLIVE_MODE_EDIT);

        mFileListAdapter.setOnItemClickListener(new DoodleFileListAdapter.OnItemClickListener() {
            @Override
            public void onClick(FileListBean bean) {
                // While an upload runs, picks are refused so that type and isUpdate, which steer
                // getDetailSuccess, are not overwritten mid-upload.
                if (isUpdate) {
                    ToastUtils.show(busyToast);
                    return;
                }
                mFileListPresenter.getMaterialResult(getContext(), bean.getId());
                isUpdate = false;
                // type 0 with isUpdate false makes getDetailSuccess hand the detail to the
                // listener and dismiss, rather than treat it as the end of an upload.
                type = 0;
            }

            @Override
            public void onClickDele(FileListBean bean, int position) {

            }

            @Override
            public void onClickRename(FileListBean bean, int position) {

            }
        });

        mSuperRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, which makes getArrangementSuccess empty the
                // adapter; onMore only increments the page and appends.
                mPageNo = 1;
                loadData();
            }

            @Override
            public void onMore() {
                mPageNo += 1;
                loadData();
            }

        });
        mSuperRecyclerView.startRefreshing(true);
    }


    private void loadData() {
        showLoading("");
        if (null != mFileListPresenter) {
            // Requests pages of 20 items in the categories of categoryList; the answer arrives in
            // getArrangementSuccess or getArrangementError. The null check covers calls after
            // onDestroyView has cleared the presenter.
            mFileListPresenter.getMaterialFileList(getActivity(), 0, mPageNo, 20, categoryList);
        }

    }

    @Override
    public void showLoading(String hint) {

    }

    @Override
    public void hideLoading() {

    }

    private List<Integer> categoryList = new ArrayList<>();


    @Override
    public void getArrangementSuccess(JSONObject data) {
        hideLoading();
        // Both the refresh and load-more indicators are stopped first, so neither stays active
        // even if parsing below throws.
        mSuperRecyclerView.finishRefreshing();

        mSuperRecyclerView.finishMore();
        try {

            List<FileListBean> list = GsonUtils.getGson().fromJson(data.getJSONArray("data").toString(), new TypeToken<List<FileListBean>>() {
            }.getType());


            // On page 1 the pending upload rows go in front of the server rows and the adapter is
            // emptied, so a refresh during an upload keeps the placeholder at position 0 where
            // progress updates land. Example: two server items plus one pending upload give three
            // rows, the upload first.
            if (mPageNo == 1) {
                if(updatFileBeanList != null){
                    list.addAll(0,updatFileBeanList);
                }
                mFileListAdapter.clear();
            }


            if (list != null && list.size() > 0) {
                mFileListAdapter.addAll(build(list));
                // The more-data flag comes from the size of this batch through
                // CollectionUtils.hasMoreData, and load-more is marked finished when it reports
                // none; on page 1 that size includes any prepended placeholders.
                mSuperRecyclerView.setHasMoreData(CollectionUtils.hasMoreData(build(list).size()));
                mSuperRecyclerView.finishMore(!CollectionUtils.hasMoreData(build(list).size()));
            }

            // mTempList is assigned once at declaration, so this branch turns on whether the
            // adapter holds any rows; an empty adapter and a parse failure both lead to the
            // no-data state.
            if (mTempList != null && mFileListAdapter.getDataSet().size() > 0) {
                mTvSelectNum.setText("共" + mFileListAdapter.getDataSet().size() + "条数据");
            } else {
                ListNoDataShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ListNoDataShow();
        }

    }

    List<FileListBean> mTempList = new ArrayList<>();


    /**
     * Returns the same reused mTempList every time, so its contents are replaced by each call and
     * must be used before the next one.
     */
    private List<FileListBean> build(List<FileListBean> list) {
        mTempList.clear();
        for (int i = 0; i < list.size(); i++) {
            FileListBean item = list.get(i);
            mTempList.add(item);
        }
        return mTempList;
    }

    @Override
    public void getArrangementError(String message, int code) {
        hideLoading();
        // A failed load-more rolls the page back, so the next onMore requests the same page again:
        // failing on page 3 leaves mPageNo at 2 and the retry asks for 3. Page 1 is never lowered.
        if (mPageNo > 1) {
            mPageNo -= 1;
        }
        mSuperRecyclerView.finishRefreshing();

        mSuperRecyclerView.finishMore();
    }

    private WorkThread looperThread;

    @Override
    public void postRamuploadSuccess(JSONObject data, FileListBean filebean) {
        RamuploadBean mBean = GsonUtils.getGson().fromJson(data.toString(), RamuploadBean.class);
        Log.i("TAG", "获取上传权限:" + mBean.toString());
        if (mBean != null) {

            // The temporary OSS credentials go into the shared config that ossUtils reads inside
            // WorkThread, so they are set before any thread starts.
            config.BUCKET_NAME = mBean.getBucket();
            config.OSS_ACCESS_KEY_ID = mBean.getAssume_role_response().getCredentials().getAccessKeyId();
            config.OSS_ACCESS_KEY_SECRET = mBean.getAssume_role_response().getCredentials().getAccessKeySecret();
            config.OSS_ACCESS_KEY_TOKEN = mBean.getAssume_role_response().getCredentials().getSecurityToken();
            config.OSS_ACCESS_KEY_EXPIRATION = mBean.getAssume_role_response().getCredentials().getExpiration();


            myFileUrlList.add(mBean.getFile_url());
            // For photos the path is myPhoto at photoNumber, the index GetPermission was just
            // called with; for a file, myFilePath from onActivityResult is used, and a null path
            // resets type to 0 without starting a transfer.
            if (type == 0) {
                //图片
                looperThread = new WorkThread(mBean.getPath(), myPhoto.get(photoNumber), mBean.getFile_id(), filebean);
                looperThread.start();

            } else if (type == 2) {
                if (myFilePath != null) {
                    looperThread = new WorkThread(mBean.getPath(), myFilePath, mBean.getFile_id(), filebean);
                    looperThread.start();
                } else {
                    type = 0;
                    ToastUtils.show("路径为空，请选择文件");
                }

            }
        }

    }

    @Override
    public void postRamuploadError(String message, int code, FileListBean filebean) {
        Log.i("TAG", "上传失败：" + message + "==code:" + code);
        ToastUtils.show("上传失败！");
        onUpdataError(filebean);
    }

    /**
     * Undoes a failed upload: the placeholder leaves both the pending list and the adapter, and
     * the upload state is reset so new uploads and picks are accepted again; image entries already
     * collected for the set are discarded.
     */
    private void onUpdataError(FileListBean filebean) {

        updatFileBeanList.remove(filebean);
        mFileListAdapter.removeBean(filebean);

        mFileListAdapter.remove(filebean);
        mFileListAdapter.notifyDataSetChanged();

        mSuperRecyclerView.finishRefreshing();
        mSuperRecyclerView.finishMore();
        isUpdate = false;
        photoNumber = 0;
        images = new ArrayList<>();
    }


    private void ListNoDataShow() {
        Log.i("TAG", "ListNoDataShow（）");
        // Adds the same placeholder object with id -1 four times and reveals no_meeting_show,
        // while the label reports zero entries.
        FileListBean temp = new FileListBean();
        temp.setId(-1);

        mFileListAdapter.add(temp);
        mFileListAdapter.add(temp);
        mFileListAdapter.add(temp);
        mFileListAdapter.add(temp);
        no_meeting_show.setVisibility(View.VISIBLE);
        mFileListAdapter.notifyDataSetChanged();
        mTvSelectNum.setText("共" + 0 + "条数据");
    }

    /**
     * Last photo progress percentage computed in GetPermission.
     */
    private double progress;
    /**
     * Placeholder rows of uploads not yet registered on the server; addItem adds them,
     * getAddSourceSuccess and onUpdataError remove them.
     */
    private List<FileListBean> updatFileBeanList = new ArrayList<>();

    @Override
    public void getAddSourceSuccess(JSONObject data, FileListBean mFileBean) {
        DetailBean mBean = GsonUtils.getGson().fromJson(data.toString(), DetailBean.class);

        // Only a result of "ok", compared without case, starts the conversion phase.
        if (mBean.getResult().equalsIgnoreCase("ok")) {
            int predictSeconds = mBean.getPredict_time();
            if (predictSeconds > 0) {
                // The timer ticks 65 times across the predicted conversion time: 13 seconds give
                // 13000 / 65 = 200 ms per tick, and by integer division 1 second gives 15 ms. A
                // prediction of 0 or less starts no timer, but the status poll below still runs.
                int periodMs = predictSeconds * 1000 / 65;
                Log.i("TAG", "上传成功，开始转换：" + predictSeconds);
                // The timer is null after a finished or failed upload cancelled it, so a fresh one
                // is made then; a cancelled java.util.Timer cannot schedule new tasks.
                if (this.timer != null) {
                    this.timer.schedule(getTask(), 0, periodMs);
                } else {
                    this.timer = new Timer();
                    this.timer.schedule(getTask(), 0, periodMs);
                }
            }



            // The row is now registered on the server, so it is no longer kept as a pending
            // placeholder for page-1 reloads.
            updatFileBeanList.remove(mFileBean);
            mFileListAdapter.removeBean(mFileBean);

            // Starts the status poll; getDetailSuccess asks again for a file while convert_flag is
            // 2.
            mFileListPresenter.getMaterialResult(getContext(), mBean.getMaterial_id());
        }


    }

    /**
     * Each task counts its own ticks from 0 to 65 and shows them as 31% to 95% on row 0,
     * continuing past the 30% the file transfer reaches; after tick 65 it keeps firing but changes
     * nothing until the timer is cancelled.
     */
    private TimerTask getTask() {

        TimerTask task = new TimerTask() {
            int progress = 0;

            @Override
            public void run() {
                // getContext() returns null once the fragment is detached; the task then cancels
                // itself so it stops touching the adapter.
                Activity activity = (Activity) getContext();
                if (activity == null) {
                    cancel();
                    return;
                }
                // Adapter updates are posted to the UI thread because a TimerTask runs on the
                // timer's own background thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (progress < 65) {
                            progress++;
                            if (type == 2) {
                                mFileListAdapter.setProgress(0, progress + 30, (progress + 30) + "%");
                            } else {
                                mFileListAdapter.setProgress(0, progress + 30, (progress + 30) + "%");
                            }

                        }
                    }
                });
            }
        };

        return task;
    }

    @Override
    public void getAddSourceError(String message, int code, FileListBean mFileBean) {
        onUpdataError(mFileBean);
        ToastUtils.show("上传失败，请重新上传");
    }


    @Override
    public void postVideoSuccess(JSONObject data, FileListBean filebean) {

    }

    @Override
    public void postVideoError(String message, int code, FileListBean filebean) {

    }

    @Override
    public void getDelSuccess(List<Long> data, JSONObject json, List<Integer> listposition) {

    }

    @Override
    public void getDelError(String message, int code) {
    }

    @Override
    public void getEditSuccess(long id, JSONObject data, String title) {
        ToastUtils.show("重命名成功");
        mSuperRecyclerView.startRefreshing(true);
    }

    @Override
    public void getEditError(String message, int code) {
        // 1009	重命名失败，内容存在敏感词汇，请调整.
        if (code == 1009) {
            ToastUtils.show("重命名失败，内容存在敏感词汇，请调整.");
        }
        mSuperRecyclerView.finishRefreshing();
        mSuperRecyclerView.finishMore();
    }

    private FileDialog_Listener myFileDialog_Listener;

    @Override
    public void getDetailSuccess(long materialId, JSONObject data) {
        // The list item's id is written into the parsed detail, so the bean the listener receives
        // carries the material id used for the request.
        DetailRequestBean mDetailRequestBean = GsonUtils.getGson().fromJson(data.toString(), DetailRequestBean.class);

        mDetailRequestBean.setId(materialId);

        Log.i("TAG", materialId + "getDetailSuccess获取列表回调：" + mDetailRequestBean.toString());
        // For a file, convert_flag 2 triggers another getMaterialResult, so this method repeats
        // until the flag changes; success then stops the timer, shows 100% on row 0, reloads page
        // 1 and releases the upload lock.
        if (type == 2) {
            if (mDetailRequestBean.getConvert_flag() == 2) {
                mFileListPresenter.getMaterialResult(getContext(), materialId);
            } else if (mDetailRequestBean.isSuccess()) {
                //上传成功


                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                mFileListAdapter.setProgress(0, 100, 100 + "%");
                hideLoading();
                mSuperRecyclerView.startRefreshing(true);
                theFileIsLogding = false;
                isUpdate = false;
            }
        } else if (type == 0) {


            // With no upload running this response answers an item pick: the detail goes to the
            // host activity and the dialog closes. During a photo upload it is the final status
            // and finishes the same way as a file.
            if (!isUpdate) {
                hideLoading();

                if (myFileDialog_Listener != null) {
                    myFileDialog_Listener.getDataFromFileDialog(mDetailRequestBean);
                    dismiss();
                }
            } else {
                //图片 最终代码
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }


                mFileListAdapter.setProgress(0, 100, 100 + "%");
                mSuperRecyclerView.startRefreshing(true);


                hideLoading();
                theFileIsLogding = false;
                isUpdate = false;
            }

        } else {
            Log.i("TAG", "未知上传状态：" + type);
        }

    }

    @Override
    public void getDetailError(String message, int code) {
        // Any status failure unlocks uploads and stops the progress timer; the error code goes to
        // the application's shared handler.
        isUpdate = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mSuperRecyclerView.finishRefreshing();
        mSuperRecyclerView.finishMore();
        MiaApplication.getApp().handleCode(code);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code picks the flow: REQUEST_LIST_CODE carries image paths,
        // REQUEST_FILE_CODE a FileInfo; cancelled results or missing data do nothing.
        if (requestCode == Contents.REQUEST_LIST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            theFileIsLogding = true;

            if (data != null) {
                // All photos of one batch are registered under this single title, made distinct by
                // the current time in milliseconds.
                image_name = "文件_" + System.currentTimeMillis() + ".images";
                List<String> pathList = data.getStringArrayListExtra("result");
                if (pathList.size() > 0) {

                    // Inside a meeting the selection is forwarded to the meeting activity with the
                    // same request code, and the dialog closes without uploading anything here.
                    if (Contents.IS_IN_ROOM_MEETING && NewTRTCMainActivity.mMainActivity != null) {
                        NewTRTCMainActivity.mMainActivity.appendNewShare(requestCode, true, data);
                        dismiss();
                    } else {

                        List<String> myPhotosPath = null;
                        myPhotosPath = pathList;
                        myPhoto = myPhotosPath;
                        // The batch's total bytes are summed first so GetPermission can show each
                        // photo's share of the whole; File.length gives 0 for a missing path,
                        // which then adds nothing.
                        mAllfileSize = 0;
                        isloadFile = 0;
                        for (String path : pathList) {
                            Log.i("TAG", mAllfileSize + "获取到的图片：" + path);
                            File file = new File(path);
                            long size = file.length();
                            mAllfileSize = mAllfileSize + size;
                        }
                        type = 0;
                        FileListBean item = new FileListBean();
                        item.setTitle(image_name);
                        item.setUploading(true);

                        // The placeholder goes to position 0 because every progress update targets
                        // row 0.
                        addItem(0, item);
                        isUpdate = true;
                        // Starts the chain with the first photo; later photos follow from the
                        // WorkThread success callback.
                        GetPermission(myPhoto.get(photoNumber), item);
                    }


                }
            }
        } else if (requestCode == Contents.REQUEST_FILE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            FileInfo dataFileInfoBean = data.getParcelableExtra("updata_file_info");
            if (dataFileInfoBean != null) {


                Log.i("TAG", "文件路径：" + dataFileInfoBean.getFilePath() + "==" + dataFileInfoBean.getFileName());
                theFileIsLogding = true;

                String filePath = dataFileInfoBean.getFilePath();
                if (filePath != null) {

                    if (Contents.IS_IN_ROOM_MEETING && NewTRTCMainActivity.mMainActivity != null) {
                        NewTRTCMainActivity.mMainActivity.appendNewShare(requestCode, true, data);
                        dismiss();
                    } else {
                        mAllfileSize = 0;
                        isloadFile = 0;
                        // For a single file the total is the size FileInfo reports; the transfer
                        // progress itself comes from the onProgress callback in WorkThread.
                        mAllfileSize = dataFileInfoBean.getFileSize();

                        isUpdate = true;
                        type = 2;
                        myFilePath = filePath;
                        upLoadFileName = dataFileInfoBean.getFileName();

                        FileListBean item = new FileListBean();
                        item.setTitle(upLoadFileName);

                        item.setUploading(true);
                        addItem(0, item);

                        GetPermission(filePath, item);
                    }


                }
            }

        }
    }

    //获取上传地址
    private void GetPermission(String filePath, FileListBean item) {

        File file = new File(filePath);
        if (type == 0) {
            // Progress counts the current photo's bytes before it is sent and is scaled to 95%:
            // for photos of 1 MB and 3 MB, the first call gives 1 / 4 * 95 = 23.75% and the second
            // 95%.
            progress = (double) (isloadFile = isloadFile + file.length()) / (double) mAllfileSize * 100.0 * 0.95;
            Log.i("TAG", "进度：" + progress);

            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String num = df.format(progress);//返回的是String类型的

            mFileListAdapter.setProgress(0, (int) progress, num + "%");
        }

        // The presenter gets the text after the last "/", the byte size, the text after the last
        // "." and the MIME type; its answer arrives in postRamuploadSuccess or postRamuploadError
        // with item passed through unchanged.
        mFileListPresenter.getMaterialPermission(getActivity(), filePath.substring(filePath.lastIndexOf("/") + 1), file.length(), filePath.substring(filePath.lastIndexOf(".") + 1), MimeTypeS.getFileType(filePath), item);

    }

    private OssUtilConfig config = new OssUtilConfig();

    private OssUtils ossUtils = new OssUtils();

    /**
     * Runs one OSS transfer on its own thread; fileId is the server id from postRamuploadSuccess
     * and is used later when the material is registered.
     */
    class WorkThread extends Thread implements Runnable {

        public String mServiceName;
        public String mLocationPath;
        public long fileId;
        private FileListBean mFileBean;

        public WorkThread(String name, String file_path, long file_id, FileListBean item) {
            mServiceName = name;
            mLocationPath = file_path;
            fileId = file_id;
            mFileBean = item;
        }

        @Override
        public void run() {
            // Looper.prepare and Looper.loop keep this thread alive after the transfer starts,
            // until onSuccess or onFailure calls quit.
            Looper.prepare();
            final Looper looper = Looper.myLooper();
            // Size stays 0 when no path is given; otherwise File.length supplies the byte count
            // passed to updateImage.
            long size = 0;
            if (mLocationPath != null) {
                File file = new File(mLocationPath);
                size = file.length();
            }


            ossUtils.updateImage(getActivity(), config, mServiceName, mLocationPath,
                    mFileBean, size);
            // 设置回调函数
            ossUtils.setOssUpCallback(new OssUtils.OssUpCallback() {
                @Override
                public void onSuccess(String key, long fileSize) {
                    looper.quit();
                    // 上传成功
                    Log.i("TAG", "oss回调：" + key);
                    // For photos the bitmap is decoded with Glide only to read its width and
                    // height, which are stored with the file id in images.
                    if (type == 0) {
                        Glide.with(getContext())
                                .asBitmap()
                                .load(mLocationPath)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {


                                        int width = resource.getWidth();
                                        int height = resource.getHeight();

                                        Log.i("TAG", "width " + width + "==地址：" + mLocationPath);
                                        Log.i("TAG", "height " + height + "===fileId:" + fileId);
                                        DetailRequestBean.ImagesBean imagesBean = new DetailRequestBean.ImagesBean();
                                        imagesBean.setFile_id(fileId);
                                        imagesBean.setHeight(height);
                                        imagesBean.setWidth(width);
                                        images.add(imagesBean);
                                        // Continue with the next photo until the last index, then
                                        // register the whole set once: with 3 photos, indexes 0
                                        // and 1 lead to GetPermission for 1 and 2, and index 2
                                        // registers the set.
                                        if (photoNumber < myPhoto.size() - 1) {
                                            photoNumber = photoNumber + 1;
                                            GetPermission(myPhoto.get(photoNumber), mFileBean);
                                        } else {
                                            // The image set goes with the batch title and the
                                            // collected images; the single-file call below passes
                                            // the file name, the uploaded fileId and 1 where this
                                            // one passes 2.
                                            mFileListPresenter.addMaterialSource(getContext(), 0, null, image_name, 0, 2,
                                                    images, 0, mFileBean);
                                            // Shared photo state is reset so the next batch starts
                                            // at index 0 with an empty image list.
                                            images = new ArrayList<>();
                                            myPhoto.clear();
                                            photoNumber = 0;
                                        }
                                    }
                                });
                    } else if (type == 2) {
                        mFileListPresenter.addMaterialSource(getContext(), 0, null, upLoadFileName, fileId, 1,
                                null, 0, mFileBean);
                    }
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    // 进度回调
                    if (type == 2) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            public void run() {
                                // Example: 5 MB of 10 MB sent is 50%, shown as 50 * 0.3 = 15.00%;
                                // the timer from getTask later continues from 31%.
                                double progress = (double) currentSize / (double) totalSize * 100.0;


                                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                //上传占总流程30%
                                double num = progress * 0.3;

                                String s = df.format(num);//返回的是String类型的

                                mFileListAdapter.setProgress(0, (int) num, s + "%");
                            }
                        });

                    }
                }

                @Override
                public void onFailure(String note, Object data) {
                    looper.quit();
                    // 失败回调
                    FileListBean mFileBean = (FileListBean) data;
                    onUpdataError(mFileBean);
                }
            });
            Looper.loop();

        }

    }



    //获取主控的no_meeting_show
    private TextView no_meeting_show;
    //获取网络提示控件
    private TextView no_net_tv;

    //指针记录
    private int index = 0;
    private List<DetailRequestBean.ImagesBean> DetailUrlList = new ArrayList<>();
    //获取OSS上传图片名称
    private String image_name;


    private boolean theFileIsLogding = false;

    /**
     * True from the moment an upload placeholder is added until the final status, a status error
     * or onUpdataError; while set, new uploads and picks are refused with busyToast.
     */
    private boolean isUpdate = false;

    //获取正在上传的文字
    private String busyToast = "正在上传";

    /**
     * Created up front for the first upload; cancelled and nulled when an upload ends or the view
     * is destroyed, then recreated in getAddSourceSuccess.
     */
    private Timer timer = new Timer();

    /**
     * Total bytes of the current selection; isloadFile holds the bytes of photos already passed to
     * GetPermission, and both are reset when a selection arrives.
     */
    private long mAllfileSize;
    private long isloadFile;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached and nulled together with the view; loadData checks for null
        // before using it.
        mFileListPresenter.detachView();
        mFileListPresenter = null;
        // Cancelling the timer stops pending progress tasks once the view is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
