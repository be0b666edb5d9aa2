/*
 * Shows the user's uploaded material files in a paged, pull-to-refresh list, and drives uploading,
 * renaming, deleting, filtering and opening them. The presenter performs each server request and
 * calls back into the GetFileListActivityView methods here, and those callbacks update the
 * DoodleFileListAdapter rows. An upload adds a placeholder row and asks the server for upload
 * permission. The bytes then go through OSS on a WorkThread, or through COS in postVideoSuccess,
 * and the result is registered with addMaterialSource. A Timer then ticks conversion progress
 * while a 3-second handler loop polls getMaterialResult until the material is ready.
 * uploadFileBean and convertingResource are shared state, and requestPermission refuses a new
 * upload while either is non-null.
 */
package com.solnevia.miatable.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.MimeTypeS;
import com.solnevia.miatable.bean.ConferenceVersionBean;
import com.solnevia.miatable.bean.DetailBean;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.FileListBean;
import com.solnevia.miatable.bean.RamuploadBean;
import com.solnevia.miatable.bean.VideoBean;
import com.solnevia.miatable.biz.doodle.adapter.DoodleFileListAdapter;
import com.solnevia.miatable.biz.file.presenter.GetFileListPresenter;
import com.solnevia.miatable.biz.file.presenter.GetFileListPresenterImpl;
import com.solnevia.miatable.biz.file.ui.activity.BrowseActivity;
import com.solnevia.miatable.biz.file.ui.view.GetFileListActivityView;
import com.solnevia.miatable.biz.meet.model.MeetModelImpl;
import com.solnevia.miatable.biz.meet.ui.activity.PlayActivity;
import com.solnevia.miatable.common.BaseFragment;
import com.solnevia.miatable.imageselector.ISNav;
import com.solnevia.miatable.imageselector.config.ISListConfig;
import com.solnevia.miatable.service.OssUtils;
import com.solnevia.miatable.trtc.costransfer.CosServiceFactory;
import com.solnevia.miatable.trtc.costransfer.VideoFileResults;
import com.solnevia.miatable.updatafile.FolderActivity;
import com.solnevia.miatable.updatafile.model.FileInfo;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ImageUtils;
import com.solnevia.miatable.utils.OssUtilConfig;
import com.solnevia.miatable.utils.TipDialog;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;
import com.tencent.cos.xml.transfer.TransferState;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The list fragment and the view for GetFileListPresenter; every server reply for listing,
 * uploading, converting, renaming and deleting lands in one of its overridden callbacks.
 */
public class FileFragment extends BaseFragment implements GetFileListActivityView {
    @BindView(R.id.screen_ly)
    LinearLayout screen_ly;
    @BindView(R.id.file_all_tv)
    TextView file_all_tv;
    @BindView(R.id.file_word_tv)
    TextView file_word_tv;
    @BindView(R.id.file_video_tv)
    TextView file_video_tv;
    @BindView(R.id.tv_type_change)
    TextView tv_type_change;
    /**
     * Sends media files to COS in postVideoSuccess; created once in initView.
     */
    private CosServiceFactory cosFac;
    /**
     * The most recent upload thread, replaced for every photo or file, since each WorkThread
     * starts a single updateImage transfer.
     */
    private WorkThread looperThread;
    /**
     * Total bytes of the current batch: the sum of all picked photo sizes, or the size of the
     * single file. It is the divisor of album progress in GetPermission.
     */
    private long mAllfileSize;
    /**
     * Running byte count of the photos handed to GetPermission so far; reset when a new batch
     * starts.
     */
    private long uploadingSize;
    private List<String> myPhoto = new ArrayList<>();
    private List<String> myFileUrlList = new ArrayList<>();
    private List<DetailRequestBean.ImagesBean> images = new ArrayList<>();

    private List<String> uploadingPhotos = new ArrayList<>();
    /**
     * Collects the file_url of every upload permission granted in postRamuploadSuccess; cleared
     * when a new batch starts.
     */
    private List<String> uploadingFileUrlList = new ArrayList<>();
    /**
     * File id, width and height of each uploaded photo, in upload order, sent as the album's
     * images after the last photo.
     */
    private List<DetailRequestBean.ImagesBean> uploadingImages = new ArrayList<>();
    /**
     * Index into uploadingPhotos of the photo being uploaded. Photos go one at a time, and
     * WorkThread advances this index only after the previous photo succeeded.
     */
    private int photoNumber = 0;
    /**
     * Display name of the single file being uploaded, passed to addMaterialSource.
     */
    private String upLoadFileName = "";
    /**
     * Local path of the picked single file, read by both the OSS thread and the COS upload.
     */
    private String myFilePath;
    private int type = 0;/////0：上传图集，2：上传单个文件
    protected int mPageNo = 1;

