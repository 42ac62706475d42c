/*
 * Closes the ForgetPsdActivity it was built with when the title bar's left button is clicked.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

class ForgetPsdLeftClickListener implements TitleBar.OnLeftClickLinstener {
	final ForgetPsdActivity activity;

	ForgetPsdLeftClickListener(ForgetPsdActivity forgetpsdactivity) {
		activity = forgetpsdactivity;
	}

	@Override
	public void onclick() {
		activity.finish();
	}

}
