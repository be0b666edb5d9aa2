/*
 * Contact screen binding three text views. Clicks on the button and cancel views reach
 * onViewClicked, and there is no presenter, so attachPresenter and detachPresenter do nothing.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;

public class ContactActivity extends BaseActivity {

    @BindView(R.id.phone_code)
    TextView phoneCode;
    @BindView(R.id.phone_code_btn)
    TextView phoneCodeBtn;
    @BindView(R.id.phone_code_cancel)
    TextView phoneCodeCancel;

    @Override
    protected int getLayoutResID() {
        return R.layout.contact_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views after super.onCreate, so the view fields are set only from
        // this point on.
        ButterKnife.bind(this);
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }


    @OnClick({R.id.phone_code_btn, R.id.phone_code_cancel})
    public void onViewClicked(View view) {
        // Tells the two clickable views apart by id. Other ids fall through unmatched.
        switch (view.getId()) {
            case R.id.phone_code_btn:
                break;
            case R.id.phone_code_cancel:
                break;
        }
    }
}
