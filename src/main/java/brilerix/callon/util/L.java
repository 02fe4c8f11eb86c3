/*
 * Wraps android.util.Log so that every method writes only when isDebug is true. The one-argument
 * methods use the fixed TAG, and the Log methods split long text across several error-level
 * entries.
 */
package brilerix.callon.util;

import android.text.TextUtils;
import android.util.Log;

import brilerix.callon.BuildConfig;

public class L {
    public static final String TAG = "CallOn_Log";
    /**
     * Starts from the build flag, but being public and non-final it can be switched at runtime to
     * silence or enable all output.
     */
    public static boolean isDebug = BuildConfig.is_debug;
    /**
     * Chunk size used by both Log overloads; 100 chunks cap output at 200000 characters.
     */
    private static int LOG_MAXLENGTH = 2000;

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }
    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }
    /**
     * 打印很多行的字节数长的Log
     * @param msg
     */
    public static void Log(String msg)
    {
        // Logs msg in chunks of LOG_MAXLENGTH (2000) characters. For example, 4500
        // characters log as chunks 0, 1 and 2 of 2000, 2000 and 500. At most 100 chunks (200000
        // characters) are written. msg must not be null while debug is on.
        if (isDebug) {
            int length = msg.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            int chunk = 0;
            String tag;
            // start..end is the current window. The last chunk ends at the full length and returns.
            while (chunk < 100)
            {
                if (length <= end)
                {
                    // The final chunk's tag has a space before "=", which the earlier chunks' tags
                    // lack.
                    tag = "http返回-> parsed =" + chunk + "行";
                    Log.e(tag, msg.substring(start, length));
                    return;
                }
                tag = "http返回->parsed=" + chunk + "行";
                Log.e(tag, msg.substring(start, end));

                chunk++;
                start = end;
                end += LOG_MAXLENGTH;
            }
        }
    }

    /**
     * 打印很多行的字节数长的Log
     * @param msg
     */
    public static void Log(String flag, String msg)
    {
        // Uses the same windowing as Log(msg), but every chunk is tagged flag, then "___", then
        // the chunk index, including the last one. A null msg throws while debug is on.
        if (isDebug) {
            int length = msg.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            int chunk = 0;
            String tag;
            while (chunk < 100)
            {
                if (length <= end)
                {
                    tag = flag+"___" + chunk + "行";
                    Log.e(tag, msg.substring(start, length));
                    return;
                }
                tag = flag+"___" + chunk + "行";
                Log.e(tag, msg.substring(start, end));

                chunk++;
                start = end;
                end += LOG_MAXLENGTH;
            }
        }
    }

    /**
     * Skips null or empty json; otherwise passes it through UnicodeUtils.convertUnicode, then
     * UnicodeUtils.format, and logs it in error-level chunks.
     */
    public static void iJsonFormat(String flag,String json){
        if (isDebug) {
            if (!TextUtils.isEmpty(json)) {
                    Log(flag, UnicodeUtils.format(UnicodeUtils.convertUnicode(json)));
            }
         }
    }



}
