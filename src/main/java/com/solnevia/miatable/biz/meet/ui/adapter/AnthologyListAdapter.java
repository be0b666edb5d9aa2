/*
 * Feeds a horizontal list of replay entries, labelling each cell with its 1-based number and
 * highlighting the cell whose position equals the checked field. Callers choose the highlighted
 * cell with setChecked and receive taps through OnItemClickListener, which gets the entry's video
 * URL and its position. setChecked only stores the number, so the caller must refresh the list for
 * the new highlight to appear. thisPosition is stored and returned but is not read by the binding
 * code.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ConferenceVersionBean;
import com.solnevia.miatable.widget.RecyclerListAdapter;

public class AnthologyListAdapter extends RecyclerListAdapter<ConferenceVersionBean.ReplaysBean> {
    private Activity mContext;
    private LayoutInflater mInflater;
    OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted cell; it starts at 0, so the first entry is highlighted until
     * setChecked is called.
     */
    private int checked = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        /**
         * Receives the video URL of the tapped entry and its adapter position.
         */
        void onClick(String file_url, int postion);
    }


    public void setChecked(int i) {
        checked = i;
    }

    public AnthologyListAdapter(Activity context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(mInflater.inflate(R.layout.antholog_horizontal_layout, parent, false));
    }

    private int thisPosition;

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public class ChildViewHolder extends ViewHolder {
        TextView tv_text;
        RelativeLayout rl_text;

        public ChildViewHolder(View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.tv_text);
            rl_text = itemView.findViewById(R.id.rl_text);
        }

        @Override
        public void bindData(final ConferenceVersionBean.ReplaysBean data, final int position) {
            super.bindData(data, position);

            // Both branches set the text colour and the background, so a recycled cell never keeps
            // the previous cell's highlight.
            if (checked == position) {
                tv_text.setTextColor(Color.parseColor("#FFFFFF"));
                rl_text.setBackgroundResource(R.drawable.background_button);
            } else {
                tv_text.setTextColor(Color.parseColor("#303033"));
                rl_text.setBackgroundResource(R.drawable.background_lsit_button);
            }
            // Shows a 1-based number, e.g. position 0 reads "1"; adding "" makes the argument a
            // String, so setText shows text rather than looking up a resource id.
            tv_text.setText(position + 1 + "");
            // Only the text view is clickable, not the whole row.
            tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(data.getVideo_url(), position);
                }
            });
        }
    }
}
