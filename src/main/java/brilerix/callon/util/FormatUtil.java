package brilerix.callon.util;

import java.util.Locale;

/**
 * Byte sizes for the logs.
 */
public class FormatUtil {

    /** e.g. 512B, 1.50KB, 2.25MB. */
    public static String sizeFormatNum2String(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }
}
