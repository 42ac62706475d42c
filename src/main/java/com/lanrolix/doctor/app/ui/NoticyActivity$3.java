/*
 * Title-bar left-button listener that closes the NoticyActivity it was built with by calling
 * finish on each click.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

class NoticyActivity$3 implements TitleBar.OnLeftClickLinstener
{
	final private NoticyActivity activity;
	
	 NoticyActivity$3(NoticyActivity noticyActivity)
	 {
		 this.activity = noticyActivity;
	 }
     public void onclick()
     {
    	 activity.finish();
     }
}
