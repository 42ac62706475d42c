/*
 * Title-bar right-button listener tied to one NoticyActivity; each click calls
 * NoticyActivity._access$100 with that activity.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

class NoticyActivity$2 implements TitleBar.OnRightClickLinstener
{
	final private NoticyActivity activity;
	
	 NoticyActivity$2(NoticyActivity noticyActivity)
	 {
		 this.activity = noticyActivity;
	 }
     public void onclick()
     {
    	 NoticyActivity._access$100(activity);
     }
}
