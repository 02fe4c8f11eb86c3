/*
 * A serializable record of one insurance order: plate number, company, premiums, tax, status,
 * owner, policy numbers, policyholder and download details, read and written through plain getters
 * and setters. The numeric fields default to 0, and most strings default to null, except the two
 * policy numbers and remark, which start as empty strings.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's members; adding, removing
 * or retyping a field changes that value, and instances serialized before the change can then no
 * longer be read back.
 */
public class OrderInfo implements Serializable {
    private String order;
    private String licenseNo;
    private String company;
    /**
     * Premium amounts are doubles, so sums of them can carry binary rounding error, for example
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double premium;
    private double payPremium;
    private String status;
    private String owner;
    /**
     * Stored as a bare int with no named constants here, so the meaning of each value is set by
     * the code that fills it in.
     */
    private int type;
    private String branName;
    /**
     * Times are kept as strings in whatever form they were supplied and are never parsed here.
     */
    private String createTime;
    private double ciPremium;
    private double biPremium;
    private String ciStartTime;
    private String biStartTime;
    private double tax;
    /**
     * isBuyTax and isEnquiry are ints rather than booleans, and both read 0 until they are set.
     */
    private int isBuyTax;
    private int isEnquiry;
    /**
     * Starts as an empty string rather than null, so a caller can read it before any setter runs
     * without a null check.
     */
    private String ciPolicyNo = "";//交强险保单号码
    private String biPolicyNo = "";//商业险保单号码
    private String remark = "";//驳回原因
    private String policyholder;//投保人
    private String policyholderPhone;//投保人手机号
    private String downloadUrl;//保单下载地址
    /**
     * Like ownerInsuredType, this is an int flag that defaults to 0 when no value has been set.
     */
    private int isIdentityCollect;//身份证信息是否采集
    private int ownerInsuredType;//车主和被保险人是否一致
    // getter  setter
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public double getPremium() {
        return premium;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }

    public double getPayPremium() {
        return payPremium;
    }

    public void setPayPremium(double payPremium) {
        this.payPremium = payPremium;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBranName() {
        return branName;
    }

    public void setBranName(String branName) {
        this.branName = branName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getCiPremium() {
        return ciPremium;
    }

    public void setCiPremium(double ciPremium) {
        this.ciPremium = ciPremium;
    }

    public double getBiPremium() {
        return biPremium;
    }

    public void setBiPremium(double biPremium) {
        this.biPremium = biPremium;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public int getIsBuyTax() {
        return isBuyTax;
    }

    public void setIsBuyTax(int isBuyTax) {
        this.isBuyTax = isBuyTax;
    }

    public int getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(int isEnquiry) {
        this.isEnquiry = isEnquiry;
    }

    public String getCiPolicyNo() {
        return ciPolicyNo;
    }

    public void setCiPolicyNo(String ciPolicyNo) {
        this.ciPolicyNo = ciPolicyNo;
    }

    public String getBiPolicyNo() {
        return biPolicyNo;
    }

    public void setBiPolicyNo(String biPolicyNo) {
        this.biPolicyNo = biPolicyNo;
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

    public String getPolicyholder() {
        return policyholder;
    }

    public void setPolicyholder(String policyholder) {
        this.policyholder = policyholder;
    }

    public String getPolicyholderPhone() {
        return policyholderPhone;
    }

    public void setPolicyholderPhone(String policyholderPhone) {
        this.policyholderPhone = policyholderPhone;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getIsIdentityCollect() {
        return isIdentityCollect;
    }

    public void setIsIdentityCollect(int isIdentityCollect) {
        this.isIdentityCollect = isIdentityCollect;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOwnerInsuredType() {
        return ownerInsuredType;
    }

    public void setOwnerInsuredType(int ownerInsuredType) {
        this.ownerInsuredType = ownerInsuredType;
    }
}
