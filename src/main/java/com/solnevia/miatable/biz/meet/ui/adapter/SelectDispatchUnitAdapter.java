/*
 * Shows a list of replay segments as 1-based numbers, drawing the checked position with the
 * highlighted background and text colour and the others with the plain style. getView reuses
 * convertView through a tagged holder, so only new rows inflate the layout.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ConferenceVersionBean;
import com.solnevia.miatable.biz.meet.ui.activity.PlayActivity;

import java.util.List;

public class SelectDispatchUnitAdapter extends BaseAdapter {
    private List<String> pxdatas;
    private List<ConferenceVersionBean.ReplaysBean> datas;
    /**
     * Starts from the static PlayActivity.positon as read at construction. setChecked only stores
     * the value, so the caller must refresh the list to repaint it.
     */
    private int checked = PlayActivity.positon;
    private Context context;

    public SelectDispatchUnitAdapter(Context context, List<ConferenceVersionBean.ReplaysBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the item's root layout params are not applied from the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.switch_video_dialog_item, null);
            holder = new ViewHolder();
            holder.selectDispatchUnitName = convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shows the position plus one, so the first segment (position 0) reads "1"; segment
        // contents are never displayed.
        holder.selectDispatchUnitName.setText(position + 1 + "");
        if (checked == position) {
            holder.selectDispatchUnitName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.selectDispatchUnitName.setBackgroundResource(R.drawable.background_button);
        } else {
            holder.selectDispatchUnitName.setTextColor(Color.parseColor("#303033"));
            holder.selectDispatchUnitName.setBackgroundResource(R.drawable.background_lsit_button);
        }
        return convertView;
    }

    class ViewHolder {
        TextView selectDispatchUnitName;
    }
}
