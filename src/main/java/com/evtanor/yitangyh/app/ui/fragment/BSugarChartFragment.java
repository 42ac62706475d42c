/*
 * Shows one member's blood-sugar records filtered by a meal-time slot chosen in a spinner.
 * getBSugerChart fetches the records once with category "1" into lists. addLayout rebuilds the
 * rows and recounts the low, normal and high totals from that cached list for the chosen slot; it
 * runs after the fetch and again on each spinner selection. The chosen position is kept in
 * GlobleVariable.intsugertime so that a new instance starts on the same slot. The diary text opens
 * SugerDiaryActiivty with the arguments plus the date and user id.
 */
package com.evtanor.yitangyh.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.ui.SugerDiaryActiivty;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.model.Record;
import com.evtanor.yitangyh.model.ResponeModel;
import com.evtanor.yitangyh.net.CustomAsyncResponehandler;
import com.evtanor.yitangyh.net.HttpRequest;
import com.evtanor.yitangyh.utils.CommonUtils;
import com.evtanor.yitangyh.utils.JsonUtil;

import java.util.List;

public class BSugarChartFragment extends Fragment {

	private int date = 0;
	private TextView tv;
	private TextView tv_suger_data;
	private TextView tv_sgdiary;
	/**
	 * INSTANCE is set in initView to the fragment whose view was created most recently and is
	 * returned by getInstance.
	 */
	public static BSugarChartFragment INSTANCE;
	private Spinner spinner;
	private String[] mItems;
	View mView;
	private ArrayAdapter<String> adapter;
	private LinearLayout lyMore;
	private TextView tvLow, tvNormal, tvHeight;
	GroupItems currTangyou;
	/**
	 * These three counters are reset at the start of each addLayout and count only the rows that
	 * pass the slot filter.
	 */
	private int intLow;
	private int intHigh;
	private int intNormal;
	/**
	 * The default slot text matches the name getSugarTime gives code "8", so before any selection
	 * only those records are listed.
	 */
	private String sugertime = "随机";
	/**
	 * The list stays null until the first successful response, so an earlier addLayout shows no
	 * rows and zero counts.
	 */
	private List<Record> lists;

	public static BSugarChartFragment newInstance(int index,
			GroupItems currTangyou) {
		BSugarChartFragment fragment = new BSugarChartFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", index);
		bundle.putSerializable("groupitemsmodel", currTangyou);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: initData calls spinner.setAdapter, so initView must already have
		// found the spinner.
		mView = inflater.inflate(R.layout.fragment_bsugar_chart, null);
		initView();
		initData();
		bindView();
		return mView;
	}

	public static BSugarChartFragment getInstance() {
		return INSTANCE;
	}

