/*
 * Screen showing one group item's records across six pages. initViews reads the item from the
 * launching intent, finds the six tab labels, title bar and pager, and sets the title to the first
 * tab's label. bindViews then builds one DataInfoFragment per page index 0–5 and attaches the tab
 * listeners, so onCreate must call initViews first. A tab tap writes the shared GlobleVariable
 * title and index, switches the pager page and refreshes the title bar.
 */
package com.lanrolix.doctor.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.lanrolix.doctor.app.adapter.FragmentAdapter;
import com.lanrolix.doctor.app.ui.fragment.DataInfoFragment;
import com.lanrolix.doctor.globle.GlobleVariable;
import com.lanrolix.doctor.model.GroupItems;
import com.lanrolix.doctor.widget.CustomViewPage;
import com.lanrolix.doctor.widget.TitleBar;

import java.util.ArrayList;

public class Record_details_Activity extends BaseActivity implements
		TitleBar.OnRightClickLinstener, View.OnClickListener {

	/** 显示信息的viewpage **/
	private CustomViewPage infoViewPage;
	/** viewpage的fragment **/
	private ArrayList<Fragment> fragmentList;

	private TextView tv1, tv2, tv3, tv4, tv5, tv6;
	private TitleBar titleText;
	/**
	 * Filled from the "groupitemsmodel" extra; it is null when the extra is absent, and that null
	 * is passed on to every fragment.
	 */
	GroupItems currTangyou;
	
	public void initViews() {

		currTangyou = (GroupItems) getIntent().getSerializableExtra(
				"groupitemsmodel");

		// This resets the static title on each open, because GlobleVariable keeps the tab chosen
		// on an earlier visit.
		GlobleVariable.recordTitle = "全部";

		tv1 = (TextView) getView(R.id.me_tab_tv1);
		tv2 = (TextView) getView(R.id.me_tab_tv2);
		tv3 = (TextView) getView(R.id.me_tab_tv3);
		tv4 = (TextView) getView(R.id.me_tab_tv4);
		tv5 = (TextView) getView(R.id.me_tab_tv5);
		tv6 = (TextView) getView(R.id.me_tab_tv6);

		titleText = (TitleBar) getView(R.id.header);
		titleText.setTitle(GlobleVariable.recordTitle);
		titleText.setBackBtn2FinishPage(this);

		infoViewPage = (CustomViewPage) getView(R.id.info_viewpage);
		// Passes false to the pager's touch setting; in this class, page changes come only from
		// the tab taps.
		infoViewPage.setTouchEvent(false);
	}

	public void bindViews() {

		fragmentList = new ArrayList<Fragment>();

		// Fragment index i matches tab tv(i+1) and the recorInt value that tab stores.
		for (int i = 0; i < 6; i++) {
			DataInfoFragment dataInfoFragment = DataInfoFragment.newInstance(i,
					currTangyou);
			fragmentList.add(dataInfoFragment);
		}
		infoViewPage.setAdapter(new FragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		infoViewPage.setCurrentItem(0);
		infoViewPage.setOffscreenPageLimit(0);

		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_record_details);

		initViews();
		bindViews();
	}

	@Override
	public void onclick() {
		jump2Activity(null, DateChartActivity.class);
	}

	@Override
	public void onClick(View v) {
		// Each tab sets the shared title and record index before switching page, so code reading
		// GlobleVariable sees the tab now shown. For example, tapping tv3 stores 2 and shows page
		// 2.
		switch (v.getId()) {
		case R.id.me_tab_tv1:
			GlobleVariable.recordTitle = "全部";
			GlobleVariable.recorInt = 0;
			infoViewPage.setCurrentItem(0);
			break;
		case R.id.me_tab_tv2:
			GlobleVariable.recordTitle = "血糖";
			GlobleVariable.recorInt = 1;
			infoViewPage.setCurrentItem(1);
			break;
		case R.id.me_tab_tv3:
			GlobleVariable.recordTitle = "血压";
			GlobleVariable.recorInt = 2;
			infoViewPage.setCurrentItem(2);
			break;
		case R.id.me_tab_tv4:
			GlobleVariable.recordTitle = "体重";
			GlobleVariable.recorInt = 3;
			infoViewPage.setCurrentItem(3);
			break;
		case R.id.me_tab_tv5:
			GlobleVariable.recordTitle = "验单";
			GlobleVariable.recorInt = 4;
			infoViewPage.setCurrentItem(4);
			break;
		case R.id.me_tab_tv6:
			GlobleVariable.recordTitle = "HbA1c";
			GlobleVariable.recorInt = 5;
			infoViewPage.setCurrentItem(5);
			break;
		default:
			break;
		}
		// This also runs for an unmatched id, which just re-applies the unchanged title.
		setText(GlobleVariable.recordTitle);
	}

	/**
	 * The argument is ignored; the text comes from GlobleVariable.recordTitle, which callers must
	 * set first.
	 */
	public void setText(String str) {
		titleText.setTitle(GlobleVariable.recordTitle);
	}

}
