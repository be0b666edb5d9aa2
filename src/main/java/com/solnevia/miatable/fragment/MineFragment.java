/*
 * Shows the user's profile page (name, phone and avatar from stored settings, plus a line offering
 * a bonus for creating a company) and opens other screens when its rows are tapped. Views are
 * bound in initView and released in onDestroy; the presenter is created in attachPresenter and
 * cleared in detachPresenter. Each resume, and each hide or show, asks the presenter for the
 * company list. onCorpListSuccess stores the parsed list on MainActivity, and refresCorpState
 * reads it back to decide whether the bonus line shows. Name and avatar are refreshed when an
 * OnRefreshNameEvent is posted on EventBus.
 */
package com.solnevia.miatable.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.biz.account.presenter.PassCodePresenter;
import com.solnevia.miatable.biz.account.presenter.PassCodePresenterImpl;
import com.solnevia.miatable.biz.account.ui.activity.AboutActivity;
import com.solnevia.miatable.biz.account.ui.activity.ChoiceWorkNewActivity;
import com.solnevia.miatable.biz.account.ui.activity.PassWordJoinCorpActivity;
import com.solnevia.miatable.biz.account.ui.view.ValidateCodeActivityView;
import com.solnevia.miatable.biz.meet.ui.activity.EnterpriseActivity;
import com.solnevia.miatable.biz.mine.ui.activity.MeetSettingActivity;
import com.solnevia.miatable.biz.mine.ui.activity.ProfileActivity;
import com.solnevia.miatable.common.BaseFragment;
import com.solnevia.miatable.event.OnRefreshNameEvent;
import com.solnevia.miatable.utils.ApkVersionCodeUtils;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.StatusBarUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for the pass-code presenter; only the company-list success callback does work,
 * and the validation, login and countdown callbacks are left empty.
 */
public class MineFragment extends BaseFragment implements ValidateCodeActivityView {

