/*
 * Lists the user's corps. Tapping any row restarts MainActivity as a fresh task and closes this
 * screen. onCreate sets up the list and asks the presenter built in attachPresenter for corps, and
 * onCorpListSuccess fills the adapter. The network callbacks refresh the message from
 * Contents.Net_Work, and every path leaves the network bar hidden.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.adapter.ChoiceWorksAdapter;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.biz.account.presenter.ChoiceWorkPresenterImpl;
import com.solnevia.miatable.biz.account.presenter.ChoiceWorksActivityView;
import com.solnevia.miatable.biz.account.presenter.ChoiceWorksPresenter;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceWorkstationActivity extends BaseActivity implements ChoiceWorksActivityView, ChoiceWorksAdapter.OnItemClickListener {

    @BindView(R.id.ry_choice_works)
    RecyclerView ry_choice_works;
    private LinearLayoutManager mLinearLayoutManager;
    private ChoiceWorksAdapter mWorksAdapter;
    ChoiceWorksPresenter mChoiceWorksPresenter;
    private View netLayout;
    private TextView no_net_tv;

    @Override
    protected int getLayoutResID() {
        return R.layout.choice_work_station_main_layout;
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        // Connected callbacks hide the network bar. The disconnect callbacks below also hide it
        // and only update its text.
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebConnected(boolean isFirst, String netType) {
        super.onWebConnected(isFirst, netType);
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String reason) {
        super.onWebDisconnected(reason);
        netLayout.setVisibility(View.GONE);
        // Reads the shared network message, so the text reflects whatever Contents.Net_Work holds
        // at this moment.
        no_net_tv.setText(Contents.Net_Work);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        netLayout.setVisibility(View.GONE);
        no_net_tv.setText(Contents.Net_Work);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mWorksAdapter = new ChoiceWorksAdapter(this);
        netLayout = findViewById(R.id.net_layout);
        no_net_tv = findViewById(R.id.tv_no_net);
        // Both branches hide the bar. A non-empty message is also copied into the text view.
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        } else
            netLayout.setVisibility(View.GONE);
        ry_choice_works.setLayoutManager(new LinearLayoutManager(this));
        ry_choice_works.setAdapter(mWorksAdapter);
        mWorksAdapter.setOnItemClickListener(this);
        // Depends on attachPresenter having already assigned mChoiceWorksPresenter. Unlike
        // ChoiceWorkNewActivity, the fetch happens once per creation rather than on each resume.
        mChoiceWorksPresenter.corpList(this);

    }

    @Override
    protected void attachPresenter() {
        // Loading is shown unconditionally here. Only onCorpListSuccess hides it.
        showLoading("");
        mChoiceWorksPresenter = new ChoiceWorkPresenterImpl(this);
        mChoiceWorksPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mChoiceWorksPresenter.detachView();
        mChoiceWorksPresenter = null;
    }

    @Override
    public void onCorpListSuccess(JSONObject jsonObject) {
        hideLoading();
        try {
            Gson gson = GsonUtils.getGson();
            Type listType = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            // Parses the reply's "data" array. A missing array is caught below and leaves the
            // adapter unchanged.
            List<ResultCorpListBean> mCorpBean = gson.fromJson(jsonObject.getJSONArray("data").toString(), listType);
            MiaLog.logi("TAG", "列表：" + mCorpBean.toString());
            mWorksAdapter.notifyAdapter(mCorpBean);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCorpListError(String msg, int code) {
    }

    @Override
    public void onNoticeListSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onNoticeListError(String msg, int code) {

    }

    @Override
    public void onItemClickListener(int pos, ResultCorpListBean worksListBean) {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing task's activities, so MainActivity starts
        // alone. The tapped position and corp are not passed on.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Finishing also closes this screen in case the flags did not already remove it.
        finish();
    }
}
