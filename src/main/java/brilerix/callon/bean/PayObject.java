/*
 * Gathers the details of one payment into a Serializable bean, with a getter and a setter per
 * field that store values as given. licenseNo and branName start as empty strings, while the other
 * strings start as null and the numbers as 0. Readers of those two fields therefore never see null
 * unless a caller sets it. payInfo and expiryDate share their names with fields of PayRes.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class PayObject implements Serializable {
    private String user;
    private String order;
    private String payType;
    private String phone;
    private String recipient;
    private String address;
    private String payCard;
    private String rebateCard;
    /**
     * Three money amounts are held separately; this class computes no relation among them and
     * checks none.
     */
    private double baofeiMoney;
    private double payMoney;
    private double rakeMoney;
    private String company ;
    /**
     * Because of the empty-string defaults, concatenation or length calls on these two fields work
     * before any setter runs.
     */
    private String licenseNo ="";
    private String branName ="";

    private String url;
    /**
     * Kept as an int rather than a boolean, so any value can be stored; the class gives its values
     * no meaning.
     */
    private int isDirectPay ;//是否调用第3方支付
    private int type ;
    private String ciStartTime;//交强险起保时间
    private String biStartTime;//商业险起保时间
    private String payInfo;
    private String expiryDate;

    /**
     * Array of type codes; null until setPayTypezhi is called.
     */
    private int [ ] payTypezhi ;//支持支类型


    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayCard() {
        return payCard;
    }

    public void setPayCard(String payCard) {
        this.payCard = payCard;
    }

    public String getRebateCard() {
        return rebateCard;
    }

    public void setRebateCard(String rebateCard) {
        this.rebateCard = rebateCard;
    }

    public double getBaofeiMoney() {
        return baofeiMoney;
    }

    public void setBaofeiMoney(double baofeiMoney) {
        this.baofeiMoney = baofeiMoney;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public double getRakeMoney() {
        return rakeMoney;
    }

    public void setRakeMoney(double rakeMoney) {
        this.rakeMoney = rakeMoney;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getBranName() {
        return branName;
    }

    public void setBranName(String branName) {
        this.branName = branName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsDirectPay() {
        return isDirectPay;
    }

    public void setIsDirectPay(int isDirectPay) {
        this.isDirectPay = isDirectPay;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCiStartTime() {
        return ciStartTime;
    }

    public void setCiStartTime(String ciStartTime) {
        this.ciStartTime = ciStartTime;
    }

    public String getBiStartTime() {
        return biStartTime;
    }

    public void setBiStartTime(String biStartTime) {
        this.biStartTime = biStartTime;
    }

    public int[] getPayTypezhi() {
        return payTypezhi;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array change what
     * getPayTypezhi returns.
     */
    public void setPayTypezhi(int[] payTypezhi) {
        this.payTypezhi = payTypezhi;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
