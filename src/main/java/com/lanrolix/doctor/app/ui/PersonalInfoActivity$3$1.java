/*
 * Confirm-button listener for an edit popup. When checkEditText accepts the input, its text is
 * copied into the field returned by PersonalInfoActivity._access$000 and the popup closes.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

class PersonalInfoActivity$3$1 implements View.OnClickListener
{
	final private PersonalInfoActivity$3 listener;
	final EditText edtext;
	final PopupWindow pop;
	
	PersonalInfoActivity$3$1(PersonalInfoActivity$3 personalInfoActivity$3, EditText paramEditText, PopupWindow paramPopupWindow)
	{
		this.listener = personalInfoActivity$3;
		this.edtext = paramEditText;
		this.pop = paramPopupWindow;
	}
    public void onClick(View paramView)
    {
      // Rejected input keeps the popup open and copies nothing.
      if (listener.activity.checkEditText(edtext))
      {
    	  PersonalInfoActivity._access$000(listener.activity).setText(edtext.getText().toString());
        pop.dismiss();
      }
    }
}
