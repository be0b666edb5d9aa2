/*
 * Lays out a chat history as left and right bubbles. getItemViewType compares each message's
 * sender id with the own uid from SettingUtils, and onCreateViewHolder inflates the matching
 * layout. Both holders show either text or an image, loading images with Glide into a SimpleTarget
 * and sizing the ImageView through getImageParams from the bitmap's aspect ratio. Names and
 * avatars come from ChatRecordOperation's member lookup, with role suffixes for the host and the
 * current user and a coloured label for private messages. mBean must be set before any non-private
 * message is bound, since the host check reads it.
 */
package com.solnevia.miatable.biz.meet.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.RoomDetailBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataInfoBean;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.widget.RecyclerListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatRecordListAdapter extends RecyclerListAdapter<TimMessageDataBaseBean> {

    /**
     * Longest side in pixels for a chat image; for extreme ratios the short side is a third of it,
     * 133 by integer division.
     */
    private static final int DEFAULT_MAX_SIZE = 400;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * View types from getItemViewType: 0 picks the left layout for other people's messages, 1
     * picks the right layout for the user's own.
     */
    public static final int TEXT_ITEM_LEFT = 0;
    public static final int TEXT_ITEM_RIGHT = 1;
    /**
     * Room details used for the host check and the class/meeting role label; nothing in this
     * adapter assigns it, so its owner must set it before binding.
     */
    public RoomDetailBean mBean;

    public interface OnItemClickListener {
        /**
         * Receives the adapter position of a tapped image message.
         */
        void imageOnClick(int postion);
    }

    public void setOnItemClickListener(ChatRecordListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemClickListener onItemClickListener;

    public ChatRecordListAdapter(Activity context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        TimMessageDataBaseBean currentItem = getItem(position);
        // Every message whose sender differs from the own uid goes left; only the user's own
        // messages go right.
        if (currentItem.getSenderId() != SettingUtils.getInstance().ownUid()) {
            return TEXT_ITEM_LEFT;
        }
        return TEXT_ITEM_RIGHT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TEXT_ITEM_LEFT falls through to the right-hand layout.
        if (viewType == TEXT_ITEM_LEFT) {
            return new LeftViewHolder(mInflater.inflate(R.layout.chat_record_left_item, parent, false));
        } else {
            return new RightViewHolder(mInflater.inflate(R.layout.chat_record_right_item, parent, false));
        }
    }

    public class LeftViewHolder extends ViewHolder {
        /**
         * Glide target of the image loading into this holder, kept so that rebinding the holder
         * can cancel the earlier load.
         */
        SimpleTarget<Drawable> imageTarget;
        TextView time;
        ImageView user_avatar;
        TextView message_txt;
        ImageView message_img;
        TextView user_name;

        public LeftViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            user_avatar = itemView.findViewById(R.id.user_avatar);
            message_txt = itemView.findViewById(R.id.message_txt);
            message_img = itemView.findViewById(R.id.message_img);
            user_name = itemView.findViewById(R.id.user_name);
        }

        @Override
        public void bindData(final TimMessageDataBaseBean data, final int position) {
            super.bindData(data, position);
            // The info bean decides between text and image; without it, both views are hidden.
            TimMessageDataInfoBean data1 = data.getData();
            if (data1 != null) {
                if (data.isType(TimMessageDataBaseBean.TYPE_IMAGE)) {
                    message_txt.setVisibility(View.GONE);
                    message_img.setVisibility(View.VISIBLE);
                    final String finalUrl = data1.getFinalUrl();

                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.placeholder(R.drawable.image_placeholder);
                    // Clearing the previous target stops an earlier load from finishing later and
                    // putting another message's picture into this recycled view.
                    if (imageTarget != null) {
                        Glide.with(mContext).clear(imageTarget);
                    }
                    // Loading into a SimpleTarget instead of the ImageView lets the callback
                    // resize message_img to the picture's proportions before it is shown.
                    imageTarget = Glide.with(mContext).load(finalUrl).centerCrop().apply(options).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Only bitmap and GIF drawables are handled; a GIF is shown as its
                            // first frame, and any other drawable type leaves the view unchanged.
                            if (resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                if (bitmap != null) {
                                    // The size is set before the bitmap, so the view lays out at
                                    // the scaled size computed by getImageParams.
                                    message_img.setLayoutParams(getImageParams(message_img.getLayoutParams(), bitmap));
                                    message_img.setImageBitmap(bitmap);
                                }
                            } else if (resource instanceof GifDrawable) {
                                //获取Gif的第一帧图片
                                Bitmap bitmap = ((GifDrawable) resource).getFirstFrame();
                                if (bitmap != null) {
                                    message_img.setLayoutParams(getImageParams(message_img.getLayoutParams(), bitmap));
                                    message_img.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives clicks.
                    message_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.imageOnClick(position);
                            }
                        }
                    });
                } else {
                    message_txt.setVisibility(View.VISIBLE);
                    message_img.setVisibility(View.GONE);
                    message_txt.setText(data1.getText());
                    // Text messages drop the image click handler, so a recycled view that used to
                    // show an image no longer reports taps.
                    message_img.setOnClickListener(null);
                }
            } else {
                // With no info bean, the row shows only the avatar, name and time views.
                message_txt.setVisibility(View.GONE);
                message_img.setVisibility(View.GONE);
            }
            // The avatar and nick are set only for a known member; otherwise nick stays empty and
            // the avatar view keeps its previous image.
            WebRoomMemberBean userById = ChatRecordOperation.getInstance().getUserById(data.getSenderId());
            String nick = "";
            if (userById != null) {
                String avatar_url = userById.getAvatar_url();
                // GlideUtils loads the avatar as a circle, with icon_indentity passed as the
                // default drawable.
                GlideUtils.getInstance().loadCircleIcon(mContext, avatar_url, R.drawable.icon_indentity, user_avatar);
                nick = userById.getNick();
            }
            // On the left side a receiver id above 0 marks a private message sent to the current
            // user. The name then reads "nick 私聊你" and the time view is hidden.
            if (data.getReceiverId() > 0) {
                time.setVisibility(View.GONE);
                String html = nick + " <font color=\"#6F8EEB\">私聊你</font>";
                user_name.setText(Html.fromHtml(html));
            } else {
                // The host's messages get a role suffix, (老师, teacher) in class rooms and (主持人,
                // host) otherwise, and are the only public messages that show a time.
                if (data.getSenderId() == mBean.getHost_id()) {
                    user_name.setText(nick + (mBean.isClass() ? "(老师)" : "(主持人)"));
                    // getTs is treated as seconds and scaled to milliseconds for Date, e.g. 1.5
                    // becomes 1500 ms; the cast truncates any fraction of a millisecond.
                    double timeTmp = data.getTs() * 1000.0;
                    long tmp = (long) timeTmp;
                    Date d = new Date(tmp);
                    // A new formatter is built on each bind and uses the device's default time
                    // zone and locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd日 HH:mm:ss");
                    String timeStr = sdf.format(d);
                    // Each branch sets the time visibility explicitly because a recycled row may
                    // have shown a time before.
                    time.setVisibility(View.VISIBLE);
                    time.setText(timeStr);
                } else if (data.getSenderId() == SettingUtils.getInstance().ownUid()) {
                    user_name.setText(nick + "(我)");
                    time.setVisibility(View.GONE);
                } else {
                    user_name.setText(nick);
                    time.setVisibility(View.GONE);
                }
            }
        }
    }

    //根据长宽比例缩放
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams layoutParams, Bitmap bitmap) {
        // A zero-sized bitmap gets a 400 by 400 box, which also keeps the divisions below from
        // dividing by zero.
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            layoutParams.width = DEFAULT_MAX_SIZE;
            layoutParams.height = DEFAULT_MAX_SIZE;
            return layoutParams;
        }

        //如果宽大于高
        if (bitmap.getWidth() > bitmap.getHeight()) {
            //如果宽大于高*3
            if (bitmap.getWidth() > bitmap.getHeight() * 3) {
                //按照宽度为400，缩放高度为400/3
                layoutParams.width = DEFAULT_MAX_SIZE;
                // Images more than three times wider than they are tall are clamped, e.g. 1200×300
                // becomes 400×133 instead of 400×100.
                layoutParams.height = DEFAULT_MAX_SIZE / 3;
            } else {
                //宽度为400，高度等比缩放
                layoutParams.width = DEFAULT_MAX_SIZE;
                // Multiplying before dividing keeps integer precision: 800×600 gives 600*400/800 =
                // 300, so the view is 400×300.
                layoutParams.height = bitmap.getHeight() * DEFAULT_MAX_SIZE / bitmap.getWidth();
            }


        } else {//如果宽小于高
            //如果高大于宽*3
            if (bitmap.getHeight() > bitmap.getWidth() * 3) {
                //按照高度为400，缩放宽度为400/3
                layoutParams.width = DEFAULT_MAX_SIZE / 3;
                // Square images also land in this branch: 500×500 is not taller than three widths
                // and becomes 400×400 below.
                layoutParams.height = DEFAULT_MAX_SIZE;
            } else {
                //高度为400，宽度等比缩放
                layoutParams.width = bitmap.getWidth() * DEFAULT_MAX_SIZE / bitmap.getHeight();
                // For example, 300×600 gives a width of 300*400/600 = 200, so the view is 200×400.
                layoutParams.height = DEFAULT_MAX_SIZE;
            }
        }
        // The LayoutParams object passed in is changed in place and returned, and the caller
        // passes it back to setLayoutParams so the view lays out again.
        return layoutParams;
    }

    public class RightViewHolder extends ViewHolder {
        /**
         * Same per-holder Glide target as in LeftViewHolder, cleared before each new image load.
         */
        SimpleTarget<Drawable> imageTarget;
        TextView time;
        ImageView user_avatar;
        TextView message_txt;
        ImageView message_img;
        TextView user_name;

        public RightViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            user_avatar = itemView.findViewById(R.id.user_avatar);
            message_txt = itemView.findViewById(R.id.message_txt);
            message_img = itemView.findViewById(R.id.message_img);
            user_name = itemView.findViewById(R.id.user_name);
        }

        @Override
        public void bindData(TimMessageDataBaseBean data, int position) {
            super.bindData(data, position);
            // Copied into a final local so the anonymous click listener can capture it.
            final int finalPosition = position;
            final TimMessageDataInfoBean data1 = data.getData();

            if (data1 != null) {
                if (data.isType(TimMessageDataBaseBean.TYPE_IMAGE)) {
                    message_txt.setVisibility(View.GONE);
                    message_img.setVisibility(View.VISIBLE);
                    String finalUrl = data1.getFinalUrl();

                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.placeholder(R.drawable.image_placeholder);

                    if (imageTarget != null) {
                        Glide.with(mContext).clear(imageTarget);
                    }
                    // Same resize-then-show flow as in LeftViewHolder, reusing getImageParams for
                    // the outgoing image.
                    imageTarget = Glide.with(mContext).load(finalUrl).centerCrop().apply(options).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                if (bitmap != null) {
                                    message_img.setLayoutParams(getImageParams(message_img.getLayoutParams(), bitmap));
                                    message_img.setImageBitmap(bitmap);
                                }
                            } else if (resource instanceof GifDrawable) {
                                //获取Gif的第一帧图片
                                Bitmap bitmap = ((GifDrawable) resource).getFirstFrame();
                                if (bitmap != null) {
                                    message_img.setLayoutParams(getImageParams(message_img.getLayoutParams(), bitmap));
                                    message_img.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });

                    message_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.imageOnClick(finalPosition);
                            }
                        }
                    });
                } else {
                    message_txt.setVisibility(View.VISIBLE);
                    message_img.setVisibility(View.GONE);
                    message_txt.setText(data1.getText());
                    // Removes any image click handler left from an earlier bind of this recycled
                    // view.
                    message_img.setOnClickListener(null);
                }
            } else {
                message_txt.setVisibility(View.GONE);
                message_img.setVisibility(View.GONE);
            }

            // Unknown senders leave nick empty and keep the avatar and name from the previous
            // bind.
            WebRoomMemberBean userById = ChatRecordOperation.getInstance().getUserById(data.getSenderId());
            String nick = "";
            if (userById != null) {
                String avatar_url = userById.getAvatar_url();
                GlideUtils.getInstance().loadCircleIcon(mContext, avatar_url, R.drawable.icon_indentity, user_avatar);
                nick = userById.getNick();
                user_name.setText(nick);
            }

            //自己发送的消息，有receiverId时显示为“昵称 私聊 XXX”
            long receiverId = data.getReceiverId();
            if (receiverId > 0) {
                time.setVisibility(View.GONE);
                // The receiver is looked up in the same member list; an unknown id is shown as 其他人
                // ("others").
                WebRoomMemberBean userById1 = ChatRecordOperation.getInstance().getUserById(receiverId);
                if (userById1 != null) {
                    String html = nick + " 私聊 <font color=\"#6F8EEB\">" + userById1.getNick() + "</font>";
                    user_name.setText(Html.fromHtml(html));
                } else {
                    String html = nick + " 私聊 <font color=\"#6F8EEB\">其他人</font>";
                    user_name.setText(Html.fromHtml(html));
                }
            } else {
                // Public messages follow the same host, own and other branches as the left holder,
                // and only the host's messages show a timestamp.
                if (data.getSenderId() == mBean.getHost_id()) {
                    user_name.setText(nick + (mBean.isClass() ? "(老师)" : "(主持人)"));
                    double timeTmp = data.getTs() * 1000.0;
                    long tmp = (long) timeTmp;
                    Date d = new Date(tmp);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeStr = sdf.format(d);
                    time.setVisibility(View.VISIBLE);
                    time.setText(timeStr);
                } else if (data.getSenderId() == SettingUtils.getInstance().ownUid()) {
                    user_name.setText(nick + "(我)");
                    time.setVisibility(View.GONE);
                } else {
                    user_name.setText(nick);
                    time.setVisibility(View.GONE);
                }
            }
        }
    }
}
