/*
 * Item-tap listener for the R.array.study popup: copies the tapped string into the field from
 * PersonalInfoActivity._access$100, then dismisses the popup.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanrolix.doctor.R;

class PersonalInfoActivity$4$1 implements AdapterView.OnItemClickListener
{
	final private PersonalInfoActivity$4 listener;
	final PopupWindow pop;
	
	PersonalInfoActivity$4$1(PersonalInfoActivity$4 personalInfoActivity$4, PopupWindow paramPopupWindow)
	{
		 this.listener = personalInfoActivity$4;
	     this.pop = paramPopupWindow;
	}
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
    	// The position indexes R.array.study directly, which holds because PersonalInfoActivity$4
    	// builds the list from that same array.
    	PersonalInfoActivity._access$100(listener.activity).setText(listener.activity.getResources().getStringArray(R.array.study)[paramInt]);
      pop.dismiss();
    }
}
