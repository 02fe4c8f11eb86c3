/*
 * Carries one row of sales statistics. The field notes say the code is either a city code or a
 * salesperson's phone, and the row has payment and enquiry counts and the paid amount. It has no
 * setters and implements Serializable, so any field added later must be serializable too.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class StatisticsSaleBean implements Serializable {
    private String code;// 城市编码或业务员手机号
    private String name;// 城市或业务员名称
    private String role;// 角色
    private int payQty;// 支付订单数量
    private double payAmount;// 支付订单金额
    private int enquiryQty;// 询价订单数量

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public int getPayQty() {
        return payQty;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getEnquiryQty() {
        return enquiryQty;
    }
}
