/*
 * Forwards the title bar's right button on the friends-detail screen to tvFriends via
 * performClick, so both trigger the same click handler.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

/**
 * 点击右上角按钮的事件监听
 * **/
class FriendsDetailRightClickListener implements
		TitleBar.OnRightClickLinstener
{

	DoctorFirendsDetailActivity activity;

	FriendsDetailRightClickListener(DoctorFirendsDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onclick()
	{
		activity.tvFriends.performClick();
	}
}
