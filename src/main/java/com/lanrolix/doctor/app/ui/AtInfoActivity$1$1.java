/*
 * Confirms the practice code typed in a popup. Only when the field passes the screen's check does
 * it copy the text into the practice-code view, close the popup and store the text on the doctor
 * info; an invalid entry leaves the popup open.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

class PracticeCodeConfirmListener implements View.OnClickListener {
	final EditText edit;
	final PopupWindow popup;
	final PracticeCodeEditListener owner;
	PracticeCodeConfirmListener(PracticeCodeEditListener owner, EditText edit, PopupWindow popup){
		this.owner = owner;
		this.edit = edit;
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		if (owner.activity.checkEditText(edit)) {
			AtInfoActivity.getPracticeCodeView(owner.activity).setText(edit.getText().toString());
			popup.dismiss();
			AtInfoActivity.getDocInfo(owner.activity).setPracticeCode(edit.getText().toString());
		}
	}
}
