package com.lanrolix.doctor.app.ui;

import com.chanven.commonpulltorefresh.loadmore.OnLoadMoreListener;

class MyPointsActivity$4 implements OnLoadMoreListener {
    final MyPointsActivity activity;

    MyPointsActivity$4(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        // Delays the next-page fetch by 500 ms, as pull-to-refresh does.
        this.activity.handler.postDelayed(new MyPointsActivity$4$1(this), 500);
    }
}
