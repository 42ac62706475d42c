/*
 * Shows one member's blood-pressure records using the same flow as the BMI chart: the factory
 * stores the arguments, and onCreateView runs initView, initData and bindView in that order.
 * bindView requests records with category "2". When the request succeeds, the summary shows the
 * server-supplied low, normal and high values, and each record becomes an inflated row. initView
 * sets GlobleVariable.chart_page to 2.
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

public class BPresChartFragment extends Fragment {

	View mView;
	private LinearLayout lyMore;
	private TextView tvLow, tvNormal, tvHeight;
	private int date = 0;
	GroupItems currTangyou;

	public static BPresChartFragment newInstance(int index,
			GroupItems currTangyou) {
		BPresChartFragment fragment = new BPresChartFragment();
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
		mView = inflater.inflate(R.layout.fragment_bpressure_chart, null);
		initView();
		initData();
		bindView();
		return mView;
	}

	protected void initData() {
	}

	/**
	 * initView reads the member and period from the arguments, so it must run before bindView
	 * dereferences currTangyou. A fragment created without newInstance has null arguments and
	 * fails here.
	 */
	protected void initView() {
		Bundle bundle = getArguments();
		date = bundle.getInt("type");
		currTangyou = (GroupItems) bundle.getSerializable("groupitemsmodel");
		GlobleVariable.chart_page = 2;
		lyMore = (LinearLayout) findViewWithId(R.id.info_layout);
		tvLow = (TextView) findViewWithId(R.id.tvLow);
		tvNormal = (TextView) findViewWithId(R.id.tvNormal);
		tvHeight = (TextView) findViewWithId(R.id.tvHight);
	}

	@SuppressWarnings("unchecked")
	public <T> T findViewWithId(int resId) {
		return (T) mView.findViewById(resId);
	}

	/**
	 * The period index is sent as decimal text, so 7 becomes "7". The category string "2"
	 * separates this request from the BMI chart's "3".
	 */
	protected void bindView() {
		HttpRequest.getInstance(getActivity()).getChatRecord(
				currTangyou.getUserId(), "2", date + "",
				new CustomAsyncResponehandler() {

					@Override
					public void onSuccess(ResponeModel baseModel) {
						// The activity check skips responses that arrive after detachment, because
						// the row inflation below goes through getActivity().
						if (baseModel != null && baseModel.isStatus() && getActivity() != null) {
							List<Record> lists = JsonUtil.convertJsonToList(
									baseModel.getResult(), Record.class);
							// Each summary cell is a value, then a line break, then its label; a
							// low value of 2 shows as "2\n偏低" on two lines.
							tvLow.setText(baseModel.getLow() + "\n偏低");
							tvNormal.setText(baseModel.getNormal() + "\n正常");
							tvHeight.setText(baseModel.getHigh() + "\n偏高");
							// The container is cleared only when records exist, so an empty result
							// keeps the rows already shown.
							if (null != lists && lists.size() > 0) {
								lyMore.removeAllViews();
								for (int i = 0; i < lists.size(); i++) {
									Record item = lists.get(i);
									View v = getActivity().getLayoutInflater()
											.inflate(
													R.layout.layout_bpress_chart_add,
													null);
									TextView tv1 = (TextView) v
											.findViewById(R.id.tv_1);
									TextView tv2 = (TextView) v
											.findViewById(R.id.tv_2);
									TextView tv3 = (TextView) v
											.findViewById(R.id.tv_3);
									TextView tv4 = (TextView) v
											.findViewById(R.id.tv_4);
									tv1.setText(item.getDate());
									tv2.setText(item.getTime());
									// The two values from LogVal1 and LogVal2 go to tv3 and tv4
									// and are then passed together to setPressColorText, which
									// colours both views.
									tv3.setText(item.getLogVal1());
									tv4.setText(item.getLogVal2());
									// 颜色判断
									CommonUtils.setPressColorText(
											getActivity(), tv3, tv4,
											item.getLogVal1(), item.getLogVal2());
									lyMore.addView(v);
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

					}
				});
	}

}
