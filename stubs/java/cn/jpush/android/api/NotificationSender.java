// Not part of JPush: the stand-in's way to deliver the user's tap on a push notification as JPush
// does, by broadcasting ACTION_NOTIFICATION_OPENED to the app's own package (its receivers declared
// in the manifest) with the alert text (EXTRA_ALERT) and the JSON extras (EXTRA_EXTRA).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class NotificationSender {
    public static void opened(Context context, String alert, String extrasJson) {
        context.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extrasJson));
    }
}
