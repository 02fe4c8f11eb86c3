/*
 * Reads the app's own version name from the package manager and gives an empty string when there
 * is none.
 */
package brilerix.callon.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version name.
 */
public class VersionNumber {

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    /** "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest declares none, and it is mapped to "" like a
            // missing package.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
