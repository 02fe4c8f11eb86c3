package brilerix.callon.util;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;

/**
 * Device and app facts for the insurance request envelope.
 */
public class SystemUtil {

    /** The request time in milliseconds since the epoch, as a decimal string. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** {"versionName":..., "osVersion":..., "model":...} */
    public static String getAppData(Context context) {
        JsonObject data = new JsonObject();
        data.addProperty("versionName", VersionNumber.getVersionName(context));
        data.addProperty("osVersion", getSystemVersion());
        data.addProperty("model", Build.MODEL);
        return data.toString();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
