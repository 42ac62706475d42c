/*
 * Fills the popup's ListView with R.array.study_name through a PopListAdapter. It attaches
 * PersonalInfoActivity$5$1 with this popup, so that a tap fills the activity's field and closes
 * the window.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.R;
import com.lanrolix.doctor.utils.PopWindowUtils;

class PersonalInfoActivity$5 implements PopWindowUtils.onViewListener
{
	final PersonalInfoActivity activity;
	
    PersonalInfoActivity$5(PersonalInfoActivity personalInfoActivity)
      {
        activity = personalInfoActivity;
      }
    public void getView(PopupWindow pop, View paramView)
    {
      // As in the other list popups, the content view must be a ListView or this cast throws.
      ListView listview = (ListView)paramView;
      PersonalInfoActivity.PopListAdapter localQuestionTypeAdapter = 
    		  new PersonalInfoActivity.PopListAdapter(activity, activity, activity.getResources().getStringArray(R.array.study_name));
      listview.setAdapter(localQuestionTypeAdapter);
      localQuestionTypeAdapter.notifyDataSetChanged();
      listview.setOnItemClickListener( new PersonalInfoActivity$5$1(this,pop));
    }
}
