package com.lanrolix.doctor.app.ui;

import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;

class MyPointsActivity$3 extends PtrDefaultHandler {
    final MyPointsActivity activity;

    MyPointsActivity$3(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Runs the refresh half a second later on the activity's handler, on that handler's
        // thread.
        this.activity.handler.postDelayed(new MyPointsActivity$3$1(this), 500);
    }
}
