/*
 * Shows sign-up details for a room or a course passed in the launching Intent: the title, start
 * time, host avatar and host name. onCreate binds the views, reads the optional ROOM_DETAIL_DATA
 * and course extras, and fills the views from whichever one is present, with the room taking
 * priority. Tapping the close area and destroying the activity both set the shared
 * Contents.forceRefreshMeeting flag.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MainActivity;
import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.ClassInformationBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.view.mine_ImageViewPlus;

public class SignUpActivity extends BaseActivity {


    @BindView(R.id.sign_up_crop_name)
    TextView sign_up_crop_name;

    @BindView(R.id.sign_up_crop_time)
    TextView sign_up_crop_time;

    @BindView(R.id.img_user_avatars)
    mine_ImageViewPlus img_user_avatars;

    @BindView(R.id.sign_up_user_name)
    TextView sign_up_user_name;

    @BindView(R.id.dialog_close)
    RelativeLayout dialog_close;

    private ClassInformationBean joinCourse;

    private RoomDetailBean mJoinRoom;


    @Override
    protected int getLayoutResID() {
        return R.layout.sign_up_main;
    }

    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before the TextViews and the avatar view are filled below.
        ButterKnife.bind(this);


        if (getIntent().hasExtra("ROOM_DETAIL_DATA")) {
            mJoinRoom = getIntent().getParcelableExtra("ROOM_DETAIL_DATA");
        }
        if (getIntent().hasExtra("course")) {
            joinCourse = getIntent().getParcelableExtra("course");
        }
        // If both extras are present, the room is used and the course is ignored. If neither is
        // present, the views keep whatever the layout gives them.
        if (mJoinRoom != null) {
            sign_up_crop_name.setText(mJoinRoom.getTitle());
            sign_up_crop_time.setText(DateUtils.formatTrans(mJoinRoom.getStart_time(),"yyyy-MM-dd HH:mm"));
            GlideUtils.getInstance().loadImageUrl(this, mJoinRoom.getHost_avatar_url(),
                    R.drawable.cent_defalut_ico, img_user_avatars);
            sign_up_user_name.setText(mJoinRoom.getHost_nick());

        } else if (joinCourse != null) {
            sign_up_crop_name.setText(joinCourse.getTitle());
            // Unlike the room branch, the course start time is shown exactly as received, with no
            // date formatting.
            sign_up_crop_time.setText(joinCourse.getStart_time());
            // Only the first host in the list is shown. A null or empty list falls back to the
            // default avatar and a blank name.
            if (joinCourse.getHost_list() != null &&
                    joinCourse.getHost_list().size() > 0) {
                RoomSubUserBean temp = joinCourse.getHost_list().get(0);
                GlideUtils.getInstance().loadImageUrl(this, temp.getAvatar_url(),
                        R.drawable.cent_defalut_ico, img_user_avatars);
                sign_up_user_name.setText(temp.getNick());
            } else {
                img_user_avatars.setImageResource(R.drawable.cent_defalut_ico);
                sign_up_user_name.setText("");
            }
        }


    }

    @OnClick(R.id.dialog_close)
    public void onViewClicked() {
        Contents.forceRefreshMeeting = true;
        // A negative common category from SettingUtils opens MainActivity before this screen
        // finishes. Otherwise the screen only finishes, returning to the previous activity.
        if(SettingUtils.getInstance().getCommonCategory() < 0){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag here as well covers exits that bypass onViewClicked, such as the back
        // key.
        Contents.forceRefreshMeeting = true;
    }
}