	protected void initData() {
		mItems = getResources().getStringArray(R.array.suger_data);
		adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, mItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	protected void initView() {
		INSTANCE = this;
		spinner = (Spinner) findViewWithId(R.id.spinner);
		tv_suger_data = (TextView) findViewWithId(R.id.suger_info_text);
		lyMore = (LinearLayout) findViewWithId(R.id.info_layout);
		Bundle bundle = getArguments();
		date = bundle.getInt("type");
		currTangyou = (GroupItems) bundle.getSerializable("groupitemsmodel");
		GlobleVariable.chart_page = 0;
		tvLow = (TextView) findViewWithId(R.id.tvLow);
		tvNormal = (TextView) findViewWithId(R.id.tvNormal);
		tvHeight = (TextView) findViewWithId(R.id.tvHight);
		tv_sgdiary = (TextView) findViewWithId(R.id.tv_sugerdiary);
		tv_sgdiary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 日期写入参数 Bundle 后一并传给日记页
				bundle.putString("date", date + "");
				Intent intent = new Intent(getActivity(),
						SugerDiaryActiivty.class);
				intent.putExtras(bundle);
				intent.putExtra("userId", currTangyou.getUserId());
				getActivity().startActivity(intent);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public <T> T findViewWithId(int resId) {
		return (T) mView.findViewById(resId);
	}

	protected void bindView() {
		getBSugerChart(date);
		// This restores the slot last chosen in any instance, because the position is held in a
		// static field, not in this fragment.
		spinner.setSelection(GlobleVariable.intsugertime);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				GlobleVariable.intsugertime = position;
				tv_suger_data.setText(mItems[position]);
				sugertime = mItems[position];
				addLayout(sugertime);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void getBSugerChart(int type) {
		HttpRequest.getInstance(getActivity()).getSugerChart(
				currTangyou.getUserId(), "1", type + "", null,
				new CustomAsyncResponehandler() {

					@Override
					public void onSuccess(ResponeModel baseModel) {
						if (baseModel != null && baseModel.isStatus() && getActivity() != null) {
							// The rows are cleared here as well as in addLayout, so the list
							// empties even when the new result has no records.
							lyMore.removeAllViews();
							lists = JsonUtil.convertJsonToList(
									baseModel.getResult(), Record.class);
							addLayout(sugertime);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

					}
				});
	}

	/**
	 * A record is kept when its slot name is non-empty and is a substring of the selected text.
	 * With the selection "早餐前", LogVal2 "0" matches, while an unknown code maps to "" and is
	 * skipped. The summary is always rewritten, with zeros when nothing matches.
	 */
	private void addLayout(String sugertime) {
		intLow = 0;
		intHigh = 0;
		intNormal = 0;
		if (null != lists && lists.size() > 0) {
			lyMore.removeAllViews();
			for (int i = 0; i < lists.size(); i++) {
				Record item = lists.get(i);
				if (getSugarTime(lists.get(i).getLogVal2()).length() > 0
						&& sugertime.contains(getSugarTime(lists.get(i).getLogVal2()))) {
					View v = getActivity().getLayoutInflater().inflate(
							R.layout.layout_hba1c_chart_add, null);
					TextView tv1 = (TextView) v.findViewById(R.id.tv_1);
					TextView tv2 = (TextView) v.findViewById(R.id.tv_2);
					TextView tv3 = (TextView) v.findViewById(R.id.tv_3);
					tv1.setText(item.getDate());
					tv2.setText(item.getTime());
					tv3.setText(item.getLogVal1());

					CommonUtils.setSugerTextColor(getActivity(), tv3, item);
					// 餐前与其他时段的偏高阈值不同
					if (getSugarTime(lists.get(i).getLogVal2()).contains("前")) {
						if (Float.valueOf(item.getLogVal1()) < 4.4F) {
							intLow++;
						} else if (Float.valueOf(item.getLogVal1()) > 7.0F) {
							intHigh++;
						} else {
							intNormal++;
						}
					} else {
						if (Float.valueOf(item.getLogVal1()) < 4.4F) {
							intLow++;
						} else if (Float.valueOf(item.getLogVal1()) > 10.0F) {
							intHigh++;
						} else {
							intNormal++;
						}
					}
					lyMore.addView(v);
				}
			}
		}
		tvLow.setText(intLow + "\n偏低");
		tvNormal.setText(intNormal + "\n正常");
		tvHeight.setText(intHigh + "\n偏高");
	}

	/**
	 * The codes "0" to "8" map to slot names. Any other code, including null, yields the empty
	 * string, which addLayout treats as no slot.
	 */
	public String getSugarTime(String index) {
		return "0".equals(index) ? "早餐前" : "1".equals(index) ? "早餐后"
				: "2".equals(index) ? "凌晨" : "3".equals(index) ? "午餐前"
						: "4".equals(index) ? "午餐后" : "5".equals(index) ? "睡前"
								: "6".equals(index) ? "晚餐前" : "7"
										.equals(index) ? "晚餐后" : "8"
										.equals(index) ? "随机" : "";
	}
}
