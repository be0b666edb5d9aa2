/*
 * Binds a list of RoomInfoListBean items into two kinds of row. Items of type 1 become header
 * rows, and all other items become session rows showing a title, a time, the host, an optional
 * assistant, a sequence number and an action button. Each session row compares today's date with
 * the item's start time through DateUtils. That result picks the label background, the finished
 * marker and whether the action button shows. Clicks go out through the single
 * OnItemClickListener, which is read when the click happens, so it may be set after binding.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomInfoListBean;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.widget.RecyclerListAdapter;

public class SeriesCourseslistAdapter extends RecyclerListAdapter<RoomInfoListBean> {

    /**
     * When true, session rows hide the action button whatever the date. It only affects rows bound
     * after the call, so rows already on screen need a rebind to change.
     */
    private boolean goneOnclick = false;

    /**
     * onClick gets a type code of 0, 1 or 2, chosen from the action button's text, along with the
     * item and its position. onClickLayout gets false when the date comparison is zero or positive
     * and true when it is negative.
     */
    public interface OnItemClickListener {
        void onClick(int type, RoomInfoListBean position, int index);
        void onClickLayout(boolean ok, RoomInfoListBean position);
    }

    private OnItemClickListener onItemClickListener;

    private Activity mContext;
    private LayoutInflater mInflater;

    private boolean isClass;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only a type of 1 maps to the header view type 1; any other value maps to the session view
     * type 0.
     */
    @Override public int getItemViewType(int position) {
        RoomInfoListBean ice = getItem(position);
        if (ice.getType() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * isClass is unboxed from Boolean, so passing null throws NullPointerException. It picks class
     * wording over host wording for the titles in every session row.
     */
    public SeriesCourseslistAdapter(Activity context, Boolean isClass, int signstatus) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.isClass = isClass;
    }

    /**
     * The cases match getItemViewType, which only yields 0 or 1, so the trailing null is not
     * reached for items in this adapter.
     */
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ChildViewHolder(mInflater.inflate(R.layout.series_child_item_layout, parent, false));
            case 1:
                return new ParentViewHolder(mInflater.inflate(R.layout.series_item_parent_layout, parent, false));
        }
        return null;
    }

    public void setGoneOnclick(boolean goneOnclick) {
        this.goneOnclick = goneOnclick;
    }

    public class ParentViewHolder extends ViewHolder {
        TextView series_title;
        TextView series_more;

        public ParentViewHolder(View itemView) {
            super(itemView);
            series_title = ((TextView) itemView.findViewById(R.id.series_title));
            series_more = (TextView) itemView.findViewById(R.id.series_more);
        }

        /**
         * Header rows bind nothing beyond the base class; series_title and series_more keep
         * whatever the inflated layout holds.
         */
        @Override public void bindData(final RoomInfoListBean data, final int position) {
            super.bindData(data, position);
        }
    }

    public class ChildViewHolder extends ViewHolder {
        /* 教师*/
        ImageView host_head;
        TextView host_name;
        TextView host_title;
        /* 助理*/
        ImageView assistant_head;
        TextView assistant_name;
        TextView assistant_title;

        TextView player_show;
        /* 标签 */
        TextView tv_label_num;
        /* 课程标题*/
        TextView tv_child_title;
        /* 是否结束状态*/
        TextView tv_class_is_finish;
        /* 课程上课时间*/
        TextView tv_child_time;
        /* 动态展示--打卡状态选择*/
        TextView tv_child_playback;
        RelativeLayout main_layout;

        public ChildViewHolder(View itemView) {
            super(itemView);
            assistant_head= (ImageView) itemView.findViewById(R.id.assistant_head);
            tv_label_num = ((TextView) itemView.findViewById(R.id.tv_label_num));
            tv_child_title = (TextView) itemView.findViewById(R.id.tv_child_title);
            tv_class_is_finish = (TextView) itemView.findViewById(R.id.tv_class_is_finish);
            tv_child_time = (TextView) itemView.findViewById(R.id.tv_child_time);
            tv_child_playback = (TextView) itemView.findViewById(R.id.tv_child_playback);
            assistant_title = (TextView) itemView.findViewById(R.id.assistant_title);
            host_title = (TextView) itemView.findViewById(R.id.host_title);
            host_head = (ImageView) itemView.findViewById(R.id.host_head);
            player_show = (TextView) itemView.findViewById(R.id.player_show);
            assistant_name = (TextView) itemView.findViewById(R.id.assistant_name);
            host_name = (TextView) itemView.findViewById(R.id.host_name);
            main_layout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
        }

        /**
         * Rows are recycled and keep the view state of their last item. That is why the date,
         * replay, assistant and action-button branches below each set visibility both ways.
         */
        @Override public void bindData(final RoomInfoListBean data, final int position) {
            super.bindData(data, position);

            tv_child_title.setText(data.getTitle());
            /* 时间点处理*/
            tv_child_time.setText(DateUtils.getShareTime1(data.getStart_time(),data.getDuration()));
            // The displayed name falls back to the nick only when the name is null; an empty name
            // is still shown as empty text.
            if (data.getHost() != null) {
                GlideUtils.getInstance()
                        .loadCircleIcon(mContext, data.getHost().getAvatar_url(), R.drawable.cent_defalut_ico,
                                host_head);
                host_name.setText(data.getHost().getName() != null ? data.getHost().getName() : data.getHost().getNick());
            }

            // A zero or positive comparison hides the finished marker and uses the record label
            // background. A negative result shows the marker with the unlabel background. The same
            // test decides the onClickLayout flag further down.
            if (DateUtils.isSameDay(DateUtils.formatDate1(System.currentTimeMillis()), data.getStart_time()) >= 0L) {
                tv_class_is_finish.setVisibility(View.GONE);
                tv_label_num.setBackgroundResource(R.drawable.ice_class_record_label);
            } else {
                tv_class_is_finish.setVisibility(View.VISIBLE);
                tv_label_num.setBackgroundResource(R.drawable.ice_class_record_unlabel);
            }

            /* 记录icon*/
            if ( data.isReplay_exist() || data.isCloud_record_active()) {
                player_show.setVisibility(View.VISIBLE);
            } else {
                player_show.setVisibility(View.GONE);
            }

            /*给助教赋值*/
            if (data.getAssistant() != null && data.getAssistant().getUser_id() > 0){
                assistant_head.setVisibility(View.VISIBLE);
                assistant_name.setVisibility(View.VISIBLE);
                assistant_title.setVisibility(View.VISIBLE);
                if(isClass){
                    assistant_title.setText("助教");
                }else {
                    assistant_title.setText("助理");
                }
                assistant_name.setText(data.getAssistant().getName() != null ? data.getAssistant().getName() : data.getAssistant().getNick());
                GlideUtils.getInstance()
                        .loadCircleIcon(mContext, data.getAssistant().getAvatar_url(), R.drawable.cent_defalut_ico,
                                assistant_head);
            } else {
                assistant_head.setVisibility(View.GONE);
                assistant_name.setVisibility(View.GONE);
                assistant_title.setVisibility(View.GONE);
            }

            // The label is the position plus one, so position 0 shows "1"; concatenating the empty
            // string turns the int into text.
            tv_label_num.setText((position + 1) + "");
            if (goneOnclick) {
                tv_child_playback.setVisibility(View.GONE);
            } else {
                // This test is stricter than the one above: the button appears only when the
                // comparison is exactly 0. A positive result hides the button even though the
                // label still uses the record background.
                if (DateUtils.isSameDay(DateUtils.formatDate1(System.currentTimeMillis()), data.getStart_time()) == 0L) {
                    tv_child_playback.setVisibility(View.VISIBLE);
                    // An attended row disables the button so its click does nothing. Otherwise
                    // online_mode 2 gives the online check-in text, and any other mode shows the
                    // quick-start text to the host and the join text to everyone else.
                    if(data.isIs_attendance()){
                        tv_child_playback.setText("已打卡");
                        tv_child_playback.setEnabled(false);
                        tv_child_playback.setBackgroundResource(R.drawable.bg_upclock);
                    }else{
                        tv_child_playback.setEnabled(true);
                        tv_child_playback.setBackgroundResource(R.drawable.bg_clock);
                        if(data.getOnline_mode() == 2){
                            tv_child_playback.setText("在线打卡");
                        }else{
                            tv_child_playback.setText(data.isHost() ? "快速开始" : "参加");
                        }
                    }
                } else {
                    tv_child_playback.setVisibility(View.GONE);
                }
            }
            if(isClass){
                host_title.setText(R.string.teacher );
            }else {
                host_title.setText(R.string.host );
            }

            // The date comparison runs again at click time with the current clock. A row bound
            // before the day changed may therefore report a flag that differs from what it
            // displays.
            main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        /*当前时间取毫秒时间戳*/
                        if (DateUtils.isSameDay(DateUtils.formatDate1(System.currentTimeMillis()), data.getStart_time()) >= 0L) {
                            onItemClickListener.onClickLayout(false, data);
                        } else {
                            onItemClickListener.onClickLayout(true, data);
                        }
                    }
                }
            });

            tv_child_playback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Dispatch depends on the exact strings set during binding: quick-start
                        // maps to 0, join to 1 and online check-in to 2. Editing a label in one
                        // place but not the other makes the callback stop firing without any
                        // error. The attended text matches no branch.
                        if(tv_child_playback.getText().equals("快速开始")){
                            onItemClickListener.onClick(0, data, position);
                        }else if(tv_child_playback.getText().equals("参加")){
                            onItemClickListener.onClick(1, data, position);
                        }else if(tv_child_playback.getText().equals("在线打卡")){
                            onItemClickListener.onClick(2, data, position);
                        }
                    }
                }
            });

        }
    }
}
