/*
 * Closes the name-editing popup on the cancel button without copying the edited text anywhere.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.PopupWindow;

class CancelClickListener implements View.OnClickListener
{

	private PopupWindow pop;

	NameEditViewListener parent;

	CancelClickListener(NameEditViewListener o, PopupWindow window)
	{
		parent = o;
		pop = window;
	}

	@Override
	public void onClick(View v)
	{
		pop.dismiss();
	}
}
