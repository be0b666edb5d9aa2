/*
 * Dialog that shows one room's details and lets the user enroll or decline. The constructor
 * inflates the layout and wires the buttons, then setmRoomDetailBean fills the views from a
 * RoomDetailBean: host avatar and name, company, title, time span, room code, and a row of
 * enrollee avatars. Avatar entries are collected as strings in imageDatas and bound to the
 * SDAvatarListLayout's image views through a callback. Both actions call the listener first and
 * then dismiss the dialog, and onCreate sizes the window to 80% of screen width and 85% of its
 * height.
 */
package com.solnevia.miatable.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.MeetDataBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.view.CircleImageView;
import com.solnevia.miatable.view.CropCircleTransformation;
import com.solnevia.miatable.view.SDAvatarListLayout;
import com.solnevia.miatable.view.mine_ImageViewPlus;

import java.util.ArrayList;
import java.util.List;

public class JoinMeetingShowDialog extends Dialog{

    private Context mContext;
    private ImageButton closeBtn;
    private List<MeetDataBean> mList;
    private Button createBtn;
    private View mView;
    private TextView join_meet_number,join_meet_time,titile,join_meet_company,join_numbers_tv,ignore_tv;
    private mine_ImageViewPlus img_user_avatars;
    private TextView join_meet_name;
    private SDAvatarListLayout flowLayout;
    /**
     * Holds avatar URLs plus two marker strings: "1" shows the default icon, "2" shows the more
     * icon.
     */
    final List<String> imageDatas = new ArrayList<>();
    private RoomDetailBean mRoomDetailBean;
    /**
     * Views already exist once the dialog is constructed, so this can run before or after show; a
     * null bean leaves the views as they are.
     */
    public void setmRoomDetailBean(RoomDetailBean roomDetailBean) {
        this.mRoomDetailBean = roomDetailBean;
        refreshView();
    }

    public JoinMeetingShowDialog(Context context, List<MeetDataBean> mList) {
        super(context, R.style.enterDialog);
        this.mContext=context;
        this.mList=mList;
        initView();
        initViewEvent();
    }

