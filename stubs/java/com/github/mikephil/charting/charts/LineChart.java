// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which is not served on
// Maven Central. The app only finds the view in its layout and calls nothing on it, so this is a
// plain, empty View.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
