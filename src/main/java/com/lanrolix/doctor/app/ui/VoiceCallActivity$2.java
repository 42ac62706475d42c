/*
 * Runnable that shows a fixed message as a short Toast over the VoiceCallActivity it was built
 * with.
 */
package com.lanrolix.doctor.app.ui;

import android.widget.Toast;

class VoiceCallActivity$2 implements Runnable {
    final VoiceCallActivity activity;
    final String message;

    VoiceCallActivity$2(VoiceCallActivity activity, String s) {
        this.activity = activity;
        this.message = s;
    }

    @Override
    public void run() {
        // The literal 0 is Toast.LENGTH_SHORT; the message is fixed when the runnable is built,
        // not read at run time.
        Toast.makeText(activity, message, 0).show();
    }
}