    public void initView(){
        mView= LayoutInflater.from(mContext).inflate(R.layout.joinmeeting_dialog,null);
        flowLayout=(SDAvatarListLayout) mView.findViewById(R.id.flow_layout);
        ignore_tv=(TextView) mView.findViewById(R.id.ignore_tv);

        join_meet_name=(TextView)mView.findViewById(R.id.join_meet_name);
        join_numbers_tv=(TextView)mView.findViewById(R.id.join_numbers_tv);
        join_meet_number=(TextView)mView.findViewById(R.id.join_meet_number);
        join_meet_time=(TextView)mView.findViewById(R.id.join_meet_time);
        titile=(TextView)mView.findViewById(R.id.titile);
        join_meet_company=(TextView)mView.findViewById(R.id.join_meet_company);
        createBtn=(Button)mView.findViewById(R.id.btn_create);
        closeBtn=(ImageButton)mView.findViewById(R.id.dialog_close);
        img_user_avatars=(mine_ImageViewPlus)mView.findViewById(R.id.img_user_avatars);

    }
    private void refreshView() {

        if(mRoomDetailBean==null)return;
        GlideUtils.getInstance().loadImageUrl(getContext(), mRoomDetailBean.getHost_avatar_url(), R.drawable.cent_defalut_ico, img_user_avatars);

        // The host suffix and the room code prefix both depend on whether the room is a class.
        join_meet_name.setText(mRoomDetailBean.getHost_nick()+(mRoomDetailBean.isClass()?"(老师)":"(主持人)"));
        join_meet_company.setText(mRoomDetailBean.getCorp_name());
        titile.setText(mRoomDetailBean.getTitle());
        // Start time and duration are formatted together into one display string by DateUtils.
        String tiems = DateUtils.getShareTime1(mRoomDetailBean.getStart_time(), mRoomDetailBean.getDuration());
        join_meet_time.setText(tiems);
        join_meet_number.setText((mRoomDetailBean.isClass() ? "课程: " : "会议ID：") + Util.formatCode(mRoomDetailBean.getRoom_code()));

        // The avatar row and the count text appear only when the count is positive and the list
        // exists; otherwise both are hidden.
        if(mRoomDetailBean.getEnrollment_count()>0&&mRoomDetailBean.getEnrollment_infos()!=null){
            int index = 0;
            for (RoomSubUserBean item : mRoomDetailBean.getEnrollment_infos()) {
                // A missing or empty URL still takes a slot, marked "1" for the default icon.
                if (item.getAvatar_url() != null && !item.getAvatar_url().isEmpty()) {
                    imageDatas.add(item.getAvatar_url());
                }else {
                    imageDatas.add("1");
                }
                index++;
                // With more than five enrollees, four avatars are kept and a "2" slot is appended:
                // count 8 gives 4 URLs plus "2", five entries. With five or fewer, every listed
                // enrollee is added and no "2".
                if (index >= 4 && mRoomDetailBean.getEnrollment_count() > 5) {
                    break;
                }
            }
            if (mRoomDetailBean.getEnrollment_count() > 5) {
                imageDatas.add("2");
            }

            // The layout hands over its image views; entries fill the last views in order and the
            // leading extra views are hidden.
            flowLayout.setAvatarListListener(new SDAvatarListLayout.ShowAvatarListener() {
                @Override
                public void showImageView(List<CircleImageView> list) {

                    int size = list.size();
                    // With 6 views and 3 entries, offset is 3: views 0 to 2 are hidden and views 3
                    // to 5 show entries 0 to 2.
                    int offset =size - imageDatas.size();
                    for (int i = 0; i < size; i++) {
                        if (i >= offset) {
                            if (imageDatas.get(i - offset).equalsIgnoreCase("1")) {
                                list.get(i).setImageResource(R.drawable.cent_defalut_ico);
                            } else if (imageDatas.get(i - offset).equalsIgnoreCase("2")) {
                                list.get(i).setImageResource(R.drawable.flowlayout_more);
                            } else {
                                // Real URLs load through Glide cropped to a circle, with the
                                // default icon shown until loading finishes.
                                Glide.with(getContext()).load(imageDatas.get(i - offset)).placeholder(R.drawable.cent_defalut_ico).transform(new CropCircleTransformation(getContext())).into(list.get(i));
                            }
                            list.get(i).setVisibility(View.VISIBLE);
                        } else {
                            list.get(i).setVisibility(View.GONE);
                        }

                    }
                }
            });
            join_numbers_tv.setText(mRoomDetailBean.getEnrollment_count()+"人已报名");

        }else {
            flowLayout.setVisibility(View.GONE);
            join_numbers_tv.setVisibility(View.GONE);
        }

        // The button text tells a user who is not valid that tapping will log in first.
        if(SettingUtils.getInstance().isValideUser()){
            createBtn.setText("报名");
        }else{
            createBtn.setText("登录并报名");
        }

    }
    private void initViewEvent(){
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_create:

                        // The listener runs before dismiss, so it gets the dialog while it is
                        // still showing.
                        if(mListener!=null)mListener.onJoinMeetingClick(JoinMeetingShowDialog.this);

                        dismiss();
                        return;
                    // Ignore and close share one path: report the declined enrollment, then
                    // dismiss.
                    case R.id.ignore_tv:
                    case R.id.dialog_close:
                        if(mListener!=null)mListener.onCancelEnroll(JoinMeetingShowDialog.this);

                        dismiss();
                        return;

                }
            }
        };
        createBtn.setOnClickListener(clickListener);
        ignore_tv.setOnClickListener(clickListener);
        closeBtn.setOnClickListener(clickListener);

    }
    /**
     * Null until set; the buttons then only dismiss.
     */
    private OnMeetDialogButtonClickListener mListener;

    public void setOnDialogButtonClickListener(OnMeetDialogButtonClickListener listener){
        mListener=listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // 80% of width and 85% of height, e.g. 864 x 1632 pixels on a 1080 x 1920 screen.
        lp.width = (int) (d.widthPixels * 0.8);
        lp.height = (int) (d.heightPixels * 0.85);
        dialogWindow.setAttributes(lp);
    }



    public interface OnMeetDialogButtonClickListener {
        void onJoinMeetingClick(JoinMeetingShowDialog dialog);
        void onCancelEnroll(JoinMeetingShowDialog dialog);

    }


}
