/*
 * Shows the pending member applications of one corporation and lets each entry be approved or
 * refused. onCreate reads member_count and corp_id from the intent, builds the list, wires
 * pull-to-refresh and load-more to loadData, then starts a refresh. onResume triggers a refresh
 * too. The presenter is created in attachPresenter with this activity as its view and is released
 * in detachPresenter. onGetCorporationListSuccess parses the JSON into ApplicationList and
 * replaces the adapter's contents. ExaOk and ExaRefuse post a decision, and a successful post
 * removes the row and reloads.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ApplicationList;
import com.solnevia.miatable.biz.meet.presenter.CorpPersonPresenter;
import com.solnevia.miatable.biz.meet.presenter.CorpPersonPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.view.CropActivityView;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.view.studentslist.ExaminelistAdapter;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ExamineListActivity extends BaseActivity implements CropActivityView {
    private SuperRecyclerView mRecyclerView;
    private ExaminelistAdapter mAdapter;
    CorpPersonPresenter mPresenter;
    private long corp_id;
    private int member_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A missing extra gives 0, so the title starts as "待审核成员(0)" and corp_id is 0.
        member_count = getIntent().getIntExtra("member_count", 0);
        corp_id = getIntent().getLongExtra("corp_id", 0);
        setActionBarTitle("待审核成员(" + member_count + ")");
        initView();
        mRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // mPageNo is reset to 1 on refresh and increased on load-more.
                mPageNo = 1;
                loadData();
            }

            @Override
            public void onMore() {
                mPageNo++;
                loadData();
            }
        });
        mRecyclerView.startRefreshing(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRecyclerView!=null) {
            // Reloads each time the screen returns to the foreground, including the first resume
            // right after onCreate.
            mRecyclerView.onRefresh();
        }
    }

    private void loadData() {
        // Sends corp_id with the fixed arguments 1, 20 and false; the presenter answers through
        // this activity, which is registered as its view.
        mPresenter.getCorporationMember(this, corp_id, 1, 20, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_examine_list;
    }


    @Override
    protected void attachPresenter() {
        mPresenter = new CorpPersonPresenterImpl(this);
        mPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mPresenter.detachView();
        mPresenter = null;
    }

    private void initView() {
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.contact_member);
        setUI();
    }

    private void setUI() {
        // The adapter and layout manager are installed only once; later calls only redraw the
        // existing adapter.
        if (mAdapter == null) {
            mAdapter = new ExaminelistAdapter(this, this);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetAsssistantListSuccess(JSONObject jsonobj) {

    }

    @Override
    public void onGetAsssistantListError(String error, int code) {

    }

    @Override
    public void onGetStudentsListSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onGetCorporationListSuccess(JSONObject jsonobj) {
        Gson gson = GsonUtils.getGson();
        Type type = new TypeToken<ApplicationList>() {
        }.getType();
        ApplicationList mLists = gson.fromJson(jsonobj.toString(), type);
        // The title is recomputed from the entries actually returned, not from the intent's
        // member_count: 3 entries give "待审核成员(3)". A null or empty list clears the adapter and
        // shows (0).
        if (mLists != null && mLists.getApplication_list() != null && mLists.getApplication_list().size() > 0) {
            setActionBarTitle("待审核成员(" + mLists.getApplication_list().size() + ")");
            mAdapter.clear();
            mAdapter.addAll(mLists.getApplication_list());
            mAdapter.setType(1);
            mAdapter.notifyDataSetChanged();
        } else {
            setActionBarTitle("待审核成员(0)");
            mAdapter.clear();
            mAdapter.setType(1);
            mAdapter.notifyDataSetChanged();
        }
        // Ends the refreshing state on success; the error callback does the same before showing
        // its message.
        mRecyclerView.finishRefreshing();
    }

    @Override
    public void onGetCorporationListError(String error, int code) {
        mRecyclerView.finishRefreshing();
        showToast(error);
    }

    @Override
    public void onPostCorporationListSuccess(JSONObject jsonobj, int id) {
        // id is the row position that ExaOk or ExaRefuse passed through the presenter; the reload
        // that follows replaces the list with fresh data.
        mAdapter.notifyItemRemoved(id);
        loadData();
    }

    @Override
    public void onPostCorporationListError(String error, int code) {
        // A failed approve or refuse shows a fixed message, and the error text is not shown.
        ToastUtils.show("操作失败");
    }

    @Override
    public void onGetStudentsListError(String error, int code) {

    }

    /**
     * Sends the application's id with false to refuse it; id is the row position, which is handed
     * back in onPostCorporationListSuccess.
     */
    public void ExaRefuse(ApplicationList.ApplicationListBean item, int id) {
        mPresenter.postCorporationMember(this, item.getId(), false, id);
    }

    /**
     * Same call with true to approve the application.
     */
    public void ExaOk(ApplicationList.ApplicationListBean item, int id) {
        mPresenter.postCorporationMember(this, item.getId(), true, id);
    }
}
