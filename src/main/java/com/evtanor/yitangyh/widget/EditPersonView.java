/*
 * A GridView subclass that adds no behaviour and exposes only the three-argument constructor.
 */
package com.evtanor.yitangyh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class EditPersonView extends GridView{

	public EditPersonView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
}
