/*
 * A full-screen feedback popup that posts one record to the "api.post.record" endpoint. The "fine"
 * choice posts a positive record at once. The "problem" choice opens a panel where the user picks
 * at most three issues and can type a comment, then submits a negative record carrying the chosen
 * ids. The issue list comes from the feedback bean cached in ConfigUtil, or is fetched from
 * "api.get.feedback" and cached there. The meeting bean in ConfigUtil supplies the room code and
 * version for the record, and it is cleared on every dismiss and when the post finishes.
 */
package com.solnevia.miatable.biz.feedback;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.MiaApplication;
import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.FeedBookRecordBean;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedBackPopup extends PopupWindow {


    Context mContext;

    ImageView dialog_close;
    LinearLayout feed_book_ok_ly;

    RelativeLayout feed_book_rl;
    RelativeLayout feed_record_rl;
    LinearLayout feed_book_no_ly;
    RelativeLayout share_main_layout;

    RecyclerView feed_book_recyclerview;
    private FeedReiseAdapter mAdapter;
    EditText feed_editext;
    ImageView dialog_close2;
    Button btn_create;
    private String mText = "";
    private int num = 0;
    /**
     * Issues the user has ticked, never more than three; the adapter reads it through isChecked
     * when it draws rows, and submit sends their ids.
     */
    private List<FeedBookBean.FeedbackListBean> record_list;
    /**
     * Full issue list given to the adapter, taken from the cached bean or the fetch.
     */
    private List<FeedBookBean.FeedbackListBean> feedback_list;
    /**
     * Filled from the selected issues in requestFeedBook and attached to the posted record.
     */
    private List<Integer> feedback_ids;

    public FeedBackPopup(Context context) {
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        mContext = context;

        // Inflated with no parent, so the popup's own width and height, set below, decide its
        // size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.feed_book_popup_layout, null);

        record_list = new ArrayList<>();
        feedback_ids = new ArrayList<>();
        dialog_close = contentView.findViewById(R.id.dialog_close);
        feed_book_ok_ly = contentView.findViewById(R.id.feed_book_ok_ly);
        feed_book_rl = contentView.findViewById(R.id.feed_book_rl);
        feed_record_rl = contentView.findViewById(R.id.feed_record_rl);
        feed_book_no_ly = contentView.findViewById(R.id.feed_book_no_ly);
        share_main_layout = contentView.findViewById(R.id.share_main_layout);
        feed_book_recyclerview = contentView.findViewById(R.id.feed_book_recyclerview);
        feed_book_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        feed_editext = contentView.findViewById(R.id.feed_editext);
        dialog_close2 = contentView.findViewById(R.id.dialog_close2);
        btn_create = contentView.findViewById(R.id.btn_create);

        // The issue panel stays hidden until the user reports a problem.
        feed_record_rl.setVisibility(View.GONE);
        setContentView(contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Tapping the outer layout closes the popup.
        feed_book_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        share_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

        // Positive feedback sends no issue list, so the record gets no feedback ids.
        feed_book_ok_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点了 没问题的
                requestFeedBook(true, null);

            }
        });


        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Negative feedback sends whatever is currently selected, which may be empty.
                requestFeedBook(false, record_list);


            }
        });
        feed_book_no_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //出了问题，展示问题列表，最多可选3项
                feed_record_rl.setVisibility(View.VISIBLE);
                // Each open builds a new adapter and hands it this popup, so rows can ask
                // isChecked whether they are selected.
                mAdapter = new FeedReiseAdapter(mContext, FeedBackPopup.this);
                feed_book_recyclerview.setAdapter(mAdapter);
                // A cached list is shown directly; otherwise the response is parsed and stored in
                // ConfigUtil, so a later open skips the request.
                if (ConfigUtil.getInstance().getMyFeedBean() != null &&
                        ConfigUtil.getInstance().getMyFeedBean().getFeedback_list() != null) {
                    feedback_list = ConfigUtil.getInstance().getMyFeedBean().getFeedback_list();
                    mAdapter.notifyAdapter(feedback_list);
                } else {
                    String url = ServiceHelper.buildUrl("api.get.feedback");
                    //请求
                    HttpRequest.get(mContext, url, null, new ResultListener() {
                        @Override
                        public void onSuccess(ResultSupport result) {
                            Gson gson = GsonUtils.getGson();
                            Type type = new TypeToken<FeedBookBean>() {
                            }.getType();
                            // The response data is turned back into a JSON string and parsed as
                            // FeedBookBean through the TypeToken type.
                            FeedBookBean feedBean = gson.fromJson(result.getData().toString(), type);
                            ConfigUtil.getInstance().setMyFeedBean(feedBean);
                            feedback_list = feedBean.getFeedback_list();
                            mAdapter.notifyAdapter(feedback_list);
                        }

                        // On a failed request nothing is shown and nothing is cached, so the next
                        // open tries again.
                        @Override
                        public void onError(NetError error) {

                        }
                    });
                }
                mAdapter.setOnItemClickListener(new FeedReiseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int pos, FeedBookBean.FeedbackListBean id) {
                        // Tapping a selected issue removes it, and tapping any other issue adds it
                        // only while fewer than three are held. With three selected, a fourth tap
                        // shows the limit toast and changes nothing. contains and remove use
                        // equals, which FeedbackListBean does not override.
                        if (record_list.contains(id)) {
                            record_list.remove(id);

                        } else {
                            if (record_list.size() < 3) {
                                record_list.add(id);
                            } else {
                                ToastUtils.show("最多选择3项");
                            }
                        }
                        // Redraws every row so the tick marks follow record_list through
                        // isChecked.
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Hides the issue panel before closing.
        dialog_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feed_record_rl.setVisibility(View.GONE);
                dismiss();

            }
        });
        //设置弹窗的View
        this.setContentView(contentView);
        //设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹窗的背景
        this.setBackgroundDrawable(dw);

        // Style 0 turns off the window enter and exit animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setAnimationStyle(0);
        }
    }

    /**
     * Uses the given view and size as they are, and does none of the inflation, list creation or
     * listener setup done above.
     */
    public FeedBackPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void dismiss() {
        // Every close clears the meeting bean, so a record built afterwards gets a null room code
        // and version 0.
        ConfigUtil.getInstance().setmMeetingBean(null);
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On N and above, the height is cut to the space below the anchor. For example, with
        // heightPixels 1920 and an anchor whose visible bottom is 200, the height becomes 1720.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h =anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Builds the record from a fixed app version string, the typed comment, the device model and
     * OS release, the like flag, and the room code and version. When no meeting bean is set, the
     * room code is null and the version is 0.
     */
    private void requestFeedBook(boolean islike, List<FeedBookBean.FeedbackListBean> record_list) {
        String url = ServiceHelper.buildUrl("api.post.record");
        FeedBookRecordBean bean = new FeedBookRecordBean();
        bean.setApp_version("2.9.0");
        bean.setComment(feed_editext.getText() != null ? feed_editext.getText().toString() : "");
        bean.setDevice("android");
        bean.setDevice_model(Build.MODEL);
        bean.setIs_like(islike);
        bean.setOs_version(Build.VERSION.RELEASE);
        // The meeting bean must be read here, before the dismiss() call at the end clears it.
        bean.setRoom_code(ConfigUtil.getInstance().getmMeetingBean() != null ?
                ConfigUtil.getInstance().getmMeetingBean().getRoom_code() : null);

        bean.setRoom_version(ConfigUtil.getInstance().getmMeetingBean() != null ?
                ConfigUtil.getInstance().getmMeetingBean().getVersion() : 0L);
        // For positive feedback the list is null, so no ids are set on the record.
        if (record_list != null) {
            for (FeedBookBean.FeedbackListBean feedbackListBean : record_list) {
                feedback_ids.add(feedbackListBean.getId());
            }
            bean.setFeedback_ids(feedback_ids != null ? feedback_ids : null);

        }
        String jsonString = GsonUtils.getGson().toJson(bean);
        // The post goes through the application context, and either outcome clears the meeting
        // bean.
        HttpRequest.post(MiaApplication.getApp(), url, jsonString, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {
                ConfigUtil.getInstance().setmMeetingBean(null);
            }

            @Override
            public void onError(NetError error) {
                ConfigUtil.getInstance().setmMeetingBean(null);
            }
        });
        // The popup closes and the thanks toast shows right away, without waiting for the server's
        // reply.
        dismiss();
        ToastUtils.show("感谢你的反馈！");

    }

    /**
     * Matches by id rather than by instance, so an issue counts as checked if any selected entry
     * has the same id.
     */
    public boolean isChecked(FeedBookBean.FeedbackListBean myLive) {
        boolean ischeck = false;
        for (FeedBookBean.FeedbackListBean feedbackListBean : record_list) {
            if (feedbackListBean.getId()==myLive.getId()) {
                ischeck = true;
                break;
            }
        }
        return ischeck;
    }
}