    private TextView no_net_tv;
    private View netLayout;
    @BindView(R.id.no_meeting_show)
    TextView no_meeting_show;
    /**
     * 查看模式与编辑模式
     */
    public static final int MYLIVE_MODE_CHECK = 0;
    public static final int MYLIVE_MODE_EDIT = 1;
    /**
     * Current list mode, passed to the adapter. tv_change toggles it; onChangeCollState and a
     * deletion that empties the list force the adapter back to check mode.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    @BindView(R.id.ll_mycollection_bottom_dialog)
    LinearLayout mLlMycollectionBottomDialog;
    /**
     * 底部编辑区域
     */
    @BindView(R.id.tv_select_num)
    TextView mTvSelectNum;
    @BindView(R.id.btn_delete)
    TextView mBtnDelete;
    @BindView(R.id.base_activity_recycler_view)
    SuperRecyclerView mSuperRecyclerView;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.btn_all_change)
    TextView btn_all_change;
    /**
     * True while rows are being selected; an item tap then toggles selection instead of opening
     * the detail.
     */
    private boolean editorStatus = false;//编辑状态
    /**
     * Number of rows selected in edit mode, shown in the count label and the delete button.
     */
    private int index = 0;
    private String log = "正在上传";
    /**
     * Drives the simulated conversion progress. A cancelled java.util.Timer cannot schedule again,
     * so every cancel also sets the field to null, and getAddSourceSuccess creates a new Timer
     * when it finds null.
     */
    private Timer timer = new Timer();
    /**
     * Bound to the looper of the thread that built the fragment. It carries the network callbacks'
     * view changes and runs the 3-second conversion poll.
     */
    private Handler mHandler = new Handler();
    private OssUtils ossUtils = new OssUtils();
    /**
     * OSS bucket and temporary credentials, overwritten by each postRamuploadSuccess and read by
     * ossUtils in every WorkThread.
     */
    private OssUtilConfig config = new OssUtilConfig();
    MeetModelImpl mMeetModel;

    DoodleFileListAdapter mFileListAdapter;
    GetFileListPresenter mFileListPresenter;
    /**
     * Placeholder row for the upload in progress. While it or convertingResource is non-null, new
     * uploads are refused, and page-1 loads put this row back at the top.
     */
    private FileListBean uploadFileBean = null;
    /**
     * Copy of the last page built for the adapter. A list of 4 rows whose first id is -1 is the
     * empty-list placeholder from ListNoDataShow.
     */
    List<FileListBean> mTempList = new ArrayList<>();
    /**
     * Whether the last press selected every row; btn_all_change alternates between selecting all
     * and clearing all.
     */
    private boolean isAllChage = false;
    /**
     * True while the category panel is closed; tv_type_change opens the panel when this is true
     * and closes it otherwise.
     */
    private boolean ischeck = true;
    private static final int REQUEST_CODE_SETTING = 5;
    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initView() {
        // Binding must come first, because every @BindView field used below stays null until
        // ButterKnife.bind runs.
        unbinder = ButterKnife.bind(this, rootView);

        netLayout = rootView.findViewById(R.id.net_layout);
        no_net_tv = rootView.findViewById(R.id.tv_no_net);
        cosFac = new CosServiceFactory();
        // The default filter lists all three categories, matching the all tab.
        categoryList.add(1);
        categoryList.add(2);
        categoryList.add(3);
        // initData must run before initClickView, which reads the data set of the adapter that
        // initData creates.
        initData();
        initClickView();
    }

    private void initClickView() {
        rootView.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between check and edit mode, and the adapter is told before and
                // after the labels change.
                mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
                mFileListAdapter.setEditMode(mEditMode);
                if (mEditMode == MYLIVE_MODE_EDIT) {
                    tv_change.setText("取消");
                    // Refresh stays disabled for the whole edit session. It is re-enabled in the
                    // else branch, in onChangeCollState, and when a deletion empties the list.
                    mSuperRecyclerView.disablePullRefresh();/////禁用下拉刷新
                    mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
                    editorStatus = true;
                    index = 0;
                    mTvSelectNum.setText("已选" + index + "条数据");
                    mBtnDelete.setText("删除(" + String.valueOf(index) + ")");
                } else {
                    tv_change.setText("选择");
                    mLlMycollectionBottomDialog.setVisibility(View.GONE);
                    editorStatus = false;
                    // A 4-row list whose first id is -1 is the empty placeholder, so the label
                    // reports zero items and the select button is hidden.
                    if (mTempList != null) {
                        if (mTempList.size() == 4 && mTempList.get(0).getId() == -1) {
                            mTvSelectNum.setText("共0条数据");
                            tv_change.setVisibility(View.GONE);
                        } else {
                            tv_change.setVisibility(View.VISIBLE);
                            mTvSelectNum.setText("共" + mTempList.size() + "条数据");
                        }
                    }
                    // clearAll recomputes the count from the adapter and disables the delete
                    // button.
                    clearAll();
                    mSuperRecyclerView.undisablePullRefresh();/////启用下拉刷新
                }
                mFileListAdapter.setEditMode(mEditMode);
            }
        });
        rootView.findViewById(R.id.rl_up_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission(true);
            }
        });
        rootView.findViewById(R.id.rl_up_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission(false);
            }
        });
        // Sets the first count label and select-button visibility from whatever the adapter holds
        // at this point.
        if (mFileListAdapter.getDataSet().size() == 4 && mFileListAdapter.getDataSet().get(0).getId() == -1) {
            mTvSelectNum.setText("共0条数据");
            tv_change.setVisibility(View.GONE);
        } else {
            tv_change.setVisibility(View.VISIBLE);
            mTvSelectNum.setText("共" + mFileListAdapter.getDataSet().size() + "条数据");
        }
    }

    private void requestPermission(boolean isPhoto) {
        // The network is checked before any permission request, so an offline tap only shows a
        // toast.
        if (!WebSocketUtils.getInstance().isNetworkConnected()) {
            ToastUtils.show("当前网络不可用");
            return;
        }

        XXPermissions.with(getActivity())
                .permission("android.permission.READ_PHONE_STATE")
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            if (isPhoto) {
                                // One upload or conversion at a time: a non-null placeholder or
                                // converting resource blocks a new pick.
                                if (uploadFileBean != null || convertingResource != null) {
                                    ToastUtils.show("正在上传其他文件...");
                                } else {
                                    // Leaves edit mode and resets the selection controls before
                                    // the picker opens.
                                    onChangeCollState();
                                    initPhotoView();
                                    log="正在上传其他图集";
                                }
                            } else {
                                try {
                                    if (uploadFileBean != null || convertingResource != null) {
                                        ToastUtils.show("正在上传其他文件...");
                                    } else {
                                        onChangeCollState();
                                        Intent intent = new Intent(getContext(), FolderActivity.class);
                                        intent.putExtra("file_from", 1);
                                        // The chosen file comes back to onActivityResult under
                                        // REQUEST_FILE_CODE.
                                        startActivityForResult(intent, Contents.REQUEST_FILE_CODE);
                                    }
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        } else {
                            // Reached when only some of the two permissions were granted; no
                            // picker opens.
                            ToastUtils.show("获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            ToastUtils.show("被永久拒绝授权，请手动授予权限,否则将无法选择本地文件");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), denied);
                        } else {
                            ToastUtils.show("获取权限失败,无法选择本地文件");
                        }
                    }
                });
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        // View changes are posted to mHandler rather than made on the thread that delivered the
        // callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
            }
        });
        // A running conversion starts a polling chain again once the network is back.
        if (convertingResource != null) {
            refreshConvertState();
        }
    }

    @Override
    public void onWebConnected(boolean isReconnect, String info) {
        super.onWebConnected(isReconnect, info);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onWebDisconnected(String info) {
        super.onWebDisconnected(info);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // As in every connection callback here, netLayout is set to GONE; the two
                // disconnect callbacks also set its label text.
                netLayout.setVisibility(View.GONE);
                no_net_tv.setText(Contents.Net_Work);
            }
        });
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
                no_net_tv.setText(Contents.Net_Work);
            }
        });
    }

    /**
     * Forces check mode and resets the select button, count label, delete button and refresh.
     * Called before a picker opens.
     */
    private void onChangeCollState() {

        // An empty adapter hides the select button; the placeholder check below can hide it again.
        if (mFileListAdapter.getDataSet().size() > 0) {
            tv_change.setVisibility(View.VISIBLE);
            tv_change.setText("选择");
        } else {
            tv_change.setText("选择");
            tv_change.setVisibility(View.GONE);
        }
        mLlMycollectionBottomDialog.setVisibility(View.GONE);
        editorStatus = false;
        if (mTempList != null) {
            if (mTempList.size() == 4 && mTempList.get(0).getId() == -1) {
                mTvSelectNum.setText("共0条数据");
                tv_change.setVisibility(View.GONE);
            } else {
                tv_change.setVisibility(View.VISIBLE);
                mTvSelectNum.setText("共" + mTempList.size() + "条数据");
            }
        }
        clearAll();
        mSuperRecyclerView.undisablePullRefresh();/////启用下拉刷新
        mFileListAdapter.setEditMode(MYLIVE_MODE_CHECK);
    }

    private void clearAll() {
        // Same empty-placeholder rule as for mTempList: 4 rows with the first id -1 mean zero real
        // items.
        if (mFileListAdapter.getDataSet().size() == 4 && mFileListAdapter.getDataSet().get(0).getId() == -1) {
            mTvSelectNum.setText("共0条数据");
            tv_change.setVisibility(View.GONE);
        } else {
            tv_change.setVisibility(View.VISIBLE);
            mTvSelectNum.setText("共" + mFileListAdapter.getDataSet().size() + "条数据");
        }
        setBtnBackground(0);///设置底部编辑区域，按钮背景
    }

    /**
     * 设置底部编辑区域，按钮背景
     */
    @SuppressLint("ResourceAsColor")
    private void setBtnBackground(int type) {
        // Any non-zero count enables the delete button; both branches set the same text color.
        if (type != 0) {
            // 当前有选中元素
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(getResources().getColor(R.color.color_main));

        } else {
            // 当前无选中元素
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(getResources().getColor(R.color.color_main));
        }
    }

    private void initPhotoView() {
        // A multi-select picker of at most 30 photos, with no camera entry.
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
                // 所有照片文字
                .allImagesText("所有照片")
                // 是否需要拍摄相片
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(30)
                .build();
        // The request code must match the REQUEST_LIST_CODE branch in onActivityResult. At most 30
        // photos can be picked.
        ISNav.getInstance().toListActivity(this, config, Contents.REQUEST_LIST_CODE, 1);
    }


    /**
     * Builds the adapter and wires item taps, single delete, rename and paging, then starts the
     * first refresh.
     */
    private void initData() {
        mFileListAdapter = new DoodleFileListAdapter(getActivity());
        mSuperRecyclerView.setAdapter(mFileListAdapter);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFileListAdapter.setOnItemClickListener(new DoodleFileListAdapter.OnItemClickListener() {
            @Override
            public void onClick(FileListBean bean) {
                // In edit mode a tap toggles the row's select flag and moves index up or down by
                // one.
                if (editorStatus) {
                    boolean select = bean.isSelect();
                    // index can be negative after deleteVideo counts it down, so it is clamped to
                    // 0 before counting.
                    if (index < 0) index = 0;
                    if (!select) {
                        // 选中该项
                        index++;
                        bean.setSelect(true);

                    } else {
                        // 取消选中
                        bean.setSelect(false);
                        index--;
                    }
                    setBtnBackground(index);///设置底部编辑区域，按钮背景
                    mTvSelectNum.setText("已选" + String.valueOf(index) + "条数据");
                    mBtnDelete.setText("删除(" + String.valueOf(index) + ")");
                    mFileListAdapter.notifyDataSetChanged();
                } else {
                    //展示详情
                    if (bean.isSuccess()) {
                        showLoading("");
                        openDetailFile = bean;
                        mFileListPresenter.getMaterialResult(getContext(), bean.getId());////文件详情
                    }
                }
            }

            @Override
            public void onClickDele(FileListBean bean, int position) {
                DialogUtils.showDialog(getActivity(), "删除文件", "确定删除“" + bean.getTitle() + "”吗？", new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View v) {
                        // Reads the row by position at confirm time and sends its id with that
                        // position, which getDelSuccess then removes.
                        FileListBean file = mFileListAdapter.getDataSet().get(position);
                        List<Long> list = new ArrayList<>();
                        list.add(file.getId());
                        List<Integer> idlist = new ArrayList<>();
                        idlist.add(position);
                        mFileListPresenter.removeFile(getContext(), list, idlist);
                    }
                });
            }

            @Override
            public void onClickRename(FileListBean bean, int position) {
                // Only the part before the last dot is editable, and the suffix is appended back.
                // For example, 'notes.v2.pdf' edits as 'notes.v2' with suffix '.pdf', and a title
                // with no dot is edited whole with an empty suffix.
                int dotIndex = bean.getTitle().lastIndexOf(".");
                String mSuffix = dotIndex >= 0 ? bean.getTitle().substring(dotIndex) : "";///.pdf
                DialogUtils.showDialogInput2(getContext(), "重命名该文件", dotIndex >= 0 ? bean.getTitle().substring(0, dotIndex) : bean.getTitle(), new EditextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(String msg) {
                        // An empty name is rejected locally and no request is sent.
                        if (msg.isEmpty()) {
                            ToastUtils.show("文件名不能为空");
                        } else {
                            Log.i("TAG", "重命名：" + msg + mSuffix);
                            mFileListPresenter.editFile(getContext(), bean.getId(), msg + mSuffix);
                        }
                    }
                });
            }
        });
        mSuperRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, whose reply clears the adapter in
                // getArrangementSuccess; onMore asks for the next page, which is appended.
                mPageNo = 1;
                loadData();
            }

            @Override
            public void onMore() {
                mPageNo++;
                loadData();
            }
        });
        mSuperRecyclerView.startRefreshing(true);
        mFileListAdapter.setEditMode(mEditMode);
    }

    /**
     * Shows the loader and asks for page mPageNo of 20 items in the current categories. After
     * detachPresenter the presenter is null and nothing is requested.
     */
    private void loadData() {
        showLoading("");
        if (mFileListPresenter != null) {
            mFileListPresenter.getMaterialFileList(getActivity(), 0, mPageNo, 20, categoryList);
        }
    }


    /**
     * Handles one page: it parses the 'data' array into FileListBean rows and reads 'count', the
     * server's total.
     */
    @Override
    public void getArrangementSuccess(JSONObject jsonObject) {
        hideLoading();
        mSuperRecyclerView.finishRefreshing();
        mSuperRecyclerView.finishMore();
        try {
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<FileListBean>>() {
            }.getType();

            List<FileListBean> list = gson.fromJson(jsonObject.getJSONArray("data").toString(), type);
            int count = jsonObject.getInt("count");
            // Page 1 replaces the list. The in-progress upload row is put first in the new page,
            // then the adapter is cleared before the rows are added.
            if (mPageNo == 1) {
                if (uploadFileBean != null) {
                    list.add(0, uploadFileBean);
                }
                mFileListAdapter.clear();
            }
            if (list != null && list.size() > 0) {
                // build copies the page into mTempList and returns that same list, so repeated
                // calls rebuild it with identical contents.
                mFileListAdapter.addAll(build(list));

                // Whether more pages exist is judged from this page's size through
                // CollectionUtils.hasMoreData.
                mSuperRecyclerView.setHasMoreData(CollectionUtils.hasMoreData(build(list).size()));
                mSuperRecyclerView.finishMore(!CollectionUtils.hasMoreData(build(list).size()));
            } else {
                mSuperRecyclerView.setHasMoreData(false);
                mSuperRecyclerView.finishMore(true);
            }
            // The label uses the server's total count, not the number of loaded rows. A zero total
            // shows the empty placeholder.
            if (count > 0) {
                tv_change.setVisibility(View.VISIBLE);
                mTvSelectNum.setText("共" + count + "条数据");
                no_meeting_show.setVisibility(View.GONE);
            } else {
                ListNoDataShow();
            }
        } catch (Exception e) {
            // A malformed reply, such as one missing 'data' or 'count', shows the empty
            // placeholder instead of a list.
            e.printStackTrace();
            ListNoDataShow();
        }
    }

    /**
     * Adds the same bean with id -1 four times. That shape, 4 rows with the first id -1, is what
     * the rest of the class tests to detect an empty list.
     */
    private void ListNoDataShow() {
        Log.i("TAG", "ListNoDataShow（）");
        FileListBean bean = new FileListBean();
        bean.setId(-1);
        mFileListAdapter.add(bean);
        mFileListAdapter.add(bean);
        mFileListAdapter.add(bean);
        mFileListAdapter.add(bean);
        no_meeting_show.setVisibility(View.VISIBLE);
        mFileListAdapter.notifyDataSetChanged();
        mTvSelectNum.setText("共0条数据");
    }

    /**
     * Clears and refills mTempList with the page rows and returns mTempList itself, not a new
     * list.
     */
    private List<FileListBean> build(List<FileListBean> list) {

        mTempList.clear();
        for (int i = 0; i < list.size(); i++) {
            FileListBean bean = list.get(i);
            mTempList.add(bean);
        }
        return mTempList;
    }

    /**
     * A failed page only stops the refresh and load-more indicators; the list keeps its rows.
     */
    @Override
    public void getArrangementError(String msg, int code) {
        hideLoading();
        mSuperRecyclerView.finishRefreshing();
        mSuperRecyclerView.finishMore();
    }

    private String image_name;


    /**
     * After the server grants a media upload, sends myFilePath to COS. Transfer progress fills the
     * first 30% of the row bar, and a finished upload is registered through addMaterialSource with
     * the local media duration.
     */
    @Override
    public void postVideoSuccess(JSONObject jsonObject, FileListBean mfileBean) {
        VideoBean mVideoBean = GsonUtils.getGson().fromJson(jsonObject.toString(), VideoBean.class);
        Log.i("TAG", "获取视频上传权限:" + mVideoBean.toString());
        if (mVideoBean != null) {
            if (myFilePath != null) {
                cosFac.uploadCos(myFilePath, mVideoBean, new VideoFileResults() {
                    @Override
                    public void refreshUploadState(TransferState state) {

                    }

                    @Override
                    public void refreshUploadProgress(long progress, long total) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Transfer progress is scaled to 30%: 50 of 200 bytes gives 25% of
                                // 30, shown as 7.50. The conversion timer later covers 31 to 95.
                                double mpgress = (double) progress / total * 100 * 0.3;
                                DecimalFormat df = new DecimalFormat("0.00");
                                String numpgress = df.format(mpgress);
                                if (uploadFileBean != null) {
                                    mFileListAdapter.setProgress(uploadFileBean.getId(), (int) mpgress, numpgress+"%");
                                }
                            }
                        });

                    }

                    @Override
                    public void uploadErr() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onUpdataError(mfileBean);
                            }
                        });
                    }

                    @Override
                    public void uploadSuccessful() {
                        // The server's answer arrives in getAddSourceSuccess or getAddSourceError
                        // with the same row.
                        mFileListPresenter.addMaterialSource(getContext(), 0, null, upLoadFileName, mVideoBean.getFile_id(), 2, null, ImageUtils.getLocalVideoDuration(myFilePath), mfileBean);
                    }
                });
            } else {
                // With no path there is nothing to send, so type falls back to album mode.
                type = 0;
                ToastUtils.show("路径为空，请选择文件");
            }
        }
    }

    @Override
    public void postVideoError(String msg, int code, FileListBean fileBean) {
        onUpdataError(fileBean);
    }

    /**
     * After the server grants an OSS upload, copies the bucket and temporary credentials into
     * config and starts a WorkThread for the current photo or the picked file.
     */
    @Override
    public void postRamuploadSuccess(JSONObject jsonObject, FileListBean fileBean) {
        RamuploadBean bean = GsonUtils.getGson().fromJson(jsonObject.toString(), RamuploadBean.class);
        Log.i("TAG", "获取上传权限:" + bean.toString());
        if (bean != null) {
            config.BUCKET_NAME = bean.getBucket();
            config.OSS_ACCESS_KEY_ID = bean.getAssume_role_response().getCredentials().getAccessKeyId();
            config.OSS_ACCESS_KEY_SECRET = bean.getAssume_role_response().getCredentials().getAccessKeySecret();
            config.OSS_ACCESS_KEY_TOKEN = bean.getAssume_role_response().getCredentials().getSecurityToken();
            config.OSS_ACCESS_KEY_EXPIRATION = bean.getAssume_role_response().getCredentials().getExpiration();
            uploadingFileUrlList.add(bean.getFile_url());
            // type 0 uploads the photo at photoNumber and type 2 uploads myFilePath; each grant
            // starts one thread for one file.
            if (type == 0) {
                looperThread = new WorkThread(bean.getPath(), uploadingPhotos.get(photoNumber), bean.getFile_id(), fileBean);
                looperThread.start();  // 启动新线程
            } else if (type == 2) {
                if (myFilePath != null) {
                    looperThread = new WorkThread(bean.getPath(), myFilePath, bean.getFile_id(), fileBean);
                    looperThread.start();  // 启动新线程
                } else {
                    type = 0;
                    ToastUtils.show("路径为空，请选择文件");
                }
            }
        }

    }

    @Override
    public void postRamuploadError(String msg, int code, FileListBean fileBean) {
        Log.i("TAG", "上传失败：" + msg + "==code:" + code);
        ToastUtils.show("上传失败！");
        onUpdataError(fileBean);
    }

    /**
     * Shared failure path: clearing both upload states allows new uploads again, and the
     * placeholder row is removed from the list.
     */
    private void onUpdataError(FileListBean fileBean) {
        ToastUtils.show("文件上传失败");
        uploadFileBean = null;
        convertingResource = null;
        mFileListAdapter.removeBean(fileBean);
        mFileListAdapter.remove(fileBean);
        mFileListAdapter.notifyDataSetChanged();
        mSuperRecyclerView.finishRefreshing();
        mSuperRecyclerView.finishMore();
    }

    /**
     * The server accepted the upload. With a predicted conversion time a Timer starts ticking
     * progress. The placeholder row is re-added carrying the new material id and convert_flag 2,
     * the reply becomes convertingResource, and polling begins.
     */
    @Override
    public void getAddSourceSuccess(JSONObject jsonObject, FileListBean mFileBean) {
        DetailBean bean = GsonUtils.getGson().fromJson(jsonObject.toString(), DetailBean.class);
        if (bean.getResult().equalsIgnoreCase("ok")) {
            int predict_time = bean.getPredict_time();
            if (predict_time > 0) {
                // The interval spreads 65 ticks over the predicted time, with a floor of 500 ms.
                // predict_time 65 gives 1000 ms per tick, or 65 s in all; predict_time 13 gives
                // 200 ms, which is raised to 500.
                int send_space = predict_time * 1000 / 65;
                if (send_space < 500) {
                    send_space = 500;
                }
                Log.i("TAG", "上传成功，开始转换：" + predict_time);
                // A cancelled timer was set to null, so a new one is created in that case. Every
                // schedule gets a fresh task from getTask, because a TimerTask can be scheduled
                // only once.
                if (timer != null) {
                    timer.schedule(getTask(), 0, send_space);
                } else {
                    timer = new Timer();
                    timer.schedule(getTask(), 0, send_space);
                }
            }
            mFileListAdapter.removeBean(mFileBean);
            if (uploadFileBean != null) {
                mFileListAdapter.remove(mFileBean);
                // The row keeps its object but takes the server's material id, so the timer's
                // setProgress calls by that id reach it.
                uploadFileBean.setId(bean.getMaterial_id());
                uploadFileBean.setConvert_flag(2);
                uploadFileBean.setUploading(false);
                convertingResource = bean;
                mFileListAdapter.addBean(0, uploadFileBean);
                mFileListAdapter.notifyDataSetChanged();
                // One immediate result check, then refreshConvertState keeps polling every 3 s.
                mFileListPresenter.getMaterialResult(getContext(), bean.getMaterial_id());
                // Once uploadFileBean is cleared, convertingResource is the only guard against a
                // new upload until the conversion ends.
                uploadFileBean = null;
                refreshConvertState();
            }
        }

    }

    /**
     * Each task keeps its own counter. On the UI thread it raises the row's progress by one point
     * per tick, from 31 up to 95, only while a user id is set, a conversion is running and the
     * network is up.
     */
    private TimerTask getTask() {
        TimerTask timerTask = new TimerTask() {
            int addprogress = 0;

            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (SettingUtils.getInstance().ownUid() > 0 && addprogress < 65 && convertingResource != null) {
                            if (WebSocketUtils.getInstance().isNetworkConnected()) {
                                addprogress++;
                                if (type == 2) {
                                    mFileListAdapter.setProgress(convertingResource.getMaterial_id(), addprogress + 30, (addprogress + 30) + "%");
                                } else {
                                    mFileListAdapter.setProgress(convertingResource.getMaterial_id(), addprogress + 30, (addprogress + 30) + "%");
                                }
                            }
                        }
                    }
                });
            }
        };
        return timerTask;
    }

    @Override
    public void getAddSourceError(String message, int code, FileListBean mFileBean) {
        onUpdataError(mFileBean);
        ToastUtils.show("上传失败，请重新上传");
    }

    /**
     * Removes the deleted rows by position. deleteVideo lists positions from highest to lowest, so
     * each removal leaves the remaining positions valid; [5, 2] removes row 5 before row 2.
     */
    @Override
    public void getDelSuccess(List<Long> material_id, JSONObject data, List<Integer> positionlist) {
        hideLoading();
        for (int position : positionlist) {
            Log.i("TAG", "getDelSuccess删除：" + position);
            mFileListAdapter.remove(position);
        }
        // A multi-row delete resets the selection counter and labels, and hides the bottom bar if
        // nothing is left.
        if (positionlist.size() > 1) {
            index = 0;
            mTvSelectNum.setText("已选" + index + "条数据");
            mBtnDelete.setText("删除(" + String.valueOf(index) + ")");
            setBtnBackground(index);///设置底部编辑区域，按钮背景
            if (mFileListAdapter.getDataSet().size() == 0) mLlMycollectionBottomDialog.setVisibility(View.GONE);
        }
        // When nothing is left, edit mode is closed the same way onChangeCollState closes it.
        if (mFileListAdapter.getDataSet().size() <= 0) {
            tv_change.setVisibility(View.GONE);
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            if (mTempList != null) {
                if (mTempList.size() == 4 && mTempList.get(0).getId() == -1) {
                    mTvSelectNum.setText("共0条数据");
                    tv_change.setVisibility(View.GONE);
                } else {
                    tv_change.setVisibility(View.VISIBLE);
                    mTvSelectNum.setText("共" + mTempList.size() + "条数据");
                }
            }
            clearAll();
            mSuperRecyclerView.undisablePullRefresh();/////启用下拉刷新
            mFileListAdapter.setEditMode(MYLIVE_MODE_CHECK);
        }
        mFileListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDelError(String message, int code) {
        hideLoading();
        mSuperRecyclerView.finishRefreshing();
        mSuperRecyclerView.finishMore();
        ToastUtils.show("删除失败");
    }

    private double progress;
    private FileListBean openDetailFile;

    /**
     * One reply serves two callers: a tapped row waiting in openDetailFile, and the conversion
     * poll for convertingResource. Each is matched by id.
     */
    @Override
    public void getDetailSuccess(long id, JSONObject jsonObject) {
        DetailRequestBean detailBean = GsonUtils.getGson().fromJson(jsonObject.toString(), DetailRequestBean.class);
        Log.i("TAG", +id + "getDetailSuccess获取列表回调：" + detailBean.toString());
        if (openDetailFile != null) {
            if (openDetailFile.getId() == detailBean.getId()) {
                // openDetailFile is cleared on its matching reply, so a later poll reply for the
                // same id cannot open the detail again.
                openDetailFile = null;
                hideLoading();
                // An album opens BrowseActivity with its images. Otherwise a file url opens
                // PlayActivity, wrapped as a single replay inside a ConferenceVersionBean sent as
                // JSON.
                if (detailBean.isSuccess() && detailBean.getImages() != null) {
                    Intent intent = new Intent(getContext(), BrowseActivity.class);
                    intent.putParcelableArrayListExtra("list", detailBean.getImages());
                    intent.putExtra("title", detailBean.getTitle());
                    intent.putExtra("id", id);
                    startActivity(intent);

                } else if (detailBean.isSuccess() && detailBean.getFile_url() != null) {
                    Intent intent = new Intent(getContext(), PlayActivity.class);
                    ConferenceVersionBean mStudyBean = new ConferenceVersionBean();
                    mStudyBean.setRoom_title(detailBean.getTitle());
                    List<ConferenceVersionBean.ReplaysBean> replays = new ArrayList<>();
                    ConferenceVersionBean.ReplaysBean replaysBean = new ConferenceVersionBean.ReplaysBean();
                    replaysBean.setVideo_url(detailBean.getFile_url());
                    replaysBean.setFile_size(detailBean.getFile_size());
                    replays.add(replaysBean);
                    mStudyBean.setReplays(replays);
                    intent.putExtra("mConferenceBean", GsonUtils.toJson(mStudyBean));
                    startActivity(intent);
                }
            }
        }

        if (convertingResource != null) {
            if (convertingResource.getMaterial_id() == detailBean.getId()) {
                // Conversion ends when the detail reports success or convert_flag 4. The timer
                // stops, the row shows 100%, the upload state is cleared and the list reloads.
                if (detailBean.isSuccess() || detailBean.getConvert_flag() == 4) {
                    if (timer != null) timer.cancel();
                    timer = null;
                    if (convertingResource != null) {
                        mFileListAdapter.setProgress(convertingResource.getMaterial_id(), 100, "100%");
                    }
                    convertingResource = null;
                    uploadFileBean = null;
                    hideLoading();
                    mSuperRecyclerView.startRefreshing(true);
                }
            }
        }

    }

    /**
     * Stops the list indicators; while online the error code is passed to the application's
     * handleCode.
     */
    @Override
    public void getDetailError(String message, int code) {
        mSuperRecyclerView.finishRefreshing();
        mSuperRecyclerView.finishMore();
        if (WebSocketUtils.getInstance().isNetworkConnected()) {
            MiaApplication.getApp().handleCode(code);
        }
    }

    private DetailBean convertingResource;

    /**
     * Polls every 3 s while a conversion is running and the user is valid. Each run requests the
     * result when online, then schedules itself again. Once convertingResource is null or the user
     * has logged out, the method clears the upload state and timer, and the chain stops.
     */
    private void refreshConvertState() {
        if (convertingResource != null && mFileListPresenter != null) {
            if (SettingUtils.getInstance().isValideUser())
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // State is checked again on each run, because it may have been cleared
                        // during the 3 s wait.
                        if (convertingResource != null && mFileListPresenter != null && WebSocketUtils.getInstance().isNetworkConnected()) {
                            mFileListPresenter.getMaterialResult(getContext(), convertingResource.getMaterial_id());
                        }
                        refreshConvertState();
                    }
                }, 3 * 1000);
            else {
                Log.e("TAG", "FileFragment refreshConvertState 用户已退出登录");
                convertingResource = null;
                uploadFileBean = null;
                if (timer != null)
                    timer.cancel();
                timer = null;
            }
        } else {
            convertingResource = null;
            uploadFileBean = null;
            if (timer != null)
                timer.cancel();
            timer = null;
        }
    }

    /**
     * Only code 1009 shows a toast; every code stops the list indicators.
     */
    @Override
    public void getEditError(String message, int code) {
        if (code == 1009) {
            ToastUtils.show("重命名失败，内容存在敏感词汇，请调整.");
        }
        mSuperRecyclerView.finishRefreshing();
        mSuperRecyclerView.finishMore();
    }

    /**
     * A successful rename reloads the list from page 1 to show the new name.
     */
    @Override
    public void getEditSuccess(long material_id, JSONObject data, String name) {
        ToastUtils.show("重命名成功");
        mSuperRecyclerView.startRefreshing(true);
    }

    /**
     * Starts an upload from a picker result: REQUEST_LIST_CODE returns photo paths, and
     * REQUEST_FILE_CODE returns a FileInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Contents.REQUEST_LIST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            //1. 返回照片
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("result");
                if (pathList != null && pathList.size() > 0) {
                    if (!WebSocketUtils.getInstance().isNetworkConnected()) {
                        ToastUtils.show("网络未连接");
                        return;
                    }
                    // The album title embeds the number of photos picked.
                    image_name = "图片集_" + pathList.size() + "张.images";
                    // Batch state is reset before the first photo, so progress, image list and url
                    // list start empty.
                    uploadingPhotos = pathList;
                    uploadingImages.clear();
                    mAllfileSize = 0;
                    uploadingSize = 0;
                    photoNumber = 0;
                    uploadingFileUrlList.clear();
                    // Sums every photo's byte size into mAllfileSize, the base of album progress.
                    for (String path : uploadingPhotos) {
                        Log.i("TAG", mAllfileSize + "获取到的图片：" + path);
                        File file = new File(path);
                        mAllfileSize = mAllfileSize + file.length();
                    }
                    type = 0;
                    // A placeholder row with convert_flag 1 and the uploading flag goes first in
                    // the list. It stays uploadFileBean until the upload fails or the server
                    // accepts it.
                    FileListBean mFileBean = new FileListBean();
                    mFileBean.setTitle(image_name);
                    mFileBean.setConvert_flag(1);
                    mFileBean.setUploading(true);
                    uploadFileBean = mFileBean;
                    mFileListAdapter.addBean(0, mFileBean);
                    // Starts the chain with photo 0; WorkThread requests permission for the next
                    // photo after each success.
                    GetPermission(uploadingPhotos.get(photoNumber), mFileBean);
                }
            }
        } else if (requestCode == Contents.REQUEST_FILE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // 2.返回文件
            FileInfo serializable = data.getParcelableExtra("updata_file_info");
            if (serializable != null) {
                Log.i("TAG", "文件路径：" + serializable.getFilePath() + "==" + serializable.getFileName());
                String path = serializable.getFilePath();
                if (path != null) {
                    if (!WebSocketUtils.getInstance().isNetworkConnected()) {
                        ToastUtils.show("网络未连接");
                        return;
                    }
                    uploadingImages.clear();
                    uploadingPhotos.clear();
                    mAllfileSize = 0;
                    uploadingSize = 0;
                    uploadingFileUrlList.clear();
                    // The size comes from FileInfo rather than from the file on disk.
                    mAllfileSize = serializable.getFileSize();
                    if (path.indexOf(".mp4") != -1 || path.indexOf(".avi") != -1 || path.indexOf(".flv") != -1 || path.indexOf(".mov") != -1) {
                        // Config limits are in megabytes: a limit of 100 allows 100 × 1024 × 1024
                        // = 104,857,600 bytes. Files that are neither video nor audio get no size
                        // check here.
                        if (mAllfileSize > ConfigUtil.getInstance().getAllConfig().getMax_video_material_size() * 1024 * 1024) {
                            ToastUtils.show("上传失败，传入视频不得超过" + ConfigUtil.getInstance().getAllConfig().getMax_video_open_num() + "M");
                            return;
                        }
                    } else if ((path.indexOf(".mp3") != -1 || path.indexOf(".wav") != -1 || path.indexOf(".m4a") != -1)) {
                        if (mAllfileSize > ConfigUtil.getInstance().getAllConfig().getMax_audio_material_size() * 1024 * 1024) {
                            ToastUtils.show("上传失败，传入音频不得超过" + ConfigUtil.getInstance().getAllConfig().getMax_audio_open_num() + "M");
                            return;
                        }
                    }
                    // type 2 makes postRamuploadSuccess and WorkThread treat myFilePath as a
                    // single file.
                    type = 2;
                    myFilePath = path;
                    upLoadFileName = serializable.getFileName();
                    FileListBean mFileBean = new FileListBean();
                    mFileBean.setTitle(upLoadFileName);
                    mFileBean.setConvert_flag(1);
                    mFileBean.setUploading(true);
                    uploadFileBean = mFileBean;
                    mFileListAdapter.addBean(0, mFileBean);
                    GetPermission(path, mFileBean);
                }
            }
        }
    }

    /**
     * Requests upload permission for one file. For photos it first updates album progress. Media
     * extensions go to getVideoPermission and everything else to getMaterialPermission. The name
     * sent is the text after the last '/' and the type the text after the last '.', so
     * '/sdcard/Doc/report.pdf' gives 'report.pdf' and 'pdf'.
     */
    private void GetPermission(String path, FileListBean mFileBean) {
        File file = new File(path);
        if (type == 0) {
            uploadingSize = uploadingSize + file.length();
            // Album progress counts each photo before its upload and tops out at 95%. Photos of 1,
            // 2 and 1 MB show 23.75, 71.25 and 95 as each one starts.
            progress = (double) uploadingSize / mAllfileSize * 100 * 0.95;
            Log.i("TAG", "进度：" + progress);
            DecimalFormat df = new DecimalFormat("0.00");
            String numprogress = df.format(progress);
            if (uploadFileBean != null) {
                mFileListAdapter.setProgress(uploadFileBean.getId(), (int) progress, numprogress+"%");
            }
        }
        if (path.indexOf(".mp4") != -1 || path.indexOf(".mp3") != -1 || path.indexOf(".wav") != -1 || path.indexOf(".m4a") != -1 || path.indexOf(".avi") != -1 || path.indexOf(".flv") != -1 || path.indexOf(".mov") != -1) {
            mFileListPresenter.getVideoPermission(getActivity(), path.substring(path.lastIndexOf("/") + 1), file.length(), path.substring(path.lastIndexOf(".") + 1), MimeTypeS.getFileType(path), mFileBean);////获取上传权限
        } else {
            mFileListPresenter.getMaterialPermission(getActivity(), path.substring(path.lastIndexOf("/") + 1), file.length(), path.substring(path.lastIndexOf(".") + 1), MimeTypeS.getFileType(path), mFileBean);////获取oss上传权限
        }
    }

    /**
     * The presenter is created here and dropped in detachPresenter. loadData and
     * refreshConvertState check it for null for the time it is gone.
     */
    @Override
    protected void attachPresenter() {
        mFileListPresenter = new GetFileListPresenterImpl(getActivity());
        mFileListPresenter.attachView(this);
        mMeetModel = new MeetModelImpl(getActivity());

    }

    @Override
    protected void detachPresenter() {
        mFileListPresenter.detachView();
        mFileListPresenter = null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_file_main_layout;
    }

    /**
     * Every resume hides the loader and reloads the list from the top.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideLoading();
        mSuperRecyclerView.startRefreshing(true);
    }

    /**
     * Stopping the timer and clearing the upload state also ends the 3 s poll, whose next run
     * finds no convertingResource.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        convertingResource = null;
        uploadFileBean = null;
    }

    /**
     * Categories sent with every list request; the filter tabs replace them.
     */
    private List<Integer> categoryList = new ArrayList<>();

    @OnClick({R.id.file_all_tv, R.id.btn_all_change, R.id.btn_delete, R.id.tv_type_change, R.id.file_video_tv, R.id.file_word_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each tab sets its categories, highlights itself, closes the panel and reloads page 1
            // into an emptied adapter. The all tab uses 1, 2 and 3, documents/images uses 1, and
            // multimedia uses 2 and 3.
            case R.id.file_all_tv://全部
                categoryList.clear();
                categoryList.add(1);
                categoryList.add(2);
                categoryList.add(3);
                tv_type_change.setText("全部");
                file_all_tv.setTextColor(Color.parseColor("#4F75E9"));
                file_word_tv.setTextColor(Color.parseColor("#ff303033"));
                file_video_tv.setTextColor(Color.parseColor("#ff303033"));
                checkTopShow(true, View.GONE, R.mipmap.icon_all_big_down);
                mFileListAdapter.clear();
                mPageNo = 1;
                loadData();
                break;
            case R.id.file_word_tv://文档
                categoryList.clear();
                categoryList.add(1);
                tv_type_change.setText("文档/图片");
                file_word_tv.setTextColor(Color.parseColor("#4F75E9"));
                file_all_tv.setTextColor(Color.parseColor("#ff303033"));
                file_video_tv.setTextColor(Color.parseColor("#ff303033"));
                checkTopShow(true, View.GONE, R.mipmap.icon_all_big_down);
                mFileListAdapter.clear();
                mPageNo = 1;
                loadData();
                break;
            case R.id.file_video_tv://多媒体
                categoryList.clear();
                categoryList.add(2);
                categoryList.add(3);
                tv_type_change.setText("多媒体");
                file_video_tv.setTextColor(Color.parseColor("#4F75E9"));
                file_word_tv.setTextColor(Color.parseColor("#ff303033"));
                file_all_tv.setTextColor(Color.parseColor("#ff303033"));
                checkTopShow(true, View.GONE, R.mipmap.icon_all_big_down);
                mFileListAdapter.clear();
                mPageNo = 1;
                loadData();
                break;
            // Opens the category panel with the up arrow when it is closed, and closes it
            // otherwise.
            case R.id.tv_type_change:
                if (ischeck) {
                    checkTopShow(false, View.VISIBLE, R.drawable.icon_all_big_up);
                } else {
                    checkTopShow(true, View.GONE, R.mipmap.icon_all_big_down);
                }
                break;
            case R.id.btn_all_change://全选或反选按钮
                // Select all marks every row and sets index to the adapter size; clearing unmarks
                // every row and sets index to 0. Both update the labels and redraw the list.
                if (isAllChage) {
                    //反选
                    List<FileListBean> dataSet = mFileListAdapter.getDataSet();
                    for (FileListBean fileListBean : dataSet) {
                        fileListBean.setSelect(false);
                    }
                    index = 0;
                    btn_all_change.setText("全选");
                    mBtnDelete.setText("删除(" + 0 + ")");
                    mTvSelectNum.setText("已选" + 0 + "条数据");
                    isAllChage = false;
                } else {
                    List<FileListBean> dataSet = mFileListAdapter.getDataSet();
                    for (FileListBean fileListBean : dataSet) {
                        fileListBean.setSelect(true);
                    }
                    isAllChage = true;
                    btn_all_change.setText("反选");
                    index = mFileListAdapter.getDataSet().size();
                    mBtnDelete.setText("删除(" + mFileListAdapter.getDataSet().size() + ")");
                    mTvSelectNum.setText("已选" + mFileListAdapter.getDataSet().size() + "条数据");
                }
                mFileListAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                deleteVideo();
                break;
        }
    }

    /**
     * Records whether the panel is closed and shows or hides it. It then puts the matching arrow
     * on the right of tv_type_change, with bounds set to its natural size, which
     * setCompoundDrawables requires.
     */
    private void checkTopShow(boolean panelClosed, int visibility, int arrowResId) {
        ischeck = panelClosed;
        screen_ly.setVisibility(visibility);
        Drawable img_on = getResources().getDrawable(arrowResId);
        img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
        tv_type_change.setCompoundDrawables(null, null, img_on, null);
    }

    /**
     * No super call, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Asks for confirmation, then deletes every selected row in one request; the reply arrives in
     * getDelSuccess.
     */
    private void deleteVideo() {
        DialogUtils.showDialog(getActivity(), "删除文件", "确定删除" + index + "个文件吗？", new TipDialog.OnClickListener() {
            @Override
            public void onClickConfirm(View v) {
                List<Long> list = new ArrayList<>();
                List<Integer> positionlist = new ArrayList<>();
                showLoading("");
                index = 0;
                // Walks from the last row to the first, so positionlist is in descending order,
                // which getDelSuccess relies on. index drops by one per selected row and ends at
                // minus the selection count.
                for (int i = mFileListAdapter.getDataSet().size(); i > 0; i--) {
                    if (mFileListAdapter.getDataSet().get(i - 1).isSelect()) {
                        list.add(mFileListAdapter.getDataSet().get(i - 1).getId());
                        positionlist.add(i - 1);
                        index--;
                    }
                }
                mFileListPresenter.removeFile(getContext(), list, positionlist);
            }
        });
        // Runs as soon as the dialog is shown, before any confirm, so it reads the count from
        // before the dialog.
        if (index == 0) mBtnDelete.setEnabled(false);////禁用删除按钮

    }

    /**
     * One OSS transfer per thread: run starts the upload, keeps its own Looper running for the
     * callbacks, and quits it on success or failure.
     */
    class WorkThread extends Thread implements Runnable {
        private String mServiceName; // oss上传路径
        private String mLocationPath;// 本地存储地址
        private long fileId;
        private FileListBean mFileBean;
        private Activity currentActivity;

        /**
         * The activity is captured at construction so progress and failure can be posted to its UI
         * thread from the callbacks.
         */
        public WorkThread(String mServiceName, String mLocationPath, long fileId, FileListBean mFileBean) {
            this.mServiceName = mServiceName;
            this.mLocationPath = mLocationPath;
            this.fileId = fileId;
            this.mFileBean = mFileBean;
            this.currentActivity = (Activity) getContext();
        }

        @Override
        public void run() {
            // The thread gets its own Looper, and Looper.loop() keeps it alive until the upload
            // succeeds or fails, so the OSS callbacks posted to this thread can be handled here.
            Looper.prepare(); // 初始化线程中的Looper
            final Looper threadLooper = Looper.myLooper();
            long size = 0;
            if (mLocationPath != null) {
                File file = new File(mLocationPath);
                size = file.length();
            }
            // The size is read from disk; a null path sends 0.
            ossUtils.updateImage(getActivity(), config, mServiceName, mLocationPath, mFileBean, size);  ////oss上传
            ossUtils.setOssUpCallback(new OssUtils.OssUpCallback() {
                @Override
                public void onSuccess(String key, long contentLenth)    //上传成功回调
                {
                    Log.i("TAG", "oss回调：" + key);
                    // quitSafely lets loop() return once pending messages are handled, so the
                    // thread can end.
                    threadLooper.quitSafely();
                    if (type == 0) {
                        // For an album, Glide decodes the uploaded photo to get its width and
                        // height, which are recorded with fileId. Permission for the next photo is
                        // then requested; after the last photo the album is registered with all
                        // collected images and the batch is reset.
                        Glide.with(getContext()).asBitmap()
                                .load(mLocationPath)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        int width = bitmap.getWidth();
                                        int height = bitmap.getHeight();
                                        Log.i("TAG", "width " + width + "==地址：" + mLocationPath);
                                        Log.i("TAG", "height " + height + "===fileId:" + fileId);
                                        DetailRequestBean.ImagesBean bean = new DetailRequestBean.ImagesBean();
                                        bean.setFile_id(fileId);
                                        bean.setHeight(height);
                                        bean.setWidth(width);
                                        uploadingImages.add(bean);
                                        // With 3 photos, photoNumber goes 0, 1, 2; at 2 the test
                                        // fails and the album is sent.
                                        if (photoNumber < uploadingPhotos.size() - 1) {
                                            photoNumber++;
                                            GetPermission(uploadingPhotos.get(photoNumber), mFileBean);
                                        } else {//图集
                                            mFileListPresenter.addMaterialSource(getContext(), 0, null, image_name, 0, 2, uploadingImages, 0, mFileBean);
                                            uploadingPhotos.clear();
                                            photoNumber = 0;
                                        }
                                    }
                                });
                    } else if (type == 2) {//视频和其他文件
                        // A single file is registered with the file id from its upload permission.
                        mFileListPresenter.addMaterialSource(getContext(), 0, null, upLoadFileName, fileId, 1, null, 0, mFileBean);
                    } else if (type == 1) {
                    }
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {
                    // Only single files report transfer progress here, scaled to the first 30% as
                    // in the COS path; album progress comes from GetPermission.
                    if (type == 2) {
                        if (currentActivity != null && !currentActivity.isFinishing()) {
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    double mpgress = (double) currentSize / totalSize * 100 * 0.3;
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    String numpgress = df.format(mpgress);
                                    if (uploadFileBean != null) {
                                        mFileListAdapter.setProgress(uploadFileBean.getId(), (int) mpgress, numpgress+"%");
                                    }
                                }
                            });

                        }
                    }
                }

                @Override
                public void onFailure(String bucket, Object attachInfo) {      //上传失败回调
                    // attachInfo is cast to a FileListBean, and that row is removed by
                    // onUpdataError on the UI thread.
                    FileListBean bean = (FileListBean) attachInfo;
                    threadLooper.quitSafely();
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUpdataError(bean);
                        }
                    });
                }
            });
            // Blocks until quitSafely runs in onSuccess or onFailure.
            Looper.loop();
        }
    }
}
