/*
 * Shows a three-way role picker and sends the user to a different screen for each choice. onCreate
 * binds the views and reads the launching intent's extras. onClick then highlights the tapped row,
 * resets the other two and starts the matching activity. Only the third choice ends this screen
 * and resets the task.
 */
package com.solnevia.miatable.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.WeChatBean;

public class SelectionUserTypeActivity extends BaseActivity {
    /**
     * Stays null unless the launching intent carries a "data" extra.
     */
    WeChatBean mWeChatBean=null;
    @BindView(R.id.title_top)
    TextView  mTitleTop;
    @BindView(R.id.user_type_one)
    LinearLayout   user_type_one;
    @BindView(R.id.user_type_teacher)
    LinearLayout   user_type_teacher;
    @BindView(R.id.user_type_student)
    LinearLayout   user_type_student;

    private String mRegion;
    private String mPhone;
    /**
     * Holds -1 when the intent has no "code" extra.
     */
    private int mCode;
    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.user_type_main_layout;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated view fields and routes the rows' clicks to onClick, so the row
        // fields are null until this call.
        ButterKnife.bind(this);

        mRegion = getIntent().getStringExtra("region");
        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getIntExtra("code",-1);
        if (getIntent().hasExtra("data")) {
            mWeChatBean = getIntent().getParcelableExtra("data");
        }
    }

    @OnClick({R.id.user_type_one, R.id.user_type_teacher, R.id.user_type_student})
    public void onClick(View view) {
        // Each case gives the tapped row the selected drawable and the other two the unselected
        // one, so exactly one row looks chosen at a time.
        switch (view.getId()) {
            case R.id.user_type_one:
                user_type_one.setBackgroundResource(R.drawable.background_user_type_selector);
                user_type_teacher.setBackgroundResource(R.drawable.background_user_type_no_selector);
                user_type_student.setBackgroundResource(R.drawable.background_user_type_no_selector);
                // Starts the next screen without finishing this one, so Back returns here with the
                // row still highlighted.
                Intent intent=new Intent(this, RegisterWorkstationActivity.class);
                startActivity(intent);

                break;
            case R.id.user_type_teacher:
                user_type_one.setBackgroundResource(R.drawable.background_user_type_no_selector);
                user_type_teacher.setBackgroundResource(R.drawable.background_user_type_selector);
                user_type_student.setBackgroundResource(R.drawable.background_user_type_no_selector);
                Intent intentTeacher=new Intent(this, PassWordJoinCorpActivity.class);
                startActivity(intentTeacher);

                break;
            case R.id.user_type_student:
                user_type_one.setBackgroundResource(R.drawable.background_user_type_no_selector);
                user_type_teacher.setBackgroundResource(R.drawable.background_user_type_no_selector);
                user_type_student.setBackgroundResource(R.drawable.background_user_type_selector);
                Intent intentStudent=new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the existing task before MainActivity
                // starts, so Back from MainActivity cannot return to this picker, and finish()
                // ends this instance as well.
                intentStudent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentStudent);
                finish();
                break;

        }
    }

}
