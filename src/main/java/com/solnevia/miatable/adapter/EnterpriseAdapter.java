/*
 * Backs a single-choice list of corporations for a ListView-style widget, with one row per entry
 * in the constructor's list. getView reuses rows through a ViewHolder stored as the view's tag and
 * shows the short or full name. It marks the row whose index equals the value given to setChecked.
 * It shows an arrears tip when the balance is zero or below and billing is switched on in the
 * shared config.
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
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.utils.ConfigUtil;

import java.util.List;

public class EnterpriseAdapter extends BaseAdapter {

    private Context context;
    /**
     * -1 matches no row, so nothing is checked until setChecked is called. setChecked does not
     * refresh the list, so the new mark appears only after the next redraw.
     */
    private int checked = -1;
    /**
     * The caller's list is kept by reference, so changes to it appear on the next refresh.
     */
    private List<ResultCorpListBean> mList;

    public EnterpriseAdapter(List<ResultCorpListBean> list, Context context) {
        this.context = context;
        this.mList = list;
    }

    public void setChecked(int mChecked) {
        this.checked = mChecked;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.enterprise_item, null);
            holder.enterCheck = (ImageView) view.findViewById(R.id.enter_check);
            holder.enterName = (TextView) view.findViewById(R.id.enter_name);
            holder.qianfei_tip=(TextView)view.findViewById(R.id.qianfei_tip);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        mList.get(position).getCorp_type();
        long balance=mList.get(position).getBalance();
        // For example, balance 0 with billing on shows the tip, while balance 5 hides it whatever
        // the billing switch says.
        if(balance <= 0){
            //计费开关  true开启计费
            boolean start_billing = ConfigUtil.getInstance().getAllConfig().isStart_billing();
            holder.qianfei_tip.setVisibility(start_billing?View.VISIBLE:View.GONE);
        }else {
            holder.qianfei_tip.setVisibility(View.GONE);
        }
        String resultData ;
        if(mList.get(position).getShort_name() != null && !mList.get(position).getShort_name().isEmpty()){
            resultData = mList.get(position).getShort_name();
        }else{
            resultData = mList.get(position).getCorp_name();
        }

        holder.enterName.setText(resultData);

        if (checked == position) {
            holder.enterCheck
                    .setImageResource(R.drawable.ic_checked2);
        } else {
            holder.enterCheck
                    .setImageResource(R.drawable.ic_uncheck2);
        }
        return view;
    }

    class ViewHolder {
        private ImageView enterCheck;
        private TextView enterName;
        private TextView qianfei_tip;
    }
}
