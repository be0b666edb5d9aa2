/*
 * Lets the user choose between "不限" (no restriction) and a specific set of participants, or of
 * students when category is 2, and shows up to four of their avatars. The initial set comes from
 * the "students" extra, and null means unrestricted. Choosing the specific option opens
 * StudentsListActivity with the current list, and the choice returns as an OnCheckStudentsEvent
 * that replaces the list and redraws the avatars. When the screen is destroyed it posts the final
 * list, null included, as an OnCheckStudentsEvent. When from_activity is 1, the user cannot clear
 * the set or move the selection marks by tapping.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.event.OnCheckStudentsEvent;
import com.solnevia.miatable.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CorpPersonnelActivity extends BaseActivity {

    /**
     * category 为 2 时表示课程
     */
    private int category = 1;


    /**
     * 是否是课程
     */
    public boolean isClass() {
        // category comes from the "category" extra, which defaults to 0 here, so a missing extra
        // means the meeting texts.
        return category == 2;
    }

    @BindView(R.id.two_item)
    RelativeLayout two_item;
    @BindView(R.id.first_item)
    RelativeLayout first_item;

    @BindView(R.id.change_item_view1)
    TextView change_item_view1;
    @BindView(R.id.change_item_view)
    TextView change_item_view;

    @BindView(R.id.flow_layout)
    FlowLayout flowLayout;

    @BindView(R.id.first_txt)
    TextView first_txt;
    @BindView(R.id.second_txt)
    TextView second_txt;

    private List<RoomSubUserBean> studentLists;

    private int from_activity;
    private long crop_id;

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.corp_person_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Without the extra the list stays null, which is the state that marks "不限" as selected.
        if (getIntent().getParcelableArrayListExtra("students") != null) {//不为空
            studentLists = getIntent().getParcelableArrayListExtra("students");
        }
        // Value 1 blocks clearing the list and moving the selection marks in onClick.
        from_activity = getIntent().getIntExtra("from_activity", 0);
        category = getIntent().getIntExtra("category", 0);
        // Only forwarded to StudentsListActivity.
        crop_id = getIntent().getLongExtra("crop_id", 0);
        flowLayout.setFlag(true);


        if (isClass()) {
            setActionBarTitle("课程学员");
            first_txt.setText("不限");
            second_txt.setText("指定学员");
        } else {
            setActionBarTitle("参会者");
            first_txt.setText("不限");
            second_txt.setText("指定参会者");
        }

        // Any non-null list, even an empty one, marks the specific-people option as selected.
        if (studentLists != null) {

            change_item_view1.setBackgroundResource(R.drawable.ic_uncheck2);
            change_item_view.setBackgroundResource(R.drawable.change_item);

            // The "more" icon is added first, and only for more than five people, after which the
            // loop adds avatars for indexes 0 to 3. For example, 7 people give the icon plus four
            // avatars, and 5 people give four avatars and no icon.
            if (studentLists.size() > 5)
                flowLayout.setOneUrls(R.drawable.flowlayout_more);
            for (int i = 0; i < studentLists.size(); i++) {
                if (i < 4)
                    flowLayout.setOneUrls(studentLists.get(i).getAvatar_url());
            }

        } else {
            change_item_view.setBackgroundResource(R.drawable.ic_uncheck2);
            change_item_view1.setBackgroundResource(R.drawable.change_item);
        }

    }

    @OnClick({R.id.two_item, R.id.first_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.two_item:
                if (from_activity != 1) {
                    change_item_view.setBackgroundResource(R.drawable.change_item);
                    change_item_view1.setBackgroundResource(R.drawable.ic_uncheck2);
                }
                Intent intent = new Intent(this, StudentsListActivity.class);
                // The list is cast to ArrayList for the extra; a null list is passed as null.
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) studentLists);
                intent.putExtra("category", category);
                intent.putExtra("crop_id", crop_id);
                startActivity(intent);
                break;
            case R.id.first_item:
                //from_activity 为 1 时不可清空
                if (from_activity != 1) {
                    // Setting the list to null is how the unrestricted choice is recorded, and
                    // onDestroy posts that null.
                    studentLists = null;
                    flowLayout.clear();
                    change_item_view.setBackgroundResource(R.drawable.ic_uncheck2);
                    change_item_view1.setBackgroundResource(R.drawable.change_item);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckStudentsEvent(OnCheckStudentsEvent message) {
        // Replaces the list even when the event carries null or an empty list; the avatars are
        // always cleared and then redrawn only for a non-empty list.
        studentLists = message.getBean();
        flowLayout.clear();
        if (message.getBean() != null && message.getBean().size() > 0) {
            if (message.getBean().size() > 5)
                flowLayout.setOneUrls(R.drawable.flowlayout_more);
            for (int i = 0; i < message.getBean().size(); i++) {
                if (i < 4)
                    flowLayout.setOneUrls(message.getBean().get(i).getAvatar_url());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts on every destroy, changed or not, so whoever listens for this event receives the
        // final selection.
        EventBus.getDefault().post(new OnCheckStudentsEvent(studentLists));
    }
}
