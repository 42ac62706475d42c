/*
 * Shows six pages of records for one group, with one DataInfoFragment per category index 0–5, each
 * built from the "groupitemsmodel" extra. Swiping is turned off, so the six tab labels are the
 * only way to change page. Each tab click stores the title and index in GlobleVariable's static
 * fields, moves the pager and updates the title bar. initViews must run before bindViews, since
 * bindViews uses the group object and views it loads.
 */
package com.evtanor.yitangyh.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evtanor.yitangyh.R;
import com.evtanor.yitangyh.app.adapter.FragmentAdapter;
import com.evtanor.yitangyh.app.ui.fragment.DataInfoFragment;
import com.evtanor.yitangyh.globle.GlobleVariable;
import com.evtanor.yitangyh.model.GroupItems;
import com.evtanor.yitangyh.widget.CustomViewPage;
import com.evtanor.yitangyh.widget.TitleBar;

import java.util.ArrayList;

public class Record_details_Activity extends BaseActivity implements TitleBar.OnRightClickLinstener,View.OnClickListener{
   
	private TitleBar titleText;
	private CustomViewPage infoViewPage;
	private ArrayList<Fragment> fragmentList;
	private TextView tv1,tv2,tv3,tv4,tv5,tv6;
	/**
	 * The group passed in by the caller; every fragment receives this same object.
	 */
	GroupItems currTangyou;

	public void initViews() {
		currTangyou=(GroupItems) getIntent().getSerializableExtra("groupitemsmodel");
		// Resets the shared title to the "all" tab on every open so it matches page 0, whatever
		// was chosen last time.
		GlobleVariable.recordTitle="全部";
		tv1  = (TextView) getView(R.id.me_tab_tv1);
		tv2  = (TextView) getView(R.id.me_tab_tv2);
		tv3 = (TextView)  getView(R.id.me_tab_tv3);
		tv4  = (TextView) getView(R.id.me_tab_tv4);
		tv5  = (TextView) getView(R.id.me_tab_tv5);
		tv6 = (TextView)  getView(R.id.me_tab_tv6);
		titleText = (TitleBar) getView(R.id.header);
		titleText.setTitle(GlobleVariable.recordTitle);
		titleText.setBackBtn2FinishPage(this);
		infoViewPage = (CustomViewPage) getView(R.id.info_viewpage);
		//禁止滑动切换页面，只能点击标签切换
		infoViewPage.setTouchEvent(false);
	}

	public void bindViews() {
		fragmentList=new ArrayList<Fragment>();
		// Page i shows category i, matching the index each tab sets in onClick.
		for (int i = 0; i <6; i++) {
			DataInfoFragment dataInfoFragment=DataInfoFragment.newInstance(i,currTangyou);
			fragmentList.add(dataInfoFragment);
			}
		infoViewPage.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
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
		// Each tab sets the global title and index and shows its page; for example tab 3 stores
		// "血压", recorInt 2 and shows page 2. The order 0–5 is the same as RecordActivity's index
		// values.
		switch (v.getId()) {
		case R.id.me_tab_tv1:
			GlobleVariable.recordTitle = "全部";
			GlobleVariable.recorInt =0;
			infoViewPage.setCurrentItem(0);
			break;
		case R.id.me_tab_tv2:
			GlobleVariable.recordTitle = "血糖";
			GlobleVariable.recorInt =1;
			infoViewPage.setCurrentItem(1);
			break;
		case R.id.me_tab_tv3:
			GlobleVariable.recordTitle = "血压";
			GlobleVariable.recorInt =2;
			infoViewPage.setCurrentItem(2);
			break;
		case R.id.me_tab_tv4:
			GlobleVariable.recordTitle = "体重";
			GlobleVariable.recorInt =3;
			infoViewPage.setCurrentItem(3);
			break;
			
		case R.id.me_tab_tv5:
			GlobleVariable.recordTitle = "验单";
			GlobleVariable.recorInt =4;
			infoViewPage.setCurrentItem(4);
			break;
		case R.id.me_tab_tv6:
			GlobleVariable.recordTitle = "HbA1c";
			GlobleVariable.recorInt =5;
			infoViewPage.setCurrentItem(5);
			break;
			
		default:
			break;
		}
		// The title bar shows the stored global title, which is unchanged when a click matches no
		// tab.
		setText(GlobleVariable.recordTitle);
	}

	public void setText(String Title) {
		titleText.setTitle(GlobleVariable.recordTitle);
	}

}
