/*
 * Lists room participants in a ListView-style widget, one row per bean, with avatar, nickname, an
 * optional host label, a time line and an optional phone line. getView reuses rows through a
 * ViewHolder kept in the view tag. On each call it sets the visibility of every optional view, so
 * recycled rows do not keep earlier values. The isClass flag from the constructor picks the host
 * label wording, and setType switches the duration display.
 */
package com.solnevia.miatable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GlideUtils;

import java.util.ArrayList;

public class ParticipantAdapter extends BaseAdapter {
    private Context mContext;
    LayoutInflater inflater;
    ArrayList<RoomSubUserBean> beans;
    private boolean isClass=false;//是否是班级群
    /**
     * 0 hides the duration; any other value, including the default -1, shows it when it is
     * positive.
     */
    private int type=-1;

    public void setType(int type) {
        this.type = type;
    }
    public ParticipantAdapter(Context context, ArrayList<RoomSubUserBean> beans,boolean isClass) {
        this.mContext = context;
        this.beans = beans;
        this.isClass = isClass;
        this.type = -1;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount(){
        return beans.size();
    }
    @Override
    public Object getItem(int position){
        return beans.get(position);
    }
    @Override
    public long getItemId(int position){
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        final RoomSubUserBean bean = beans.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.participant_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.host_title=(TextView)convertView.findViewById(R.id.host_title);
            holder.join_time_txt=(TextView)convertView.findViewById(R.id.join_time_txt);
            holder.item_phone_tv=(TextView)convertView.findViewById(R.id.item_phone_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.getInstance().loadCircleIcon(mContext,bean.getAvatar_url(),
                R.drawable.icon_indentity,holder.avatar);
        holder.name.setText(bean.getNick());
        if(bean.isIs_host()){
            holder.host_title.setVisibility(View.VISIBLE);
            // The wording depends on isClass: " 老师" for class groups and " 主持人" otherwise, each
            // with a leading space.
            holder.host_title.setText((isClass?" 老师":" 主持人"));
        }else{
            holder.host_title.setVisibility(View.GONE);
        }
        // When type is not 0 and duration is not positive, the duration text is hidden.
        if(type == 0){
            holder.join_time_txt.setVisibility(View.GONE);
        }else{
            if(bean.getDuration() > 0){
                holder.join_time_txt.setVisibility(View.VISIBLE);
                String timeStr = DateUtils.timeToStringChina(bean.getDuration());
                holder.join_time_txt.setText(timeStr);
            }else{
                holder.join_time_txt.setVisibility(View.GONE);
            }
        }
        // This runs after the duration step and overrides it. A non-empty attendant time always
        // shows, formatted by DateUtils.formatTrans with the pattern "yyyy.MM.dd HH:mm", even when
        // type is 0.
        if(bean.getAttendant_time() != null && !bean.getAttendant_time().isEmpty()){
            holder.join_time_txt.setVisibility(View.VISIBLE);
            String strData = DateUtils.formatTrans(bean.getAttendant_time(),"yyyy.MM.dd HH:mm");
            holder.join_time_txt.setText(strData);
        }
        if(bean.getPhone() != null && !bean.getPhone().isEmpty() && !bean.getPhone().equalsIgnoreCase("")){
            holder.item_phone_tv.setVisibility(View.VISIBLE);
            // Joins region and number with a leading plus and a carriage-return separator; for
            // example, region 86 and phone 555 give "+86\r555".
            String phoneStr = "+"+bean.getRegion()+"\r"+bean.getPhone();
            holder.item_phone_tv.setText(phoneStr);
        }else{
            holder.item_phone_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView avatar;
        TextView name;
        TextView host_title;
        TextView join_time_txt;
        TextView item_phone_tv;
    }
}
