/*
 * Shows corporation entries in a RecyclerView, each row with a name, a logo and, for admins with
 * pending applicants, a count badge. notifyAdapter replaces the whole list and redraws everything.
 * onCreateViewHolder inflates a row whose views the ViewHolder binds through ButterKnife, and
 * onBindViewHolder fills it from the entry. Row taps go to the listener set through
 * setOnItemClickListener, if one is set.
 */
package com.solnevia.miatable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.view.mine_ImageViewPlus;

import java.util.ArrayList;
import java.util.List;

public class ChoiceWorksNewAdapter extends RecyclerView.Adapter<ChoiceWorksNewAdapter.ViewHolder>{

    /**
     * Created empty in the constructor and only refilled in place by notifyAdapter, so getCorpList
     * returns this same live list.
     */
    private List<ResultCorpListBean> mCorpList;
    private Context context;

    public ChoiceWorksNewAdapter(Context context) {
        this.context = context;
        mCorpList = new ArrayList<>();
    }

    /**
     * Copying first keeps later changes to the caller's list out of the adapter. It also lets a
     * caller pass the list from getCorpList, because the copy is taken before clear empties it.
     */
    public void notifyAdapter(List<ResultCorpListBean> corpList) {
        List<ResultCorpListBean> newList = new ArrayList<>(corpList);
        this.mCorpList.clear();
        this.mCorpList.addAll(newList);
        notifyDataSetChanged();
    }

    public List<ResultCorpListBean> getCorpList() {

        if (mCorpList == null){
            mCorpList = new ArrayList<>();
        }
        return mCorpList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.choice_work_new_list, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mCorpList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Data is read at the holder's current adapter position, while the click handler below
        // reports the position argument captured at bind time.
        final ResultCorpListBean corp = mCorpList.get(holder.getAdapterPosition());
        String resultData ;
        // A non-empty short name wins; a null or empty one falls back to the full corp name.
        if(corp.getShort_name() != null && !corp.getShort_name().isEmpty()){
            resultData = corp.getShort_name();
        }else{
            resultData = corp.getCorp_name();
        }
        holder.tvCropName.setText(resultData);
        // The four badge views toggle together. They show only when the user is admin of this
        // corporation and at least one member is applying; for example, count 3 gives the text
        // "3人". Otherwise all four are set to GONE, so a recycled row does not keep an old badge.
        if (corp.isIs_corp_admin() && corp.getApplying_member_count()>0){
            holder.tvCropCount.setVisibility(View.VISIBLE);
            holder.tv_crop_ly.setVisibility(View.VISIBLE);
            holder.tv_crop_txt.setVisibility(View.VISIBLE);
            holder.new_tips.setVisibility(View.VISIBLE);
            holder.tvCropCount.setText(corp.getApplying_member_count()+"人");
        }else {
            holder.tvCropCount.setVisibility(View.GONE);
            holder.tv_crop_ly.setVisibility(View.GONE);
            holder.tv_crop_txt.setVisibility(View.GONE);
            holder.new_tips.setVisibility(View.GONE);
        }
        GlideUtils.getInstance().loadImageUrl(MiaApplication.getApp(), corp.getLogo_url(), R.drawable.enterprise_defalut_ico, holder.enterpriseIce);

        holder.rlWorks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and with none set taps do nothing. Setting a new click
                // listener on each bind replaces the one left from the row's previous item.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClickListener(position, corp);
                }
            }
        });
    }

    /**
     * 自定义接口，用于回调条目点击事件
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, ResultCorpListBean corp);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item)
        LinearLayout item;
        @BindView(R.id.tv_crop_ly)
        LinearLayout tv_crop_ly;
        @BindView(R.id.enterprise_ice)
        mine_ImageViewPlus enterpriseIce;
        @BindView(R.id.tv_crop_name)
        TextView tvCropName;
        @BindView(R.id.tv_crop_count)
        TextView tvCropCount;
        @BindView(R.id.tv_crop_txt)
        TextView tv_crop_txt;
        @BindView(R.id.new_tips)
        TextView new_tips;
        @BindView(R.id.icon_right4)
        ImageView iconRight4;
        @BindView(R.id.rl_works)
        RelativeLayout rlWorks;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
