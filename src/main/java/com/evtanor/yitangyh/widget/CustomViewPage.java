/*
 * A ViewPager whose swiping can be turned on or off. The enabled flag starts false, so touch
 * paging stays off until setTouchEvent(true) is called.
 */
package com.evtanor.yitangyh.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPage extends ViewPager {

	private boolean enabled;

	public CustomViewPage(Context context) {
		super(context);
	}

	public CustomViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置触摸事件
	 * 
	 * @param enabled 是否允许触摸滑动
	 * @return 设置后的值
	 */
	public boolean setTouchEvent(boolean enabled) {
		// Returns the value just assigned.
		return this.enabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While disabled, both methods return false without calling ViewPager. The pager then
		// neither consumes nor intercepts touches, and they pass to other views.
		return this.enabled ? super.onTouchEvent(ev) : this.enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return this.enabled ? super.onInterceptTouchEvent(ev) : this.enabled;
	}
}
