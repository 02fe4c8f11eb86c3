/*
 * Chinese display labels for insurance types, held as constants that are implicitly public static
 * final because they are declared in an interface. The exact text matters wherever a label is
 * compared. Some values carry a parenthetical note, and ZXCX ends with a trailing space. Several
 * constant names are the same as the code strings InsuranceSpecial compares, such as CLSSX, XZSBX
 * and XLQBCX.
 */
package brilerix.sdcar.isurance;

public interface InsuranceNames {
    /**
     *玻璃险
     */
    String BLX = "玻璃险";
    /**
     * 机动车损失险
     */
    String CLSSX = "机动车损失险";

    /**
     * 自燃险
     */
    String CLZRX = "自燃险";

    /**
     * 免赔额特约条款险
     */
    String MPETYX = "免赔额特约条款险";

    /**
     * 车碰车
     */
    String CPCX = "车碰车（仅对安盛天平有效）";

    /**
     * 盗抢险
     */
    String QCDQX = "盗抢险";

    /**
     * 司机座位险
     */
    String JSYZRX = "座位险(司机)";

    /**
     * 乘客座位险
     */
    String CSCKX = "座位险(乘客)";

    /**
     * 划痕险
     */
    String CSHHX = "划痕险";

    /**
     * 涉水险
     */
    String SSX = "涉水险";

    /**
     * 新增加设备损失险
     */
    String XZSBX = "新增设备损失险";

    /**
     * The constant name matches the code "XLQBCX", for which InsuranceSpecial adds an extra row in
     * the overflow containers.
     */
    String XLQBCX = "修理期补偿险";

    /**
     * 三责险附加法定节假日限额翻倍险
     */
    String JJRFBX = "三责险附加法定节假日限额翻倍险";

    /**
     * 精神损害险
     */
    String JSSHX = "精神损害险";

    String JSYYWX = "驾驶员意外险修改险";

    /**
     * 无法找到第三方特约险
     */
    String SFTYX = "无法找到第三方特约险";

    String XGX = "修改险";

    /**
     * 指定修理厂险
     */
    String ZXCX = "指定修理厂险 ";

    String DSZZRX = "第三者责任险";

    String ZDSNXS = "指定省内行驶（国内）";
    String ZJJSYX = "指定驾驶员";
}
