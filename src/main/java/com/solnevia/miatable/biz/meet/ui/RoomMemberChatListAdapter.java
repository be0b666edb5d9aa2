/*
 * Renders a meeting room's chat messages in a list and wires each row to a long-press popup menu.
 * getItemViewType picks one of two holders. Messages sent by the local user get the right-hand
 * layout, and text or image messages from others get the left-hand one. Each holder's bindData
 * fills text or an image, the sender label and the listeners. Touch listeners store the finger
 * position in shared fields that onLongToast later uses to anchor the popup. Popup entries act in
 * four ways: copy to the clipboard, open a private chat through the dialog, forbid a member over
 * the web socket, or post a report over HTTP.
 */
package com.solnevia.miatable.biz.meet.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.FeedBookRecordBean;
import com.solnevia.miatable.bean.WebHandUpBean;
import com.solnevia.miatable.bean.WebJoinRoomBean;
import com.solnevia.miatable.bean.WebRoomMemberBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataBaseBean;
import com.solnevia.miatable.bean.doodle.core.TimMessageDataInfoBean;
import com.solnevia.miatable.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.miatable.biz.newboradview.TrtcChatDialog;
import com.solnevia.miatable.room.operation.ChatRecordOperation;
import com.solnevia.miatable.utils.DialogUtils;
import com.solnevia.miatable.utils.EditextDialog;
import com.solnevia.miatable.utils.GlideUtils;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;
import com.solnevia.miatable.utils.WebSocketUtils;
import com.solnevia.miatable.view.BubblePopupView;
import com.solnevia.miatable.widget.RecyclerListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose items are chat message beans. The host screen gets row taps, image taps and
 * refresh requests through OnItemClickListener.
 */
public class RoomMemberChatListAdapter extends RecyclerListAdapter<TimMessageDataBaseBean> {

    /**
     * View type codes returned by getItemViewType; LEFT is for other people's messages and RIGHT
     * for the local user's.
     */
    public static final int TEXT_ITEM_LEFT = 0;
    public static final int TEXT_ITEM_RIGHT = 1;
    /**
     * Fetched lazily on the first copy and reused afterwards.
     */
    private ClipboardManager mClipboard = null;
    /**
     * Replaced by a new popup on every long press, so getBubblePopup returns only the most recent
     * one.
     */
    private BubblePopupView bubblePopup;
    private Activity mContext;
    private LayoutInflater mInflater;
    private TrtcChatDialog mDialog;
    /**
     * Optional callbacks. Every use checks for null, so leaving it unset just drops the events.
     */
    OnItemClickListener onItemClickListener;
    /**
     * Labels of the popup currently shown. It is cleared and refilled on each long press, and the
     * click handler maps the tapped index back to a label through this same list.
     */
    List<String> popupItemList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Longest side, in pixels, that getImageParams gives an image message.
     */
    private static final int DEFAULT_MAX_SIZE = 400;

    /**
     * The dialog is kept so that the private-chat entry can set the private target on it.
     */
    public RoomMemberChatListAdapter(Activity context, TrtcChatDialog dialog) {
        super(context);
        mContext = context;
        mDialog = dialog;
        mInflater = LayoutInflater.from(context);
        popupItemList = new ArrayList<>();
    }

    /**
     * Text and image messages are split by comparing the sender id with the local user's id. Any
     * other message type returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position).isType(TimMessageDataBaseBean.TYPE_TEXT) || getItem(position).isType(TimMessageDataBaseBean.TYPE_IMAGE)) {
            return getItem(position).getSenderId() == SettingUtils.getInstance().ownUid()? TEXT_ITEM_RIGHT : TEXT_ITEM_LEFT;
        } else {
            return -1;
        }
    }

    /**
     * Any view type other than TEXT_ITEM_LEFT inflates the right-hand layout, including the -1
     * returned for messages that are neither text nor image.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType != TEXT_ITEM_LEFT ? new RightViewHolder(mInflater.inflate(R.layout.room_meet_chat_right_item, parent, false)) : new LeftViewHolder(mInflater.inflate(R.layout.room_meet_chat_left_item, parent, false));
    }

    /**
     * Raw screen coordinates of the latest touch on a message view. Every holder writes them, and
     * they anchor the next popup.
     */
    private float mRawX,mRawY;
    public BubblePopupView getBubblePopup(){
        return bubblePopup;
    }

