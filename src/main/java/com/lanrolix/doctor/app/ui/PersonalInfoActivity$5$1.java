/*
 * Item-tap listener for the R.array.study_name popup: writes the tapped entry into the field from
 * PersonalInfoActivity._access$200 and dismisses the popup.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.R;

class PersonalInfoActivity$5$1 implements AdapterView.OnItemClickListener
{
	final private PersonalInfoActivity$5 listener;
	final PopupWindow pop;
	
	PersonalInfoActivity$5$1(PersonalInfoActivity$5 personalInfoActivity$5, PopupWindow paramPopupWindow)
	{
		  this.listener = personalInfoActivity$5;
	      this.pop = paramPopupWindow;
	}
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
    	// Indexing R.array.study_name by position works because PersonalInfoActivity$5 fills the
    	// list from that same array, in order.
    	PersonalInfoActivity._access$200(listener.activity).setText(listener.activity.getResources().getStringArray(R.array.study_name)[paramInt]);
      pop.dismiss();
    }
}
