package com.lanrolix.doctor.app.ui;

class MyPointsActivity$4$1 implements Runnable {
    final MyPointsActivity$4 loadMoreListener;

    MyPointsActivity$4$1(MyPointsActivity$4 loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void run() {
        // Load more always fetches score details, whatever the current tab.
        this.loadMoreListener.activity.getScoreDetail();
    }
}
