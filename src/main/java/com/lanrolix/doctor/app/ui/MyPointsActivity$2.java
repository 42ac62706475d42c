package com.lanrolix.doctor.app.ui;

class MyPointsActivity$2 implements Runnable {
    final MyPointsActivity activity;

    MyPointsActivity$2(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Resets the loaded count to 0 so the auto refresh replaces the list.
        MyPointsActivity._access$102(this.activity, 0);
        MyPointsActivity._access$200(this.activity).autoRefresh(true);
    }
}
