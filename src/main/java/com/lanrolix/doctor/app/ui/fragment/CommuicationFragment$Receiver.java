/*
 * BroadcastReceiver that re-sends the fragment's group request on any broadcast it receives,
 * ignoring the intent's contents.
 */
package com.lanrolix.doctor.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommuicationFragment$Receiver extends BroadcastReceiver {
    final CommuicationFragment fragment;

    CommuicationFragment$Receiver(CommuicationFragment commuicationFragment) {
        this.fragment = commuicationFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.sendGetGroupRequest();
    }
}
