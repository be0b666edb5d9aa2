/*
 * Shows RoomDetailBean records as RecyclerView rows: a bean of type 1 that is not an example
 * becomes a date header row, and every other bean becomes a room row. getItemViewType chooses the
 * kind, onCreateViewHolder inflates the layout, and each holder's bindData fills its views.
 * mLastRoomDetailBean, set through setLastRoomDetailBean, only highlights the matching room, while
 * host labels follow each row's own isClass. Taps go to OnItemClickListener, and long presses open
 * a rename/delete popup whose choices go to OnLongItemClickListener.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.popup.DoodleFilePopup;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.SoftKeyboardUtils;
import com.solnevia.miatable.utils.Util;
import com.solnevia.miatable.widget.RecyclerListAdapter;

import java.util.Date;

public class HomeRoomListAdapter extends RecyclerListAdapter<RoomDetailBean> {
    private LayoutInflater mInflater;
    private Activity mContext;
    OnLongItemClickListener onLongItemClickListener;
    /**
     * Room whose code gets the highlighted row. It is read only for that highlight, and a null
     * value leaves every row unmarked.
     */
    private RoomDetailBean mLastRoomDetailBean;
    public void setLastRoomDetailBean(RoomDetailBean mLastRoomDetailBean) {
        this.mLastRoomDetailBean = mLastRoomDetailBean;
    }
    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }
    /**
     * Receives the popup's rename and delete choices, each with the bean and the position captured
     * when the row was bound.
     */
    public interface OnLongItemClickListener {
        void onClickEditext(RoomDetailBean roomDetailBean, int position);
        void onClickDele(RoomDetailBean roomDetailBean, int position);
    }

    HomeRoomListAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(HomeRoomListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives taps on room rows other than type 5 rows.
     */
    public interface OnItemClickListener {
        void onClick(RoomDetailBean roomDetailBean);
    }

    public HomeRoomListAdapter(Activity c) {
        super(c);
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getItemViewType(int position) {
        // Example beans of type 1 are shown as room rows, not headers, so only type 1 beans that
        // are not examples get the header layout.
        if (getItem(position).getType() == 1&&!getItem(position).isIs_example()) {
            return PARENT_ITEM;
        } else {
            return CHILD_ITEM;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two cases cover everything getItemViewType returns.
        switch (viewType) {
            case CHILD_ITEM:
                return new ChildViewHolder(mInflater.inflate(R.layout.room_child_item_layout, parent, false));
            case PARENT_ITEM:
                return new ParentViewHolder(mInflater.inflate(R.layout.room_item_parent_layout, parent, false));
        }
        return null;
    }

    /**
     * Holder for one room row. It is reused for other beans as RecyclerView recycles it, which is
     * why bindData sets each toggled view in both directions.
     */
    public class ChildViewHolder extends ViewHolder {
        TextView start_time;
        TextView end_time;//开始时间加上持续时间
        TextView host_title;
        TextView player_show;
        TextView enrollment_tv;
        TextView assistant_name;
        TextView host_name;
        ImageView assistant_head;
        ImageView host_head;
        TextView room_title;
        TextView room_code;
        TextView is_now;
        RelativeLayout main_layout;
        RelativeLayout no_data_rl;
        RelativeLayout have_data_rl;
        TextView class_title_tv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            start_time = (TextView) itemView.findViewById(R.id.start_time);
            end_time = (TextView) itemView.findViewById(R.id.end_time);
            host_title = (TextView) itemView.findViewById(R.id.host_title);
            player_show = (TextView) itemView.findViewById(R.id.player_show);
            enrollment_tv = (TextView) itemView.findViewById(R.id.enrollment_tv);
            assistant_name = (TextView) itemView.findViewById(R.id.assistant_name);
            host_name = (TextView) itemView.findViewById(R.id.host_name);
            assistant_head = (ImageView) itemView.findViewById(R.id.assistant_head);
            host_head = (ImageView) itemView.findViewById(R.id.host_head);
            room_title = (TextView) itemView.findViewById(R.id.room_title);
            room_code = (TextView) itemView.findViewById(R.id.room_code);
            is_now = (TextView) itemView.findViewById(R.id.is_now);
            main_layout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            no_data_rl = (RelativeLayout) itemView.findViewById(R.id.no_data_rl);
            have_data_rl = (RelativeLayout) itemView.findViewById(R.id.have_data_rl);
            class_title_tv = (TextView) itemView.findViewById(R.id.class_title_tv);
        }


        /**
         * A type 5 bean shows only the no-data block. Any other bean fills the full room layout.
         */
        @Override
        public void bindData(final RoomDetailBean data, final int position) {
            super.bindData(data, position);
            if (data.getType() == 5) {
                no_data_rl.setVisibility(View.VISIBLE);
                have_data_rl.setVisibility(View.GONE);
            } else {
                no_data_rl.setVisibility(View.GONE);
                have_data_rl.setVisibility(View.VISIBLE);
                // The highlight depends on room codes being equal. With no last bean set, every
                // row gets the plain background.
                if (mLastRoomDetailBean != null) {
                    if (mLastRoomDetailBean.getRoom_code().equals(data.getRoom_code())) {
                        is_now.setVisibility(View.VISIBLE);
                        main_layout.setBackgroundColor(Color.parseColor("#E9EEFC"));
                    } else {
                        is_now.setVisibility(View.GONE);
                        main_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    is_now.setVisibility(View.GONE);
                    main_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // The series tag shows only for beans that are both a series and a class.
                if (data.isIs_series()&&data.isClass()) {
                    class_title_tv.setVisibility(View.VISIBLE);
                    class_title_tv.setText("系列课");
                    class_title_tv.setBackgroundResource(R.drawable.class_title_bg);
                }else {
                    class_title_tv.setVisibility(View.GONE);
                }
                // The replay marker is hidden only when no replay exists and cloud recording is
                // inactive. Either flag shows it.
                if (!data.isReplay_exist()&&!data.isCloud_record_active()) {
                    player_show.setVisibility(View.GONE);
                }else {
                    player_show.setVisibility(View.VISIBLE);
                }
                host_name.setText(data.getHost_nick());
                GlideUtils.getInstance().loadCircleIcon(mContext, data.getHost_avatar_url(), R.drawable.cent_defalut_ico, host_head);
                start_time.setText(DateUtils.formatTrans(data.getStart_time(), "HH:mm"));
                // This list shows the enrollment count, not the participant count.
                enrollment_tv.setText(data.getEnrollment_count() + "人已报名");
                // A positive assistant id shows the assistant avatar and name. Any other value
                // hides both.
                if (data.getAssistant_id() > 0) {
                    assistant_head.setVisibility(View.VISIBLE);
                    assistant_name.setVisibility(View.VISIBLE);
                    assistant_name.setText(data.getAssistant_nick());
                    GlideUtils.getInstance().loadCircleIcon(mContext, data.getAssistant_avatar_url(), R.drawable.cent_defalut_ico, assistant_head);
                }else {
                    assistant_head.setVisibility(View.GONE);
                    assistant_name.setVisibility(View.GONE);
                }

                // The end time is the start in milliseconds plus the duration times 60,000. A
                // duration of 45 adds 2,700,000 ms, so a 14:00 start gives 14:45.
                end_time.setText(DateUtils.formatDate4(DateUtils.timeStringToMillis2(data.getStart_time()) + data.getDuration() * 60 * 1000));
                room_title.setText(data.getTitle());
                // The corporate short name is appended whenever it is non-null.
                if (data.getCorp_short_name() != null) {
                    room_code.setText(Util.formatCode(data.getRoom_code()) + " · " + data.getCorp_short_name());
                } else {
                    room_code.setText(Util.formatCode(data.getRoom_code()));
                }

                // Unlike the conference list, the title always follows this row's own isClass
                // flag.
                host_title.setText(data.isClass()?R.string.teacher:R.string.host);
            }
            // Rebinding replaces the previous listener, so the closures always refer to the
            // current bean and position.
            main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.getType() == 5) {
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(data);
                    }
                }
            });
            main_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false for type 5 leaves the long press unconsumed.
                    if (data.getType() == 5) {
                        return false;
                    }
                    // The start time is converted to milliseconds and compared with now. A room
                    // that has already started gets a popup built with null, and one that has not
                    // started gets a popup built with the edit label.
                    if (System.currentTimeMillis() > SoftKeyboardUtils.getDateTolong(DateUtils.formatTrans(data.getStart_time(), "yyyy-MM-dd HH:mm:ss"))) {
                        final DoodleFilePopup popup = new DoodleFilePopup(mContext, null);
                        popup.showOnAnchor(room_code, 3, 2);
                        popup.setOnClickListener(new DoodleFilePopup.OnClickListener() {
                            @Override
                            public void onClickRename() {
                                // Forwards the rename choice only when a listener is set. The
                                // popup closes either way.
                                if (onLongItemClickListener != null) {
                                    onLongItemClickListener.onClickEditext(data, position);
                                }
                                popup.dismiss();
                            }

                            @Override
                            public void onClickDele() {
                                // The delete path works the same way: it forwards when a listener
                                // exists and then dismisses.
                                if (onLongItemClickListener != null) {
                                    onLongItemClickListener.onClickDele(data, position);
                                }
                                popup.dismiss();
                            }
                        });
                    } else {
                        final DoodleFilePopup popup = new DoodleFilePopup(mContext, "编辑");
                        popup.showOnAnchor(room_code, 3, 2);
                        popup.setOnClickListener(new DoodleFilePopup.OnClickListener() {
                            @Override
                            public void onClickRename() {
                                if (onLongItemClickListener != null) {
                                    onLongItemClickListener.onClickEditext(data, position);
                                }
                                popup.dismiss();
                            }

                            @Override
                            public void onClickDele() {
                                if (onLongItemClickListener != null) {
                                    onLongItemClickListener.onClickDele(data, position);
                                }
                                popup.dismiss();
                            }
                        });
                    }
                    // The long press is consumed, so lifting the finger does not also trigger the
                    // click listener.
                    return true;
                }
            });

        }
    }

    /**
     * Holder for a date header row. It shows the start date with a colour that depends on its
     * distance from today.
     */
    public class ParentViewHolder extends ViewHolder {
        TextView record_time;

        public ParentViewHolder(View itemView) {
            super(itemView);
            record_time = (TextView) itemView.findViewById(R.id.record_time);
        }

        @Override
        public void bindData(RoomDetailBean data, int position) {
            super.bindData(data, position);
            // A type 5 bean leaves the header text and colour unchanged.
            if (data.getType()==5) {
                return;
            }
            // getTimeDistance compares now with the start time. A result of 0 selects the first
            // colour, and any other value selects the second.
            long differ_day = DateUtils.getTimeDistance(new Date(), new Date(DateUtils.forStringZoneTimeToToMillis(data.getStart_time())));
            if (differ_day == 0) {
                record_time.setTextColor(Color.parseColor("#6F8EEB"));
            } else {
                record_time.setTextColor(Color.parseColor("#303033"));
            }
            // Joins the month and day, the weekday name and getToday's output, all taken from the
            // same start time.
            String time=DateUtils.formatTrans(data.getStart_time(), "MM月dd日 ") + DateUtils.getChineseWeekDay(data.getStart_time()) + " " + DateUtils.getToday(data.getStart_time());
            record_time.setText(time);
        }
    }

    /**
     * Public view type ids. PARENT_ITEM marks header rows and CHILD_ITEM marks room rows.
     */
    public static final int CHILD_ITEM = 0;
    public static final int PARENT_ITEM = 1;
}
