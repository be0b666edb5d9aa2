/*
 * Drives a horizontal strip of small square participant tiles for a TRTC video meeting.
 * notifyListOrder rebuilds the ordered user-id list from TRTCPersonManagerControl, notifies the
 * RecyclerView, then calls refreshVideos, which attaches video render views to on-screen tiles
 * through tryStartSDKRender and stops off-screen remote streams through tryStopSDKRender.
 * onBindViewHolder fills each tile's name, status icons, avatar, size and click handlers, while
 * getItemCount pads the list with blank tiles up to a whole page. mAllUser is the shared state,
 * guarded by its own monitor when rebuilt and counted, and setTRTCCloud must be called before any
 * video starts because mTRTCCloud is used without a null check.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solnevia.libs.util.MiaLog;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.utils.DpUtil;
import com.solnevia.miatable.widget.newvideolayout.TRTCVideoManager;
import com.solnevia.miatable.widget.newvideolayout.TrtcVideoView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;

/**
 * Binds user ids held in mAllUser to tiles, and member details are looked up from
 * TRTCPersonManagerControl at bind and render time rather than stored here.
 */
public class SmallHeadAdapter extends RecyclerView.Adapter<SmallHeadAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;

    private RecyclerView mHorizontalScrollView;
    /**
     * Receives the bound member and its adapter position when a tile's iv_top_dele view is
     * clicked.
     */
    OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void onClick(WebRoomMemberBean item,int position);
    }

    /**
     * Page size for getItemCount's rounding; the tile width in onBindViewHolder divides by a
     * literal 4 on its own, so changing this does not resize tiles.
     */
    private int countPerPage = 4;

    /**
     * Stays -1 until checkVisibleItems runs, and refreshVideos treats any negative index as a
     * layout that is not ready yet.
     */
    private int mStartIndex = -1;
    private int mEndIndex = -1;

    /**
     * User ids in display order, indexed by adapter position; it also serves as the lock object
     * for notifyListOrder and getItemCount.
     */
    private ArrayList<Long> mAllUser = new ArrayList<Long>();

    /**
     * Chooses the tile margin side in onBindViewHolder: true puts a 5dp bottom margin, false a 5dp
     * left margin.
     */
    private boolean mydirection = false;

    private TRTCCloud mTRTCCloud;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SmallHeadAdapter(Context context, RecyclerView horizontalScroll) {
        mContext = context;
        mHorizontalScrollView = horizontalScroll;
    }

    /**
     * Does nothing while the strip is hidden, so a caller must run it again after making the strip
     * visible.
     */
    public void notifyListOrder(){

        if (mHorizontalScrollView.getVisibility() == View.VISIBLE){
            int oldCount = 0;
            synchronized (mAllUser) {
                oldCount = mAllUser.size();
                mAllUser.clear();

                ArrayList<Long> usersList = TRTCPersonManagerControl.getInstance().getAudioVideoMember();
                // With exactly two audio/video members the selected one is dropped, so users [A,
                // B] with B selected leave only [A] in the strip.
                if (usersList.size() == 2) {
                    ArrayList<Long> selectUserId = new ArrayList<Long>();
                    selectUserId.add(TRTCPersonManagerControl.getInstance().getSelectedUser());

                    usersList.removeAll(selectUserId);
                }
                mAllUser.addAll(usersList);
            }
            // A changed size needs a full refresh because padding rows change too; an equal size
            // only rebinds the first oldCount positions, leaving padded blanks untouched.
            if (oldCount != mAllUser.size()) {
                notifyDataSetChanged();
            }
            else{
                notifyItemRangeChanged(0,oldCount);
            }
            // Runs after notifying so visible tiles get their video views; the layout may not be
            // done yet, which refreshVideos handles by retrying.
            refreshVideos();
        }
    }

    public TRTCCloud getTRTCCloud() {
        return mTRTCCloud;
    }

    public void setTRTCCloud(TRTCCloud mTRTCCloud) {
        this.mTRTCCloud = mTRTCCloud;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.activity_index_gallery_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Casts to LinearLayoutManager, so the strip must use that layout manager or this throws.
     */
    private void checkVisibleItems () {
        LinearLayoutManager layoutManager = (LinearLayoutManager)mHorizontalScrollView.getLayoutManager();
        mStartIndex = layoutManager.findFirstVisibleItemPosition();
        mEndIndex = layoutManager.findLastVisibleItemPosition();
        MiaLog.logE("TAG","checkVisibleItems start: " + mStartIndex + " end: " + mEndIndex);
    }

    /**
     * Walks every user: ids in the visible window get a render view in their tile, and the rest
     * have their remote stream stopped.
     */
    public void refreshVideos() {
        if (mHorizontalScrollView.getVisibility() != View.VISIBLE) return ;

        checkVisibleItems();
        MiaLog.logE("TAG","refreshVideos start: "+ mStartIndex+" end: " + mEndIndex);

        if (mStartIndex >= 0 && mEndIndex >= 0) {

            int count = mAllUser.size();

            WebJoinRoomBean meeting = TRTCPersonManagerControl.getInstance().getMeeting();
            // The screen sharer and the local user are exempt from stopping when scrolled off, so
            // their streams keep running.
            long shareScreenUid = meeting.getSharer_id();
            long own = SettingUtils.getInstance().ownUid();
            for (int i = 0; i < count; i++) {
                long uid = mAllUser.get(i);
                if (i >= mStartIndex && i <= mEndIndex) {
                    // children are laid out from the first visible position
                    View child = mHorizontalScrollView.getChildAt(i - mStartIndex);
                    if (child != null) {
                        RecyclerView.ViewHolder childHolder = mHorizontalScrollView.getChildViewHolder(child);
                        tryStartSDKRender(uid, ((ViewHolder) childHolder).trtc_small_tc_cloud_addview);
                    }
                } else {
                    if (uid != own && uid != shareScreenUid)
                        tryStopSDKRender(uid);
                }
            }
        }
        else {
            // Reschedules itself every 500 ms on the calling thread's looper for as long as the
            // visible range stays unknown and users exist; with no users it stops silently.
            if (mAllUser.size() > 0) {
                // layout not ready yet, retry later
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshVideos();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        long uid = 0;
        final WebRoomMemberBean finalUserBean;
        WebJoinRoomBean meeting = TRTCPersonManagerControl.getInstance().getMeeting();
        // Positions at or past mAllUser's size are the padding slots added by getItemCount, and
        // they bind as blank tiles.
        if (position < mAllUser.size()) {
            uid = mAllUser.get(position);

            finalUserBean = TRTCPersonManagerControl.getInstance().getMember(uid);
        }
        else
            finalUserBean = null;
        MiaLog.logE("TAG", "onBindViewHolder index: " + position + " uid: " + uid);
        // Resets every field that a recycled holder may still carry from an earlier member, so a
        // blank tile shows no name, icons or avatar.
        if (finalUserBean == null) {
            holder.small_item_ly.setVisibility(View.GONE);
            holder.mTvName.setText("");
            holder.iv_left_icon.setVisibility(View.GONE);
            holder.iv_bad_network.setVisibility(View.GONE);
            holder.trtc_small_tc_cloud_unline.setVisibility(View.GONE);
            holder.setUser(null);
            Glide.with(MiaApplication.getApp()).load("").into(holder.mImg);
            return;
        }
        holder.iv_top_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(finalUserBean, position);
                }
            }
        });
        // Three states: offline shows the overlay with tv_dianji, online with video disabled by
        // the network shows it with refresh_small_video, otherwise the overlay is hidden.
        if (!finalUserBean.isOnline()) {
            holder.trtc_small_tc_cloud_unline.setVisibility(View.VISIBLE);
            holder.tv_dianji.setVisibility(View.VISIBLE);
            holder.refresh_small_video.setVisibility(View.GONE);
        }else{
            if (finalUserBean.isDisableVideoByNetwork()){
                holder.trtc_small_tc_cloud_unline.setVisibility(View.VISIBLE);
                holder.tv_dianji.setVisibility(View.GONE);
                holder.refresh_small_video.setVisibility(View.VISIBLE);
            }else
                holder.trtc_small_tc_cloud_unline.setVisibility(View.GONE);
        }
        holder.iv_top_dele.setVisibility(View.GONE);
        // A quality value of 4 or more shows the bad-network icon, and lower values hide it.
        holder.iv_bad_network.setVisibility(finalUserBean.getQuality()>=4  ? View.VISIBLE:View.GONE);
        // Only the currently selected user gets the highlight background set further down.
        boolean display = TRTCPersonManagerControl.getInstance().getSelectedUser() == uid;


        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int window_Width = dm.widthPixels;   //手机屏幕的宽度
        // In landscape the shorter side, minus the status bar, is used as the width so tiles keep
        // the portrait size.
        if(dm.widthPixels>dm.heightPixels){
            window_Width = dm.heightPixels - DpUtil.getStatusBarHeight(mContext);

        }


        holder.setUser(finalUserBean);
        // Four tiles per screen width minus 10dp each, made square; for example a 1080px width at
        // density 3 gives 270 - 30 = 240px per side.
        holder.rl_small_window_borderlp.width = window_Width/4 - (int)(10*dm.density);
        holder.rl_small_window_borderlp.height = holder.rl_small_window_borderlp.width;


        // Host is checked first, then assistant, then the local user, so a host who is also the
        // local user gets only the host label; the label text depends on meeting.isClass().
        if(uid==TRTCPersonManagerControl.getInstance().getMeeting().getHost_id()){
            holder.mTvName.setText((meeting.isClass() ? "(老师)" : "(主持人)") + finalUserBean.getNick());
        }else if (uid==TRTCPersonManagerControl.getInstance().getMeeting().getAssistant_id()){

            holder.mTvName.setText((meeting.isClass() ? "助教" : "(助理)") + finalUserBean.getNick());
        }
        else if (uid == SettingUtils.getInstance().ownUid()){
            holder.mTvName.setText("(我)" + finalUserBean.getNick());
        }else
            holder.mTvName.setText( finalUserBean.getNick());

        // The shared layout params object is re-applied on each bind so width, height and margin
        // changes take effect on recycled views.
        if (mydirection){
            holder.rl_small_window_borderlp.setMargins(0, 0, 0, (int) DpUtil.dp2px(mContext, 5));
            holder.small_item_ly.setLayoutParams(holder.rl_small_window_borderlp);
        }else{
            holder.rl_small_window_borderlp.setMargins((int) DpUtil.dp2px(mContext, 5), 0, 0, 0);
            holder.small_item_ly.setLayoutParams(holder.rl_small_window_borderlp);
        }

        holder.iv_left_icon.setVisibility(finalUserBean.isVoice() ? View.VISIBLE : View.GONE);
        holder.iv_left_icon_handup.setVisibility(finalUserBean.isIs_handup() ? View.VISIBLE : View.GONE);
        holder.trtc_small_tc_cloud_addview.setVisibility(View.VISIBLE);
        holder.select_show_view.setBackgroundResource(!display ? 0 : R.drawable.imagepading);

        // A final copy is needed for the listener; selecting a user here makes refreshVideos and
        // tryStartSDKRender skip that user's tile afterwards.
        final long userID = uid;
        holder.small_item_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TRTCPersonManagerControl.getInstance().setSelectedUser(userID);
            }
        });


        // Both branches use the default head as placeholder and error image; the URL branch also
        // caches to disk.
        if (finalUserBean.getAvatar_url() != null && !finalUserBean.getAvatar_url().isEmpty()) {
            final RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_head_trtc);

            Glide.with(MiaApplication.getApp()).load(finalUserBean.getAvatar_url()).placeholder(R.drawable.default_head_trtc)
                    .apply(options.diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.mImg);
        }else {
            final RequestOptions options = new RequestOptions()
                    .error(R.drawable.default_head_trtc);
            Glide.with(MiaApplication.getApp()).load(R.drawable.default_head_trtc).placeholder(R.drawable.default_head_trtc)
                    .apply(options.diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.mImg);
        }

        holder.small_item_ly.setVisibility(View.VISIBLE);
    }

    /**
     * Stops only a remote member who is playing and is not selected; the local user and unknown
     * ids are left alone.
     */
    private void tryStopSDKRender(final long userId) {
        WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(userId);
        boolean isLargeView = TRTCPersonManagerControl.getInstance().getSelectedUser() == userId;
        if (!isLargeView && member != null && member.isStartPlaying() && userId != SettingUtils.getInstance().ownUid()) {
            MiaLog.logi("TAG", "tryStopSDKRender()");
            NewTRTCMainActivity.mMainActivity.stopVideoView(userId);
        }
    }

    /**
     * Moves the shared render view for this user into the given tile and starts playback once,
     * tracking started state with the member's isStartPlaying flag.
     */
    private void tryStartSDKRender(final long userId, final RelativeLayout playVideoView) {

        WebRoomMemberBean own = TRTCPersonManagerControl.getInstance().ownBean();
        final WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(userId);
        final String uid = String.valueOf(userId);
        boolean isLargeView = TRTCPersonManagerControl.getInstance().getSelectedUser() == userId;
        // Unknown members and the selected user are skipped, so the selected user's view is never
        // pulled into a small tile.
        if (member == null || isLargeView)
            return;

        if (member.isEnableVideo()) {
            // Fetches the render view for this uid from TRTCVideoManager, and since it is
            // dereferenced below without a check, a null return would throw.
            TrtcVideoView renderView = TRTCVideoManager.getInstance().addViewToSmall(uid);
            if (playVideoView != null) {
                ViewGroup parentView = (ViewGroup) renderView.getViewParent();

                // The view is re-parented only when it is not already in this tile or when video
                // is disabled by the network; in that case it is detached and not re-added,
                // leaving the offline overlay showing.
                if (parentView == null || parentView != playVideoView || member.isDisableVideoByNetwork()) {
                    playVideoView.setVisibility(View.VISIBLE);
                    renderView.detach();
                    if (!member.isDisableVideoByNetwork()) {
                        renderView.changeLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                        renderView.addViewToViewGroup(playVideoView);
                        // A reference comparison, so the local user is recognised only when
                        // getMember returns the same object as ownBean.
                        if (own == member) {
                            if (NewTRTCMainActivity.mMainActivity != null && NewTRTCMainActivity.mMainActivity.getLocalVideoFillMode() != 0) {
                                NewTRTCMainActivity.mMainActivity.setLocalVideoFillMode(0);
                                mTRTCCloud.setLocalViewFillMode(0);
                            }
                        } else {
                            mTRTCCloud.setRemoteViewFillMode(uid, 0);
                        }
                    }
                }
            }

            // Starting happens once per member; later refreshes only log, because the
            // isStartPlaying flag stays true until something else clears it.
            if (renderView != null && member.canRenderVideo()) {
                if (!member.isStartPlaying()) {
                    if (own == member) {

                        if (NewTRTCMainActivity.mMainActivity != null) {
                            // Bitrate is switched before the local preview starts on the render
                            // view's local preview surface with the activity's camera choice.
                            NewTRTCMainActivity.mMainActivity.switchVideoBitrate();
                        }
                        TXCloudVideoView txCloudVideoView = renderView.getLocalPreviewView();
                        mTRTCCloud.startLocalPreview(NewTRTCMainActivity.isFrontCamera, txCloudVideoView);
                        if (NewTRTCMainActivity.mMainActivity != null) {
                            NewTRTCMainActivity.mMainActivity.setLocalVideoFillMode(0);
                        }
                        mTRTCCloud.setLocalViewFillMode(0);
                    } else {
                        mTRTCCloud.startRemoteView(uid, renderView.getPlayVideoView());
                        mTRTCCloud.setRemoteViewFillMode(uid, 0);
                    }

                    MiaLog.logE("tryStartSDKRender", "start user " + uid + " own " + own.getUser_id());
                    member.setStartPlaying(true);
                } else {
                    MiaLog.logE("tryStartSDKRender", "refresh user " + uid + " own " + own.getUser_id());
                }
            }
        }else if (member.isStartPlaying()) {
            // camera turned off while still rendering: stop the video
            NewTRTCMainActivity.mMainActivity.stopVideoView(userId);
        }


    }


    /**
     * Rounds the user count up to a whole number of pages; 5 users give (5 + 3) / 4 = 2 pages, so
     * 8 items, and positions 5 to 7 bind as blanks.
     */
    @Override
    public int getItemCount() {
        synchronized (mAllUser) {
            if (mAllUser != null && mAllUser.size() > 0) {
                int down = (mAllUser.size() + countPerPage - 1) / countPerPage;
                return down * countPerPage;
            }
            return 0;
        }
    }



    public void setDirection(boolean mydirection) {
        this.mydirection = mydirection;

    }


    //static类，viewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTvName;
        RelativeLayout.LayoutParams rl_small_window_borderlp;
        public ImageView iv_left_icon;
        ImageView iv_left_icon_handup;
        TextView tv_dianji;
        TextView refresh_small_video;
        RelativeLayout small_item_ly;
        public ImageView iv_top_dele;

        RelativeLayout trtc_small_tc_cloud_unline;

        RelativeLayout trtc_small_tc_cloud_addview;

        TextView select_show_view;
        ImageView iv_bad_network ;
        WebRoomMemberBean user;

        public ViewHolder( View arg0) {
            super(arg0);
            mImg = (ImageView) arg0.findViewById(R.id.id_index_gallery_item_image);
            tv_dianji = arg0.findViewById(R.id.tv_dianji);
            refresh_small_video = arg0.findViewById(R.id.refresh_small_video);
            small_item_ly = arg0.findViewById(R.id.small_item_ly);
            select_show_view = arg0.findViewById(R.id.select_show_view);
            iv_top_dele = arg0.findViewById(R.id.iv_top_dele);

            mTvName = arg0.findViewById(R.id.tv_name);
            iv_left_icon_handup = arg0.findViewById(R.id.iv_left_icon_handup);
            iv_left_icon = arg0.findViewById(R.id.iv_left_icon);
            iv_bad_network = arg0.findViewById(R.id.iv_bad_network);
            trtc_small_tc_cloud_addview = arg0.findViewById(R.id.trtc_small_tc_cloud_addview);
            trtc_small_tc_cloud_unline = arg0.findViewById(R.id.trtc_small_tc_cloud_unline);

            // Copies the item's layout params once so onBindViewHolder can change size and margins
            // on this copy and apply it again on each bind.
            rl_small_window_borderlp = new RelativeLayout.LayoutParams(small_item_ly.getLayoutParams());
        }

        public WebRoomMemberBean getUser() {
            return user;
        }

        public void setUser(WebRoomMemberBean user) {
            this.user = user;
        }
    }
}
