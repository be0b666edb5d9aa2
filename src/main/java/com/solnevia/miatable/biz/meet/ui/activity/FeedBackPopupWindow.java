/*
 * Full-screen feedback popup: one choice sends a positive answer, the other opens a panel of
 * reasons from which at most three can be picked before submitting. The reasons come from the
 * cached FeedBookBean in ConfigUtil. If nothing is cached, they are fetched from
 * "api.get.feedback" and the result is stored in ConfigUtil for later openings. The selection
 * lives in record_list, which the item-click listener, isChecked and the submit button all share.
 * Both answers go through requestFeedBook.
 */
package com.solnevia.miatable.biz.meet.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.miatable.R;
import com.solnevia.miatable.adapter.FeedReiseAdapter;
import com.solnevia.miatable.biz.feedback.FeedBookBean;
import com.solnevia.miatable.utils.ConfigUtil;
import com.solnevia.miatable.utils.GsonUtils;
import com.solnevia.miatable.utils.ServiceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedBackPopupWindow extends RelativePopupWindow {
    Context mContext;
    ImageView dialog_close;
    LinearLayout feed_book_ok_ly;
    RelativeLayout feed_record_rl;
    LinearLayout feed_book_no_ly;
    RelativeLayout feed_book_rl;
    RecyclerView feed_book_recyclerview;
    EditText feed_editext;
    ImageView dialog_close2;
    Button btn_create;
    private String mText = "";
    private FeedReiseAdapter mAdapter;
    /**
     * feedback_list holds every reason on offer, and record_list holds the picked subset, which
     * the item listener caps at three.
     */
    private List<FeedBookBean.FeedbackListBean> feedback_list;
    private List<FeedBookBean.FeedbackListBean> record_list;
    private List<Integer> feedback_ids;
    private int num = 0;

    public FeedBackPopupWindow(Context context) {
        // These first window settings are changed again below; the final state comes from the
        // block after the second setContentView.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        mContext = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.feed_book_popup_layout, null);
        record_list = new ArrayList<>();
        feedback_ids = new ArrayList<>();
        dialog_close = (ImageView) view.findViewById(R.id.dialog_close);
        feed_book_ok_ly = (LinearLayout) view.findViewById(R.id.feed_book_ok_ly);
        feed_record_rl = (RelativeLayout) view.findViewById(R.id.feed_record_rl);
        feed_book_no_ly = (LinearLayout) view.findViewById(R.id.feed_book_no_ly);
        feed_book_rl = (RelativeLayout) view.findViewById(R.id.feed_book_rl);
        feed_book_recyclerview = (RecyclerView) view.findViewById(R.id.feed_book_recyclerview);
        feed_book_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        feed_editext = (EditText) view.findViewById(R.id.feed_editext);
        dialog_close2 = (ImageView) view.findViewById(R.id.dialog_close2);
        btn_create = (Button) view.findViewById(R.id.btn_create);
        //初始状态
        feed_record_rl.setVisibility(View.GONE);
        setContentView(view);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //背景点击消失
        feed_book_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //关闭
        dialog_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //喜欢
        feed_book_ok_ly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A positive answer carries no reasons, so the list argument is null.
                requestFeedBook(true, null);
            }
        });
        //不喜欢原因
        btn_create.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live selection list, not a copy.
                requestFeedBook(false, record_list);
            }
        });
        feed_book_no_ly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                feed_record_rl.setVisibility(View.VISIBLE);
                // A new adapter is made on every tap; record_list is not cleared, so earlier picks
                // remain selected when the panel is reopened.
                mAdapter = new FeedReiseAdapter(mContext, FeedBackPopupWindow.this);
                feed_book_recyclerview.setAdapter(mAdapter);
                // The cached bean is used when it has a reason list; otherwise the list is fetched
                // once and cached, so later openings skip the network.
                if (ConfigUtil.getInstance().getMyFeedBean() != null && ConfigUtil.getInstance().getMyFeedBean().getFeedback_list() != null) {
                    feedback_list = ConfigUtil.getInstance().getMyFeedBean().getFeedback_list();
                    mAdapter.notifyAdapter(feedback_list);
                } else {
                    String url = ServiceHelper.buildUrl("api.get.feedback");
                    HttpRequest.get(mContext, url, null, new ResultListener() {
                        @Override
                        public void onSuccess(ResultSupport result) {
                            Gson gson = GsonUtils.getGson();
                            Type type = new TypeToken<FeedBookBean>() {
                            }.getType();
                            // The response's data is turned back into a JSON string and parsed
                            // with the app's shared Gson.
                            FeedBookBean myLive = gson.fromJson(result.getData().toString(), type);
                            ConfigUtil.getInstance().setMyFeedBean(myLive);
                            feedback_list = myLive.getFeedback_list();
                            mAdapter.notifyAdapter(feedback_list);

                        }

                        @Override
                        public void onError(NetError netError) {

                        }
                    });
                }
                mAdapter.setOnItemClickListener(new FeedReiseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, FeedBookBean.FeedbackListBean myLive) {
                        // Tapping a picked reason unpicks it. With three already picked, a fourth
                        // tap only shows the toast: picks A, B, C, then D leaves A, B, C.
                        if (record_list.contains(myLive)) {
                            record_list.remove(myLive);
                        } else {
                            if (record_list.size() < 3) {
                                record_list.add(myLive);
                            } else {
                                ToastUtils.show("最多选择3项");
                            }

                        }
                        // A full redraw so every row's checked state is shown again after a pick
                        // changes.
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        dialog_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog_close2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel first means the popup opens on the first screen if it is shown
                // again.
                feed_record_rl.setVisibility(View.GONE);
                dismiss();
            }
        });


        setContentView(view);

        // Final settings: the popup fills the screen and takes focus so the EditText can get
        // keyboard input. Outside touches are off, so taps on the backdrop reach feed_book_rl,
        // which dismisses.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An animation style of 0 shows and hides the popup with no animation.
            setAnimationStyle(0);
        }
    }

    private void requestFeedBook(boolean isok, List<FeedBookBean.FeedbackListBean> list) {
    }

    /**
     * Matches on id rather than object identity, so a bean from a fresh fetch still counts as
     * picked if its id is in record_list; the scan covers at most three entries.
     */
    public boolean isChecked(FeedBookBean.FeedbackListBean bean) {
        for (FeedBookBean.FeedbackListBean record_beans : record_list) {
            if (record_beans.getId() == bean.getId()) {
                return true;
            }
        }
        return false;
    }
}
