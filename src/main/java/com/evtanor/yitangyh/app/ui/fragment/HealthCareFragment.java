/*
 * Hosts two child pages in a swipeable pager, with a clickable text tab for each and a scrolling
 * indicator beneath them. The lazy base class builds the content only when onCreateViewLazy runs.
 * That method sets a static doctor-list flag, wires the tabs and pager, and may jump to the second
 * page. Tab colours and the indicator follow both taps and swipes, so the index sets must line up:
 * position 0 is the communication page and 1 the discussion page.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.FragmentAdapter;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.widget.CustomViewPage;
import com.evtanor.yitangyh.widget.ScllorTabView;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康关怀
 */
public class HealthCareFragment extends LazyFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ScllorTabView mScllorTabView;
    private int tabSelection;
    private CustomViewPage customViewPage;
    private List<TextView> tvList;
    private List<Fragment> fmList;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        this.setContentView(R.layout.fragment_health_case);
        // Sets a shared static flag each time this content is built.
        GlobleVariable.refreshDoctorList = true;
        initView();
        bindView();
        goIntent();
    }

    /**
     * When the arguments carry the doctor value, this switches to page 1 after a one-second delay,
     * once the pager and its adapter are set up. If the key is missing, the null string's equals
     * call throws inside the try and the exception is only printed.
     */
    private void goIntent() {
        try {
            Bundle extras = getArguments();
            if (extras != null) {
                String gostr = extras.getString(GlobleVariable.GOINTENT_KEY);
                if (gostr.equals(GlobleVariable.GOINTENT_DOCTOR)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customViewPage.setCurrentItem(1);
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mScllorTabView = (ScllorTabView) findViewById(R.id.stv);
        mScllorTabView.setSelectedColor(getResources().getColor(R.color.tab_textcolor_press), getResources().getColor(R.color.tab_textcolor_press));
        // Two tabs, matching the two text views and the two fragments added below.
        mScllorTabView.setTabNum(2);
        tvList = new ArrayList<TextView>();
        // This order fixes the tab indexes used by clearText and onClick: communication is 0 and
        // discussion is 1.
        tvList.add((TextView) findViewById(R.id.tv_communication));
        tvList.add((TextView) findViewById(R.id.tv_discussion));
        customViewPage = (CustomViewPage) findViewById(R.id.ctviewpage);
        fmList = new ArrayList<Fragment>();
        fmList.add(new CommuicationFragment());
        fmList.add(new DiscussionFragment());
    }

    private void bindView() {
        for (TextView tv : tvList) {
            if (tv != null) {
                tv.setOnClickListener(this);
            }
        }

        // The child fragment manager ties the pages' lifecycle to this fragment; the cast works
        // because initView creates fmList as an ArrayList.
        customViewPage.setAdapter(new FragmentAdapter(getChildFragmentManager(), (ArrayList<Fragment>) fmList));
        setTabSelection(0);
        customViewPage.setOffscreenPageLimit(0);
        customViewPage.setTouchEvent(true);
        customViewPage.setOnPageChangeListener(this);
    }

    /**
     * Moves the pager and recolours the tabs at once; onPageSelected recolours again when the
     * pager reports the change.
     */
    public void setTabSelection(int tabSelection) {
        customViewPage.setCurrentItem(tabSelection);
        clearText(tabSelection);
    }

    /**
     * Gives the tab at index the pressed colour and every other tab the normal colour.
     */
    private void clearText(int index) {
        for (int i = 0; i < tvList.size(); i++) {
            if (i == index) {
                tvList.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_press));
            } else {
                tvList.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_normal));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the scroll fraction to the indicator so it slides in step with the swipe.
        mScllorTabView.setOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        clearText(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_discussion:
                setTabSelection(1);
                break;
            case R.id.tv_communication:
                setTabSelection(0);
                break;
            default:
                break;
        }
    }
}
