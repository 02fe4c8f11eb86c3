/*
 * Decides whether a string has the shape of a phone number, email, plate number, VIN or one of
 * several registration codes. Most checks go through matcher, which compiles the pattern on each
 * call, requires the whole string to match and returns false for null. isNumOrEng looks for any
 * single match instead, isNumber relies on Double.parseDouble, and isCreditCode uses only length
 * and letter tests. The class is abstract with a throwing private constructor, so it is used only
 * through its static methods.
 */
package brilerix.callon.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public abstract class ValidateUtils {
    /**
     * Accepts three forms: a landline of 0 plus two or three digits, an optional hyphen and seven
     * or eight digits; a bare seven or eight digits; or the same 11-digit mobile form as
     * REGEX_MOBILE.
     */
    private static final String REGEX_MANDT = "(0\\d{2,3}[-]{0,1}\\d{7,8})|(\\d{7,8})|(^1[23456789][0-9]{9}$)";
    /**
     * Requires 11 digits starting with 1 whose second digit is 2 to 9; the anchors add nothing
     * under matches().
     */
    private static final String REGEX_MOBILE = "^1[23456789][0-9]{9}$";
    private static final String REGEX_ORGANIZATION = "[a-zA-Z0-9]{9}";
    private static final String REGEX_BUSSINESS = "([a-zA-Z0-9]{15})|([a-zA-Z0-9]{18})";
    /**
     * Six or seven uppercase letters or digits. The two lookaheads reject a value made only of
     * digits or only of letters, so "AB1234" passes and "123456" fails.
     */
    private static final String REGEX_LICENSENO = "(?![0-9]+$)(?![A-Z]+$)[0-9A-Z]{6,7}";
    private static final String REGEX_VIN = "[0-9A-Z]{17}";

    private ValidateUtils() {
        // The constructor throws even when called reflectively, so no instance ever exists.
        throw new InstantiationError("\u5de5\u5177\u7c7b\u65e0\u6cd5\u5b9e\u4f8b\u5316");
    }

    /**
     * 验证车牌是否合法
     *
     */
    public static Boolean digitsCph(String cph) {
        return matcher(cph, REGEX_LICENSENO);
    }

    /**
     * 验证邮件地址
     *
     */
    public static boolean isEmail(String email) {

        final String REGEX_EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return matcher(email, REGEX_EMAIL);
    }

    /**
     * 验证手机号 纯手机号
     *
     */
    public static boolean isMobile(String mobileNumber) {
        return matcher(mobileNumber, REGEX_MOBILE);
    }

    /**
     * 验证电话号 有固定电话和 手机号
     *
     */
    public static boolean isMobileAndTel(String tel) {
        return matcher(tel, REGEX_MANDT);
    }

    /**
     * 验证VIN码
     */
    public static boolean isVin(String vinCode) {
        return matcher(vinCode, REGEX_VIN);
    }

    /* 匹配是否符合正则表达式pattern 匹配返回true */
    private static boolean matcher(String str, String pattern) {

        if (str == null) {
            return false;
        }

        // matches() needs the whole input to match, unlike find().
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Whether the text parses as a number, as Double.parseDouble reads it; a lone "." or "-" does not.
     */
    public static boolean isNumber(String s) {
        try {
            // parseDouble trims surrounding whitespace and also accepts forms such as "1e3", "NaN"
            // and "Infinity". A null argument throws NullPointerException, which this catch does
            // not handle.
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // 正则判断字母数字
    private static final String REGEX_NUMORENG = "[A-Za-z0-9]";

    /**
     * 验证是否包含字母或数字
     */
    public static boolean isNumOrEng(String str) {

        if (str == null) {
            return false;
        }
        Pattern p = Pattern.compile(REGEX_NUMORENG);
        Matcher m = p.matcher(str);
        // find() succeeds on the first ASCII letter or digit anywhere, so "--a" is true while "--"
        // and "" are false.
        return m.find();
    }

    /**
     * 社会统一信用证代码的判断
     */
    public static boolean isCreditCode(String organixationCode) {
        if (TextUtils.isEmpty(organixationCode))
            return false;
        // Only two things are checked: a trimmed length of at least 18, and the absence of I, O,
        // S, V and Z in either case. Any other characters pass.
        if (organixationCode.trim().length() < 18)
            return false;
        if (organixationCode.contains("I") || organixationCode.contains("i") || organixationCode.contains("O")
                || organixationCode.contains("o") || organixationCode.contains("S") || organixationCode.contains("s")
                || organixationCode.contains("V") || organixationCode.contains("v") || organixationCode.contains("Z")
                || organixationCode.contains("z")) {
            return false;
        }
        return true;
    }

    /**
     * 组织机构代码的验证
     * <p>
     * 去掉"-"后须为9位字母或数字。
     */
    public static boolean isOrganixationCode(String organixationCode) {
        if (TextUtils.isEmpty(organixationCode))
            return false;
        L.d("OrganixationCode", organixationCode);

        char[] chars = organixationCode.toCharArray();
        StringBuilder builder = new StringBuilder();
        // Every hyphen is dropped before matching, so "12345678-9" becomes "123456789" and passes.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != '-')
                builder.append(chars[i]);
        }
        String s = builder.toString();
        L.d("OrganixationCode_replace", s);

        return matcher(s, REGEX_ORGANIZATION);
    }

    /**
     * 营业执照 15位或18位字母数字
     */
    public static boolean isBussinessCode(String bussinessCode) {
        if (TextUtils.isEmpty(bussinessCode))
            return false;
        // Exactly 15 or 18 letters or digits, in either case.
        return matcher(bussinessCode, REGEX_BUSSINESS);
    }
}
