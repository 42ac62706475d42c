/*
 * Calls View.postOnAnimation. Marked API 16, so callers must check the platform level before using
 * it.
 */
package com.lanrolix.doctor.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
