package com.lanrolix.doctor.app.ui;

import android.widget.CompoundButton;

/**
 * Keeps the anonymous flag of the activity in step with the check box, stored as 1 or 0.
 */
class NewDisscussionActivity$1 implements CompoundButton.OnCheckedChangeListener
{
	final private NewDisscussionActivity activity;
	
	 NewDisscussionActivity$1(NewDisscussionActivity paramNewDisscussionActivity)
	 {
		 this.activity = paramNewDisscussionActivity;
	}
	
	        // 匿名
	        public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
	        {
	          // Checked stores 1 and unchecked stores 0; NewDisscussionActivity$2 later passes
	          // this value to setAnonymity.
	          if (paramBoolean)
	            NewDisscussionActivity._access$002(activity, 1);
	          else
	            NewDisscussionActivity._access$002(activity, 0);
	        }
}
