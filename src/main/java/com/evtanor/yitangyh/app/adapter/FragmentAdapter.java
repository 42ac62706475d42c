/*
 * FragmentPagerAdapter over a caller-supplied list of fragments, where the page position is the
 * list index.
 */
package com.evtanor.yitangyh.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页面适配器，每页一个 Fragment。
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The list must be non-null; the page count follows its current size.
        return fragmentList.size();
    }
}
