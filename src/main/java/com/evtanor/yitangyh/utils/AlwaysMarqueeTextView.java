/*
 * A TextView that reports itself focused at all times; the three constructors only pass their
 * arguments through to TextView.
 */
package com.evtanor.yitangyh.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 总是处于“获得焦点”状态的 TextView，配合 ellipsize="marquee" 时文字一直滚动。
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning true regardless of real focus keeps the marquee scrolling even when another view
     * holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
