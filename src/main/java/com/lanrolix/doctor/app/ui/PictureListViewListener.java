/*
 * Fills the picture-source popup list with the R.array.pictures strings and attaches
 * PictureItemClickListener, which acts on rows 0 and 1 only, so the array's first two entries
 * label the photo and album choices in that order.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.R;
import com.lanrolix.doctor.utils.PopWindowUtils;

class PictureListViewListener implements PopWindowUtils.onViewListener
{

	FirstUseActivity activity;

	PictureListViewListener(FirstUseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void getView(PopupWindow pop, View view)
	{
		ListView listview = (ListView) view;
		FirstUseActivity.PopListAdapter adapter = new FirstUseActivity.PopListAdapter(activity, activity,
				activity.getResources().getStringArray(R.array.pictures));
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new PictureItemClickListener(this, pop));
	}
}
