/*
 * Fills a popup list with the R.array.study_name strings and attaches StudyNameItemClickListener;
 * since that listener indexes the same array by row position, the list and the stored studyNameid
 * stay in step only while both read this one resource.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.R;
import com.lanrolix.doctor.utils.PopWindowUtils;

class StudyNameListViewListener implements PopWindowUtils.onViewListener
{

	FirstUseActivity activity;

	StudyNameListViewListener(FirstUseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void getView(PopupWindow pop, View view)
	{
		ListView listview = (ListView) view;
		FirstUseActivity.PopListAdapter adapter = new FirstUseActivity.PopListAdapter(activity, activity,
				activity.getResources().getStringArray(R.array.study_name));
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new StudyNameItemClickListener(this,
				pop));
	}
}
