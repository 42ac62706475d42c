package com.lanrolix.doctor.app.ui;

import com.lanrolix.doctor.widget.TitleBar;

class MyPointsActivity$7 implements TitleBar.OnRightClickLinstener {
    final MyPointsActivity activity;

    MyPointsActivity$7(MyPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick() {
        // The title bar's right button opens OrderRecoreActivity with no bundle.
        this.activity.jump2Activity(null, OrderRecoreActivity.class);
    }
}
