/*
 * Turns a list of JContacts into a flat grouped list for a ListView. rebuild keeps contacts that
 * match the lowercased query, sorts them by group letter with "#" last, and inserts a header entry
 * before each new letter. It fills two parallel lists, mItems and mTypes. Every public change
 * calls rebuild and then notifyDataSetChanged. getView inflates the header or row layout by type
 * and hands the entry to the subclass's convert.
 */
package com.solnevia.miatable.jcontactlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 按首字母分组的列表适配器：每组先是一行分组标题（type 1，条目为该组第一个），
 * 再是各行（type 0）。构造时把自己设给 JListView；数据到达后隐藏加载中控件。
 * 索引条与预览布局的 id 只作记录，本列表不显示索引条。
 */
public abstract class JAdapter extends BaseAdapter {
    private static final int TYPE_ROW = 0;
    private static final int TYPE_SECTION = 1;

    private final Context mContext;
    private final int mItemLayoutId;
    private final int mSectionLayoutId;
    private final View mLoadingView;
    /**
     * Kept as a reference, not copied. rebuild reads it every time, so later changes by the caller
     * appear only after setjContactsList or filterData runs.
     */
    private List<? extends JContacts> mContactsList;
    /**
     * Always stored lowercase. An empty string means no filtering.
     */
    private String mQuery = "";
    /**
     * mItems and mTypes stay index-aligned: position i in both describes list row i, and they are
     * always cleared and refilled together.
     */
    private final List<JContacts> mItems = new ArrayList<>();
    private final List<Integer> mTypes = new ArrayList<>();

    public JAdapter(Context context, List<? extends JContacts> jContactsList, JListView lvList,
                    int indexBarViewId, int previewViewId,
                    int itemLayoutId, int sectionLayoutId, View loadingView) {
        mContext = context;
        mContactsList = jContactsList;
        mItemLayoutId = itemLayoutId;
        mSectionLayoutId = sectionLayoutId;
        mLoadingView = loadingView;
        // Built before setAdapter so that the ListView's first count and view requests see the
        // finished list.
        rebuild();
        lvList.setAdapter(this);
    }

    /** 行 type 0，分组标题 type 1 */
    public abstract void convert(JViewHolder holder, JContacts item, int type);

    public void setjContactsList(List<? extends JContacts> jContactsList) {
        mContactsList = jContactsList;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        rebuild();
        notifyDataSetChanged();
    }

    /** 按关键字过滤（不区分大小写），空串显示全部 */
    public void filterData(String query) {
        // Both the query and the search text are lowercased with Locale.ROOT, so matching does not
        // depend on the device language.
        mQuery = query == null ? "" : query.toLowerCase(Locale.ROOT);
        rebuild();
        notifyDataSetChanged();
    }

    private void rebuild() {
        mItems.clear();
        mTypes.clear();
        List<JContacts> list = new ArrayList<>();
        if (mContactsList != null) {
            for (JContacts c : mContactsList) {
                // This is a plain substring test. For example, the query "zh" keeps a contact
                // whose search text contains "Zhong".
                if (mQuery.isEmpty() || c.getjSearchText().toLowerCase(Locale.ROOT).contains(mQuery)) {
                    list.add(c);
                }
            }
        }
        // 字母序，"#" 排最后
        Collections.sort(list, (a, b) -> {
            String x = a.getjFirstWord(), y = b.getjFirstWord();
            // Contacts with the same letter compare as equal. Collections.sort is stable, so the
            // source order is kept inside each group.
            if (x.equals(y)) return 0;
            if (x.equals("#")) return 1;
            if (y.equals("#")) return -1;
            return x.compareTo(y);
        });
        // section starts as null, so the first contact always opens a header.
        String section = null;
        for (JContacts c : list) {
            // Letters A, A, B give five entries: header A, A, A, header B, B, with types 1, 0, 0,
            // 1, 0.
            if (!c.getjFirstWord().equals(section)) {
                section = c.getjFirstWord();
                // The header reuses the group's first contact object, so convert receives a real
                // item for type 1 and can read its letter.
                mItems.add(c);
                mTypes.add(TYPE_SECTION);
            }
            mItems.add(c);
            mTypes.add(TYPE_ROW);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever filtering changes the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the ListView recycle headers and rows separately. getView depends on
        // this when it reuses convertView's holder without checking the layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    /** 分组标题不可点 */
    @Override
    public boolean isEnabled(int position) {
        return mTypes.get(position) == TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        JViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(type == TYPE_SECTION ? mSectionLayoutId : mItemLayoutId, parent, false);
            holder = new JViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JViewHolder) convertView.getTag();
        }
        // convert runs for both new and recycled views, so it must set every field it uses.
        convert(holder, mItems.get(position), type);
        return convertView;
    }
}
