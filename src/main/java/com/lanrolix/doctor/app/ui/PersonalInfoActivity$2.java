/*
 * Fills the popup's view, which must be a ListView, with the strings of R.array.pictures through a
 * PopListAdapter. It attaches PersonalInfoActivity$2$1 so that a row tap acts on this popup.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.R;
import com.lanrolix.doctor.utils.PopWindowUtils;

class PersonalInfoActivity$2 implements PopWindowUtils.onViewListener
{
	final PersonalInfoActivity activity;
	
	PersonalInfoActivity$2(PersonalInfoActivity personalInfoActivity)
	 {
		this.activity = personalInfoActivity;
	 }
    public void getView(PopupWindow pop, View paramView)
    {
      ListView listview = (ListView)paramView;
      PersonalInfoActivity.PopListAdapter localQuestionTypeAdapter = new PersonalInfoActivity.PopListAdapter(
    		  activity, activity,activity.getResources().getStringArray(R.array.pictures));
      listview.setAdapter(localQuestionTypeAdapter);
      localQuestionTypeAdapter.notifyDataSetChanged();
      // Passing pop lets the item listener dismiss this same window once a choice is made.
      listview.setOnItemClickListener(new PersonalInfoActivity$2$1(this,pop) );
    }
}
