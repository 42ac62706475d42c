/*
 * Click listener that only dismisses the popup it was given, leaving the activity's fields as they
 * were.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.PopupWindow;

class PersonalInfoActivity$3$2 implements View.OnClickListener
{
		final private PersonalInfoActivity$3 listener;
	    final private PopupWindow pop;
	
	    PersonalInfoActivity$3$2(PersonalInfoActivity$3 personalInfoActivity$3 , PopupWindow paramPopupWindow)
	      {
	    	listener = personalInfoActivity$3;
	        pop = paramPopupWindow;
	      }
        public void onClick(View paramView)
        {
          pop.dismiss();
        }
}
