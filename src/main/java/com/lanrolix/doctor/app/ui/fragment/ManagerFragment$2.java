/*
 * Click listener that only shows a short toast saying the feature is under development and coming
 * soon. It takes no other action.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.view.View;
import android.widget.Toast;

class ManagerFragment$2 implements View.OnClickListener {
    final ManagerFragment fragment;

    ManagerFragment$2(ManagerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Toast.makeText(fragment.getActivity(), "功能开发中，敬请期待", Toast.LENGTH_SHORT).show();
    }
}
