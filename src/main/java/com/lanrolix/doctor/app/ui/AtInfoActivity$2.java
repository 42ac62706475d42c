/*
 * Dialog button handler that only dismisses the dialog it was invoked on.
 */
package com.lanrolix.doctor.app.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final AtInfoActivity activity;
	DismissDialogListener(AtInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
