/*
 * Renders chat messages as short barrage lines, each with a sender name and a message body. The
 * name comes from ChatRecordOperation's member lookup by sender id. When no member is found, it
 * falls back to the key name from SettingUtils. Image messages show a fixed label, text messages
 * show their text, and other message types leave the body view as it was.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataInfoBean;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.widget.RecyclerListAdapter;

public class BarrageListAdapter extends RecyclerListAdapter<TimMessageDataBaseBean> {
    private Activity mContext;
    private LayoutInflater mInflater;

    public BarrageListAdapter(Activity context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(mInflater.inflate(R.layout.chat_barrage_layout, parent, false));
    }

    public class ChildViewHolder extends ViewHolder {
        TextView barrage_item_name;
        TextView barrage_item_msg;

        public ChildViewHolder(View itemView) {
            super(itemView);
            barrage_item_name = itemView.findViewById(R.id.barrage_item_name);
            barrage_item_msg = itemView.findViewById(R.id.barrage_item_msg);
        }

        @Override
        public void bindData(final TimMessageDataBaseBean data, int position) {
            super.bindData(data, position);
            // A null item is skipped entirely, so the recycled view keeps whatever it showed
            // before.
            if (data == null) {
                return;
            }
            // Looks up the sender among the room members; appending "" means a null nick is shown
            // as the word null rather than failing.
            WebRoomMemberBean userById = ChatRecordOperation.getInstance().getUserById(data.getSenderId());
            if (userById != null) {
                barrage_item_name.setText(userById.getNick() + "");
            } else {
                // An unknown sender id is shown with the key name from SettingUtils.
                barrage_item_name.setText(SettingUtils.getInstance().getKeyName() + "");
            }
            // Image messages show the literal "[图片]" (image) label instead of any content.
            if (data.isType(TimMessageDataBaseBean.TYPE_IMAGE)) {
                barrage_item_msg.setText("[图片]");
            } else if (data.isType(TimMessageDataBaseBean.TYPE_TEXT)) {
                // Text comes from the nested info bean; when that bean is null, the message view
                // keeps its previous text.
                TimMessageDataInfoBean data1 = data.getData();
                if (data != null) {
                    if (data1 != null) {
                        barrage_item_msg.setText(data1.getText() + "");
                    }
                } else {
                    barrage_item_msg.setText("");
                }
            }
        }
    }
}
