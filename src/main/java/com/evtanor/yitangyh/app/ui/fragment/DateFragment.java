/*
 * Shows one member's charts as four switchable tabs, each backed by a child chart fragment built
 * with the same date and member. initView reads the arguments and builds three parallel lists in
 * the same order: tab TextViews, indicator images and chart fragments, so one index selects the
 * same chart in all three. initData attaches the tab click listener, and bindView opens the chart
 * whose index is stored in GlobleVariable.chart_page. setChartTabSelection resets every tab,
 * highlights the chosen one and swaps its fragment into the chart container.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GroupItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图表Fragment
 */
public class DateFragment extends Fragment implements View.OnClickListener {
    View mView;
    private FragmentManager fragmentManager;
    GroupItems currTangyou;
    /**
     * 传给各图表的日期参数
     */
    private int date;
    /**
     * 血糖折线图
     */
    private TextView tv_suger;
    /**
     * 糖化血红蛋白折线图
     */
    private TextView tv_hba1c;
    /**
     * 血压折线图
     */
    private TextView tv_pressuer;
    /**
     * 体征折线图
     */
    private TextView tv_bmi;
    /**
     * 底部标记tv集合
     */
    private List<TextView> tv_chart_list;
    /**
     * 折线图的fragment
     */
    private ArrayList<Fragment> dateChartFragmentList;

    /**
     * 折线图底部ImageView集合
     */
    private List<ImageView> lineLiet;

    /**
     * The date and member are stored in the arguments, and initView forwards them unchanged to
     * each chart fragment.
     */
    public static DateFragment newInstance(int date, GroupItems currTangyou) {
        DateFragment dateFragment = new DateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("date", date);
        bundle.putSerializable("groupitemsmodel", currTangyou);
        dateFragment.setArguments(bundle);
        return dateFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_date_layout, null);
        // initView must run first, because initData iterates tv_chart_list and bindView indexes
        // the lists that initView builds.
        initView();
        initData();
        bindView();
        return mView;
    }

    protected void initData() {
        for (TextView v : tv_chart_list) {
            v.setOnClickListener(DateFragment.this);
        }
    }

    protected void initView() {
        Bundle bundle = getArguments();
        date = bundle.getInt("date");
        currTangyou = (GroupItems) bundle.getSerializable("groupitemsmodel");
        tv_chart_list = new ArrayList<TextView>();
        dateChartFragmentList = new ArrayList<Fragment>();
        tv_suger = (TextView) mView.findViewById(R.id.tv_chart_suger);
        tv_hba1c = (TextView) mView.findViewById(R.id.tv_chart_hba1c);
        tv_pressuer = (TextView) mView.findViewById(R.id.tv_chart_pressure);
        tv_bmi = (TextView) mView.findViewById(R.id.tv_chart_bmi);
        tv_chart_list.add(tv_suger);
        tv_chart_list.add(tv_hba1c);
        tv_chart_list.add(tv_pressuer);
        tv_chart_list.add(tv_bmi);
        lineLiet = new ArrayList<ImageView>();
        lineLiet.add((ImageView) mView.findViewById(R.id.line1));
        lineLiet.add((ImageView) mView.findViewById(R.id.line2));
        lineLiet.add((ImageView) mView.findViewById(R.id.line3));
        lineLiet.add((ImageView) mView.findViewById(R.id.line4));
        // Added in tab order 0 to 3, matching tv_chart_list and lineLiet; reordering any one of
        // these lists breaks the index mapping.
        dateChartFragmentList.add(BSugarChartFragment.newInstance(date, currTangyou));
        dateChartFragmentList.add(Hba1cChartFragment.newInstance(date, currTangyou));
        dateChartFragmentList.add(BPresChartFragment.newInstance(date, currTangyou));
        dateChartFragmentList.add(BMIChartFragment.newInstance(date, currTangyou));
    }

    protected void bindView() {
        // The child fragment manager ties the chart fragments to this fragment's lifecycle rather
        // than the activity's.
        fragmentManager = getChildFragmentManager();
        // chart_page must be an index from 0 to 3, because it indexes the four-element lists.
        setChartTabSelection(GlobleVariable.chart_page);
    }

    @Override//监听事件
    public void onClick(View view) {
        // Example: tapping the pressure tab gives index 2, which selects the third TextView, the
        // third indicator image and the third chart fragment.
        switch (view.getId()) {
            case R.id.tv_chart_suger:
                setChartTabSelection(0);
                break;
            case R.id.tv_chart_hba1c:
                setChartTabSelection(1);
                break;
            case R.id.tv_chart_pressure:
                setChartTabSelection(2);
                break;
            case R.id.tv_chart_bmi:
                setChartTabSelection(3);
                break;
            default:
                break;
        }

    }

    /**
     * 点击显示对应的图
     *
     * @param i 图表序号
     */
    public void setChartTabSelection(int i) {
        // Every tab is reset first, so exactly one tab ends up highlighted.
        chearTextColor();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        TextView txt = tv_chart_list.get(i);
        txt.setTextColor(getActivity().getResources().getColor(R.color.tab_p));
        lineLiet.get(i).setImageResource(R.drawable.main_top_p);
        txt.setSelected(true);
        // replace removes whatever fragment is in the chart container and adds the chosen one; the
        // earlier hide calls and this show call belong to the same transaction, which commit
        // schedules rather than runs at once.
        transaction.replace(R.id.chart_centent, dateChartFragmentList.get(i));
        transaction.show(dateChartFragmentList.get(i));
        transaction.commit();
    }

    /**
     * 重置所有标记文本颜色和底部标记图
     */
    private void chearTextColor() {
        for (int i = 0; i < tv_chart_list.size(); i++) {
            TextView txt = tv_chart_list.get(i);
            txt.setTextColor(getActivity().getResources().getColor(R.color.tab_n));
            txt.setSelected(false);
        }
        // Clearing the bitmap removes the indicator image; null entries from missing views are
        // skipped.
        for (ImageView iv : lineLiet) {
            if (iv != null)
                iv.setImageBitmap(null);
        }
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param transaction 当前事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (Fragment frag : dateChartFragmentList) {
            if (frag != null)
                transaction.hide(frag);
        }

    }
}
