/*
 * Shows the user's corps, or a panel offering to join or create one when the corp list held by the
 * MainActivity singleton is null or empty. onCreate picks one of the two layouts. attachPresenter
 * builds the presenter that onResume uses to fetch the list again each time the screen resumes.
 * onCorpListSuccess parses the reply, records whether any corp has role 1 and fills the adapter.
 * Tapping a corp opens EnterpriseActivity with that corp and the creator flag.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.adapter.ChoiceWorksNewAdapter;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.biz.account.presenter.ChoiceWorkPresenterImpl;
import com.solnevia.miatable.biz.account.presenter.ChoiceWorksActivityView;
import com.solnevia.miatable.biz.account.presenter.ChoiceWorksPresenter;
import com.solnevia.miatable.biz.meet.ui.activity.EnterpriseActivity;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.GsonUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceWorkNewActivity extends BaseActivity implements ChoiceWorksActivityView, ChoiceWorksNewAdapter.OnItemClickListener {
    @BindView(R.id.ry_choice_works)
    SuperRecyclerView mSuperRecyclerView;
    @BindView(R.id.no_enterprise_text)
    TextView noEnterpriseText;
    @BindView(R.id.join_enterprise)
    RelativeLayout joinEnterprise;
    @BindView(R.id.create_enterprise)
    RelativeLayout createEnterprise;
    @BindView(R.id.no_enterprise_ly)
    LinearLayout noEnterpriseLy;
    @BindView(R.id.give_away)
    TextView tip_give_away;
    private TextView tip_give_awayfoot;

    private ChoiceWorksNewAdapter mWorksAdapter;
    ChoiceWorksPresenter mChoiceWorksPresenter;
    /**
     * Becomes true when any corp in a list reply has role 1. Both onCreate branches start it at
     * false, and nothing sets it back once it is true.
     */
    private boolean isCreater = false;

    /**
     * Footer row holding the create entry. It is assigned only in onCreate's list branch. onResume
     * also requests the list only when the corp list is non-empty.
     */
    RelativeLayout create_enterprise_foot;

    @Override
    protected int getLayoutResID() {
        return R.layout.choice_work_new_main_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // This null and size test is repeated in attachPresenter and onResume. Each copy reads the
        // singleton again, so together they decide whether loading is shown, a fetch happens and
        // which layout is visible.
        if (MainActivity.getInstance().getmCorpList()!= null&&MainActivity.getInstance().getmCorpList().size() > 0) {
            mSuperRecyclerView.setVisibility(View.VISIBLE);
            noEnterpriseLy.setVisibility(View.GONE);

            setActionBarTitle("我的企业");
            mWorksAdapter = new ChoiceWorksNewAdapter(this);
            mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mSuperRecyclerView.setAdapter(mWorksAdapter);
            mSuperRecyclerView.setDrawingCacheEnabled(true);
            // Pull-to-refresh is off, so the list is refreshed only by the request made in
            // onResume.
            mSuperRecyclerView.disablePullRefresh();
            mSuperRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // The footer is appended after the corp rows. Its create entry and bonus tip are found
            // inside the returned view, not bound by ButterKnife.
            View inflate = mSuperRecyclerView.addFooterView(R.layout.foot_choice_wrok_layout);
            create_enterprise_foot = inflate.findViewById(R.id.create_enterprise_foot);

            tip_give_awayfoot = inflate.findViewById(R.id.tip_give_away);
            // The tip is shown only when billing has started in the shared configuration.
            tip_give_awayfoot.setVisibility(ConfigUtil.getInstance().getAllConfig().isStart_billing() ? View.VISIBLE : View.GONE);
            // The configured bonus is divided by 100 before it is placed in the label.
            tip_give_awayfoot.setText("获赠" + ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() / 100 +"元体验金");
            // A zero bonus hides the tip even when billing is on. This works because the check
            // runs after the billing check above and overrides it.
            if (ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() == 0) {
                tip_give_awayfoot.setVisibility(View.GONE);
            }

            create_enterprise_foot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same destination as the create button in the empty panel.
                    startActivity(new Intent(ChoiceWorkNewActivity.this, RegisterWorkstationActivity.class));
                }
            });

            mWorksAdapter.setOnItemClickListener(this);
            isCreater = false;
        } else {
            noEnterpriseLy.setVisibility(View.VISIBLE);
            mSuperRecyclerView.setVisibility(View.GONE);
            // The empty panel repeats the footer's tip rules on the ButterKnife-bound tip view.
            tip_give_away.setVisibility(ConfigUtil.getInstance().getAllConfig().isStart_billing() ? View.VISIBLE : View.GONE);
            tip_give_away.setText("获赠" + ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() / 100 +"元体验金");
            if (ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() == 0) {
                tip_give_away.setVisibility(View.GONE);
            }
            isCreater = false;
        }




    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, so the list is requested again after returning from
        // screens this one starts. Otherwise the empty panel is shown and the list hidden.
        if (MainActivity.getInstance().getmCorpList() != null && MainActivity.getInstance().getmCorpList().size() > 0) {
            mChoiceWorksPresenter.corpList(this);
        }else {
            noEnterpriseLy.setVisibility(View.VISIBLE);
            mSuperRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachPresenter() {
        if (MainActivity.getInstance().getmCorpList() != null && MainActivity.getInstance().getmCorpList().size() > 0) {
            // Loading is shown only when a fetch will follow. Both presenter callbacks hide it.
            showLoading("");
        }
        mChoiceWorksPresenter = new ChoiceWorkPresenterImpl(this);
        mChoiceWorksPresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mChoiceWorksPresenter.detachView();
        // The presenter is cleared after detaching. Any later use of it in onResume needs
        // attachPresenter to run again first.
        mChoiceWorksPresenter = null;
    }

    @Override
    public void onCorpListSuccess(JSONObject jsonObject) {
        hideLoading();
        try {
            Gson gson = GsonUtils.getGson();
            Type listType = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            // Parses the reply's "data" array into beans. If "data" is missing, the JSONException
            // is caught below and the adapter keeps its previous rows.
            List<ResultCorpListBean> mCorpBean = gson.fromJson(jsonObject.getJSONArray("data").toString(), listType);
            MiaLog.logi("TAG", "列表：" + mCorpBean.toString());

            // Role 1 means the user already created a corp, so the footer's create entry is hidden
            for (ResultCorpListBean resultCorpListBean : mCorpBean) {

                if (resultCorpListBean.getRole() == 1) {
                    create_enterprise_foot.setVisibility(View.GONE);
                    isCreater = true;
                    // The loop stops at the first role-1 corp. The footer stays hidden and the
                    // flag stays true for the rest of this activity's life.
                    break;
                }


            }

            mWorksAdapter.notifyAdapter(mCorpBean);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCorpListError(String msg, int code) {
        // A failed fetch only hides loading, so the adapter keeps whatever rows it last received.
        hideLoading();
    }

    @Override
    public void onNoticeListSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onNoticeListError(String msg, int code) {

    }


    @Override
    public void onItemClickListener(int pos, ResultCorpListBean worksListBean) {
        MiaLog.logi("TAG", "onItemClickListener 点击了:" + pos);
        Intent intent = new Intent(this, EnterpriseActivity.class);
        intent.putExtra("data", worksListBean);
        // The flag describes the whole last list reply, not the tapped corp.
        intent.putExtra("iscreater", isCreater);
        startActivity(intent);
    }



    @OnClick({R.id.join_enterprise, R.id.create_enterprise})
    public void onViewClicked(View view) {
        // Routes the empty panel's two buttons. The footer's create entry has its own listener set
        // in onCreate.
        switch (view.getId()) {
            case R.id.join_enterprise:
                startActivity(new Intent(this,PassWordJoinCorpActivity.class));
                break;
            case R.id.create_enterprise:
                startActivity(new Intent(this,RegisterWorkstationActivity.class));
                break;
        }
    }
}
