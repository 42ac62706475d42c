package com.lanrolix.doctor.app.ui;

class MyPointsActivity$3$1 implements Runnable {
    final MyPointsActivity$3 refreshHandler;

    MyPointsActivity$3$1(MyPointsActivity$3 refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    @Override
    public void run() {
        // Mode 2 is the score-detail tab; any other value runs _access$400 instead.
        if (MyPointsActivity._access$300(this.refreshHandler.activity) == 2) {
            this.refreshHandler.activity.getScoreDetail();
        } else {
            MyPointsActivity._access$400(this.refreshHandler.activity);
        }
    }
}
