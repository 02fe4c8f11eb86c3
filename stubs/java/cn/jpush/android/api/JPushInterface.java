// Stand-in for JPush's JPushInterface: the action and extra names of its broadcasts, and the
// device's registration id: the JVM system property callon.jpush.id, else a fixed id derived from
// the app's package (the 8 hex digits of its name's hashCode). There is no push service to reach:
// notifications are delivered by NotificationSender (stand-in only).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static String getRegistrationID(Context context) {
        String id = System.getProperty("callon.jpush.id");
        return id != null && !id.isEmpty() ? id : String.format("%08x", context.getPackageName().hashCode());
    }
}
