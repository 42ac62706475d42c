/*
 * Measures the list with a huge AT_MOST height so it reports the height of all its rows, for use
 * inside a scrolling parent that gives it unbounded space.
 */
package com.evtanor.yitangyh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里用的 ListView：按全部行的高度测量，不再自己滚动。
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度给一个足够大的 AT_MOST，ListView 会测量所有行并取其总高
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
        // a larger size would spill into the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
