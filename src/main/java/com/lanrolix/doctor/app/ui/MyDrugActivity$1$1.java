/*
 * Click listener nested in MyDrugActivity$1 that only shows a toast through the outer listener's
 * activity.
 */
package com.lanrolix.doctor.app.ui;

import android.view.View;

class MyDrugActivity$1$1 implements View.OnClickListener {
    final MyDrugActivity$1 listener;

    MyDrugActivity$1$1(MyDrugActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.activity.showToast("添加用药");
    }
}
