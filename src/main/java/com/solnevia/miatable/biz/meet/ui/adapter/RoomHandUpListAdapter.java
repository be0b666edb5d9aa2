/*
 * Lists members with an avatar and nickname, each with a cancel button and an apply button that
 * report the member's user id to an optional listener. removeMember drops a member by user id and
 * rebinds the whole list. Each ChildViewHolder looks up its views once and sets fresh button
 * handlers on every bind, so recycled rows report the member they show now. The listener is read
 * at tap time, so setting it after rows are shown still takes effect.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.widget.RecyclerListAdapter;

public class RoomHandUpListAdapter extends RecyclerListAdapter<WebRoomMemberBean> {

    private Activity mContext;
    private LayoutInflater mInflater;

    public RoomHandUpListAdapter(Activity context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * When null, taps on either button are ignored.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The size is read again on every pass, and the loop stops after the first match. Example: ids
     * [3, 4] and user_id 4 leave [3]. An id that is not in the list changes nothing, but the
     * refresh still runs.
     */
    public void removeMember(long user_id) {
        for (int i = 0; i < getDataSet().size(); i++) {
            if (mDataSet.get(i).getUser_id() == user_id) {
                mDataSet.remove(i);
                break;
            }
        }
        // A full refresh is used so that every remaining row rebinds at its new position.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(mInflater.inflate(R.layout.room_meet_item_hand_up_layout, parent, false));
    }

    public class ChildViewHolder extends RecyclerListAdapter<WebRoomMemberBean>.ViewHolder {
        ImageView user_avatar;
        TextView user_name, cancel_btn, apply_btn;
        RelativeLayout main_layout;

        public ChildViewHolder(View itemView) {
            super(itemView);
            user_avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            cancel_btn = (TextView) itemView.findViewById(R.id.cancel_btn);
            apply_btn = (TextView) itemView.findViewById(R.id.apply_btn);
            main_layout = (RelativeLayout) itemView.findViewById(R.id.main_hand_up_layout);
        }

        @Override
        public void bindData(final WebRoomMemberBean data, final int position) {
            super.bindData(data, position);
            user_name.setText(data.getNick());
            // The avatar is loaded as a circle, with icon_round_avatar as the placeholder.
            GlideUtils.getInstance().loadCircleIcon(mContext, data.getAvatar_url(), R.drawable.icon_round_avatar, user_avatar);
            // Both callbacks carry only the user id and no position, so callers identify the
            // member by id, which matches what removeMember takes.
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickHandUpCancel(data.getUser_id());
                    }
                }
            });
            apply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickHandUpApply(data.getUser_id());
                    }
                }
            });
        }
    }

    /**
     * One method for each button on a row.
     */
    public interface OnItemClickListener {
        void onClickHandUpApply(long userId);
        void onClickHandUpCancel(long userId);
    }
}
