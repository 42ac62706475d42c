package com.lanrolix.doctor.app.ui;

import android.media.MediaPlayer;

class ScanSoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    ScanSoundCompletionListener(CaptureActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Rewinds to the start when playback ends, so the next play begins from the beginning.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
