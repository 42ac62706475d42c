/*
 * Listens for voice call state changes and runs the matching UI update for the VoiceCallActivity.
 * Each of four states posts its own runnable through runOnUiThread, which runs it at once if
 * already on the UI thread and queues it otherwise. Any other state is ignored.
 */
package com.lanrolix.doctor.app.ui;

import com.easemob.chat.EMCallStateChangeListener;

class VoiceCallActivity$3 implements EMCallStateChangeListener {
    final VoiceCallActivity activity;

    VoiceCallActivity$3(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(CallState callState, CallError error) {
        switch (callState) {
            case CONNECTING:
                activity.runOnUiThread(new VoiceCallActivity$3$1(this));
                return;
            case CONNECTED:
                activity.runOnUiThread(new VoiceCallActivity$3$2(this));
                return;
            case ACCEPTED:
                activity.runOnUiThread(new VoiceCallActivity$3$3(this));
                return;
            // Only this case uses the error, passing it on to the disconnect runnable.
            case DISCONNNECTED:
                activity.runOnUiThread(new VoiceCallActivity$3$4(this, error));
                return;
            default:
                return;
        }
        
    }
}
