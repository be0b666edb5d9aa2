/*
 * Lists playback speeds such as "1.5倍" and highlights the checked position using the same item
 * layout and styles as the replay segment list. Rows are reused through a tagged holder stored on
 * convertView.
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
import com.solnevia.miatable.biz.meet.ui.activity.PlayActivity;

import java.util.List;

public class SelectMultipleAdapter extends BaseAdapter {
    private List<Float> datas;
    /**
     * Seeded from the same static PlayActivity.positon at construction. setChecked needs a list
     * refresh before the highlight moves.
     */
    private int checked = PlayActivity.positon;
    private Context context;

    public SelectMultipleAdapter(Context context, List<Float> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.switch_video_dialog_item, null);
            holder = new ViewHolder();
            holder.selectDispatchUnitName = convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Float-to-string concatenation gives, for example, 1.0f → "1.0倍" and 1.5f → "1.5倍"; a
        // null element would show "null倍".
        holder.selectDispatchUnitName.setText(datas.get(position)+"倍");

        // Only one row is highlighted: the one whose position equals checked. Every other row is
        // reset, so reused views lose any old highlight.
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
