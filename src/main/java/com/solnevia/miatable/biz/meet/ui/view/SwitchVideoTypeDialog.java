/*
 * Side-panel dialog holding one list, filled in one of two modes. initStringList shows fixed
 * playback speeds and reports a tap through onMultipleClick with the chosen speed. initList shows
 * replay sources and reports only the tapped position through onItemClick. The dialog has content
 * only after an init method runs, since each one inflates the layout, sets it as content and sizes
 * the window to 150 dp wide at full height. In both modes the adapter holds the checked row and
 * moves it on each tap before the listener is called.
 */
package com.solnevia.miatable.biz.meet.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnevia.miatable.R;
import com.solnevia.miatable.bean.ConferenceVersionBean;
import com.solnevia.miatable.biz.meet.ui.adapter.SelectDispatchUnitAdapter;
import com.solnevia.miatable.biz.meet.ui.adapter.SelectMultipleAdapter;
import com.solnevia.miatable.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换播放源弹窗
 */
public class SwitchVideoTypeDialog extends Dialog {
	/**
	 * Used by both init methods to inflate the layout and convert dp to pixels.
	 */
	private Context mContext = null;
	private ListView listView = null;
	/**
	 * A given init call sets only one of these two adapters; the other keeps its previous value.
	 */
	private SelectDispatchUnitAdapter adapter = null;
	private SelectMultipleAdapter multipleAdapter = null;
	/**
	 * Replaced on every init call, so the most recent caller receives the taps.
	 */
	private OnListItemClickListener onItemClickListener;
	private List<ConferenceVersionBean.ReplaysBean> data;

	public SwitchVideoTypeDialog(Context context) {
		super(context, R.style.dialog_style_2);
		mContext = context;// 上下文
		// A tap outside the panel dismisses it.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * index is the row shown checked at first; for example, 2 marks the 1.5 speed.
	 */
	public void initStringList( final int index ,final OnListItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.switch_video_dialog, null);
		listView = (ListView) view.findViewById(R.id.switch_dialog_list);

		setContentView(view);
		// Raw list of boxed Float values. The click handler casts each entry back to float, so
		// entries must stay Float.
		final List mlist = new ArrayList();
			mlist.add(1.0f);
			mlist.add(1.25f);
			mlist.add(1.5f);
			mlist.add(2.0f);
		multipleAdapter = new SelectMultipleAdapter(mContext, mlist);
		listView.setAdapter(multipleAdapter);
		multipleAdapter.setChecked(index);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				multipleAdapter.setChecked(position);
				// Redraws the rows so the check mark moves before the listener is told.
				multipleAdapter.notifyDataSetInvalidated();
				// For example, tapping row 3 reports position 3 with speed 2.0.
				onItemClickListener.onMultipleClick(position, (float) mlist.get(position));
			}
		});

		final Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// 150 dp is converted to pixels and truncated to an int.
		wl.width = (int) DpUtil.dp2px(mContext, 150);
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// END follows the layout direction. initList uses RIGHT instead, so in right-to-left
		// layouts the two modes open on opposite sides.
		wl.gravity = Gravity.END;
		window.setAttributes(wl);
	}

	/**
	 * mSourcePosition is the replay row shown checked at first, and data is passed to the adapter
	 * as given.
	 */
	public void initList(int mSourcePosition, final List<ConferenceVersionBean.ReplaysBean> data, final OnListItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		this.data = data;

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.switch_video_dialog, null);
		listView = (ListView) view.findViewById(R.id.switch_dialog_list);

		setContentView(view);

		adapter = new SelectDispatchUnitAdapter(mContext, data);
		listView.setAdapter(adapter);
		adapter.setChecked(mSourcePosition);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setChecked(position);
				adapter.notifyDataSetInvalidated();
				// Only the tapped position is reported, not the replay entry itself.
				onItemClickListener.onItemClick(position);
			}
		});

		final Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = (int) DpUtil.dp2px(mContext, 150);
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.gravity = Gravity.RIGHT;
		window.setAttributes(wl);
	}

	/**
	 * Callers must implement both methods, though each init mode calls only one of them.
	 */
	public interface OnListItemClickListener {
		void onItemClick(int position);

		void onMultipleClick(int position, float playSpeed);
	}
}
