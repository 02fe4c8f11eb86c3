/*
 * Static text helpers: number formatting without trailing zeros, removal of 牌 from plate text,
 * conversion of 万 amounts to plain numbers, and a check against a fixed list of one-character
 * abbreviations.
 */
package brilerix.callon.util;

import android.text.TextUtils;

import java.text.NumberFormat;

public class StringUtils {

    /**
     * Double格式化String
     *
     * @param d
     * @param maximumFractionDigits 小数位数
     * @return
     */
    public static String double2String(double d, int maximumFractionDigits) {
        // Rounds to at most maximumFractionDigits, without grouping, in the default locale. The
        // loop then walks the fraction from its end and cuts at the last nonzero digit, so "3.50"
        // gives "3.5" and "3.00" gives "3".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(maximumFractionDigits);
        nf.setGroupingUsed(false);
        String t = nf.format(d);
        String result = "";
        if (t.contains(".")) {
            String[] arr = t.split("\\.");
            String s1 = arr[0];
            String s2 = arr[1];
            int limit = s2.length();
            for (int i = limit; i > 0; i--) {
                if (!s2.substring(i - 1, i).equals("0")) {
                    result = s1 + "." + s2.substring(0, i);
                    break;
                } else if (i == 1) {
                    result = s1;
                }
            }
        } else {
            result = t;
        }
        return result;
    }

    /**
     * @param d
     * @param maximumFractionDigits 小数位数
     * @param def                   值为null时替换
     * @return
     */
    public static String double2String(Double d, int maximumFractionDigits,
                                       String def) {
        String result = def;
        if (d != null) {
            result = double2String(d.doubleValue(), maximumFractionDigits);
        }
        return result;
    }

    /**
     * Returns "" for null or empty input; otherwise removes every 牌 and trims, so " A123牌 " gives
     * "A123".
     */
    public static String clearPai(String plateNo) {
        if (TextUtils.isEmpty(plateNo)) {
            return "";
        }

        if (plateNo.contains("牌")) {
            plateNo = plateNo.replaceAll("牌", "");
        }
        plateNo = plateNo.trim();
        return plateNo;
    }

    /**
     * A value containing 万 is multiplied by 10000 and returned as float text: "1.5万" gives
     * "15000.0". If what remains without 万 is not a number, Float.valueOf throws
     * NumberFormatException.
     */
    public static String tranUnit(String f) {
        if (TextUtils.isEmpty(f)) {
            return "";
        }
        if (f.contains("万")) {
            String s = f.replace("万", "");
            float p = Float.valueOf(s);
            p = p * 10000;
            return String.valueOf(p);
        }
        return f;
    }

    // 是否为省份简称
    public static boolean isCityJC(String jc) {
        // Exact match against these 31 entries; null or multi-character input returns false.
        String[] arr = {"沪", "京", "苏", "川", "浙", "粤", "鄂", "皖", "晋",
                "冀", "津", "蒙", "辽", "吉", "黑", "闽", "赣", "鲁", "豫", "湘",
                "桂", "云", "藏", "陕", "甘", "青", "宁", "新", "渝", "贵", "琼"};
        for (String a : arr) {
            if (a.equals(jc)) {
                return true;
            }
        }
        return false;
    }

}
