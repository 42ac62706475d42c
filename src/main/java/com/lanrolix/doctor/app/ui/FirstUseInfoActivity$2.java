/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whatever button index
 * arrives.
 */
package com.lanrolix.doctor.app.ui;

import android.content.DialogInterface;

class FirstUseInfoActivity$2
	implements android.content.DialogInterface.OnClickListener
{
	final FirstUseInfoActivity activity;

	FirstUseInfoActivity$2(FirstUseInfoActivity firstuseinfoactivity)
	{
		super();
		activity = firstuseinfoactivity;
	}

	public void onClick(DialogInterface dialoginterface, int which)
	{
		dialoginterface.dismiss();
	}
}
