/*
 * Shows a list of RoomSubUserBean users in rows built from item_contact, each with a display name,
 * phone, circular avatar and a delete icon. onCreateViewHolder inflates a row and
 * ContactViewHolder keeps its views, then onBindViewHolder fills them from getItem. Tapping the
 * delete icon passes that row's item and position to the BlackListActivity given to the
 * two-argument constructor. With the one-argument constructor that activity stays null, so delete
 * taps do nothing.
 */
package com.solnevia.miatable.view.studentslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.libs.adapter.BaseAdapter;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.biz.meet.ui.activity.BlackListActivity;
import com.solnevia.miatable.utils.GlideUtils;

public class BlacklistAdapter extends BaseAdapter<RoomSubUserBean, BlacklistAdapter.ContactViewHolder> {
    private Context mContext;
    private BlackListActivity mActivity = null;
    public BlacklistAdapter(Context ct) {
        mContext = ct;
    }

    /**
     * Only stored and returned through getType/setType; binding never reads it, so it has no
     * effect on how rows look here.
     */
    private int  type= 0;

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        // The name falls back to the nick when it is null or empty, e.g. name "" with nick "Lee"
        // shows "Lee".
        if (getItem(position).getName() == null || getItem(position).getName().length() == 0) {
            holder.mName.setText(getItem(position).getNick());
        } else {
            holder.mName.setText(getItem(position).getName());
        }
        holder.item_phone_tv.setText(getItem(position).getPhone());
        GlideUtils.getInstance().loadCircleIcon(MiaApplication.getApp(),getItem(position).getAvatar_url(),R.drawable.cent_defalut_ico, holder.item_avatar_iv);
        // 普通点击
        holder.selected_iv.setVisibility(View.GONE);
        holder.dele_iv.setVisibility(View.VISIBLE);
        // The listener captures the position from bind time, so if items shift without a rebind, a
        // tap acts on the old index.
        holder.dele_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity!=null) {
                    mActivity.deleteUser(getItem(position),position);
                }
            }
        });

    }
    public BlacklistAdapter(Context ct,BlackListActivity activity) {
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
     * Views are looked up once per inflated row and reused by RecyclerView across later binds.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public ImageView dele_iv;
        public RelativeLayout item_contact_swipe_root;
        public TextView item_phone_tv;
        public ImageView item_avatar_iv;
        public TextView selected_iv;

        public ContactViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.item_name_tv);
            selected_iv = (TextView) itemView.findViewById(R.id.selected_iv);
            item_phone_tv = (TextView) itemView.findViewById(R.id.item_phone_tv);
            item_avatar_iv = (ImageView) itemView.findViewById(R.id.item_avatar_iv);
            dele_iv = (ImageView) itemView.findViewById(R.id.dele_iv);
            item_contact_swipe_root = (RelativeLayout) itemView.findViewById(R.id.item_contact_swipe_root);
        }
    }
}
