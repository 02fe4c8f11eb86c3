/*
 * Static helpers that read app resources through the object returned by
 * MyApplication.getInstance(), convert between dp and pixels, format numbers as text, and mask
 * parts of strings with asterisks. getResources is the hub: the string, array, dimension, drawable
 * and colour getters all call it, and it calls getContext. The masking methods share one pattern.
 * Each returns early on empty or short input, builds a run of '*' in a StringBuilder, and splices
 * that run between a kept prefix and suffix. No method keeps state between calls.
 */
package brilerix.callon.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicReference;

import brilerix.callon.application.MyApplication;

/**
 * 类型转换相关
 */
public class UIUtils {

    /**
     * 获取上下文
     *
     * @return
     */
    public static Context getContext() {
        return MyApplication.getInstance();
    }

    /**
     * dp - px
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, int dipValue) {
        // Multiplying by density and adding 0.5 before the int cast rounds to the nearest pixel
        // for non-negative input: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * px - dp
     *
     * @param pxValue
     * @return
     */
    public static int px2dip(int pxValue) {
        // Same rounding in reverse, but density comes from the application context rather than a
        // passed one: 100 px at density 3 gives 33.33 + 0.5, cast to 33.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获取资源对象
     */

    public static Resources getResources() {

        return getContext().getResources();
    }


    /**
     * 获取字符串
     *
     * @param id
     * @return
     */
    public static String getString(int id) {
        return getResources().getString(id);
    }

    /**
     * 获取字符串数组
     *
     * @param id
     * @return
     */
    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * 获取dimens
     * @param id
     * @return
     */
    public static int getDimens(int id) {
        // getDimensionPixelSize rounds the dimension to whole pixels, and a nonzero size never
        // comes back as 0.
        return getResources().getDimensionPixelSize(id);
    }


    /**
     * 获取drawable对象
     *
     * @param id
     * @return
     */
    public static Drawable getDrawable(int id) {

        return getResources().getDrawable(id);
    }

    /**
     * 获取颜色值
     *
     * @param id
     * @return
     */
    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * double保留两位小数点
     *
     * @param source
     * @return
     */

    public static String preciseTwo(double source) {

        // The pattern always gives two decimals and at least one integer digit, so 0.5 becomes
        // "0.50". DecimalFormat rounds half-even by default and uses the default locale's decimal
        // separator.
        DecimalFormat newFormat = new DecimalFormat("0.00");
        String strFortmat = newFormat.format(source);
        return strFortmat;

    }

    public static double preciseTwoDouble(double source) {
        String stringSmall;
        // Going through the decimal text makes BigDecimal see 1.005 as written rather than the
        // binary double just below it, which lets the half-up rounding below reach 1.01.
        stringSmall = String.valueOf(source);
        BigDecimal b1;
        b1 = new BigDecimal(stringSmall);
        // Rounds half up, so 1.005 as text rounds to 1.01.
        double valueSmall = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return valueSmall;
    }

    /**
     * double保留6位小数
     *
     * @param source
     * @return
     */

    public static String getSixChar(String source) {
        String result = "";
        if (TextUtils.isEmpty(source))
            return result;
        // index is -1 when there is no dot; substring(0) then yields the whole string, but the
        // index >= 0 test below still sends that case to the unchanged branch.
        int index = source.indexOf(".");
        String substring1 = source.substring(index + 1);
        // Keeps everything up to the dot plus six fraction digits and marks the cut with an
        // ellipsis: "3.14159265" becomes "3.141592...". With six or fewer fraction digits the text
        // comes back as is.
        if (index >= 0 && substring1.length() > 6) {
            result = source.substring(0, index + 1 + 6);
            return result + "...";
        } else {
            result = source;
        }
        return result;
    }

    /**
     * 字符串部分加*显示
     *
     * @param cardNum
     * @param limitNum 为0时，不限制长度
     * @param startNum
     * @param endNum
     * @return
     */
    public static String getDisplayStr(String cardNum, int limitNum, int startNum, int endNum) {
        String result = "";
        // Any negative, out-of-range or reversed start/end returns the input untouched (or "" for
        // null or empty) instead of letting substring throw.
        if (TextUtils.isEmpty(cardNum)
                || limitNum < 0
                || startNum < 0
                || endNum < 0
                || startNum > cardNum.length()
                || endNum > cardNum.length()
                || startNum > endNum) {
            return TextUtils.isEmpty(cardNum)?"":cardNum;
        }
        // limitNum acts as a minimum length for masking; with 0 no string is shorter, so every
        // valid input is masked.
        if (cardNum.length() < limitNum) return cardNum;
        String replaceString = "";
        AtomicReference<StringBuilder> replaceBuilder = new AtomicReference<>(new StringBuilder());
        for (int i = startNum; i < endNum; i++) {
            replaceBuilder.get().append("*");
        }
        // AtomicReference.toString returns the string of the held builder, so this is the run of
        // stars.
        replaceString = replaceBuilder.toString();
        // Replaces the half-open range [startNum, endNum) with one star per character, keeping the
        // length: "abcdefgh" with 2 and 5 gives "ab***fgh".
        result = cardNum.substring(0, startNum) + replaceString + cardNum.substring(endNum);
        return result;
    }

    /**
     * 按照”万“显示数据
     *
     * @param strData
     * @return
     */
    public static String formatAmountFloat(String strData) {
        String names = "万";
        String result = strData;

        if (TextUtils.isEmpty(strData)){
            return "0" + names;
        }
        NumberFormat nf;
        try {
            // The text is parsed as a float and truncated toward zero, so "12345.9" is treated as
            // 12345 and "0.4" as 0. Unparsable text is caught below and returned unchanged,
            // because result starts as the input.
            int floatData = (int) Float.valueOf(strData).floatValue();
            if (floatData == 0) {
                result = "0" + names;
            } else if (floatData % 10000 == 0) {
                // Exact multiples of 10000 print as a plain integer count: 30000 gives "3万".
                result = floatData / 10000 + names;
            } else {
                // Other values are divided as double with up to seven decimals and no grouping:
                // 25000 gives "2.5万" and 12345 gives "1.2345万". The decimal separator follows the
                // default locale.
                nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                // 保留几位小数
                nf.setMinimumFractionDigits(0);
                nf.setMaximumFractionDigits(7);
                result = nf.format((double) (floatData) / 10000) + names;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字符串部分加*显示
     *
     * @param cardNum
     * @return
     */
    public static String getDisplayStr(String cardNum) {
        String result = "";
        if (TextUtils.isEmpty(cardNum)) {
            return result;
        }
        if (cardNum.length() < 6) return cardNum;
        String replaceString = "";
        AtomicReference<StringBuilder> replaceBuilder = new AtomicReference<>(new StringBuilder());
        // The loop runs from length-6 to length-3 inclusive, so it always adds four stars.
        for (int i = cardNum.length() - 6; i <= cardNum.length() - 3; i ++ ) {
            replaceBuilder.get().append("*");
        }
        replaceString = replaceBuilder.toString();
        // Keeps all but the last six characters, then four stars, then the last two, so the length
        // is unchanged: "abcdefghijk" becomes "abcde****jk".
        result = cardNum.substring(0, cardNum.length() - 6) + replaceString + cardNum.substring(cardNum.length() - 2);
        return result;
    }

    /**
     * 名字部分加*显示
     *
     * @param name
     * @return
     */
    public static String getDisplayName(String name){
        String result = "";
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        // The length test uses the trimmed text, but the stars below count the untrimmed length.
        if (name.trim().length() <= 1) return name;
        String replaceString = "";
        AtomicReference<StringBuilder> replaceBuilder = new AtomicReference<>(new StringBuilder());
        for (int i = 1; i <= name.length() - 1; i ++ ) {
            replaceBuilder.get().append("*");
        }
        replaceString = replaceBuilder.toString();
        // Keeps the first character and stars the rest: "abc" gives "a**".
        result = name.substring(0, 1) + replaceString;
        return result;
    }

    /**
     * 名称保留前三位，其余部分加*显示
     *
     * @param name
     * @return
     */
    public static String getDisplayBisName(String name){
        String result = "";
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        // Names of three or fewer trimmed characters fall back to the one-character mask, so "abc"
        // gives "a**" rather than staying fully visible.
        if (name.trim().length() <= 3) return getDisplayName(name);
        String replaceString = "";
        AtomicReference<StringBuilder> replaceBuilder = new AtomicReference<>(new StringBuilder());
        for (int i = 3; i <= name.length() - 1; i ++ ) {
            replaceBuilder.get().append("*");
        }
        replaceString = replaceBuilder.toString();
        // Longer names keep their first three characters: "abcdef" gives "abc***".
        result = name.substring(0, 3) + replaceString;
        return result;
    }

    /**
     * 字符串部分加*显示
     *
     * @param cardNum
     * @return
     */
    public static String getDisplayIdCard(String cardNum) {
        String result = "";
        if (TextUtils.isEmpty(cardNum)) return result;
        // Inputs shorter than 17 characters are returned unmasked.
        if (cardNum.length() < 17) return cardNum;
        String replaceString = "";
        AtomicReference<StringBuilder> replaceBuilder = new AtomicReference<>(new StringBuilder());
        for (int i = 1; i <= 12; i ++ ) {
            replaceBuilder.get().append("*");
        }
        replaceString = replaceBuilder.toString();
        // Indices 4 through 15 become twelve stars and everything from index 16 on is kept, so the
        // length is preserved. An 18-character value shows only its first four and last two
        // characters.
        result = cardNum.substring(0, 4) + replaceString + cardNum.substring(16);
        return result;
    }

}
