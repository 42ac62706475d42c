/*
 * Handles the confirm button of the name-editing popup, copying the entered text into the
 * activity's tvName view.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

class ConfirmClickListener implements View.OnClickListener
{

	NameEditViewListener parent;

	private EditText edtext;

	private PopupWindow pop;

	ConfirmClickListener(NameEditViewListener o, EditText text,
			PopupWindow window)
	{
		parent = o;
		edtext = text;
		pop = window;
	}

	@Override
	public void onClick(View v)
	{
		// If checkEditText rejects the text, nothing changes and the popup stays open.
		if (parent.activity.checkEditText(edtext))
		{
			parent.activity.tvName.setText(edtext.getText().toString());
			pop.dismiss();
		}
	}

}
