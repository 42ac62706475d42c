/*
 * Shows one member's BMI records as a list of rows under a three-part summary. The factory stores
 * a period index and the member in the argument Bundle, and onCreateView then runs initView,
 * initData and bindView in that order, because bindView needs the member and the views that
 * initView assigns. bindView requests the member's records with category "3" and fills the view
 * when the request succeeds. initView also sets the shared static GlobleVariable.chart_page to 3.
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

public class BMIChartFragment extends Fragment {
	View mView;
	private int date = 0;
	private LinearLayout lyMore;
	private TextView tvLow, tvNormal, tvHeight;
	GroupItems currTangyou;

	/**
	 * The index is stored under "type" and read back into date by initView, and the member is
	 * stored as a Serializable under "groupitemsmodel".
	 */
	public static BMIChartFragment newInstance(int index,
			GroupItems currTangyou) {
		BMIChartFragment fragment = new BMIChartFragment();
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
		mView = inflater.inflate(R.layout.fragment_bmi_chart, null);
		initView();
		initData();
		bindView();
		return mView;
	}

	protected void initData() {
	}

	/**
	 * This requires arguments set by newInstance, because a fragment built without them makes
	 * getArguments() return null and bundle.getInt throws.
	 */
	protected void initView() {
		Bundle bundle = getArguments();
		date = bundle.getInt("type");
		currTangyou = (GroupItems) bundle.getSerializable("groupitemsmodel");
		GlobleVariable.chart_page = 3;
		lyMore = (LinearLayout) findViewWithId(R.id.info_layout);
		tvLow = (TextView) findViewWithId(R.id.tvLow);
		tvNormal = (TextView) findViewWithId(R.id.tvNormal);
		tvHeight = (TextView) findViewWithId(R.id.tvHight);
	}

	/**
	 * The unchecked generic cast lets callers assign the result to any type. A wrong resource or
	 * type fails with ClassCastException at the caller's assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findViewWithId(int resId) {
		return (T) mView.findViewById(resId);
	}

	protected void bindView() {
		HttpRequest.getInstance(getActivity()).getChatRecord(
				currTangyou.getUserId(), "3", date + "",
				new CustomAsyncResponehandler() {

					@Override
					public void onSuccess(ResponeModel baseModel) {
						// The getActivity() check drops responses that arrive after the fragment
						// has been detached, since rows are inflated through the activity.
						if (baseModel != null && baseModel.isStatus() && getActivity() != null) {
							List<Record> lists = JsonUtil.convertJsonToList(
									baseModel.getResult(), Record.class);
							tvLow.setText(baseModel.getState());
							tvNormal.setText(baseModel.getRange());
							// The offset must be numeric text, or Float.valueOf throws. Its sign
							// picks the label: "-2.5" becomes "增重2.5kg", "0" becomes "保持", and "3"
							// becomes "减肥3.0kg", because Math.abs on a Float prints one decimal.
							Float weightOffset = Float.valueOf(baseModel.getOffset());
							if(weightOffset<0) tvHeight.setText("增重"+ Math.abs(weightOffset) + "kg");
							if(weightOffset == 0) tvHeight.setText("保持");
							if(weightOffset > 0) tvHeight.setText("减肥"+ Math.abs(weightOffset)  + "kg");
							// Old rows are cleared only when the new list has entries, so an empty
							// or unparsable result leaves the previous rows in place while the
							// summary still updates.
							if (null != lists && lists.size() > 0) {
								lyMore.removeAllViews();
								for (int i = 0; i < lists.size(); i++) {
									Record item = lists.get(i);
									View v = getActivity().getLayoutInflater()
											.inflate(
													R.layout.layout_bmi_chart_add,
													null);
									TextView tv1 = (TextView) v
											.findViewById(R.id.tv_1);
									TextView tv2 = (TextView) v
											.findViewById(R.id.tv_2);
									TextView tv3 = (TextView) v
											.findViewById(R.id.tv_3);
									TextView tv4 = (TextView) v
											.findViewById(R.id.tv_4);
									TextView tv5 = (TextView) v
											.findViewById(R.id.tv_5);
									tv1.setText(item.getDate());
									tv2.setText(item.getTime());
									tv3.setText(item.getLogVal2());
									tv4.setText(item.getLogVal3());
									// The row columns do not follow the value order: tv3 and tv4
									// take LogVal2 and LogVal3, while LogVal1 goes to tv5 and
									// alone gets the BMI colour.
									tv5.setText(item.getLogVal1());
									CommonUtils.setBMIColorText(getActivity(),
											tv5, item.getLogVal1());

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
