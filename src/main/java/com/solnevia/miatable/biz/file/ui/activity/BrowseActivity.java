/*
 * Shows a list of image thumbnails with a full-screen pager over them, used either to rename a
 * file (any type other than 2) or, for type 2, to choose a page of the board's current resource
 * and post that choice back. initData reads the intent extras first, and only then does initView
 * build the thumbnail adapter from imagesList and mposition, so that order matters. Tapping a
 * thumbnail builds a pager adapter over the same list and shows the pager; goBack hides the pager
 * again or finishes the activity. mposition is shared by the thumbnail check listener, the pager
 * and the menu, so the done item posts whichever index was set last. A rename goes through the
 * presenter, which reports back through getEditSuccess or getEditError.
 */
package com.solnevia.miatable.biz.file.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.toast.ToastUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.base.GoBackListener;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.biz.doodle.utils.BoardManagerControl;
import com.solnevia.miatable.biz.file.presenter.BrowsePresenter;
import com.solnevia.miatable.biz.file.presenter.BrowsePresenterImpl;
import com.solnevia.miatable.biz.file.ui.adapter.ImageListAdapter;
import com.solnevia.miatable.biz.file.ui.adapter.ImageListBigAdapter;
import com.solnevia.miatable.biz.file.ui.adapter.OnImageItemClickListener;
import com.solnevia.miatable.biz.file.ui.view.BrowseActivityView;
import com.solnevia.miatable.event.DoodlePreViewEvent;
import com.solnevia.miatable.event.OnRefreshMeetEvent;
import com.solnevia.miatable.imageselector.widget.CustomViewPager;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.EditextDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, GoBackListener, BrowseActivityView {

    private static final int REQUEST_CODE_SELECT_USER_ICON = 0x01;
    @BindView(R.id.rvBrImageList)
    RecyclerView rvBrImageList;
    @BindView(R.id.br_viewPager)
    CustomViewPager br_viewPager;

    private BrowsePresenter mBrowsePresenter;
    private ImageListAdapter imageAdapter;
    private ImageListBigAdapter previewAdapter;
    /**
     * Backs both adapters; initData never leaves it null, and for type 2 it holds the board
     * resource's images instead of the intent list.
     */
    private List<DetailRequestBean.ImagesBean> imagesList;
    private String title = "";
    private long id;
    private int type;
    private MenuItem itemSubmit;
    /**
     * Starts from the "position" extra and is later set by thumbnail checks, thumbnail taps and
     * pager swipes.
     */
    private int mposition = 0;
    private View netLayout;
    private TextView no_net_tv;
    /**
     * Created together with the activity, so the network callbacks below post their view changes
     * to the thread it was created on.
     */
    private Handler mHandler = new Handler();
    /**
     * Stays false when there is no meeting; in type 2 only a share owner gets the done item and an
     * adapter built with this flag.
     */
    private boolean isBoardOperator = false;

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        mHandler.post(() -> netLayout.setVisibility(View.GONE));
    }

    @Override
    public void onWebConnected(boolean isReconnect, String msg) {
        super.onWebConnected(isReconnect, msg);
        mHandler.post(() -> netLayout.setVisibility(View.GONE));
    }

    @Override
    public void onWebDisconnected(String msg) {
        super.onWebDisconnected(msg);
        mHandler.post(() -> {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        });
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        mHandler.post(() -> {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        });
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.browse_activity;
    }

    public BrowseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        netLayout = findViewById(R.id.net_layout);
        no_net_tv = findViewById(R.id.tv_no_net);
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }
        // Must be set before initView and before the menu is prepared, because both read it.
        if (BoardManagerControl.getInstance().getMeeting() != null) {
            isBoardOperator = BoardManagerControl.getInstance().getMeeting().isShareOwner();
        }
        // initData has to come first, since initView reads the type, mposition and imagesList that
        // it fills.
        initData();
        initView();
        setGoBackListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_room_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        itemSubmit = menu.findItem(R.id.done);
        // Type 2 shows a done item only to the board operator and hides it from everyone else; all
        // other types show a rename item.
        if (type == 2) {
            if (isBoardOperator) {
                itemSubmit.setTitle(Html.fromHtml("<font color='#006F8EEB'>完成</font>"));
            } else {
                itemSubmit.setVisible(false);
            }
        } else {
            itemSubmit.setTitle(Html.fromHtml("<font color='#AA000000'>重命名</font>"));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            if (type == 2) {
                Log.i("TAG", item.getTitle().toString() + " 选中：" + mposition);
                // Posts mposition as it stands, either the checked thumbnail or the pager page
                // last shown.
                EventBus.getDefault().post(new DoodlePreViewEvent(mposition));
                // imagesList is this activity's own list, filled by addAll, so clearing it leaves
                // the board resource's image list as it was.
                imagesList.clear();
                finish();
            } else {
                //重命名
                int dotIndex = title.lastIndexOf(".");
                // Splits title at its last dot so only the base name is edited and the extension
                // is added back; "report.v2.pdf" gives base "report.v2" and suffix ".pdf", and a
                // name without a dot gets an empty suffix.
                String mSuffix = dotIndex >= 0 ? title.substring(dotIndex) : "";
                String baseName = dotIndex >= 0 ? title.substring(0, dotIndex) : title;
                DialogUtils.showDialogInput2(this, "重命名该文件", baseName, new EditextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(String text) {
                        // An empty entry is rejected here; otherwise the full new name is sent
                        // with the file id, and the result arrives in getEditSuccess or
                        // getEditError.
                        if (text.isEmpty()) {
                            ToastUtils.show("文件名不能为空");
                        } else {
                            mBrowsePresenter.editFile(BrowseActivity.this,id, text+mSuffix);
                        }
                    }
                });
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        // 根据类型区分进入时重命名、预览
        // 显示小图片列表
        rvBrImageList.setLayoutManager(new LinearLayoutManager(rvBrImageList.getContext()));
        // In type 2 the adapter gets the operator flag and the starting position; other types get
        // false and 0.
        if (type == 2) {
            imageAdapter = new ImageListAdapter(this, isBoardOperator, mposition);
        } else {
            imageAdapter = new ImageListAdapter(this, false, 0);
        }
        rvBrImageList.setAdapter(imageAdapter);
        imageAdapter.setCheckedPosition(mposition);
        imageAdapter.addAll(imagesList);
        rvBrImageList.scrollToPosition(mposition);
        //标记当前选中的图片
        if (imagesList != null) {
            // The bounds check guards against a position extra past the end of the list before
            // that image is marked as checked.
            if (mposition < imagesList.size()) {
                imagesList.get(mposition).setChecked(true);
            }
        }
        imageAdapter.setOnItemClickListener(new OnImageItemClickListener() {
            @Override
            public void onImageClick(int position, DetailRequestBean.ImagesBean imagesBean) {
                //全屏显示图片
                br_viewPager.setAdapter(previewAdapter = new ImageListBigAdapter(BrowseActivity.this, imagesList));
                previewAdapter.setListener(new OnImageItemClickListener() {
                    @Override
                    public void onImageClick(int position, DetailRequestBean.ImagesBean imagesBean) {
                        if (getSupportActionBar().isShowing()) {
                            getSupportActionBar().hide();
                        } else {
                            getSupportActionBar().show();
                        }
                    }
                });
                mposition = position;
                // The title is one-based, so position 0 of 5 images shows "1/5".
                setActionBarTitle(position + 1 + "/" + imagesList.size());
                br_viewPager.setCurrentItem(position);
                br_viewPager.setVisibility(View.VISIBLE);
                // While the pager is shown, type 2 relabels the item as a select action and other
                // types hide it; goBack puts the item back.
                if (type == 2) {
                    itemSubmit.setTitle(Html.fromHtml("<font color='#AA000000'>选择</font>"));
                } else {
                    itemSubmit.setVisible(false);
                }
            }
        });
        imageAdapter.setItemCheckedListener(new ImageListAdapter.OnItemCheckedListener() {
            @Override
            public void onChecked(int position) {
                // Leaves exactly one image checked, the tapped one, then redraws the whole list.
                for (int i = 0; i < imagesList.size(); i++) {
                    imagesList.get(i).setChecked(i == position);
                }
                mposition = position;
                imageAdapter.notifyDataSetChanged();
            }
        });

        //中间viewpager
        br_viewPager.setOffscreenPageLimit(1);
        // The activity listens for page changes itself, so swiping keeps mposition and the title
        // in step.
        br_viewPager.addOnPageChangeListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        imagesList = intent.getParcelableArrayListExtra("list");
        // The list extra may be absent; an empty list takes its place so the later size and clear
        // calls work.
        if (imagesList == null) {
            imagesList = new ArrayList<>();
        }
        title = intent.getStringExtra("title");
        // Missing extras default to id 0, type 0 (rename mode) and position 0.
        id = intent.getLongExtra("id", 0);
        type = intent.getIntExtra("type", 0);
        mposition = intent.getIntExtra("position", 0);
        if (type == 2) {
            imagesList.clear();
            // For type 2 the intent list is emptied and refilled with the board's current resource
            // images.
            imagesList.addAll(BoardManagerControl.getInstance().getmCurrentResourceBean().getImages());
        }
        setActionBarTitle(title);
    }

    @Override
    protected void attachPresenter() {
        mBrowsePresenter = new BrowsePresenterImpl(this);
        // The presenter reports rename results back through this activity's view methods.
        mBrowsePresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mBrowsePresenter.detachView();
        mBrowsePresenter = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping updates the title and mposition, so "done" posts the page being viewed.
        mposition = position;
        setActionBarTitle(position + 1 + " / " + imagesList.size());
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void goBack() {
        // Back first closes the full-screen pager and restores the menu item as
        // onPrepareOptionsMenu sets it; only a back press with the pager hidden finishes the
        // activity.
        if (br_viewPager.getVisibility() == View.VISIBLE) {
            itemSubmit.setVisible(true);
            br_viewPager.setVisibility(View.GONE);
            imageAdapter.notifyDataSetChanged();
            setActionBarTitle(title);
            if (type == 2) {
                if (isBoardOperator) {
                    itemSubmit.setTitle(Html.fromHtml("<font color='#006F8EEB'>完成</font>"));
                } else {
                    itemSubmit.setVisible(false);
                }
            } else {
                itemSubmit.setTitle(Html.fromHtml("<font color='#AA000000'>重命名</font>"));
            }
        } else {
            finish();
        }
    }

    @Override
    public void getEditError(String errorMsg, int code) {
        // Code 1009 gets its own toast about sensitive words; any other code gets a generic
        // failure toast.
        if (code == 1009) {
            ToastUtils.show("重命名失败，内容存在敏感词汇，请调整.");
        } else {
            ToastUtils.show("重命名失败！");
        }
    }

    @Override
    public void getEditSuccess(long fileId, JSONObject result, String fileName) {
        // Storing the new name in title keeps the title that goBack restores and the base name of
        // the next rename in step.
        title = fileName;
        setActionBarTitle(fileName);
        ToastUtils.show("重命名成功！");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingEventUserEvent(OnRefreshMeetEvent message) {
        // Closes this screen on a meeting refresh once the meeting's board preview is no longer
        // open; with no meeting the screen stays open.
        if ((BoardManagerControl.getInstance().getMeeting() != null) && (!BoardManagerControl.getInstance().getMeeting().isOpen_board_preview())) {
            finish();
        }
    }
}
