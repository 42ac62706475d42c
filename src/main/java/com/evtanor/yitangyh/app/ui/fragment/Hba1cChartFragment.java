/*
 * Shows HbA1c chart data for one patient: counts of normal and high readings, plus a row per
 * record with its date, time and value. A factory packs the period type and the patient item into
 * arguments. onCreateView reads them in initView, then bindView sends one request and fills the
 * views from the reply. Each time the view is created it also resets the static chart page counter
 * to 1.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;

import java.util.List;

/**
 * 糖化表图表页
 */

public class Hba1cChartFragment extends Fragment {
    private LinearLayout lyMore;
    private TextView tvNormal, tvHeight;
    private int date = 0;
    View mView;
    GroupItems currTangyou;

    /**
     * Values go in arguments rather than constructor parameters, so they survive the fragment
     * being re-created; GroupItems must be Serializable to be stored this way.
     */
    public static Hba1cChartFragment newInstance(int type, GroupItems currTangyou) {
        Hba1cChartFragment hba1cChartFragment = new Hba1cChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("groupitemsmodel", currTangyou);
        hba1cChartFragment.setArguments(bundle);
        return hba1cChartFragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public.
     */
    public Hba1cChartFragment() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_hba1c_chart, null);
        initView();
        initData();
        bindView();
        return mView;
    }

    protected void initData() {
    }

    protected void initView() {
        Bundle bundle = getArguments();
        // The "type" argument is kept in date and sent as the third request parameter.
        date = bundle.getInt("type");
        currTangyou = (GroupItems) bundle.getSerializable("groupitemsmodel");
        //分页从1开始
        GlobleVariable.chart_page = 1;
        tvNormal = (TextView) findViewWithId(R.id.tvNormal);
        tvHeight = (TextView) findViewWithId(R.id.tvHight);
        lyMore = (LinearLayout) findViewWithId(R.id.info_layout);
    }

    /**
     * Unchecked generic cast: the caller's target type decides the cast, so a wrong view type
     * fails only with a ClassCastException at the call site.
     */
    public <T> T findViewWithId(int id) {
        return (T) mView.findViewById(id);
    }

    protected void bindView() {
        // The second argument is a fixed "5"; date is turned into a string by concatenating it
        // with "".
        HttpRequest.getInstance(getActivity()).getChatRecord(currTangyou.getUserId(), "5", date + "", new CustomAsyncResponehandler() {
            @Override
            public void onSuccess(ResponeModel baseModel) {
                // The reply can arrive after the fragment has left its activity; without this
                // check the inflater call below would throw a NullPointerException.
                if (getActivity() == null) {
                    return;
                }
                if (baseModel != null) {
                    if (baseModel.isStatus()) {
                        List<Record> lists = JsonUtil.convertJsonToList(baseModel.getResult(), Record.class);
                        tvNormal.setText(baseModel.getNormal() + "\n正常");
                        tvHeight.setText(baseModel.getHigh() + "\n偏高");
                        if (lists != null && lists.size() > 0) {
                            // Old rows are cleared only when the new list has entries, so an empty
                            // reply keeps the previous rows.
                            lyMore.removeAllViews();
                            for (int i = 0; i < lists.size(); i++) {
                                Record item = lists.get(i);
                                View v = getActivity().getLayoutInflater().inflate(R.layout.layout_hba1c_chart_add, null);
                                TextView tv1 = (TextView) v.findViewById(R.id.tv_1);
                                TextView tv2 = (TextView) v.findViewById(R.id.tv_2);
                                TextView tv3 = (TextView) v.findViewById(R.id.tv_3);
                                tv1.setText(item.getDate());
                                tv2.setText(item.getTime());
                                tv3.setText(item.getLogVal1());
                                // Colours the value text through CommonUtils, using the same value
                                // string.
                                CommonUtils.setHbA1cColorText(getActivity(), tv3, item.getLogVal1());
                                lyMore.addView(v);
                            }
                        }
                    }
                }
            }

            // Failures are ignored and the views keep whatever they showed.
            @Override
            public void onFailure(Throwable error, String content) {

            }
        });
    }
}
