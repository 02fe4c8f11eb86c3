package brilerix.callon.util;

import android.content.Context;

/**
 * Reports a QQ share outcome to the user and the log.
 */
public class QQShareUtil {

    public static void toastMessage(Context context, String message) {
        toastMessage(context, message, null);
    }

    /** type "e" logs it as an error. */
    public static void toastMessage(Context context, String message, String type) {
        if ("e".equals(type)) {
            L.e("QQShare", message);
        } else {
            L.d("QQShare", message);
        }
        AndroidUtils.showToast(context, message);
    }
}
