package com.lanrolix.doctor.widget;

/**
 * No-argument callback that TitleBar$1 calls on each click.
 */
interface OnLeftClickLinstener {
	public void onclick();
}
