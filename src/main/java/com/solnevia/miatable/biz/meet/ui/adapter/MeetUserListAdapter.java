/*
 * Shows room members as horizontal items with a nickname and avatar, marks one position as
 * selected, and reports taps with the member's nick, user id and position. The selected index
 * lives in thisPosition, written by setThisPosition and compared against each position in
 * bindData. The selected item shows an extra marker image and has its avatar darkened with a
 * multiply colour filter. removeMember deletes a member by user id and refreshes the whole list.
 * Position 0 always shows a fixed icon instead of a loaded avatar.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.widget.RecyclerListAdapter;

/**
 * 视频会议人员列表
 */
public class MeetUserListAdapter extends RecyclerListAdapter<WebRoomMemberBean> {

    private Activity mContext;
    private LayoutInflater mInflater;
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Defaults to 0, so the first item starts out selected; a value outside the list marks no
     * item.
     */
    private int thisPosition;

    public MeetUserListAdapter(Activity context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Only the first member with a matching id is removed, and the break stops the scan right
     * after the removal. Example: ids [5, 7, 7] and user_id 7 leave [5, 7]. If no id matches, the
     * list is unchanged but the refresh still runs.
     */
    public void removeMember(final long user_id) {
        int size = getDataSet().size();
        for (int i = 0; i < size; i++) {
            if (mDataSet.get(i).getUser_id() == user_id) {
                mDataSet.remove(i);
                break;
            }
        }
        // A full refresh rebinds every item, which updates the position-dependent parts: the fixed
        // icon at position 0 and the selection marker.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(mInflater.inflate(R.layout.meet_user_item_horizontal_layout, parent, false));
    }

    public class ChildViewHolder extends RecyclerListAdapter<WebRoomMemberBean>.ViewHolder {
        TextView tv_horizontal_user_name;
        ImageView im_user_horizontalImageView;
        ImageView im_user_selectedImageView;
        LinearLayout ly_meet_users_item;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tv_horizontal_user_name = (TextView) itemView.findViewById(R.id.tv_horizontal_user_name);
            im_user_horizontalImageView = (ImageView) itemView.findViewById(R.id.horizontalImageView);
            im_user_selectedImageView = (ImageView) itemView.findViewById(R.id.selectedImageView);
            ly_meet_users_item = (LinearLayout) itemView.findViewById(R.id.ly_meet_users_item);
        }

        @Override
        public void bindData(final WebRoomMemberBean data, final int position) {
            super.bindData(data, position);
            tv_horizontal_user_name.setText(data.getNick());
            // Position 0 never loads an avatar URL and always gets the fixed member icon.
            if (position == 0) {
                im_user_horizontalImageView.setImageResource(R.drawable.icon_meet_menber);
            } else {
                // Glide loads a circular avatar, with icon_round_avatar as the placeholder.
                GlideUtils.getInstance().loadCircleIcon(mContext, data.getAvatar_url(), R.drawable.icon_round_avatar, im_user_horizontalImageView);
            }
            if (position == getthisPosition()) {
                im_user_selectedImageView.setVisibility(View.VISIBLE);
                // The filter goes on whatever drawable the view holds right now; the null check is
                // needed because getDrawable returns null when no image is set.
                if (im_user_horizontalImageView.getDrawable() != null) {
                    im_user_horizontalImageView.getDrawable().setColorFilter(getContext().getResources().getColor(R.color.text_second), PorterDuff.Mode.MULTIPLY);
                }
            } else {
                im_user_selectedImageView.setVisibility(View.GONE);
                // Holders are recycled, so the filter is cleared here; otherwise a reused view
                // could keep the darkening from an earlier selected bind.
                if (im_user_horizontalImageView.getDrawable() != null) im_user_horizontalImageView.getDrawable().clearColorFilter();
            }
            ly_meet_users_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is the one captured at bind time.
                        onItemClickListener.onClick(data.getNick(), data.getUser_id(), position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(String nick, long userId, int position);
    }

    /**
     * Only stores the index; the marker moves once items are rebound, for example after
     * notifyDataSetChanged.
     */
    public void setThisPosition(int whichTab) {
        this.thisPosition = whichTab;
    }

    public int getthisPosition() {
        return thisPosition;
    }
}
