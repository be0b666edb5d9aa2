/*
 * Shows a notice telling the user to create course series or recurring meetings in the desktop
 * admin console. The "category" extra picks the wording and image, and the close button finishes
 * the screen.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;

public class CoursesExtensionActivity extends BaseActivity {

    /**
     * category 为 2 时表示课程，否则为会议
     */
    private int category = 1;


    /**
     * 是否是课程
     */
    public boolean isClass() {
        return category == 2;
    }

    @BindView(R.id.img_center)
    ImageView imgCenter;
    @BindView(R.id.top_text)
    TextView topText;
    @BindView(R.id.center_text)
    TextView centerText;
    @BindView(R.id.close_btn)
    TextView closeBtn;

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.extension_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The default here is 1 and not 0, but either value means meeting, since only 2 selects
        // the course texts.
        category = getIntent().getIntExtra("category", 1);

        if (isClass()) {    //课程
            topText.setText("管理后台创建系列课");
            centerText.setText("请登录电脑端管理后台，体验系列课创建");
            imgCenter.setBackgroundResource(R.drawable.extension_center_logo);

        } else {   //会议
            topText.setText("管理后台创建周期会议");
            centerText.setText("请登录电脑端管理后台，体验周期会议创建");
            imgCenter.setBackgroundResource(R.drawable.extension_center_meet_logo);

        }
    }

    /**
     * Finishing returns to the previous screen; the notice has no other action.
     */
    @OnClick(R.id.close_btn)
    public void onViewClicked() {
        finish();
    }
}
