/*
 * Shows ApplicationList.ApplicationListBean entries in item_examine rows with name, phone,
 * circular avatar, and refuse and approve buttons. onBindViewHolder fills each row, and its
 * buttons pass the row's item and position to ExaRefuse or ExaOk on the ExamineListActivity given
 * to the two-argument constructor. With the one-argument constructor that activity is null, so
 * both buttons do nothing. type is stored and returned but never read while binding.
 */
package com.solnevia.miatable.view.studentslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.libs.adapter.BaseAdapter;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ApplicationList;
import com.solnevia.miatable.biz.meet.ui.activity.ExamineListActivity;
import com.solnevia.miatable.utils.GlideUtils;

public class ExaminelistAdapter extends BaseAdapter<ApplicationList.ApplicationListBean, ExaminelistAdapter.ContactViewHolder> {
    private Context mContext;
    private ExamineListActivity mActivity = null;
    public ExaminelistAdapter(Context ct) {
        mContext = ct;
    }

    private int  type= 0;

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        holder.mName.setText(getItem(position).getName());
        // The text joins "+86", a carriage return and the phone, e.g. phone "123" gives
        // "+86\r123".
        holder.item_phone_tv.setText("+86" + "\r" + getItem(position).getPhone());
        GlideUtils.getInstance().loadCircleIcon(MiaApplication.getApp(),getItem(position).getAvatar_url(),R.drawable.cent_defalut_ico, holder.item_avatar_iv);
        // 普通点击
        holder.exa_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity!=null) {
                    mActivity.ExaRefuse(getItem(position),position);
                }
            }
        });
        holder.exa_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity!=null) {
                    mActivity.ExaOk(getItem(position),position);
                }
            }
        });

    }
    public ExaminelistAdapter(Context ct,ExamineListActivity activity) {
        this.mContext = ct;
        this.mActivity=activity;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }



    /**
     * Views are looked up once per inflated row, including both action buttons, and reused across
     * binds.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public Button exa_refuse,exa_ok;
        public RelativeLayout item_contact_swipe_root;
        public TextView item_phone_tv;
        public ImageView item_avatar_iv;

        public ContactViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.item_name_tv);
            exa_ok = (Button) itemView.findViewById(R.id.exa_ok);
            exa_refuse = (Button) itemView.findViewById(R.id.exa_refuse);
            item_phone_tv = (TextView) itemView.findViewById(R.id.item_phone_tv);
            item_avatar_iv = (ImageView) itemView.findViewById(R.id.item_avatar_iv);
            item_contact_swipe_root = (RelativeLayout) itemView.findViewById(R.id.item_contact_swipe_root);
        }
    }
}
