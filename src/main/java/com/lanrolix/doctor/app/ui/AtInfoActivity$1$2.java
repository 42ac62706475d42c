/*
 * Closes the popup it was given; nothing typed into it is copied back to the screen.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener implements View.OnClickListener {

	final private PopupWindow popup;
	final PracticeCodeEditListener owner;
	PopupCancelListener(PracticeCodeEditListener owner, PopupWindow popup){
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
