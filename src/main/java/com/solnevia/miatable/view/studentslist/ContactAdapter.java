/*
 * Lists RoomSubUserBean users in item_contact rows under sticky headers keyed by the first
 * character of pinyin_index, in either a delete mode or a selection mode chosen by type. The host
 * decides how taps behave. With an AssistentListActivity from the two-argument constructor, one
 * user at a time is selected and held in checked. Otherwise mContext is cast to
 * StudentsListActivity, which owns the multi-selection state through isChecked and checkUser and
 * also receives delete taps. filterData clears the adapter and hands any matches to
 * StudentsListActivity.mSeperateList instead of setting the items itself.
 */
package com.solnevia.miatable.view.studentslist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.libs.adapter.BaseAdapter;
import com.solnevia.libs.adapter.expand.StickyRecyclerHeadersAdapter;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomSubUserBean;
import com.solnevia.miatable.biz.meet.ui.activity.AssistentListActivity;
import com.solnevia.miatable.biz.meet.ui.activity.StudentsListActivity;
import com.solnevia.miatable.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter<RoomSubUserBean, ContactAdapter.ContactViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private AssistentListActivity mActivity = null;

    /**
     * The single selected user in AssistentListActivity mode, matched by user id during binding;
     * null means no row shows as checked.
     */
    private RoomSubUserBean checked= null;

    public void setChecked(RoomSubUserBean checked) {
        this.checked = checked;
    }

    public ContactAdapter(Context ct) {
        mContext = ct;
    }

    /**
     * A value of 1 shows the delete icon, and any other value, including the default 0, shows the
     * selection marker. It is read on each bind, so a change only shows once rows are rebound.
     */
    private int  type= 0;

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // header, whose root is used as a TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        holder.mName.setText(getItem(position).getName());
        holder.item_phone_tv.setText(getItem(position).getPhone());
        GlideUtils.getInstance().loadCircleIcon(MiaApplication.getApp(),getItem(position).getAvatar_url(),R.drawable.cent_defalut_ico, holder.item_avatar_iv);
        if (type == 1) {

            // 普通点击
            holder.selected_iv.setVisibility(View.GONE);
            holder.dele_iv.setVisibility(View.VISIBLE);
            holder.dele_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity!=null) {
                        // Without an AssistentListActivity, mContext must be a
                        // StudentsListActivity or this cast throws ClassCastException.
                        mActivity.deleteUser(position);
                    } else {
                        ((StudentsListActivity) mContext).deleteUser(position);
                    }
                }
            });
        } else {
            holder.selected_iv.setVisibility(View.VISIBLE);
            holder.dele_iv.setVisibility(View.GONE);
            if (mActivity!=null) {
                if (checked==null){
                    holder.selected_iv.setBackgroundResource(R.drawable.ic_uncheck2);

                } else {
                    // Only the row whose user id equals checked's is marked, which gives single
                    // selection.
                    holder.selected_iv.setBackgroundResource(getItem(position).getUser_id()==checked.getUser_id()?R.drawable.ic_checked2: R.drawable.ic_uncheck2);
                }
            } else {
                holder.selected_iv.setBackgroundResource(((StudentsListActivity)mContext).isChecked(getItem(position))?R.drawable.ic_checked2: R.drawable.ic_uncheck2);
            }
            // 勾选点击
            holder.item_contact_swipe_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity!=null) {
                        // The tapped user becomes checked, the activity is told, and every row is
                        // rebound so the previously checked row loses its mark.
                        checked = getItem(position);
                        mActivity.checkUser(checked);
                        notifyDataSetChanged();
                    } else {
                        // Multi-selection toggles: the marker on this holder is updated at once,
                        // and the new state (true when the row was unchecked) is passed to the
                        // activity by position.
                        boolean isEnable = !((StudentsListActivity) mContext).isChecked(getItem(position));
                        if (isEnable) {
                            holder.selected_iv.setBackgroundResource(R.drawable.ic_checked2);

                            ((StudentsListActivity) mContext).checkUser(position, isEnable);
                        } else {
                            holder.selected_iv.setBackgroundResource(R.drawable.ic_uncheck2);
                            ((StudentsListActivity) mContext).checkUser(position, isEnable);

                        }
                    }
                }
            });
        }
    }

    @Override
    public long getHeaderId(int position) {
        if (getItem(position).getPinyin_index()!=null) {
            // Items that share a first character share one header id and so one sticky header,
            // e.g. "A" gives 65. A null index gives 0, which groups all such items together.
            return getItem(position).getPinyin_index().charAt(0);
        }
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tvWord = (TextView) holder.itemView;
        final String title = getItem(position).getPinyin_index();
        String strName = "#";
        // An index of "$" is shown as "#", and any other index is shown as it is.
        if ("$".equals(title)) {
            strName = "#";
        } else {
            strName = title;
        }
        tvWord.setText(strName);
    }


    /**
     * Scans from the top and returns the first position whose upper-cased pinyin_index starts with
     * section, or -1 if none does. For example, indexes "a", "B" with section 'B' return 1. Every
     * item needs a non-empty pinyin_index here.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = getItems().get(i).getPinyin_index().toUpperCase();
            char first = sortStr.charAt(0);
            if (first == section) {
                return i;
            }
        }
        return -1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * An empty query keeps every student. Otherwise a student matches when the query appears,
     * case-sensitively, in the name, in getSelling(name), in pinyin_index or in pinyin, so all of
     * these must be non-null. The adapter is cleared in both branches.
     */
    public void filterData(String str,List<RoomSubUserBean> mStudents) {
        List<RoomSubUserBean> mList = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            clear();
            mList.clear();
            mList.addAll(mStudents);
        } else {
            clear();
            mList.clear();
            for (RoomSubUserBean bean : mStudents) {
                String  name = bean.getName();
                String  pinyin = bean.getPinyin();
                String  pinyinIndex = bean.getPinyin_index();
                if (name.indexOf(str)!= -1 || com.solnevia.miatable.jcontactlib.CharacterParser.getInstance().getSelling(name).contains(str)||pinyinIndex.indexOf(str)!= -1 || pinyin.indexOf(str)!= -1) {
                    mList.add(bean);
                }
            }
        }
        // With no matches, mSeperateList is not called, so the cleared list stays empty.
        if (mList.size() >0) {
            ((StudentsListActivity)mContext).mSeperateList(mList);
        }
    }

    public ContactAdapter(Context ct, AssistentListActivity activity) {
        mContext = ct;
        mActivity = activity;

    }


    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public ImageView dele_iv;
        public RelativeLayout item_contact_swipe_root;
        public TextView item_phone_tv;
        public ImageView item_avatar_iv;
        public TextView selected_iv;

        public ContactViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.item_name_tv);
            selected_iv = (TextView) itemView.findViewById(R.id.selected_iv);
            item_phone_tv = (TextView) itemView.findViewById(R.id.item_phone_tv);
            item_avatar_iv = (ImageView) itemView.findViewById(R.id.item_avatar_iv);
            dele_iv = (ImageView) itemView.findViewById(R.id.dele_iv);
            item_contact_swipe_root = (RelativeLayout) itemView.findViewById(R.id.item_contact_swipe_root);
        }
    }
}
