package com.lanrolix.doctor.app.ui;

import android.view.View;

class MyPointsActivity$8 implements View.OnClickListener {
    final MyPointsActivity activity;

    MyPointsActivity$8(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens RuleDetailsActivity with no bundle when this view is clicked.
        this.activity.jump2Activity(null, RuleDetailsActivity.class);
    }
}
