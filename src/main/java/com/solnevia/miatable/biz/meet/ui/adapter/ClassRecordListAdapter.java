/*
 * Lists past sessions of a course as numbered rows. Each row shows a shared title, a start-to-end
 * time range, a participant count and, for admins, a fee. The title is supplied through setTitle
 * and applies to every row, while isAdmin is fixed when the adapter is built. A tap on a row
 * passes that row's bean to OnItemClickListener.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ConferenceRecordListBean;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.widget.RecyclerListAdapter;

/**
 * 往期课程的视频列表
 */
public class ClassRecordListAdapter extends RecyclerListAdapter<ConferenceRecordListBean.RoomListBean> {
    private Activity mContext;
    private LayoutInflater mInflater;
    OnItemClickListener onItemClickListener;
    /**
     * Title shown on every row; it is empty until setTitle is called.
     */
    private String mtitle = "";
    /**
     * Set once in the constructor; only admins see fees.
     */
    private boolean isAdmin = false;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(ConferenceRecordListBean.RoomListBean object);
    }

    public ClassRecordListAdapter(Activity context, boolean isAdmin) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.isAdmin = isAdmin;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(mInflater.inflate(R.layout.room_child_item_record_layout, parent, false));
    }

    public class ChildViewHolder extends ViewHolder {
        TextView tv_label_num;
        TextView tv_child_title;
        TextView tv_child_time;
        TextView enrollment_tv;
        TextView cost_text;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tv_label_num = itemView.findViewById(R.id.tv_label_num);
            tv_child_title = itemView.findViewById(R.id.tv_child_title);
            tv_child_time = itemView.findViewById(R.id.tv_child_time);
            enrollment_tv = itemView.findViewById(R.id.enrollment_tv);
            cost_text = itemView.findViewById(R.id.cost_text);
        }


        @Override
        public void bindData(final ConferenceRecordListBean.RoomListBean data, final int position) {
            super.bindData(data, position);
            // The whole row is clickable, and the listener is read at tap time, so a null listener
            // simply ignores taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(data);
                    }
                }
            });
            // 1-based row number as text; position 0 shows "1".
            tv_label_num.setText(position + 1 + "");
            tv_child_title.setText(mtitle);
            tv_child_time.setText(data.getStart_time() + "-" + data.getEnd_time());

            // The start keeps month, day and time, while the end keeps only its last five
            // characters (hours and minutes); the formatted end string must be at least five
            // characters long or substring throws.
            String startTime = DateUtils.formatTrans(data.getStart_time(), "MM-dd HH:mm");
            String endTime = DateUtils.formatTrans(data.getEnd_time(), "yyyy-MM-dd HH:mm");
            endTime = endTime.substring(endTime.length() - 5, endTime.length());
            tv_child_time.setText(" " + startTime + "-" + endTime);

            // Participant count followed by the 人参加 ("people joined") label.
            enrollment_tv.setText(data.getParticipant_count() + "人参加");

            // The fee is shown only to admins and only when it is positive; otherwise the view is
            // hidden, so recycled rows never keep an old fee.
            if (isAdmin && data.getFee() > 0) {
                cost_text.setVisibility(View.VISIBLE);
                // The fee is read as hundredths and divided by 100, so 1250 shows as ￥12.5 and 100
                // shows as ￥1.0.
                double cost = Double.valueOf(String.valueOf(data.getFee()));
                cost_text.setText("￥" + cost / 100);
            } else {
                cost_text.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only stores the title; rows that are already bound show it after the list is refreshed.
     */
    public void setTitle(String stitle) {
        this.mtitle = stitle;
    }
}
