/*
 * Shows the chat history of one meeting or class. The screen has a header with the subject, time
 * range and host, a scrolling message list, and a full-screen image pager. The room arrives as
 * JSON in the intent and is parsed in onCreate. initData then builds the list adapter, and
 * loadData fills the header, points the shared ChatRecordOperation singleton at the room and
 * copies its messages into the adapter. Pull-to-refresh asks that singleton for earlier messages
 * and reloads the list, and tapping an image opens the pager at that image.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevia.miatable.R;
import com.solnevia.miatable.base.BaseActivity;
import com.solnevia.miatable.bean.DetailRequestBean;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataInfoBean;
import com.solnevia.miatable.biz.file.ui.adapter.ImageListBigAdapter;
import com.solnevia.miatable.biz.file.ui.adapter.OnImageItemClickListener;
import com.solnevia.miatable.biz.meet.ui.adapter.ChatRecordListAdapter;
import com.solnevia.miatable.imageselector.widget.CustomViewPager;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.Contents;
import com.solnevia.miatable.utils.DateUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;
import com.tencent.imsdk.TIMCallBack;

import java.util.ArrayList;

public class ChatRecordActivity extends BaseActivity implements ChatRecordListAdapter.OnItemClickListener {
    private static final String TAG = "ChatRecordActivity";

    @BindView(R.id.subject)
    TextView mSubject;

    @BindView(R.id.date)
    TextView mDate;

    @BindView(R.id.host)
    TextView mHost;


    /**
     * Room parsed from the intent; when parsing yields null, the header stays empty and the room
     * switch in loadData is skipped.
     */
    private RoomDetailBean mBean;


    /**
     * Holds the rows on screen; it is given mBean in initData, so the room must be parsed before
     * that call.
     */
    private ChatRecordListAdapter mCharRecordAdapter;


    @BindView(R.id.base_activity_recycler_view)
    SuperRecyclerView mBaseActivityRecyclerView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_chat_record;
    }


    @Override
    protected void attachPresenter() {

    }

    @Override
    protected void detachPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActionBarTitle(getString(R.string.chat_record));
        // Order matters: getIntentData must run before initData, which hands mBean to the adapter,
        // and initData must run before loadData, which adds messages to that adapter.
        getIntentData();
        // When a network notice text is set, it is copied into the banner label.
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            no_net_tv.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }
        initData();
        loadData();
    }

    private void initData() {
        mCharRecordAdapter = new ChatRecordListAdapter(this);
        mCharRecordAdapter.mBean = mBean;
        mBaseActivityRecyclerView.setAdapter(mCharRecordAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setStackFromEnd(false);
        mBaseActivityRecyclerView.setLayoutManager(manager);
        mCharRecordAdapter.setOnItemClickListener(this);
        // Load-more is off from the start; only pull-to-refresh fetches data, and onMore just
        // turns load-more off again.
        mBaseActivityRecyclerView.setHasMoreData(false);
        mBaseActivityRecyclerView.finishMore(true);
        mBaseActivityRecyclerView.undisablePullRefresh();
        mBaseActivityRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onMore() {
                mBaseActivityRecyclerView.setHasMoreData(false);
                mBaseActivityRecyclerView.finishMore(true);
            }

            @Override
            public void onRefresh() {
                // Fetches earlier messages into the singleton's store; both callbacks end the
                // refresh and load-more states, whatever the outcome.
                ChatRecordOperation.getInstance().loadPreviousMessages(false, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        // The callback can arrive after the activity began closing, so the views
                        // are left alone then.
                        if (isFinishing()) {
                            return;
                        }
                        mBaseActivityRecyclerView.setHasMoreData(false);
                        mBaseActivityRecyclerView.finishMore(true);
                        mBaseActivityRecyclerView.finishRefreshing();
                    }

                    @Override
                    public void onSuccess() {
                        if (isFinishing()) {
                            return;
                        }
                        mBaseActivityRecyclerView.setHasMoreData(false);
                        mBaseActivityRecyclerView.finishMore(true);
                        mBaseActivityRecyclerView.finishRefreshing();
                        // The list is rebuilt only when the counts differ. For example, if 20 rows
                        // are shown and 35 messages are stored after loading, all rows are cleared
                        // and the 35 are re-added; equal counts leave the list untouched.
                        if (mCharRecordAdapter !=null && mCharRecordAdapter.getDataSet().size()
                                != ChatRecordOperation.getInstance().getAllMessage().size()){
                            mCharRecordAdapter.clear();
                            mCharRecordAdapter.addAll(ChatRecordOperation.getInstance().getAllMessage());
                            mCharRecordAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    private void getIntentData() {
        // The room arrives as a JSON string under the key "mConferenceBean".
        String value = getIntent().getStringExtra("mConferenceBean");
        mBean = GsonUtils.fromJsonWithAlert(this, value, RoomDetailBean.class);
    }

    private void loadData() {
        if (mBean != null) {
            mSubject.setText(getString(R.string.chat_record_subject) + " " + mBean.getTitle());
            String formatTrans = DateUtils.formatTrans(mBean.getStart_time(), "yyyy-MM-dd HH:mm");
            if (mBean.getEnd_time() != null) {
                String formatTran = DateUtils.formatTrans(mBean.getEnd_time(), "yyyy-MM-dd HH:mm");
                // Only the last five characters of the formatted end time, its HH:mm part, are
                // appended, so a session from 14:00 to 15:30 shows the full start followed by
                // "-15:30".
                mDate.setText(getString(R.string.chat_record_date) + " " + formatTrans + "-" + formatTran.substring(formatTran.length() - 5, formatTran.length()));
            } else {
                mDate.setText(getString(R.string.chat_record_date) + " " + formatTrans);
            }
            String host_nick = mBean.getHost_nick();
            // A missing host nick shows as an empty name rather than the text "null".
            if (host_nick == null) {
                host_nick = "";
            }
            mHost.setText(host_nick);
            // The prefix depends on isClass: the teacher label for classes, the host label
            // otherwise; this text replaces the bare nick set just above.
            if (mBean.isClass()){
                mHost.setText(getString(R.string.teacher)+": "+host_nick);
            }else {
                mHost.setText(getString(R.string.host)+": "+host_nick);
            }

            // Switches the singleton to this room before its messages are read below.
            ChatRecordOperation.getInstance().changeMeeting(mBean.getRoom_code());
        }

        // This runs even when mBean is null; the list then shows whatever the singleton already
        // holds.
        ArrayList<TimMessageDataBaseBean> allMessage = ChatRecordOperation.getInstance().getAllMessage();
        if (allMessage !=null && allMessage.size()>0){
            int size = allMessage.size();
            for (int i=0; i<size;i++){
                mCharRecordAdapter.add(allMessage.get(i));
                // Each add scrolls toward the new end, so the list opens at the latest message.
                mBaseActivityRecyclerView.smoothScrollToPosition(mCharRecordAdapter.getItemCount());
            }
        }
    }

    @BindView(R.id.net_layout)
    View netLayout;
    @BindView(R.id.tv_no_net)
    TextView no_net_tv;



    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebConnected(boolean isReconnect,String desc) {
        super.onWebConnected(isReconnect,desc);
        netLayout.setVisibility(View.GONE);
    }

    /**
     * Disconnect callbacks refresh the banner label with the current network notice text, while
     * the banner itself stays hidden.
     */
    @Override
    public void onWebDisconnected(String desc) {
        super.onWebDisconnected(desc);
        netLayout.setVisibility(View.GONE);
        no_net_tv.setText(Contents.Net_Work);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        netLayout.setVisibility(View.GONE);
        no_net_tv.setText(Contents.Net_Work);
    }

    /**
     * Full-screen pager over the list for image preview; it is made visible in imageOnClick and
     * hidden again by a tap on an image.
     */
    @BindView(R.id.br_viewPager)
    CustomViewPager br_viewPager;


    private ImageListBigAdapter previewAdapter;

    /**
     * itemViewType is compared against each message's index in getAllMessage, so it acts as the
     * tapped message's position. The pager is rebuilt from every image message in the chat.
     */
    @Override
    public void imageOnClick(int itemViewType) {
        ArrayList<DetailRequestBean.ImagesBean> result = new ArrayList<>();
        ArrayList<TimMessageDataBaseBean> allMessage = ChatRecordOperation.getInstance().getAllMessage();
        // Maps the message index to an image index. For example, with messages [text, image, text,
        // image] and a tap at position 3, result holds two images and tmp becomes 1. A position
        // that is not a kept image leaves tmp at 0.
        int tmp = 0;
        for (int i = 0; i < allMessage.size(); i++) {
            TimMessageDataBaseBean messageDataBaseBean = allMessage.get(i);
            if (messageDataBaseBean.isType(TimMessageDataBaseBean.TYPE_IMAGE)) {
                TimMessageDataInfoBean data = messageDataBaseBean.getData();
                // Image messages without data are skipped, so they take no slot in the pager.
                if (data != null) {
                    DetailRequestBean.ImagesBean imagesBean = new DetailRequestBean.ImagesBean();
                    imagesBean.setFile_url(data.getFinalUrl());
                    result.add(imagesBean);
                    if (itemViewType == i) {
                        tmp = result.size() - 1;
                    }
                }
            }
        }

        // A new adapter is built on every tap, so the pager reflects the messages stored at that
        // moment.
        previewAdapter = new ImageListBigAdapter(this, result);
        br_viewPager.setAdapter(previewAdapter);
        br_viewPager.setCurrentItem(tmp);
        br_viewPager.setVisibility(View.VISIBLE);

        // Tapping any image in the pager hides the pager again.
        previewAdapter.setListener(new OnImageItemClickListener() {
            @Override
            public void onImageClick(int position, DetailRequestBean.ImagesBean item) {
                br_viewPager.setVisibility(View.GONE);
            }
        });


    }

}
