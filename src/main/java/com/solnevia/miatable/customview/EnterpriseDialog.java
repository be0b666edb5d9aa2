/*
 * Dialog that lists the given ResultCorpListBean items for picking one, with two create actions
 * and a close button. The constructor inflates the layout and wires clicks, and onCreate sets that
 * view as content and sizes the window to 80% of the screen. Tapping a row records selectPosition
 * and marks it in EnterpriseAdapter; the create buttons store category 1 or 2 in SettingUtils and
 * pass selectPosition, the dialog and that category to the listener. The dialog never dismisses
 * itself; closing is left to the registered OnDialogButtonClickListener.
 */
package com.solnevia.miatable.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.miatable.R;
import com.solnevia.miatable.adapter.EnterpriseAdapter;
import com.solnevia.miatable.bean.ResultCorpListBean;
import com.solnevia.miatable.utils.DpUtil;

import java.util.List;

public class EnterpriseDialog extends Dialog {

    private Context mContext;
    private EnterpriseAdapter adapter;
    private TextView mTitle;
    private ListView mListView;
    private TextView createhyBtn, createktBtn;
    private ImageButton closeBtn;
    /**
     * Stays -1 until a row is tapped or the list has exactly one item, so listeners can receive
     * -1.
     */
    private int selectPosition = -1;
    private boolean isCreate = false;
    private List<ResultCorpListBean> mList;
    private View mView;

    /**
     * mList must be non-null because initView reads its size here; it is also handed to the
     * adapter as the row data.
     */
    public EnterpriseDialog(Context context,boolean isCreate,List<ResultCorpListBean> mList) {
        super(context, R.style.enterDialog);
        this.mContext=context;
        this.isCreate=isCreate;
        this.mList=mList;
        initView();
        initViewEvent();
    }

    public void initView(){
        mView= LayoutInflater.from(mContext).inflate(R.layout.enterprise_dialog,null);
        mTitle=(TextView)mView.findViewById(R.id.titile);
        mListView=(ListView)mView.findViewById(R.id.list);
        createhyBtn=(TextView)mView.findViewById(R.id.btn_create_hy);
        createktBtn=(TextView)mView.findViewById(R.id.btn_create_kt);
        closeBtn=(ImageButton)mView.findViewById(R.id.dialog_close);
        ViewGroup.LayoutParams params=mListView.getLayoutParams();
        // The list grows 60 dp per item below four items (3 items give 180 dp, none gives 0) and
        // is fixed at 200 dp from four on, where it scrolls.
        if(mList.size()<4){
            params.height= (int) DpUtil.dp2px(mContext,60)*mList.size();
        }else{
            params.height= (int) DpUtil.dp2px(mContext,200);
        }

        mListView.setLayoutParams(params);
        adapter=new EnterpriseAdapter(mList,mContext);

        // A single entry is preselected so the create buttons work without a tap.
        if(mList.size()==1){
            adapter.setChecked(0);
            selectPosition=0;
        }
        mListView.setAdapter(adapter);
        // Blocking focus on row children lets taps reach the item click listener.
        mListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.d("yuhuan","onItemClick position="+position);
                selectPosition=position;
                adapter.setChecked(position);
                // Invalidating makes the list rebuild its rows so the checked mark moves to the
                // new position.
                adapter.notifyDataSetInvalidated();
            }
        });
    }

    private void initViewEvent(){
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_create_hy:
                        // The category is saved before the listener runs, so the listener can read
                        // the choice from SettingUtils.
                        SettingUtils.getInstance().setCommonCategory(1);
                        if(mListener!=null)mListener.onCreatMeetingClick(selectPosition,EnterpriseDialog.this,1);
                        return;
                    case R.id.btn_create_kt:
                        SettingUtils.getInstance().setCommonCategory(2);
                        if(mListener!=null)mListener.onCreatMeetingClick(selectPosition,EnterpriseDialog.this,2);
                        return;
                    case R.id.dialog_close:
                        if(mListener!=null)mListener.closeDialog(EnterpriseDialog.this,v);
                        return;

                }
            }
        };

        createhyBtn.setOnClickListener(clickListener);
        createktBtn.setOnClickListener(clickListener);
        closeBtn.setOnClickListener(clickListener);

    }
    /**
     * Null until set; clicks then do nothing beyond saving the category.
     */
    private OnDialogButtonClickListener mListener;

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener){
        mListener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // Sizes are fractions of the screen: on a 1080 x 1920 display the window is 864 x 1536
        // pixels.
        lp.width = (int) (d.widthPixels * 0.8);
        lp.height = (int) (d.heightPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }


    /**
     * The dialog passes itself so the receiver decides whether to dismiss it.
     */
    public interface OnDialogButtonClickListener{
        void onCreatMeetingClick(int position,EnterpriseDialog dialog,int commonCategory);
        void closeDialog(EnterpriseDialog dialog, View view);

    }
}
