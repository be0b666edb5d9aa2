/*
 * Shows one company account's balance and lets the user top it up by choosing one of six fixed
 * amounts and paying through WeChat. The account arrives in the "corp_data" intent extra. On every
 * resume the presenter fetches the full company list, and onCorpListSuccess swaps in the matching
 * entry and redraws the balance. Tapping an amount tile stores the value in money and restyles all
 * six tiles. The payment button sends corp_id and money to the presenter, and onCreateOrderSuccess
 * passes the returned payment fields to WXPayEntryActivity.wechatPay.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.CorpOrderDeatilBean;
import com.solnevia.miatable.bean.CreateOrderBean;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.biz.account.ui.activity.LoginAgreementActivity;
import com.solnevia.miatable.biz.account.ui.view.CorpActivityView;
import com.solnevia.miatable.biz.meet.presenter.CorpOrderPresenterImpl;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.wxapi.WXPayEntryActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorpAccountActivity extends BaseActivity implements CorpActivityView {
    private CorpOrderPresenterImpl mPresenter;
    /**
     * Price sent with the order. The default 10000 equals the value the money_1 tile sets, so
     * paying before any tile is tapped uses that amount.
     */
    private long money = 10000;
    /**
     * Account on screen. It starts as the intent extra and is replaced by the fresh copy from the
     * list response, and its corp_id both finds that copy and goes into the order.
     */
    private ResultCorpListBean mData;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.money_1)
    TextView money1;
    @BindView(R.id.money_2)
    TextView money2;
    @BindView(R.id.money_3)
    TextView money3;
    @BindView(R.id.money_4)
    TextView money4;
    @BindView(R.id.money_5)
    TextView money5;
    @BindView(R.id.money_6)
    TextView money6;
    @BindView(R.id.payment_btn)
    Button paymentBtn;
    @BindView(R.id.user_agreement)
    TextView user_agreement;

    private static final int REQUEST_CODE_SELECT_USER_ICON = 1;

    @Override
    protected void attachPresenter() {
        // The activity is passed as the context and also attached as the view, so the presenter's
        // results come back through the CorpActivityView callbacks below; detachPresenter undoes
        // this.
        mPresenter = new CorpOrderPresenterImpl(this);
        mPresenter.attachView(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActionBarTitle("企业账户");
        // The caller must supply "corp_data", because the next line reads the balance from it
        // directly.
        mData = getIntent().getParcelableExtra("corp_data");
        // Balance is stored in hundredths and divided by 100.0, so 12345 shows "123.45元" and 10000
        // shows "100.0元".
        tvBalance.setText(mData.getBalance() / 100.0 + "元");
        user_agreement.setText(Html.fromHtml("点击充值即表示您同意<font color='#4F75E9'>《米亚圆桌用户服务协议》</font>"));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_corp_account;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the balance is fetched again after returning from payment; the
        // spinner is hidden in onCorpListSuccess once the list is parsed.
        showLoading("");
        mPresenter.corpList(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_charge_main, menu);
        return true;
    }

    /**
     * 每次调用 invalidateOptionsMenu()之后调用一次
     * 设置菜单标题的字体颜色
     *
     * @param menu
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //拿到 ID 为 R.id.done 的 menu 菜单设置字体颜色
        MenuItem item = menu.findItem(R.id.done);
        // Only the title is recoloured here; the item itself comes from menu_charge_main inflated
        // in onCreateOptionsMenu.
        item.setTitle(Html.fromHtml("<font color='#909199'>常见问题</font>"));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.done:
                // Opens the common-questions screen, then still falls through to the superclass
                // handler.
                startActivity(new Intent(this, CommonProblemActivity.class));
                break;

            default:
                break;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void detachPresenter() {
        mPresenter.detachView();
        mPresenter = null;
    }

    @Override
    public void onCorpListSuccess(JSONObject jsonObject) {
        try {
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            // The response must hold a "data" array; if it is missing, a JSONException skips the
            // rest, including hideLoading.
            JSONArray data = jsonObject.getJSONArray("data");
            List<ResultCorpListBean> list = gson.fromJson(data.toString(), type);
            MiaLog.logE("result", "corpList 返回：" + list.toString());

            // Hands the refreshed list to the MainActivity instance so that other screens reading
            // it see current balances.
            MainActivity.getInstance().setCorpList(list);

            for (int i = 0; i < list.size(); i++) {
                // Matches by corp_id; if no entry matches, mData and the shown balance keep their
                // earlier values.
                if (list.get(i).getCorp_id() == mData.getCorp_id()) {
                    mData = list.get(i);
                    MiaLog.logi("result", "corpList ：" + list.get(i).toString());
                    tvBalance.setText(mData.getBalance() / 100.0 + "元");
                    break;
                }
            }

            hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCorpListError(String msg, int statusCode) {

    }


    @Override
    public void onCreateOrderSuccess(JSONObject jsonObject) {
        // Maps the whole response onto the order bean, whose nested payment_info provides the
        // prepare id, merchant id, nonce, timestamp and signature that are passed to the payment
        // call after the order number.
        CorpOrderDeatilBean corpOrderDeatilBean = GsonUtils.getGson().fromJson(jsonObject.toString(), CorpOrderDeatilBean.class);
        MiaLog.logi("TAG", "createOrderBean :" + corpOrderDeatilBean.toString());
        WXPayEntryActivity.wechatPay(CorpAccountActivity.this,   //传入当前的activity
                corpOrderDeatilBean.getOrder_no(),
                corpOrderDeatilBean.getPayment_info().getPrepare_id(),
                corpOrderDeatilBean.getPayment_info().getMerchant_id(),
                corpOrderDeatilBean.getPayment_info().getNonce_str(),
                corpOrderDeatilBean.getPayment_info().getTimestamp(),
                corpOrderDeatilBean.getPayment_info().getPay_sign()
        );
    }

    @Override
    public void onCreateOrderError(String msg, int statusCode) {
        ToastUtils.show("创建订单失败");
    }

    /**
     * One handler serves eight views. Each tile sets money and passes itself first to
     * selectBgSwitch, followed by the other five tiles.
     */
    @OnClick({R.id.money_1, R.id.money_2, R.id.money_3, R.id.money_4, R.id.money_5, R.id.money_6,
            R.id.payment_btn, R.id.user_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.money_1:
                money = 10000;
                selectBgSwitch(money1, money2, money3, money4, money5, money6);
                break;
            case R.id.money_2:
                money = 15000;
                selectBgSwitch(money2, money1, money3, money4, money5, money6);
                break;
            case R.id.money_3:
                money = 20000;
                selectBgSwitch(money3, money1, money2, money4, money5, money6);
                break;
            case R.id.money_4:
                money = 30000;
                selectBgSwitch(money4, money1, money2, money3, money5, money6);
                break;
            case R.id.money_5:
                money = 50000;
                selectBgSwitch(money5, money1, money2, money3, money4, money6);
                break;
            case R.id.money_6:
                money = 80000;
                selectBgSwitch(money6, money1, money2, money3, money4, money5);
                break;
            case R.id.payment_btn:  //支付
                // The order carries only the current account's corp_id and the last chosen amount.
                CreateOrderBean createOrderBean = new CreateOrderBean();
                createOrderBean.setCorp_id(mData.getCorp_id());
                createOrderBean.setPrice(money);
                mPresenter.getCreateOrder(this, createOrderBean);

                break;
            case R.id.user_agreement:  //用户服务协议
                startActivity(new Intent(this, LoginAgreementActivity.class));
                break;

        }
    }


    /**
     * The first argument is the chosen tile: the payment button shows "确认支付", a carriage return
     * and that tile's text, and the tile gets the selected style. The other five are reset to the
     * default background and black text; only the first argument is null-checked.
     */
    private void selectBgSwitch(TextView textView, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        if (textView != null) {
            paymentBtn.setText("确认支付\r" + textView.getText().toString());
            textView.setBackgroundResource(R.drawable.meet_detail_un_btn);
            textView.setTextColor(this.getResources().getColor(R.color.charge_text));
        }
        textView1.setBackgroundResource(R.drawable.meet_detail_btn);
        textView1.setTextColor(this.getResources().getColor(R.color.black));

        textView2.setBackgroundResource(R.drawable.meet_detail_btn);
        textView2.setTextColor(this.getResources().getColor(R.color.black));

        textView3.setBackgroundResource(R.drawable.meet_detail_btn);
        textView3.setTextColor(this.getResources().getColor(R.color.black));

        textView4.setBackgroundResource(R.drawable.meet_detail_btn);
        textView4.setTextColor(this.getResources().getColor(R.color.black));

        textView5.setBackgroundResource(R.drawable.meet_detail_btn);
        textView5.setTextColor(this.getResources().getColor(R.color.black));
    }
}
