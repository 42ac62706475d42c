/*
 * Runnable for the disconnected path that saves a call record, fades the call screen out and
 * closes the activity.
 */
package com.lanrolix.doctor.app.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.evtanor.yitangyh.R;

class VoiceCallActivity$3$4$1 implements Runnable {
    final VoiceCallActivity$3$4 task;

    VoiceCallActivity$3$4$1(VoiceCallActivity$3$4 task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The record is saved first, so it is written even though finish is called right after.
        task.listener.activity.saveCallRecord(0);
        // Alpha 1 to 0 over 800 ms fades the whole root layout; finish is requested at once, not
        // when the animation ends.
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(800);
        task.listener.activity.findViewById(R.id.root_layout).startAnimation(
				animation);
        task.listener.activity.finish();
    }
}
