/*
 * Click listener that opens NewDisscussionActivity from the fragment's activity.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lanrolix.doctor.app.ui.NewDisscussionActivity;

class DiscussionFragment$1 implements View.OnClickListener {
    final DiscussionFragment fragment;

    DiscussionFragment$1(DiscussionFragment discussionFragment) {
        this.fragment = discussionFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), NewDisscussionActivity.class);
        fragment.startActivity(intent);
    }
}
