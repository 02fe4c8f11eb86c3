package brilerix.callon.util;

import android.os.SystemClock;

/**
 * Guards against a second tap that follows the first within DIFF milliseconds.
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime = -DIFF;
    private static int lastButtonId = -1;

    /** A tap of any button this soon after the last one. */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1);
    }

    /** A tap of the same id this soon after the last tap of it. */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        boolean fast = lastButtonId == buttonId && time - lastClickTime < DIFF;
        lastClickTime = time;
        lastButtonId = buttonId;
        return fast;
    }
}
