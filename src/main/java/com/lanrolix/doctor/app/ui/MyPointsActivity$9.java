package com.lanrolix.doctor.app.ui;

import android.view.View;

class MyPointsActivity$9 implements View.OnClickListener {
    final MyPointsActivity activity;

    MyPointsActivity$9(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only when leaving the score-detail tab. Turns load-more off, runs _access$400 and
        // sets _access$302 to 1.
        if (this.activity.select_flag) {
            this.activity.select_flag = !this.activity.select_flag;
            this.activity.one.setSelected(this.activity.select_flag);
            this.activity.two.setSelected(this.activity.select_flag);
            this.activity.LoadMore(false);
            MyPointsActivity._access$400(this.activity);
            MyPointsActivity._access$302(this.activity, 1);
        }
    }
}
