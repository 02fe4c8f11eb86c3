// Not part of JPush: the stand-in's way to deliver a push notification as JPush does, by
// broadcasting to the app's own package (its receivers declared in the manifest) the arrival
// (received) or the user's tap on it (opened), with the alert text (EXTRA_ALERT) and the JSON
// extras (EXTRA_EXTRA).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class NotificationSender {
    public static void received(Context context, String alert, String extrasJson) {
        send(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, alert, extrasJson);
    }

    public static void opened(Context context, String alert, String extrasJson) {
        send(context, JPushInterface.ACTION_NOTIFICATION_OPENED, alert, extrasJson);
    }

    private static void send(Context context, String action, String alert, String extrasJson) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extrasJson));
    }
}
