/*
 * Shows saved meeting entries as rows with a name and a formatted room code, and reports a tap on
 * a row to an optional listener. Each row inflates the same layout, and its ChildViewHolder fills
 * the views and sets the click handler in bindData. The listener is read when a row is tapped, not
 * when it is bound, so it can be set or replaced after rows are on screen.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.HistoryMeetBean;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.widget.RecyclerListAdapter;

/**
 * 会议列表
 */
public class JoinRoomListAdapter extends RecyclerListAdapter<HistoryMeetBean> {

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * When null, taps on rows do nothing.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public JoinRoomListAdapter(Activity context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout and viewType is ignored; attachToRoot is false because the
        // RecyclerView adds the row view itself.
        return new ChildViewHolder(mInflater.inflate(R.layout.rv_item_auto, parent, false));
    }

    public class ChildViewHolder extends RecyclerListAdapter<HistoryMeetBean>.ViewHolder {
        TextView corp_name, room_code;
        RelativeLayout meet_layout;

        public ChildViewHolder(View itemView) {
            super(itemView);
            corp_name = (TextView) itemView.findViewById(R.id.corp_name);
            room_code = (TextView) itemView.findViewById(R.id.room_code);
            meet_layout = (RelativeLayout) itemView.findViewById(R.id.meet_layout);
        }

        @Override
        public void bindData(final HistoryMeetBean data, int position) {
            super.bindData(data, position);
            corp_name.setText(data.getCorp_name());
            // The raw room code goes through Util.formatCode before it is shown.
            room_code.setText(Util.formatCode(data.getRoom_code()));
            // A new handler is set on every bind, so a recycled holder reports the bean it shows
            // now, not the one it was first bound to.
            meet_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(data);
                    }
                }
            });
        }
    }

    /**
     * The callback receives the whole bean of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(HistoryMeetBean data);
    }
}
