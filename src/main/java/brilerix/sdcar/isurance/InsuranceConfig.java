/*
 * Static checks that match a region code string and an insurer code string against fixed values by
 * exact, case-sensitive equality. Every method first rejects null or empty input through
 * TextUtils.isEmpty, so callers may pass unset values and simply get false. There is no state and
 * no call order; each method answers on its own.
 */
package brilerix.sdcar.isurance;

import android.text.TextUtils;

public class InsuranceConfig {


    /**
     * True only when the region code is exactly "510100" and the insurer code is exactly "HTIC".
     * The other two-argument methods below follow the same pattern with other code pairs.
     */
    public static boolean isCDHTIC(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("510100") && insuranceCompany.equals("HTIC");
    }

    public static boolean isCDLIBERTY(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("510100") && insuranceCompany.equals("LIBERTY");
    }

    /**
     * "320500" is also one of the codes isJS accepts, so any pair for which this returns true also
     * satisfies isJS.
     */
    public static boolean isSZZAIC(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("320500") && insuranceCompany.equals("ZAIC");
    }

    public static boolean isWHFUNDE(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("420100") && insuranceCompany.equals("FUNDE");
    }

    public static boolean isNNDHIC(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("450100") && insuranceCompany.equals("DHIC");
    }

    /**
     * isXADHIC checks the same region code "610100". Only the insurer code tells the two apart, so
     * at most one of them is true for a given pair.
     */
    public static boolean isXAZAIC(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("610100") && insuranceCompany.equals("ZAIC");
    }

    public static boolean isXADHIC(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("610100") && insuranceCompany.equals("DHIC");
    }

    public static boolean isZZZAIC(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("410100") && insuranceCompany.equals("ZAIC");
    }

    public static boolean isQDHTIC(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("370200") && insuranceCompany.equals("HTIC");
    }

    /**
     * Region-only test against three fixed codes. The insurer is not considered, so a city in this
     * set matches whatever the company.
     */
    public static boolean isJS(String city) {
        return !TextUtils.isEmpty(city) && (city.equals("320100") || city.equals("320500") || city.equals("320200"));
    }

    public static boolean isSHCPIC(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("310100") && insuranceCompany.equals("CPIC");
    }

    /**
     * Shares the region code "310100" with isSHCPIC, and shares the insurer code "TPIC" with
     * isInfoInput.
     */
    public static boolean isSHTPIC(String city, String insuranceCompany) {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(insuranceCompany) && city.equals("310100") && insuranceCompany.equals("TPIC");
    }



    /**
     * Region-only test that is true for either of two codes. Null or empty input gives false.
     */
    public static boolean isTax(String city) {
        return !TextUtils.isEmpty(city) && (city.equals("530100") || city.equals("120100"));
    }

    /**
     * 保险公司是否需要录入材料的
     */
    public static boolean isInfoInput(String insuranceCompany) {
        // Only "TPIC" qualifies. isSHTPIC keys on the same insurer code, so changing it here does
        // not change that method.
        return !TextUtils.isEmpty(insuranceCompany) && (insuranceCompany.equals("TPIC"));
    }

    public static boolean isPAIC(String insuranceCompany) {
        return !TextUtils.isEmpty(insuranceCompany) && (insuranceCompany.equals("PAIC"));
    }

    /**
     * 不附加节假日限额翻倍险的保险公司
     */
    public static boolean isNoAddHolidayLimitDoubleRisk(String insuranceCompany) {
        // Membership test over six insurer codes. A new insurer goes in as another equals clause
        // inside the parentheses, so that the empty check still guards all of them.
        return !TextUtils.isEmpty(insuranceCompany) && (insuranceCompany.equals("HTIC") || insuranceCompany.equals("ZAIC") ||
                insuranceCompany.equals("TPIC")|| insuranceCompany.equals("GPIC")|| insuranceCompany.equals("CHIC")|| insuranceCompany.equals("YDBX"));
    }


}
