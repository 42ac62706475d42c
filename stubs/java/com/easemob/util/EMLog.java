// Stand-in for the Easemob chat SDK 2.x, written for this app: logging helper that writes
// straight to android.util.Log instead of the SDK's own log files.
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
