package com.lanrolix.doctor.widget;

import android.app.Activity;
import android.view.View;

/**
 * Closes the given activity on click by calling finish().
 */
class TitleBar$2 implements View.OnClickListener {
    final TitleBar titleBar;

    final Activity activity;

    TitleBar$2(final TitleBar titleBar,
            final Activity activity) {
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
