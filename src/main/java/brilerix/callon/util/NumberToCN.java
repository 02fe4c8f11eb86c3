/*
 * Converts 0 to 9999 into Chinese numerals digit by digit and gives other numbers back unchanged.
 */
package brilerix.callon.util;

/**
 * Whole numbers in Chinese numerals.
 */
public class NumberToCN {

    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    /** 0 to 9999 as Chinese numerals, e.g. 3 三, 15 十五, 105 一百零五; larger numbers as digits. */
    public static String getAtoH(int number) {
        if (number == 0) return "零";
        if (number < 0 || number > 9999) return String.valueOf(number);
        String s = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        // zero marks skipped zeros. A single 零 is written only when a nonzero digit follows, so
        // 1000 gives 一千 and 1010 gives 一千零一十.
        boolean zero = false;
        for (int i = 0; i < s.length(); i++) {
            int digit = s.charAt(i) - '0', unit = s.length() - 1 - i;
            if (digit == 0) {
                zero = true;
                continue;
            }
            if (zero) sb.append('零');
            zero = false;
            // Only a leading 1 in the tens place drops its 一: 15 gives 十五, but 115 keeps it as
            // 一百一十五.
            if (!(digit == 1 && unit == 1 && i == 0)) sb.append(DIGITS.charAt(digit));
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
