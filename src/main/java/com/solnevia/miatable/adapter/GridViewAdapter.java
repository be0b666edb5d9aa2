/*
 * Feeds a grid of labelled icons with one selected cell marked. setStr supplies the labels and so
 * the cell count, and setSelection records which index shows the selection mark. getView reuses
 * cells through a ViewHolder kept as the view's tag. Only cells 0 and 1 get set images; other
 * indices keep whatever image the inflated or recycled cell already had.
 */
package com.solnevia.miatable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevia.miatable.R;

public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * -1 leaves every cell unmarked.
	 */
	private int lastPosition = -1;
	private String[] labels = null;

	public GridViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setStr(String[] str) {
		this.labels = str;
	}

	public void setSelection(int position) {
		this.lastPosition = position;
	}

	@Override
	public int getCount() {
		// labels starts as null, so setStr must be called before the grid asks for a count.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.grid_item,
					null);
			holder.itemImg = (ImageView) view.findViewById(R.id.item_img);
			holder.itemSelectImg = (ImageView) view
					.findViewById(R.id.item_selectImg);
			holder.itemType = (TextView) view.findViewById(R.id.item_type);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.itemType.setText(labels[position]);
		// Both branches set the same image for each index. They differ only in the mark, which is
		// visible on the selected cell and hidden on the rest, where its background is also set to
		// ic_checked.
		if (lastPosition == position) {
			switch (position) {
			case 0:
				holder.itemImg.setImageResource(R.drawable.education);
				holder.itemImg.setBackgroundResource(R.drawable.circle_bg);
				break;
			case 1:
				holder.itemImg.setImageResource(R.drawable.other);
				holder.itemImg.setBackgroundResource(R.drawable.circle_bg);
				break;
			}
			holder.itemSelectImg.setVisibility(View.VISIBLE);
		} else {
			switch (position) {
			case 0:
				holder.itemImg.setImageResource(R.drawable.education);
				holder.itemImg.setBackgroundResource(R.drawable.circle_bg);
				break;
			case 1:
				holder.itemImg.setImageResource(R.drawable.other);
				holder.itemImg.setBackgroundResource(R.drawable.circle_bg);
				break;
			}
			holder.itemSelectImg.setBackgroundResource(R.drawable.ic_checked);
			holder.itemSelectImg.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	class ViewHolder {
		private ImageView itemImg, itemSelectImg;
		private TextView itemType;
	}
}
