package com.lanrolix.doctor.widget;

import android.view.View;

/**
 * Forwards a click to the left listener given at construction; that listener must not be null.
 */
class TitleBar$1 implements View.OnClickListener {

	final TitleBar titleBar;

	final TitleBar.OnLeftClickLinstener onLeftClickListener;

	TitleBar$1(final TitleBar titleBar,
			final TitleBar.OnLeftClickLinstener onLeftClickListener) {
		this.titleBar = titleBar;
		this.onLeftClickListener = onLeftClickListener;
	}

	@Override
	public void onClick(View v) {
		onLeftClickListener.onclick();
	}
}
