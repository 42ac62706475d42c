/*
 * Runnable, built by the call state listener, that sets the activity's st1 text on the view
 * returned by _access$100.
 */
package com.lanrolix.doctor.app.ui;

class VoiceCallActivity$3$1 implements Runnable {
    final VoiceCallActivity$3 listener;

    VoiceCallActivity$3$1(VoiceCallActivity$3 eMCallStateChangeCallback) {
        this.listener = eMCallStateChangeCallback;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener's field, so this runnable has no activity
        // reference of its own.
        VoiceCallActivity._access$100(listener.activity).setText(listener.activity.st1);
    }
}
