/*
 * Title-bar left-button listener that closes the PersonalInfoActivity it holds by calling finish
 * when clicked.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

class PersonalInfoActivity$1 implements TitleBar.OnLeftClickLinstener
{
	final private PersonalInfoActivity activity;
	
	PersonalInfoActivity$1(PersonalInfoActivity personalInfoActivity)
	{
		this.activity = personalInfoActivity;
	}
    public void onclick()
    {
    	activity.finish();	
    }
}
