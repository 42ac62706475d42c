/*
 * Shows a two-page swipeable screen with hospitals on page 0 and doctors on page 1, under two
 * header labels and a sliding indicator. onCreate sets the indicator up for two tabs, then runs
 * initViews and bindViews in that order, because bindViews uses the pager and labels that
 * initViews looks up. A label tap and a swipe both end in a pager page change. The page-change
 * callbacks then move the indicator and recolor the labels, so the index into tvs must match the
 * index into fragments.
 */
package com.evtanor.yitangyh.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.FragmentAdapter;
import com.evtanor.yitangyh.app.ui.fragment.AllDoctorsFragment;
import com.evtanor.yitangyh.app.ui.fragment.AllHospitalFragment;
import com.evtanor.yitangyh.widget.CustomViewPage;
import com.evtanor.yitangyh.widget.ScllorTabView;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找同行
 */
public class SearchActivity extends BaseActivity implements  View.OnClickListener, ViewPager.OnPageChangeListener {
    TitleBar titleBar;
    private ArrayList<Fragment> fragments;
    TextView tv_hospital, tv_medic;
    List<TextView> tvs = new ArrayList<>();
    private CustomViewPage customViewPage;
    private List<ImageView> ivlist;
     AllDoctorsFragment allDoctorsFragment;
     AllHospitalFragment allHospitalFragment;
    private ScllorTabView mScllorTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        mScllorTabView = (ScllorTabView) findViewById(R.id.stv);
        mScllorTabView.setSelectedColor(getResources().getColor(R.color.tab_textcolor_press), getResources().getColor(R.color.tab_textcolor_press));
        // Two tabs, matching the two fragments added in bindViews.
        mScllorTabView.setTabNum(2);
        initViews();
        bindViews();
    }

    public void initViews() {
        titleBar = (TitleBar) getView(R.id.titlebar);
        titleBar.setTitle("查找同行");
        // Scanning replaces this screen: it is finished after CaptureActivity starts, so back from
        // the scanner does not return here.
        titleBar.setRightText(getString(R.string.scan_title),new TitleBar.OnRightClickLinstener() {
            @Override
            public void onclick() {
                startActivity(new Intent(SearchActivity.this, CaptureActivity.class));
                finish();
            }
        });
        customViewPage = (CustomViewPage) getView(R.id.main_framelayout);
        titleBar.setBackBtn2FinishPage(this);
        tv_hospital=(TextView)getView(R.id.tv_hospital);
        tv_medic=(TextView)getView(R.id.tv_medic);
        // Insertion order gives hospital index 0 and doctor index 1, matching the fragment order
        // in bindViews.
        tvs.add(tv_hospital);
        tvs.add(tv_medic);
        tv_hospital.setOnClickListener(this);
        tv_medic.setOnClickListener(this);
    }

    public void bindViews() {
        fragments = new ArrayList<>();
        ivlist = new ArrayList<>();
        allHospitalFragment = new AllHospitalFragment();
        allDoctorsFragment = new AllDoctorsFragment();
        fragments.add(allHospitalFragment);
        fragments.add(allDoctorsFragment);

        ivlist.add((ImageView) getView(R.id.line1));
        ivlist.add((ImageView) getView(R.id.line2));

        customViewPage.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Page 0 is selected before the listener is added below, so onPageSelected does not run
        // for it and the labels keep the colors from the layout.
        setContentFragment(0);
        customViewPage.setOffscreenPageLimit(0);
        customViewPage.setTouchEvent(true);
        customViewPage.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        // The page index plus the fraction scrolled lets the indicator follow the finger; for
        // example, halfway from hospitals to doctors gives position 0 and arg1 0.5.
        mScllorTabView.setOffset(position, arg1);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // This page is already current, so the call leaves the pager where it is.
        setContentFragment(arg0);
        for (int i = 0; i < tvs.size(); i++) {
            // Only the label whose index equals the new page gets the pressed color; the other
            // label gets the normal color.
            if (i == arg0) {
                tvs.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_press));
            }else {
                tvs.get(i).setTextColor(getResources().getColor(R.color.tab_textcolor_normal));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hospital:
                setContentFragment(0);
                break;
            case R.id.tv_medic:
                setContentFragment(1);
                break;
        }
    }

    /**
     * 设置选中字体颜色
     */
    public void setTab(int check) {
        // Same highlighting loop as onPageSelected, but with the button_secext colors; check is a
        // page index, so 0 highlights the hospital label.
        for (int i = 0; i < tvs.size(); i++) {
            if (i == check) {
                tvs.get(i).setTextColor(getResColor(R.color.button_secext_color_p));
            } else {
                tvs.get(i).setTextColor(getResColor(R.color.button_secext_color_n));
            }
        }
    }

    /**
     * 设置展示Fragment
     */
    public void setContentFragment(int i) {
        // Label taps change the page only through this call; the label colors and the indicator
        // then follow through the pager callbacks.
        customViewPage.setCurrentItem(i);
    }

}
