/*
 * Describes one person or organisation on a policy: role, identity document, contact details and
 * the document's validity window. Each field is a plain getter and setter pair with no checks, and
 * the class is Serializable.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * role is free text; nothing here limits it to a set of values.
     */
    private String role;// 角色
    /**
     * An int that starts at 0 in a new User; callers set the values that mean person or
     * organisation, since this class names none.
     */
    private int insuredType;// 个人或单位
    private String insuredName;// 姓名
    /**
     * The document type and number are separate strings, so a number means something only together
     * with its type.
     */
    private String identifyType;// 证件类型
    private String identifyNumber;// 证件号
    /**
     * Phone, address and mailbox are stored as given, with no format check.
     */
    private String phone;// 手机号
    private String insuredAddress;// 地址
    private String mailbox;// 邮箱
    private String nation;// 民族
    private String issuingAgency;// 签发机关
    /**
     * The validity window is two strings, start then end; no check keeps them in order, and either
     * may stay null.
     */
    private String effectiveDateBefore;// 有效期起
    private String effectiveDateEnd;// 有效期止

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getInsuredType() {
        return insuredType;
    }

    public void setInsuredType(int insuredType) {
        this.insuredType = insuredType;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getIdentifyType() {
        return identifyType;
    }

    public void setIdentifyType(String identifyType) {
        this.identifyType = identifyType;
    }

    public String getIdentifyNumber() {
        return identifyNumber;
    }

    public void setIdentifyNumber(String identifyNumber) {
        this.identifyNumber = identifyNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInsuredAddress() {
        return insuredAddress;
    }

    public void setInsuredAddress(String insuredAddress) {
        this.insuredAddress = insuredAddress;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getIssuingAgency() {
        return issuingAgency;
    }

    public void setIssuingAgency(String issuingAgency) {
        this.issuingAgency = issuingAgency;
    }

    public String getEffectiveDateBefore() {
        return effectiveDateBefore;
    }

    public void setEffectiveDateBefore(String effectiveDateBefore) {
        this.effectiveDateBefore = effectiveDateBefore;
    }

    public String getEffectiveDateEnd() {
        return effectiveDateEnd;
    }

    public void setEffectiveDateEnd(String effectiveDateEnd) {
        this.effectiveDateEnd = effectiveDateEnd;
    }
}
