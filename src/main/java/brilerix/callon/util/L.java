package brilerix.callon.util;

import android.text.TextUtils;
import android.util.Log;

import brilerix.callon.BuildConfig;

/**
 * Logging that only runs in debug. Every method does nothing unless isDebug is true. isDebug
 * starts from BuildConfig.is_debug but is public and can be changed.
 */
public class L {
    public static final String TAG = "CallOn_Log";
    public static boolean isDebug = BuildConfig.is_debug;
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
     * @param paramString
     */
    public static void Log(String paramString)
    {
        // Logs paramString in chunks of LOG_MAXLENGTH (2000) characters. For example, 4500
        // characters log as chunks 0, 1 and 2 of 2000, 2000 and 500. At most 100 chunks (200000
        // characters) are written. paramString must not be null while debug is on.
        if (isDebug) {
            int i = paramString.length();
            int j = 0;
            int k = LOG_MAXLENGTH;
            int m = 0;
            String str;
            // j..k is the current window. The last chunk ends at the full length i and returns.
            while (m < 100)
            {
                if (i <= k)
                {
                    str = "http返回-> parsed =" + m + "行";
                    String str2 = paramString.substring(j, i);
                    Log.e(str, str2);
                    return;
                }
                str = "http返回->parsed=" + m + "行";
                String str1 = paramString.substring(j, k);
                Log.e(str, str1);
                int n = LOG_MAXLENGTH;
                int i1 = k + n;

                m++;
                j = k;
                k = i1;
            }
        }
    }

    /**
     * 打印很多行的字节数长的Log
     * @param paramString
     */
    public static void Log(String flag, String paramString)
    {
        // Same chunking as above, but uses flag as the tag prefix.
        if (isDebug) {
            int i = paramString.length();
            int j = 0;
            int k = LOG_MAXLENGTH;
            int m = 0;
            String str;
            while (m < 100)
            {
                if (i <= k)
                {
                    str = flag+"___" + m + "行";
                    String str2 = paramString.substring(j, i);
                    Log.e(str, str2);
                    return;
                }
                str = flag+"___" + m + "行";
                String str1 = paramString.substring(j, k);
                Log.e(str, str1);
                int n = LOG_MAXLENGTH;
                int i1 = k + n;

                m++;
                j = k;
                k = i1;
            }
        }
    }

    public static void iJsonFormat(String flag,String json){
        if (isDebug) {
            if (!TextUtils.isEmpty(json)) {
                    // Unicode escapes are converted and the JSON is reformatted before chunked
                    // logging. Null or empty json logs nothing.
                    Log(flag, UnicodeUtils.format(UnicodeUtils.convertUnicode(json)));
            }
         }
    }



}
