/*
 * Subclass that adds nothing to FragmentAdapter; its constructor only passes the fragment manager
 * and list through.
 */
package com.evtanor.yitangyh.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * ViewPager 的页面适配器（页签切换页面），每页一个 Fragment；与 FragmentAdapter 相同。
 */
public class MyFragmentPagerAdapter extends FragmentAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
