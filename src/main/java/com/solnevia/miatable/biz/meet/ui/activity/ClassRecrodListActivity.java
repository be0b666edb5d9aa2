/*
 * Lists the past sessions of one room for its host. onCreate reads a RoomDetailBean from the
 * intent, shows a billing banner for corporate admins, builds the adapter and asks the presenter
 * for the room's records. The presenter reports back through onRecordSuccess, which parses the
 * JSON, retitles the screen with the record count and refills the adapter. The presenter is
 * created in attachPresenter and released in detachPresenter.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ConferenceRecordListBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.biz.meet.presenter.RoomRecordPresenterImpl;
import com.solnevia.miatable.biz.meet.ui.adapter.ClassRecordListAdapter;
import com.solnevia.miatable.biz.meet.ui.view.RoomRecrodView;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.GsonUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import org.json.JSONObject;

public class ClassRecrodListActivity extends BaseActivity implements RoomRecrodView {

    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.charge_txt)
    TextView chargeTxt;
    @BindView(R.id.charge_money)
    TextView chargeMoney;
    @BindView(R.id.admin_show_top)
    LinearLayout adminShowTop;

    private ClassRecordListAdapter mListAdapter;
    private RoomRecordPresenterImpl mPresenter;
    private RoomDetailBean mRoomDetailBean;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_recrod_list;
    }

    @Override
    protected void attachPresenter() {
        mPresenter = new RoomRecordPresenterImpl(this);
        mPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mPresenter.detachView();
        mPresenter = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The intent must carry a RoomDetailBean under "data"; it is used at once, so a missing
        // extra fails here.
        mRoomDetailBean = intent.getParcelableExtra("data");
        // Until records arrive, the title is a teacher or host label, chosen by isClass, followed
        // by the host nick.
        setActionBarTitle((mRoomDetailBean.isClass() ? "老师：" : "主持人：") + mRoomDetailBean.getHost_nick());

        // The banner shows only for a corporate admin with a positive total_fee, and only when
        // billing is on. The fee is divided by 100, so 1250 shows as ￥12.5.
        if (mRoomDetailBean.isIs_corp_admin() && mRoomDetailBean.getTotal_fee() > 0) {
            adminShowTop.setVisibility(ConfigUtil.getInstance().getAllConfig().isStart_billing() ? View.VISIBLE : View.GONE);
            chargeMoney.setText("￥" + mRoomDetailBean.getTotal_fee() / 100.0);
        } else {
            adminShowTop.setVisibility(View.GONE);
        }

        // The adapter flag is true only for a corporate admin while billing is on.
        mListAdapter = new ClassRecordListAdapter(this,mRoomDetailBean.isIs_corp_admin()
                && ConfigUtil.getInstance().getAllConfig().isStart_billing());
        superRecyclerView.setAdapter(mListAdapter);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Records are requested once here; refreshing does not request them again.
        mPresenter.getRoomRecord(this, mRoomDetailBean.getRoom_code());
        superRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            // Pull-to-refresh ends at once without fetching anything.
            @Override
            public void onRefresh() {
                superRecyclerView.finishRefreshing();
                superRecyclerView.finishMore();
            }

            @Override
            public void onMore() {

            }
        });
    }


    @Override
    public void onRecordSuccess(JSONObject object) {
        // The presenter's JSON is mapped onto ConferenceRecordListBean through the shared Gson
        // instance.
        ConferenceRecordListBean listBean = GsonUtils.getGson().fromJson(object.toString(), ConferenceRecordListBean.class);
        // A null list leaves the title and rows unchanged. Otherwise the title counts the entries,
        // so three records give the class or meeting prefix followed by "3)".
        if (listBean.getRoom_record_info_list() != null) {
            setActionBarTitle((mRoomDetailBean.isClass() ? "上课记录(" : "会议记录(") + listBean.getRoom_record_info_list().size() + ")");
            mListAdapter.clear();
            mListAdapter.addAll(listBean.getRoom_record_info_list());
            mListAdapter.setTitle(listBean.getTitle());
        }
    }

    @Override
    public void onRecordError(String msg, int code) {

    }

}
