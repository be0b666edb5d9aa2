/*
 * Backs a ViewPager with a list of DoodleFragmentOne pages, where getItem and getCount read that
 * list. setMlist swaps in a new list after removing the fragments the manager holds, then notifies
 * the pager.
 */
package com.solnevia.miatable.biz.newboradview;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.solnevia.miatable.bean.DetailRequestBean;

import java.util.List;

public class NewFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<DoodleFragmentOne> mlist;
    private FragmentManager mfragmentManager;
    public NewFragmentPagerAdapter(FragmentManager fm, List<DoodleFragmentOne> list) {
        super(fm);
        mfragmentManager = fm;
        mlist = list;
    }

    public DetailRequestBean currentResource;


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

    }
    @Override
    public Fragment getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    public void setMlist(List<DoodleFragmentOne> list) {
        if (mlist != null) {
            // Every fragment the FragmentManager holds is removed, including any not supplied by
            // this adapter's list.
            FragmentTransaction mCurTransaction = mfragmentManager.beginTransaction();
            List<Fragment> fragments = mfragmentManager.getFragments();
            if(fragments != null){
                for(Fragment f: fragments){
                    mCurTransaction.remove(f);
                }
            }

            // The removal is executed at once, before notifyDataSetChanged, so
            // FragmentPagerAdapter cannot reattach old instances by tag and builds pages from the
            // new list through getItem.
            mCurTransaction.commitAllowingStateLoss();
            mfragmentManager.executePendingTransactions();

        }
        mlist = list;
        this.notifyDataSetChanged();
    }
}