    /**
     * Builds the popup entries from showType and the caller's role, then shows the popup at the
     * last recorded touch point. showType 0 comes from a message body: it always offers report,
     * and it offers copy only for text messages. showType 1 comes from an avatar and offers member
     * actions instead. ToastStr is the text to copy; it is used only by the copy entry.
     */
    private void onLongToast(View view, int position, String ToastStr, TimMessageDataBaseBean data,int showType) {
        bubblePopup = new BubblePopupView(view.getContext());
        bubblePopup.setShowTouchLocation(false);
        bubblePopup.setmReversalHeight(80);
        // The list is shared with the click handler of the previous popup, so it is rebuilt from
        // scratch here.
        popupItemList.clear();
        if (showType == 0) {
            popupItemList.add("举报");
            if (data.isType(TimMessageDataBaseBean.TYPE_TEXT))
                popupItemList.add("复制内容");
        }else{
            // A host looking at someone else's message can open a private chat. The host can also
            // forbid the sender, unless that sender is already blacklisted or is a host.
            if (TRTCPersonManagerControl.getInstance().isHost()&&SettingUtils.getInstance().ownUid()!=data.getSenderId()){
                popupItemList.add("私聊TA");
                // Leaving the forbid entry out for blacklisted users keeps the host from
                // forbidding the same member twice.
                if (!ChatRecordOperation.getInstance().isBlackUser(data.getSenderId())&&!TRTCPersonManagerControl.getInstance().isHost(data.getSenderId()))
                    popupItemList.add("禁止发消息");
            }else{
                if (SettingUtils.getInstance().ownUid()!=data.getSenderId())
                    popupItemList.add("私聊TA");
            }
        }
        // When no entry applies, for example an avatar long press on one's own message by a
        // non-host, nothing is shown.
        if (popupItemList.size()==0) return;
        // The listener always returns true from showPopupList, so the popup is never vetoed.
        bubblePopup.showPopupListWindow(view, position, mRawX, mRawY, popupItemList,
                new BubblePopupView.PopupListListener() {
                    @Override
                    public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                        return true;
                    }

                    @Override
                    public void onPopupListClick(View contextView, int contextPosition, int position) {
                        // The index is bounds-checked against the current list, and the action is
                        // chosen by comparing the label text. Reordering the entries therefore
                        // does not break the dispatch.
                        if (position<popupItemList.size()) {
                            String itemText = popupItemList.get(position);
                            if (itemText.equalsIgnoreCase("复制内容")) {
                                if (ToastStr != null)
                                    copyFromEditText1(ToastStr);
                            } else if (itemText.equalsIgnoreCase("私聊TA")) {
                                // The private chat only opens when the sender is still found in
                                // the room's member records, because the nick is needed for the
                                // dialog.
                                WebRoomMemberBean sender = ChatRecordOperation.getInstance().getUserById(data.getSenderId());
                                if (sender != null)
                                    mDialog.setPrivateUserId(data.getSenderId(), sender.getNick());
                            }else if (itemText.equalsIgnoreCase("禁止发消息")) {
                                // The listener is refreshed here right away, and again in
                                // addToBlack once the server replies.
                                addToBlack(data);
                                if (onItemClickListener!=null)
                                    onItemClickListener.onRefreshView();
                            } else if (itemText.equalsIgnoreCase("举报")) {
                                DialogUtils.showDialogInput(mContext,"举报消息","",new EditextDialog.OnClickListener() {
                                    @Override
                                    public void onClickConfirm(String msg) {
                                        // An empty reason shows a toast and returns without
                                        // sending anything.
                                        if (msg.isEmpty()){
                                            ToastUtils.show("举报消息"+"不能为空");
                                            return;
                                        }
                                        requestFeedback(msg,data);
                                    }

                                    // Posts the report as JSON to the record endpoint. One toast
                                    // confirms success and another covers any network error; no
                                    // retry is made.
                                    private void requestFeedback(String msg, TimMessageDataBaseBean data) {
                                        String url = ServiceHelper.buildUrl("api.post.record");

                                        FeedBookRecordBean bookRecordBean = new FeedBookRecordBean();
                                        bookRecordBean.setApp_version("2.9.0");
                                        // The sender id, message id and reason are packed into one
                                        // comment string, for example sender 42, message m1,
                                        // reason spam. A null reason becomes an empty string.
                                        bookRecordBean.setComment("投诉用户ID:"+data.getSenderId()+",关联消息ID："+data.getMessage_id()+",投诉原因："+(msg==null?"":msg));
                                        bookRecordBean.setDevice("android");
                                        bookRecordBean.setDevice_model(Build.MODEL);
                                        bookRecordBean.setIs_like(false);
                                        bookRecordBean.setOs_version(Build.VERSION.RELEASE);
                                        // When there is no current meeting, the room code is sent
                                        // as null and the room version as 0.
                                        WebJoinRoomBean meetingInfo= TRTCPersonManagerControl.getInstance().getMeeting();
                                        bookRecordBean.setRoom_code(meetingInfo==null?null:meetingInfo.getRoom_code());
                                        bookRecordBean.setRoom_version(meetingInfo==null?0:meetingInfo.getVersion());
                                        HttpRequest.post(MiaApplication.getApp(), url,
                                                GsonUtils.getGson().toJson(bookRecordBean),
                                                new ResultListener() {
                                                    @Override
                                                    public void onSuccess(ResultSupport result) {
                                                        ToastUtils.show("感谢你的反馈！");
                                                    }

                                                    @Override
                                                    public void onError(NetError result) {
                                                        ToastUtils.show("提交失败，请稍候再试！");
                                                    }
                                                });
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Only a host sends the forbid request; for anyone else this does nothing. The local blacklist
     * changes only after the server answers, so a failed or timed-out request leaves the member
     * able to chat and shows a failure toast.
     */
    private void addToBlack(TimMessageDataBaseBean data) {
        if (TRTCPersonManagerControl.getInstance().isHost()){
            WebHandUpBean handUpBean=new WebHandUpBean();
            handUpBean.setUser_id(data.getSenderId());
            handUpBean.setOperation("forbid");
            // Sends the forbid operation for the sender under the member IM control action, with
            // 8000 as the timeout argument.
            WebSocketUtils.getInstance().send("room.member.im.control", handUpBean, 8000,
                    new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String action, Object o) {
                            // Recording the sender locally makes later popups hide the forbid
                            // entry for this member.
                            ChatRecordOperation.getInstance().addBlackUser(data.getSenderId());
                            if (onItemClickListener!=null)
                                onItemClickListener.onRefreshView();
                            if (data.getSenderInfo()!=null)
                                ToastUtils.show("已禁止"+data.getSenderInfo().getNick()+"发消息");
                        }

                        @Override
                        public void onWebRequestErr(int errCode, String errMsg, String action) {
                            ToastUtils.show("操作失败");
                        }
                    });
        }
    }

    /**
     * Copies the given text to the system clipboard as plain text. The label string is the clip's
     * description, not its content.
     */
    private void copyFromEditText1(String message) {
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clip = ClipData.newPlainText("simple text", message);
        mClipboard.setPrimaryClip(clip);
    }

    /**
     * imageOnClick gets the adapter position of a tapped image. onListOnclick fires on any row
     * tap, and onRefreshView fires after a forbid.
     */
    public interface OnItemClickListener {
        void imageOnClick(int position);
        void onListOnclick();
        void onRefreshView();
    }

    /**
     * Resizes the passed params in place and returns the same object, keeping the bitmap's aspect
     * ratio with the longer side at DEFAULT_MAX_SIZE. Integer division truncates, so 1200x300
     * (more than three times wider) becomes 400x133. 800x600 becomes 400x300, and 300x1000 becomes
     * 133x400.
     */
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams layoutParams, Bitmap bitmap) {
        if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // The ratio is capped at 3:1 so that extreme panoramas do not turn into a sliver;
                // the image view crops them instead.
                if (bitmap.getWidth() > bitmap.getHeight() * 3) {  // 超宽图片
                    layoutParams.width = DEFAULT_MAX_SIZE;
                    layoutParams.height = DEFAULT_MAX_SIZE / 3;
                } else {
                    // Ordinary landscape: the height is scaled by height/width, and the
                    // multiplication is done first so the integer division does not collapse to
                    // zero.
                    layoutParams.width = DEFAULT_MAX_SIZE;
                    layoutParams.height = DEFAULT_MAX_SIZE * bitmap.getHeight() / bitmap.getWidth();
                }
            } else {
                if (bitmap.getHeight() > bitmap.getWidth() * 3) { // 超长图片
                    layoutParams.width = DEFAULT_MAX_SIZE / 3;
                    layoutParams.height = DEFAULT_MAX_SIZE;
                } else {
                    layoutParams.width = DEFAULT_MAX_SIZE * bitmap.getWidth() / bitmap.getHeight();
                    layoutParams.height = DEFAULT_MAX_SIZE;
                }
            }
            return layoutParams;
        }
        // A bitmap with a zero width or height gets a 400x400 square, so the division above is
        // never reached with a zero divisor.
        layoutParams.width = DEFAULT_MAX_SIZE;
        layoutParams.height = DEFAULT_MAX_SIZE;
        return layoutParams;
    }


    /**
     * Row for messages from other members: avatar, nick, and either text or an image. Its avatar
     * long press opens the member actions popup.
     */
    public class LeftViewHolder extends ViewHolder {
        ImageView user_avatar;
        TextView message_txt;
        ImageView message_img;
        TextView user_name;
        RelativeLayout main_layout;

        public LeftViewHolder(View itemView) {
            super(itemView);
            user_avatar = itemView.findViewById(R.id.user_avatar);
            message_txt = itemView.findViewById(R.id.message_txt);
            message_img = itemView.findViewById(R.id.message_img);
            user_name = itemView.findViewById(R.id.user_name);
            main_layout = itemView.findViewById(R.id.main_layout);
        }

        /**
         * Holders are recycled, so every branch sets both views' visibility and clears the image
         * click listener where no image is shown. Otherwise a reused row would keep a stale image
         * or handler.
         */
        @Override
        public void bindData(final TimMessageDataBaseBean data, final int position) {
            super.bindData(data, position);
            // Messages without a data payload show neither text nor image, only the sender row.
            TimMessageDataInfoBean dataInfoBean = data.getData();
            if (dataInfoBean != null) {
                if (data.isType(TimMessageDataBaseBean.TYPE_IMAGE)) {
                    message_txt.setVisibility(View.GONE);
                    message_img.setVisibility(View.VISIBLE);
                    String imagaUrl = dataInfoBean.getFinalUrl();
                    // Caches both source and decoded results, and shows a placeholder while
                    // loading.
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.placeholder(R.drawable.image_placeholder);
                    // Requests the source size, so the bitmap handed to getImageParams carries the
                    // image's real proportions.
                    options.override(Target.SIZE_ORIGINAL);
                    Glide.with(mContext).load(imagaUrl)
                            .centerCrop().apply(options).into(new DrawableImageViewTarget(message_img) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The default target behaviour is replaced. Static images and GIFs are
                            // both sized with getImageParams and set as a plain bitmap.
                            if (resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                if (bitmap != null) {
                                    message_img.setLayoutParams(getImageParams(message_img.getLayoutParams(), bitmap));
                                    message_img.setImageBitmap(bitmap);
                                }
                            } else if (resource instanceof GifDrawable) {
                                // An animated GIF shows only its first frame, as a still bitmap.
                                Bitmap bitmap = ((GifDrawable) resource).getFirstFrame();
                                if (bitmap != null) {
                                    message_img.setLayoutParams(getImageParams(message_img.getLayoutParams(), bitmap));
                                    message_img.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });

                    // Passes the adapter position captured at bind time, not a position looked up
                    // at tap time.
                    message_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) onItemClickListener.imageOnClick(position);
                        }
                    });
                } else if (data.isType(TimMessageDataBaseBean.TYPE_TEXT)) {
                    message_txt.setVisibility(View.VISIBLE);
                    message_img.setVisibility(View.GONE);
                    message_txt.setText(dataInfoBean.getText());
                    // The text view's text is not cleared in the other branches; those branches
                    // hide the view instead.
                    message_img.setOnClickListener(null);
                } else {
                    message_txt.setVisibility(View.GONE);
                    message_img.setVisibility(View.GONE);
                    message_img.setOnClickListener(null);
                }
            } else {
                message_txt.setVisibility(View.GONE);
                message_img.setVisibility(View.GONE);
                message_img.setOnClickListener(null);
            }
            main_layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null)
                                onItemClickListener.onListOnclick();
                        }
                    });
            // The avatar and nick come from the room member records. An unknown sender gets an
            // empty name, and the avatar keeps whatever it showed before.
            WebRoomMemberBean webRoomMemberBean = ChatRecordOperation.getInstance().getUserById(data.getSenderId());
            if (webRoomMemberBean != null) {
                GlideUtils.getInstance().loadCircleIcon(mContext, webRoomMemberBean.getAvatar_url(), R.drawable.icon_indentity, user_avatar);
                // A positive receiver id marks a private message. The nick is then followed by a
                // coloured HTML tag, which Html.fromHtml renders as styled text.
                if (data.getReceiverId() >0) {
                    String name1 = webRoomMemberBean.getNick() + " <font color=\"#6F8EEB\">私聊你</font>";
                    user_name.setText(Html.fromHtml(name1));
                } else
                    user_name.setText(webRoomMemberBean.getNick());
            } else {
                // The empty text clears a nick left from a previous bind of this recycled row.
                user_name.setText("");
            }
            main_layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null)
                                onItemClickListener.onListOnclick();
                        }
                    });
            // Returns false so that the touch still reaches the click and long-click detection; it
            // only records where the finger is.
            message_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mRawX = motionEvent.getRawX();
                    mRawY = motionEvent.getRawY();
                    return false;
                }
            });
            message_img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongToast(view, position, "图片", data,0);
                    // The long press is consumed, so the click does not also fire.
                    return true;
                }
            });
            message_txt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mRawX = motionEvent.getRawX();
                    mRawY = motionEvent.getRawY();
                    return false;
                }
            });
            // Opens the message popup with the shown text as the copy source. It returns false, so
            // the event is not marked as consumed.
            message_txt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (message_txt == null || message_txt.getText() == null)
                        return false;
                    else
                        onLongToast(view, position, message_txt.getText().toString(), data,0);
                    return false;
                }
            });

            // The avatar opens the member actions popup (showType 1). The message text is passed
            // along, but none of the showType 1 entries use it.
            user_avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (message_txt == null || message_txt.getText() == null)
                        return false;
                    else
                        onLongToast(view, position, message_txt.getText().toString(), data,1);
                    return false;
                }
            });
        }
    }

    /**
     * Row for the local user's messages, laid out on the right. It adds a failure marker, and its
     * avatar has no long-press action.
     */
    public class RightViewHolder extends ViewHolder {
        ImageView user_avatar;
        TextView message_txt;
        ImageView iv_err;
        RelativeLayout main_layout;
        ImageView message_img;
        TextView user_name;

        public RightViewHolder(View itemView) {
            super(itemView);
            user_avatar = itemView.findViewById(R.id.user_avatar);
            message_txt = itemView.findViewById(R.id.message_txt);
            main_layout = itemView.findViewById(R.id.main_layout);
            iv_err = itemView.findViewById(R.id.iv_err);
            message_img = itemView.findViewById(R.id.message_img);
            user_name = itemView.findViewById(R.id.user_name);
        }

        /**
         * Binding works the same way as in LeftViewHolder, except that the avatar and name
         * describe the local user or the private chat target.
         */
        @Override
        public void bindData(final TimMessageDataBaseBean data, final int position) {
            super.bindData(data, position);
            // iv_err is shown only for messages the bean reports as failed, and it is hidden again
            // on every other bind.
            if (data.isFailed()) {
                iv_err.setVisibility(View.VISIBLE);
            } else {
                iv_err.setVisibility(View.GONE);
            }
            TimMessageDataInfoBean dataInfoBean = data.getData();
            if (dataInfoBean != null) {
                if (data.isType(TimMessageDataBaseBean.TYPE_IMAGE)) {
                    message_txt.setVisibility(View.GONE);
                    message_img.setVisibility(View.VISIBLE);
                    String imagaUrl = dataInfoBean.getFinalUrl();
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.placeholder(R.drawable.image_placeholder);
                    options.override(Target.SIZE_ORIGINAL);
                    Glide.with(mContext).load(imagaUrl)
                            .centerCrop().apply(options).into(new DrawableImageViewTarget(message_img) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                if (bitmap != null) {
                                    message_img.setLayoutParams(getImageParams(message_img.getLayoutParams(), bitmap));
                                    message_img.setImageBitmap(bitmap);
                                }
                            } else if (resource instanceof GifDrawable) {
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
                            if (onItemClickListener != null) onItemClickListener.imageOnClick(position);
                        }
                    });
                } else {
                    // Unlike the left row, any payload that is not an image is shown as text,
                    // whatever its type.
                    message_txt.setVisibility(View.VISIBLE);
                    message_img.setVisibility(View.GONE);
                    message_txt.setText(dataInfoBean.getText());
                    message_img.setOnClickListener(null);
                }
            } else {
                // The image click listener is left as it was when the payload is missing; only the
                // visibility is reset.
                message_txt.setVisibility(View.GONE);
                message_img.setVisibility(View.GONE);
            }

            main_layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null)
                                onItemClickListener.onListOnclick();
                        }
                    });

            message_img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mRawX = motionEvent.getRawX();
                    mRawY = motionEvent.getRawY();
                    return false;
                }
            });
            message_img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongToast(view, position, "图片", data, 0);
                    return true;
                }
            });
            message_txt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mRawX = motionEvent.getRawX();
                    mRawY = motionEvent.getRawY();
                    return false;
                }
            });
            message_txt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (message_txt == null || message_txt.getText() == null)
                        return false;
                    else
                        onLongToast(view, position, message_txt.getText().toString(), data,0);
                    return false;
                }
            });
            // The avatar always comes from the stored settings of the local user, not from the
            // member records.
            GlideUtils.getInstance().loadCircleIcon(mContext, SettingUtils.getInstance().getKeyAvatar(), R.drawable.default_head_trtc, user_avatar);
            long receiverId = data.getReceiverId();
            // For a private message, the label names the receiver. When the receiver is not in the
            // member records, a fixed coloured fallback word is shown instead of a nick.
            if (receiverId > 0) {
                WebRoomMemberBean webRoomMemberBean = ChatRecordOperation.getInstance().getUserById(receiverId);
                if (webRoomMemberBean != null) {
                    String str = "私聊 " + "<font color=\"#6F8EEB\">" + webRoomMemberBean.getNick() + "</font>";
                    user_name.setText(Html.fromHtml(str));
                }else{
                    user_name.setText(Html.fromHtml("私聊 <font color=\"#6F8EEB\">其他人" + "</font>"));
                }
            } else {
                // For a public message, the nick comes from the member records first, and falls
                // back to the name stored in settings.
                WebRoomMemberBean webRoomMemberBean = ChatRecordOperation.getInstance().getUserById(data.getSenderId());
                if (webRoomMemberBean != null) {
                    user_name.setText(webRoomMemberBean.getNick());
                }else{
                    user_name.setText(SettingUtils.getInstance().getKeyName());
                }
            }

        }
    }
}
