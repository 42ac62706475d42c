package com.lanrolix.doctor.app.ui;

import android.view.View;

class MyPointsActivity$10 implements View.OnClickListener {
    final MyPointsActivity activity;

    MyPointsActivity$10(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only when switching from the first tab. Resets the loaded count _access$102 to 0,
        // reloads score details and sets _access$302 to 2.
        if (!this.activity.select_flag) {
            this.activity.select_flag = !this.activity.select_flag;
            this.activity.one.setSelected(this.activity.select_flag);
            this.activity.two.setSelected(this.activity.select_flag);
            MyPointsActivity._access$102(this.activity, 0);
            this.activity.LoadMore(true);
            this.activity.getScoreDetail();
            MyPointsActivity._access$302(this.activity, 2);
        }
    }
}
