/*
 * Shows the chat black list as rows of avatar, nickname and a release button, and lets the host
 * lift a chat ban. A tap on a row's button calls removeFromBlack, which does nothing unless the
 * local user is host. Otherwise it sends a "room.member.im.control" request with operation
 * "allow". On reply, the user is dropped from ChatRecordOperation's black list, the rows are
 * rebuilt from that list, and the optional listener is told to refresh.
 */
package com.solnevia.miatable.biz.newboradview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.WebHandUpBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.meet.ui.RoomMemberChatListAdapter;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.widget.RecyclerListAdapter;

public class EstoppelListAdapter extends RecyclerListAdapter<WebRoomMemberBean> {
    private LayoutInflater mInflater;
    /**
     * Read once from the current meeting at construction; stays false if no meeting exists at that
     * moment.
     */
    private boolean isClass = false;

    private RoomMemberChatListAdapter.OnItemClickListener onItemClickListener;

    public EstoppelListAdapter(Activity activity) {
        super(activity);
        this.mContext = activity;
        mInflater = LayoutInflater.from(activity);

        if (TRTCPersonManagerControl.getInstance().getMeeting() != null) {
            isClass = TRTCPersonManagerControl.getInstance().getMeeting().isClass();
        }
    }

    public void setOnItemClickListener(RoomMemberChatListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ChildViewHolder mChildViewHolder = new ChildViewHolder(mInflater.inflate(R.layout.estoppel_item_layout, parent, false));
        return mChildViewHolder;
    }

    /**
     * Only the host sends the request; for anyone else a tap on the release button has no effect
     * and shows no message.
     */
    public void removeFromBlack(WebRoomMemberBean user) {
        if (TRTCPersonManagerControl.getInstance().isHost()) {
            WebHandUpBean bean = new WebHandUpBean();
            bean.setUser_id(user.getUser_id());
            bean.setOperation("allow");
            WebSocketUtils.getInstance().send("room.member.im.control", bean, 8000 , new WebSocketUtils.OnWebRequestListener() {
                @Override
                public void onWebRequest(String method, Object reply) {
                    ChatRecordOperation.getInstance().removeBlackUser(user);
                    ToastUtils.show("已允许" + user.getNick() + "发消息");
                    // The whole list is reloaded from ChatRecordOperation's black list rather than
                    // one row being removed, so the adapter matches the shared list after
                    // removeBlackUser.
                    clear();
                    addAll(ChatRecordOperation.getInstance().getBlackList());
                    notifyDataSetChanged();
                    // The listener is optional; when none is set, only this adapter is refreshed.
                    if (onItemClickListener != null) {
                        onItemClickListener.onRefreshView();
                    }
                }

                @Override
                public void onWebRequestErr(int code, String method, String err) {
                    ToastUtils.show("操作失败");
                }
            });
        }
    }

    public class ChildViewHolder extends ViewHolder {

        ImageView user_avatar;
        TextView user_name;
        TextView tv_relieve;

        public ChildViewHolder(View itemView) {
            super(itemView);
            user_avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            tv_relieve = (TextView) itemView.findViewById(R.id.tv_relieve);
        }

        @Override
        public void bindData(final WebRoomMemberBean user, int position) {
            super.bindData(user, position);
            user_name.setText(user.getNick());
            GlideUtils.getInstance().loadCircleIcon(mContext, user.getAvatar_url(), R.drawable.cent_defalut_ico, user_avatar);
            // The click listener is set again on every bind so a recycled row acts on the user it
            // now shows, not on the one it was first bound to.
            tv_relieve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeFromBlack(user);
                }
            });
        }
    }

}
