/*
 * Routes the title bar's right button to the tv_friends view's click handler via performClick, so
 * both run the same code.
 */
package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

/**
 * 用户点击右按钮
 * **/
class DoctorDetailRightClickListener implements
TitleBar.OnRightClickLinstener
{

	DoctorDetailActivity activity;

	DoctorDetailRightClickListener(DoctorDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onclick()
	{
		activity.tv_friends.performClick();
	}
}
