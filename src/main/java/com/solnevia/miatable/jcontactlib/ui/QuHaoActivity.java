/*
 * Lets the user pick a country or region dialing code. It fetches the region list from the server,
 * groups it and hands it to MainAdapter for an indexed list, then re-filters that list as the user
 * types. Tapping a row posts a QuhaoEvent carrying that region's code on the default EventBus and
 * closes the screen, so the caller receives its result through the bus. The static isChina flag is
 * set from the locale once data arrives and is shared with MainAdapter to choose the displayed
 * country name.
 */
package com.solnevia.miatable.jcontactlib.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.event.QuhaoEvent;
import com.solnevia.miatable.jcontactlib.JAdapter;
import com.solnevia.miatable.jcontactlib.JListView;
import com.solnevia.miatable.jcontactlib.RegionBean;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 国家区号选择
 */
public class QuHaoActivity extends BaseActivity {

    /**
     * It is static so MainAdapter can read it without a reference to this activity. It keeps its
     * last value across instances and starts as true until loadData's callback sets it.
     */
    public static boolean isChina = true;
    private EditText code_ed;

    private List<RegionBean.RegionListBean> jContactsList = new ArrayList<>();
    private JAdapter mAdaptor;
    private ProgressBar mLoadingView;

    @Override
    protected int getLayoutResID() {
        return R.layout.quhao_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("选择国家/地区区号");
        // The adapter built in initView keeps this list by reference, so this reset must come
        // before initView for both to share one list.
        jContactsList=new ArrayList<>();
        // initView must run before loadData because the network callback uses mAdaptor.
        initView();
        loadData();
    }

    private void initView() {
        mLoadingView = findViewById(R.id.loading_view);
        code_ed=findViewById(R.id.code_ed);
        mAdaptor = new MainAdapter(QuHaoActivity.this,
                jContactsList,
                (JListView) findViewById(R.id.lvList),
                R.layout.jcontact_index_bar_view,
                R.layout.jcontact_preview_view,
                R.layout.jcontact_row_view,
                R.layout.jcontact_section_row_view,
                mLoadingView);
        code_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, re-filters with the trimmed text, so
                // input made only of spaces filters as an empty string.
                mAdaptor.filterData(editable.toString().trim());
            }
        });
        ((JListView) findViewById(R.id.lvList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores taps while the list holds no items.
                if (parent.getAdapter().getCount() <= 0) {
                    return;
                }
                if (position > parent.getAdapter().getCount()) {
                    return;
                }

                RegionBean.RegionListBean mContacts = (RegionBean.RegionListBean) parent.getAdapter().getItem(position);
                // The chosen code goes to whichever subscriber listens for QuhaoEvent, and finish
                // then closes the picker.
                EventBus.getDefault().post(new QuhaoEvent(mContacts.getRegion_Code()));
                finish();
            }
        });
    }

    private void loadData() {
        HttpRequest.get(this, ServiceHelper.buildUrl("api.get.region"), null, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                Gson mGson = GsonUtils.getGson();
                Type type = new TypeToken<RegionBean>() {
                }.getType();
                // The data part of the response is parsed as a RegionBean by the app's shared
                // Gson; the TypeToken supplies the full type.
                RegionBean mApp = mGson.fromJson(result.getData().toString(), type);
                mApp.getVersion();
                List<RegionBean.RegionListBean> list = mApp.getRegion_list();

                String language = Locale.getDefault().getLanguage();
                // The result is true only when the language code starts with "zh": "zh" gives true
                // and "en" gives false.
                if (language.indexOf("zh") == 0) {
                    isChina = true;
                }
                else {
                    isChina = false;
                }

                // Regions are grouped by first word so that rows sharing a section header end up
                // next to each other in jContactsList.
                Map<String, List<RegionBean.RegionListBean>> contactsListMap = new HashMap<>();
                for (RegionBean.RegionListBean bean : list) {
                    String firstWord = bean.getjFirstWord();
                    if (contactsListMap.get(firstWord) == null) {
                        contactsListMap.put(firstWord, new ArrayList<>());
                    }
                    // Each region is copied into a new bean that takes over five fields; only
                    // those fields reach the list.
                    RegionBean.RegionListBean regionListBean = new RegionBean.RegionListBean();
                    regionListBean.setAbbreviation(bean.getAbbreviation());
                    regionListBean.setRegion_Code(bean.getRegion_Code());
                    regionListBean.setCountry_zh(bean.getCountry_zh());
                    regionListBean.setCountry(bean.getCountry());
                    regionListBean.setPinyin(bean.getPinyin());
                    contactsListMap.get(firstWord).add(regionListBean);
                }


                // Groups are appended in HashMap key order, which is not alphabetical. Entries
                // within a group keep their server order.
                for (String key : contactsListMap.keySet()) {
                    if (contactsListMap.get(key) != null) {
                        jContactsList.addAll(contactsListMap.get(key));
                    }
                }

                // isChina is already set when the filled list reaches the adapter, so rows bind in
                // the right language.
                mAdaptor.setjContactsList(jContactsList);
            }

            @Override
            public void onError(NetError error) {

            }
        });
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }
}
