/*
 * Shows a list of RoomDetailBean records as RecyclerView rows of two kinds: beans of type 1 become
 * date header rows and all other beans become room rows. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout, and each holder's bindData fills its views from
 * the bean. Room rows read the shared mLastBean, which setLastRoomDetailBean sets, both to
 * highlight the matching room and to choose the host and assistant labels. Because rows read it
 * only when bound, rows already on screen keep their old state until they are bound again. Taps go
 * to OnItemClickListener, and long presses open a popup whose rename and delete choices go to
 * OnLongItemClickListener.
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

public class ConferenceRecordListAdapter extends RecyclerListAdapter<RoomDetailBean> {
    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * Room to mark in the list. When it is non-null, its room code decides which row is
     * highlighted, and its isClass flag replaces each row's own flag when the host and assistant
     * titles are chosen. When it is null, each row uses its own isClass.
     */
    private RoomDetailBean mLastBean;
    OnLongItemClickListener onLongItemClickListener;
    public void setLastRoomDetailBean(RoomDetailBean roomDetailBean) {
        this.mLastBean = roomDetailBean;
    }
    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }
    /**
     * Receives the two choices from the long-press popup, each with the bound bean and the
     * position the row had when it was bound.
     */
    public interface OnLongItemClickListener {
        void onClickEditext(RoomDetailBean roomDetailBean, int position);
        void onClickDele(RoomDetailBean roomDetailBean, int position);
    }

    ConferenceRecordListAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(ConferenceRecordListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives plain taps on room rows. Rows of type 5 never reach it.
     */
    public interface OnItemClickListener {
        void onClick(RoomDetailBean roomDetailBean);
    }

    public ConferenceRecordListAdapter(Activity c) {
        super(c);
        mContext = c;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 gives a header row. Every other type uses the room layout, including type 5,
        // which that layout shows as its no-data block.
        if (getItem(position).getType() == 1) {
            return PARENT_ITEM;
        } else {
            return CHILD_ITEM;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two cases cover the only values that getItemViewType returns.
        switch (viewType) {
            case CHILD_ITEM:
                return new ChildViewHolder(mInflater.inflate(R.layout.room_child_item_layout, parent, false));
            case PARENT_ITEM:
                return new ParentViewHolder(mInflater.inflate(R.layout.room_item_parent_layout, parent, false));
        }
        return null;
    }

    /**
     * Holder for one room row. Views are looked up once here, and RecyclerView reuses the holder
     * for other beans as the user scrolls.
     */
    public class ChildViewHolder extends ViewHolder {
        TextView start_time;
        TextView end_time;//开始时间加上持续时间
        TextView host_title;
        ImageView host_head;
        TextView player_show;
        TextView assistant_name;
        TextView assistant_title;
        TextView host_name;
        ImageView assistant_head;
        TextView room_title;
        TextView room_code;
        TextView is_now;
        RelativeLayout main_layout;
        RelativeLayout no_data_rl;
        RelativeLayout have_data_rl;
        TextView enrollment_tv;
        TextView class_title_tv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            start_time = (TextView) itemView.findViewById(R.id.start_time);
            end_time = (TextView) itemView.findViewById(R.id.end_time);
            assistant_head = (ImageView) itemView.findViewById(R.id.assistant_head);
            player_show = (TextView) itemView.findViewById(R.id.player_show);
            assistant_title = (TextView) itemView.findViewById(R.id.assistant_title);
            host_title = (TextView) itemView.findViewById(R.id.host_title);
            room_title = (TextView) itemView.findViewById(R.id.room_title);
            room_code = (TextView) itemView.findViewById(R.id.room_code);
            is_now = (TextView) itemView.findViewById(R.id.is_now);
            host_head = (ImageView) itemView.findViewById(R.id.host_head);
            main_layout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            no_data_rl = (RelativeLayout) itemView.findViewById(R.id.no_data_rl);
            have_data_rl = (RelativeLayout) itemView.findViewById(R.id.have_data_rl);
            enrollment_tv = (TextView) itemView.findViewById(R.id.enrollment_tv);
            assistant_name = (TextView) itemView.findViewById(R.id.assistant_name);
            host_name = (TextView) itemView.findViewById(R.id.host_name);
            class_title_tv = (TextView) itemView.findViewById(R.id.class_title_tv);
        }


        /**
         * Both branches of each check set visibility and background explicitly because holders are
         * recycled. A view hidden for one bean would otherwise stay hidden for the next bean bound
         * to the same holder.
         */
        @Override
        public void bindData(final RoomDetailBean data, final int position) {
            super.bindData(data, position);
            // A type 5 bean shows only the no-data block and skips all field binding, but the
            // listeners below are still attached.
            if (data.getType() == 5) {
                no_data_rl.setVisibility(View.VISIBLE);
                have_data_rl.setVisibility(View.GONE);
            } else {
                no_data_rl.setVisibility(View.GONE);
                have_data_rl.setVisibility(View.VISIBLE);
                // The match compares room codes, so any bean whose code equals mLastBean's code is
                // highlighted, even when it is a different object.
                if (mLastBean != null) {
                    if (mLastBean.getRoom_code().equals(data.getRoom_code())) {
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
                // The series tag needs both flags. A series that is not a class shows no tag.
                if (data.isIs_series()&&data.isClass()) {
                    class_title_tv.setText("系列课");
                    class_title_tv.setBackgroundResource(R.drawable.class_title_bg);
                    class_title_tv.setVisibility(View.VISIBLE);
                }else {
                    class_title_tv.setVisibility(View.GONE);
                }
                start_time.setText(DateUtils.formatTrans(data.getStart_time(), "HH:mm"));
                // The replay marker appears when a replay exists or cloud recording is active. It
                // is hidden only when both are false.
                player_show.setVisibility(data.isReplay_exist()||data.isCloud_record_active()?View.VISIBLE:View.GONE);
                GlideUtils.getInstance().loadCircleIcon(mContext, data.getHost_avatar_url(), R.drawable.cent_defalut_ico, host_head);
                // An assistant id of 0 or less hides the avatar, name and title together.
                if (data.getAssistant_id() > 0) {
                    assistant_head.setVisibility(View.VISIBLE);
                    assistant_name.setVisibility(View.VISIBLE);
                    assistant_title.setVisibility(View.VISIBLE);
                    // When mLastBean is set, its isClass chooses the assistant label for every
                    // row, whatever the row's own flag is.
                    if (mLastBean != null) {
                        if (mLastBean.isClass()) {
                            assistant_title.setText("助教");
                        } else {
                            assistant_title.setText("助理");
                        }
                    } else {
                        if (data.isClass()) {
                            assistant_title.setText("助教");
                        } else {
                            assistant_title.setText("助理");
                        }
                    }

                    assistant_name.setText(data.getAssistant_nick());
                    GlideUtils.getInstance().loadCircleIcon(mContext, data.getAssistant_avatar_url(), R.drawable.cent_defalut_ico, assistant_head);
                } else {
                    assistant_head.setVisibility(View.GONE);
                    assistant_name.setVisibility(View.GONE);
                    assistant_title.setVisibility(View.GONE);
                }
                host_name.setText("" + data.getHost_nick());
                // Shows the participant count. The home list shows the enrollment count instead.
                enrollment_tv.setText(data.getParticipant_count() + "人參加");
                // The end time is the start time in milliseconds plus the duration times 60 *
                // 1000. For a duration of 90 this adds 5,400,000 ms, so a 09:00 start gives 10:30,
                // which formatDate4 then formats.
                end_time.setText(DateUtils.formatDate4(DateUtils.timeStringToMillis2(data.getStart_time()) + data.getDuration() * 60 * 1000));
                room_title.setText(data.getTitle());
                // The corporate short name is appended only when it is non-null and non-empty.
                // Otherwise only the formatted room code is shown.
                if (data.getCorp_short_name() != null && data.getCorp_short_name().length() > 0) {
                    room_code.setText(Util.formatCode(data.getRoom_code()) + " · " + data.getCorp_short_name());
                } else {
                    room_code.setText(Util.formatCode(data.getRoom_code()));
                }
                // Same rule as the assistant label: when mLastBean is present, its isClass decides
                // between the teacher and host strings for all rows.
                if (mLastBean != null) {
                    if (mLastBean.isClass()) {
                        host_title.setText(R.string.teacher);
                    } else {
                        host_title.setText(R.string.host);
                    }
                }else {
                    if (data.isClass()) {
                        host_title.setText(R.string.teacher);
                    } else {
                        host_title.setText(R.string.host);
                    }
                }
            }

            // Listeners are attached again on every bind so that the closures hold this bean and
            // position and not those of the row this holder showed before.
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
            // A type 5 row returns false, so the long press is not consumed.
            main_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (data.getType() == 5) {
                        return false;
                    }
                    // The start time is reformatted into full date-time form, converted to
                    // milliseconds and compared with now. A room whose start is already past gets
                    // a popup built with null, and one not yet started gets a popup built with the
                    // edit label. Both popups send rename and delete to the same listener calls.
                    if (System.currentTimeMillis() > SoftKeyboardUtils.getDateTolong(DateUtils.formatTrans(data.getStart_time(), "yyyy-MM-dd HH:mm:ss"))) {
                        final DoodleFilePopup popup = new DoodleFilePopup(mContext, null);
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
                    // Returning true consumes the long press, so Android does not also deliver
                    // the click above when the finger lifts.
                    return true;
                }
            });

        }
    }

    /**
     * Holder for a date header row. It shows one formatted start date.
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
            // getTimeDistance measures from now to this bean's start time. A result of 0 selects
            // the first colour, and any other value selects the second.
            long differ_day = DateUtils.getTimeDistance(new Date(), new Date(DateUtils.forStringZoneTimeToToMillis(data.getStart_time())));
            if (differ_day == 0) {
                record_time.setTextColor(Color.parseColor("#6F8EEB"));
            } else {
                record_time.setTextColor(Color.parseColor("#303033"));
            }
            // The header text joins the month and day, the weekday and getToday's output for the
            // same start time, with spaces between them.
            record_time.setText(DateUtils.formatTrans(data.getStart_time(), "MM月dd日 ") + DateUtils.getChineseWeekDay(data.getStart_time()) + " " + DateUtils.getToday(data.getStart_time()));
        }
    }

    /**
     * View type ids. getItemViewType returns PARENT_ITEM for header rows and CHILD_ITEM for all
     * others, and onCreateViewHolder switches on them.
     */
    private static final int CHILD_ITEM = 0;
    private static final int PARENT_ITEM = 1;
}
