/*
 * Fills the hospital popup's ListView with the titles in arr and attaches a
 * HospitalItemClickListener that maps a tapped row back to the same position in hospitals.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.utils.PopWindowUtils;

import java.util.List;

class HospitalListViewListener implements PopWindowUtils.onViewListener
{

	/**
	 * arr and hospitals must stay the same length and order, since row positions index both.
	 */
	String[] arr;

	List hospitals;

	HospitalResponseHandler parent;

	HospitalListViewListener(HospitalResponseHandler o, String[] ss,
			List list)
	{
		parent = o;
		arr = ss;
		hospitals = list;
	}

	@Override
	public void getView(PopupWindow pop, View view)
	{
		ListView listview = (ListView) view;
		FirstUseActivity.PopListAdapter adapter = new FirstUseActivity.PopListAdapter(parent.activity,
				parent.activity, arr);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new HospitalItemClickListener(this, pop));
	}
}
