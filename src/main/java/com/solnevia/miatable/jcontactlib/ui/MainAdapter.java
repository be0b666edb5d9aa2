/*
 * Renders the rows of the region-code list: region rows show a country name and its dialing code,
 * and section header rows show the group's first word. The country name is chosen by
 * QuHaoActivity.isChina, which that activity sets from the device locale when the region data
 * arrives.
 */
package com.solnevia.miatable.jcontactlib.ui;

import android.content.Context;
import android.view.View;

import com.solnevia.miatable.R;
import com.solnevia.miatable.jcontactlib.JAdapter;
import com.solnevia.miatable.jcontactlib.JContacts;
import com.solnevia.miatable.jcontactlib.JListView;
import com.solnevia.miatable.jcontactlib.JViewHolder;
import com.solnevia.miatable.jcontactlib.RegionBean;

import java.util.List;

public class MainAdapter extends JAdapter {

    public MainAdapter(Context context, List<RegionBean.RegionListBean> jContactsList, JListView lvList,
                       int indexBarViewId, int previewViewId,
                       int itemLayoutId, int sectionLayoutId, View loadingView) {
        super(context, jContactsList, lvList, indexBarViewId, previewViewId, itemLayoutId, sectionLayoutId, loadingView);
    }

    @Override
    public void convert(JViewHolder holder, JContacts mContacts, int type) {
        // The cast assumes every JContacts passed to this adapter is a RegionListBean, which holds
        // for the list QuHaoActivity supplies; any other type would fail with ClassCastException.
        RegionBean.RegionListBean mBean=(RegionBean.RegionListBean)mContacts;
        // 0: region row, 1: section header row
        switch (type) {
            case 0:
                // The flag is read on every bind, so each row shows whichever language the flag
                // holds at the moment it is drawn.
                if (QuHaoActivity.isChina) {
                    holder.setText(R.id.row_title, mBean.getCountry_zh(), R.id.phone_code, mBean.getRegion_Code());
                }
                else {
                    holder.setText(R.id.row_title, mBean.getCountry(), R.id.phone_code, mBean.getRegion_Code());
                }
                break;
            case 1:
                holder.setText(R.id.row_title, mBean.getjFirstWord());
                break;
        }
    }

}
