// Stand-in for the JPush SDK, written for this app: the intent action/extra names the app's
// receiver reads, plus init/lifecycle calls and a silence window kept in SharedPreferences.
// There is no push service behind it, so nothing is ever delivered by itself.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_stub";

    /** No push service is reachable here, so there is nothing to start. */
    public static void init(Context context) {
    }

    /** JPush counts app usage with onResume/onPause; this stand-in keeps no statistics. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("silence_start_hour", startHour)
                .putInt("silence_start_minute", startMinute)
                .putInt("silence_end_hour", endHour)
                .putInt("silence_end_minute", endMinute)
                .apply();
    }
}
