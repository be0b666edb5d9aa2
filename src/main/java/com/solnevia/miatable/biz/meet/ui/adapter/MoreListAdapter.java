/*
 * Shows MoreBean entries as horizontal items, each with a text label and an image from a drawable
 * resource, and passes taps to the listener with the bean and its position. thisPosition can be
 * stored and read back, but bindData never reads it. Each item gets a fresh click handler on every
 * bind, so recycled views report their current bean.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.MoreBean;
import com.solnevia.miatable.widget.RecyclerListAdapter;

public class MoreListAdapter extends RecyclerListAdapter<MoreBean> {

    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Read without a null check when an item is tapped, so it has to be set before the user can
     * tap any item.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stored and returned by its accessors only; no item's display depends on it.
     */
    private int thisPosition;

    public MoreListAdapter(Activity context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(mInflater.inflate(R.layout.more_item_horizontal_layout, parent, false));
    }

    public class ChildViewHolder extends RecyclerListAdapter<MoreBean>.ViewHolder {
        TextView more_tv;
        ImageView more_iv;
        LinearLayout more_ly;

        public ChildViewHolder(View itemView) {
            super(itemView);
            more_tv = (TextView) itemView.findViewById(R.id.more_tv);
            more_iv = (ImageView) itemView.findViewById(R.id.more_iv);
            more_ly = (LinearLayout) itemView.findViewById(R.id.more_ly);
        }

        @Override
        public void bindData(final MoreBean data, final int position) {
            super.bindData(data, position);
            more_tv.setText(data.getName());
            // getBg is used as a drawable resource id, so it must hold a valid resource id.
            more_iv.setImageResource(data.getBg());
            more_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the value captured when the item was bound.
                    onItemClickListener.onClick(data, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(MoreBean bean, int position);
    }

    public void setThisPosition(int whichTab) {
        this.thisPosition = whichTab;
    }

    public int getthisPosition() {
        return thisPosition;
    }
}
