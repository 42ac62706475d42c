/*
 * Fills a popup list with the R.array.study strings and attaches StudyItemClickListener, which
 * reads the same array again, so row positions line up with indexes in that array and with the
 * saved studyid.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.R;
import com.lanrolix.doctor.utils.PopWindowUtils;

class StudyListViewListener implements PopWindowUtils.onViewListener
{

	FirstUseActivity activity;

	StudyListViewListener(FirstUseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void getView(PopupWindow pop, View view)
	{
		ListView listview = (ListView) view;
		FirstUseActivity.PopListAdapter adapter = new FirstUseActivity.PopListAdapter(activity, activity,
				activity.getResources().getStringArray(R.array.study));
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new StudyItemClickListener(this, pop));
	}
}
