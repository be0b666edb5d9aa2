/*
 * Dialog that offers joining or creating a corp, with a cancel button and a bonus tip read from
 * the app config. Each of the three buttons first notifies the listener, if one is set, and then
 * dismisses the dialog.
 */
package com.solnevia.miatable.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevia.miatable.R;

public class JoinCorpDialog extends BaseDialog {
    private ImageButton cancel;
    private TextView tip_give_away;
    private OnClickListener listener;
    private int resource;
    private RelativeLayout join_corp_tv,create_corp_tv;

    public JoinCorpDialog(Context context) {
        super(context);
    }

    public interface OnClickListener {
        void onClickCancel(View v);

        void onClickJoin(View v);

        void onClickCreate(View v);
    }

    @Override
    protected View initDialogView(Context context) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.join_corp_dialog, null);
        cancel = (ImageButton) rootView.findViewById(R.id.btn_cancel);
        join_corp_tv=rootView.findViewById(R.id.join_corp_tv);
        tip_give_away = rootView.findViewById(R.id.tip_give_away);
        create_corp_tv= rootView.findViewById(R.id.create_corp_tv);
        cancel.setOnClickListener(this);
        join_corp_tv.setOnClickListener(this);
        create_corp_tv.setOnClickListener(this);
        // The tip shows only when billing is started and the bonus is non-zero; the zero check
        // runs last, so it overrides the billing flag.
        boolean startBilling = ConfigUtil.getInstance().getAllConfig().isStart_billing();
        tip_give_away.setVisibility(startBilling ? View.VISIBLE :View.GONE);
        // The bonus is divided by 100 with integer division, so 1050 becomes 10 and the remainder
        // is dropped.
        tip_give_away.setText("获赠" + (ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() / 100) + "元体验金");
        if (ConfigUtil.getInstance().getAllConfig().getNew_corp_bonus() == 0) {
            tip_give_away.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other view id matches no case, so only the super.onClick call runs for it.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onClickCancel(v);
                }
                dismiss();
                break;
            case R.id.join_corp_tv:
                if (listener != null) {
                    listener.onClickJoin(v);
                }
                dismiss();
                break;
            case R.id.create_corp_tv:
                if (listener != null) {
                    listener.onClickCreate(v);
                }
                dismiss();
                break;
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