    @BindView(R.id.user_avatar)
    ImageView mUserAvatar;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.icon_1)
    ImageView mIcon1;
    @BindView(R.id.icon_2)
    ImageView mIcon2;
    @BindView(R.id.icon_right)
    ImageView mIconRight;
    @BindView(R.id.icon_3)
    ImageView mIcon3;
    @BindView(R.id.corp_name)
    TextView mCorpName;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.profile_layout)
    RelativeLayout mProfileLayout;
    @BindView(R.id.rl_meet_setting)
    RelativeLayout rl_meet_setting;

    @BindView(R.id.about_mia)
    RelativeLayout about_mia;

    Unbinder unbinder;

    private TextView no_net_tv;
    private View netLayout;
    /**
     * Created along with the fragment, so it posts to that thread's looper; the connection
     * callbacks use it to change views instead of touching them from the thread that reports the
     * change.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_main_layout;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBar(getActivity(), true, false);
        // Registers before the layout is built so that onRefreshUserEvent receives name changes
        // while this fragment lives.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar is restyled only when the fragment becomes visible, but the bonus line
        // and the company list request run on both hide and show.
        if (!hidden) {
            StatusBarUtil.setStatusBar(getActivity(), true, false);
        }
        refresCorpState();
        // 刷新公司列表
        mPassCodePresenter.corpList(getContext());
    }

    /**
     * 刷新昵称
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserEvent(OnRefreshNameEvent message) {

        // mUserName is null before initView binds it and after unbind clears it, so the name
        // update is skipped if the event arrives outside that window.
        if (mUserName != null) {
            mUserName.setText(SettingUtils.getInstance().getKeyName());
        }

        // A non-empty avatar URL is loaded as a round image with icon_indentity as placeholder;
        // otherwise a one-element list holding the stored avatar text is handed to setAvatar to
        // draw a default avatar.
        if (SettingUtils.getInstance().getKeyAvatar() != null && !SettingUtils.getInstance().getKeyAvatar().isEmpty()) {
            // 从网络加载
            GlideUtils.getInstance().loadCircleIcon(getActivity(), SettingUtils.getInstance().getKeyAvatar(), R.drawable.icon_indentity, mUserAvatar);

        } else {
            // 默认显示
            ArrayList<String> result = new ArrayList<>();
            result.add(SettingUtils.getInstance().getKeyAvatarText());
            GlideUtils.getInstance().setAvatar(getActivity(), mUserAvatar, result);
        }

    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onWebConnected(boolean isReconnected, String url) {
        super.onWebConnected(isReconnected, url);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);

            }
        });
    }


    @Override
    public void onWebDisconnected(String errorReason) {
        super.onWebDisconnected(errorReason);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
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

    @Override
    protected void initView() {
        // Binding must come first: the annotated fields are null until bind runs against rootView,
        // and the returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, super.rootView);
        netLayout = rootView.findViewById(R.id.net_layout);
        no_net_tv = (TextView) rootView.findViewById(R.id.tv_no_net);
        GlideUtils.getInstance().loadCircleIcon(getActivity(), SettingUtils.getInstance().getKeyAvatar(), R.drawable.icon_indentity, mUserAvatar);
        mUserName.setText(SettingUtils.getInstance().getKeyName().trim());
        mPhone.setText("账号：" + SettingUtils.getInstance().getKeyPhone());
        refresCorpState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the company list on each resume; the answer arrives in onCorpListSuccess, which
        // updates MainActivity's list and the bonus line.
        mPassCodePresenter.corpList(getContext());
    }

    /**
     * Shows the bonus line only when billing is started, the configured bonus is non-zero and no
     * company in MainActivity's list has the current user's id as user_id. For example, with
     * billing on, a bonus of 5000 and no matching company, the line is visible and the amount
     * shown is 5000 / 100 = 50.
     */
    public void refresCorpState() {

        boolean isCoerpCreator = false;

        // A null or empty list leaves isCoerpCreator false; the loop stops at the first company
        // whose user_id matches the current user.
        if (MainActivity.getInstance().getmCorpList() != null && MainActivity.getInstance().getmCorpList().size() > 0) {
            for (ResultCorpListBean corp : MainActivity.getInstance().getmCorpList()) {
                // 当前用户是否创建过企业
                if (corp.getUser_id() == SettingUtils.getInstance().ownUid()) {
                    isCoerpCreator = true;
                    break;
                }
            }
        }

        if (!((ConfigUtil.getInstance().getAllConfig().isStart_billing()))) {
            mCorpName.setVisibility(View.GONE);
        } else {
            mCorpName.setText("创建企业即获" + (ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() / 100) + "元体验金");
            mCorpName.setVisibility(isCoerpCreator ? View.GONE : View.VISIBLE);
            if (ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() == 0) {
                mCorpName.setVisibility(View.GONE);
            }
        }

    }


    @OnClick({R.id.profile_layout, R.id.about_mia, R.id.rl_choiceworks, R.id.rl_meet_set, R.id.rl_meet_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_layout:
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;

            case R.id.rl_meet_set:

                startActivity(new Intent(getActivity(), MeetSettingActivity.class));
                break;

            case R.id.about_mia:
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra("version_code", "v 2.9.0." + ApkVersionCodeUtils.getVersionCode(getActivity()));
                startActivity(intent);
                break;
            case R.id.rl_choiceworks:
                // Exactly one company opens it directly in EnterpriseActivity, passing the company
                // and whether its role is 1; a null list, an empty one or several companies open
                // the choice screen instead.
                if (null != MainActivity.getInstance().getmCorpList() && MainActivity.getInstance().getmCorpList().size() == 1) {
                    Intent it = new Intent(getActivity(), EnterpriseActivity.class);
                    it.putExtra("data", MainActivity.getInstance().getmCorpList().get(0));
                    it.putExtra("iscreater", MainActivity.getInstance().getmCorpList().get(0).getRole() == 1);
                    startActivity(it);
                } else {
                    startActivity(new Intent(getActivity(), ChoiceWorkNewActivity.class));
                }

                break;

            case R.id.rl_meet_setting:
                startActivity(new Intent(getActivity(), PassWordJoinCorpActivity.class));
                break;

        }
    }

    @Override
    protected void attachPresenter() {
        // The presenter reports back through this fragment's ValidateCodeActivityView callbacks;
        // the corpList calls in onResume and onHiddenChanged depend on it having been attached.
        mPassCodePresenter = new PassCodePresenterImpl(getActivity());
        mPassCodePresenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        mPassCodePresenter.detachView();
        mPassCodePresenter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is set only in initView, so the check covers a fragment destroyed before its
        // view was built; unbind nulls every bound view field.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    PassCodePresenter mPassCodePresenter;

    @Override
    public void onValidateCodeSuccess(JSONObject response) {

    }

    @Override
    public void onValidateCodeError(String message, int code) {

    }

    @Override
    public void onLoginSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onLoginError(String message, int code) {

    }

    @Override
    public void onCorpListSuccess(JSONObject jsonObject) {
        try {
            Type collectionType = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            // The TypeToken keeps the list's element type for Gson; if the response has no data
            // array, the JSONException is printed and the stored list and bonus line stay
            // unchanged.
            List<ResultCorpListBean> mCorpListBeans = GsonUtils.getGson().fromJson(jsonObject.getJSONArray("data").toString(), collectionType);
            // Storing the list on MainActivity makes it available to refresCorpState and the
            // rl_choiceworks click, which both read it back from there.
            MainActivity.getInstance().setCorpList(mCorpListBeans);
            refresCorpState();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCorpListError(String message, int code) {

    }

    @Override
    public void onCountDown() {

    }


}
