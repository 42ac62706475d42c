/*
 * Shows one patient's chart analysis as four tabs, each a DateFragment. The patient arrives as the
 * "groupitemsmodel" extra. initViews resets GlobleVariable.intsugertime to 0 and collects the tab
 * views, and bindViews builds the four fragments once and opens tab 0. Each tab tap goes through
 * setChartTabSelection, which recolours the tabs and swaps the selected fragment into
 * date_chart_centent.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.ui.fragment.DateFragment;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DateChartActivity extends BaseActivity implements TitleBar.OnRightClickLinstener, View.OnClickListener {
    private TitleBar titleBar;
    private TextView tv_chart1, tv_chart2, tv_chart3, tv_chart4, tv_chart5;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> chartFragmentList;
    /**
     * Holds chart_tv2 to chart_tv5 in order, so tab index i matches chartFragmentList index i;
     * tv_chart1 is not part of it.
     */
    private List<TextView> tv_data_list;
    GroupItems currTangyou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_layout);
        // Read before initViews so that the fragments built in bindViews receive this patient.
        currTangyou = (GroupItems) getIntent().getSerializableExtra("groupitemsmodel");
        initViews();
        bindViews();
    }

    public void initViews() {
        GlobleVariable.intsugertime = 0;
        titleBar = (TitleBar) getView(R.id.title);
        tv_chart1 = (TextView) getView(R.id.chart_tv1);
        tv_chart2 = (TextView) getView(R.id.chart_tv2);
        tv_chart3 = (TextView) getView(R.id.chart_tv3);
        tv_chart4 = (TextView) getView(R.id.chart_tv4);
        tv_chart5 = (TextView) getView(R.id.chart_tv5);


        chartFragmentList = new ArrayList<Fragment>();
        tv_data_list = new ArrayList<TextView>();
        tv_data_list.add(tv_chart2);
        tv_data_list.add(tv_chart3);
        tv_data_list.add(tv_chart4);
        tv_data_list.add(tv_chart5);
    }

    public void bindViews() {
        titleBar.setTitle("图表分析");
        titleBar.setBackBtn2FinishPage(this);
        for (TextView v : tv_data_list) {
            v.setOnClickListener(this);
        }
        // Fragment types run from 1 to 4, one above their tab index: tab 2 (chart_tv4) shows the
        // fragment made with type 3.
        for (int i = 1; i < 5; i++) {
            chartFragmentList.add(DateFragment.newInstance(i, currTangyou));
        }
        // Must be set before the first setChartTabSelection call, which begins a transaction on
        // it.
        fragmentManager = getSupportFragmentManager();
        setChartTabSelection(0);
    }

    @Override
    public void onclick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chart_tv2:
                setChartTabSelection(0);
                break;
            case R.id.chart_tv3:
                setChartTabSelection(1);
                break;
            case R.id.chart_tv4:
                setChartTabSelection(2);
                break;
            case R.id.chart_tv5:
                setChartTabSelection(3);
                break;
            default:
                break;
        }
    }

    /**
     * i must be between 0 and 3. All tabs go back to tab_n and every fragment is hidden; then the
     * chosen tab gets tab_p, and its fragment replaces whatever is in the container and is shown,
     * all in one committed transaction.
     */
    public void setChartTabSelection(int i) {
        clearTextColor();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        tv_data_list.get(i).setTextColor(getResources().getColor(R.color.tab_p));
        transaction.replace(R.id.date_chart_centent, chartFragmentList.get(i));
        transaction.show(chartFragmentList.get(i));
        transaction.commit();
    }


    private void clearTextColor() {
        for (TextView tv : tv_data_list) {
            tv.setTextColor(getResources().getColor(R.color.tab_n));
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        for (Fragment frag : chartFragmentList) {
            if (frag != null) {
                transaction.hide(frag);
            }
        }
    }


}
