/*
 * Serializable holder for one payment's details: the insured party, order number, contact and
 * delivery fields, amounts, payment and rebate channels, insurer, policy start times, city and a
 * payment-method array. Every field is reached only through a plain getter and setter, with no
 * validation, conversion or cross-field checks. Callers may therefore fill it in any order and
 * read each value back exactly as it was stored. No field is transient, so the int array is
 * serialized along with the rest.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class PayObject implements Serializable {
    private String user;// 被投保人
    private String order;// 投保单号
    private String payType;// 支付类型
    private String phone;// 联系电话
    private String recipient;// 收件人姓名
    private String address;
    /**
     * The amounts are plain doubles that read 0.0 until set, and nothing here checks that
     * payMoney, baofeiMoney and rakeMoney agree with one another.
     */
    private double payMoney;// 支付金额
    private String payCard;// 支付通道
    private String rebateCard;// 返利通道
    private double baofeiMoney;// 保费
    private double rakeMoney;// 佣金
    private String company;// 保险公司
    /**
     * licenseNo and branName start as empty strings, so their getters return "" rather than null
     * on a fresh object, while every other String field starts as null.
     */
    private String licenseNo = "";//车牌号
    private String branName = "";//险种名称
    private String ciStartTime;///交强险开始时间
    private String biStartTime;///商业险开始时间
    private String url;
    /**
     * This flag is an int rather than a boolean, so it reads 0 until setIsDirectPay is called, and
     * the class gives no meaning to any particular value.
     */
    private int isDirectPay;//是否是直连接口
    private String expiryDate;//到期日期
    private String city;//城市
    private int[] payTypezhi;//支付方式
    private int type;
    private String payInfo;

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
     * Stores the caller's array itself rather than a copy, and getPayTypezhi hands back that same
     * array, so a change made on either side is seen by both; a null argument is stored as is.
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
