/*
 * Runnable that calls playMakeCallSounds on the VoiceCallActivity and hands its result, with the
 * activity, to _access$002.
 */
package com.lanrolix.doctor.app.ui;

class VoiceCallActivity$1 implements Runnable {
    /**
     * Activity whose sound method is called and which is passed to _access$002 on each run.
     */
    final VoiceCallActivity activity;

    VoiceCallActivity$1(VoiceCallActivity activity) {
    	this.activity = activity;
        
    }

    @Override
    public void run() {
        VoiceCallActivity._access$002(activity, activity.playMakeCallSounds());
    }
}
