/*
 * Holds one insurance order's data as a mutable bean. Every field is private and reached only
 * through its plain getter and setter pair. None of these methods validates, converts or
 * cross-checks a value, so callers may fill and read fields in any order.
 */
package brilerix.callon.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization writes the whole object without
 * needing any other Serializable type.
 */
public class OrderInfo implements Serializable {
    private String order;//订单号
    private String licenseNo;//车牌号
    private String company;//保险公司
    /**
     * Amounts are stored as doubles exactly as set and start at 0.0. Nothing here derives one
     * amount from another or checks them against each other; for example, ciPremium plus biPremium
     * plus tax is never compared with premium or payPremium.
     */
    private double premium;
    private double payPremium;
    private String status;//状态
    private String owner; //车主
    /**
     * The int fields type, isBuyTax, isEnquiry, isIdentityCollect and ownerInsuredType start at 0,
     * and this class gives no meaning to any of their values.
     */
    private int type;
    private String branName; //品牌型号
    /**
     * Times are kept as Strings with no parsing, so their format is whatever the caller supplies;
     * the same holds for ciStartTime and biStartTime.
     */
    private String createTime; //创建时间
    private double ciPremium;
    private double biPremium;
    private double tax;
    private int isBuyTax;
    private int isEnquiry;//是否实时询价
    /**
     * These two policy numbers and remark start as empty strings rather than null. Their getters
     * therefore return a non-null value on a new object until a setter stores something else, and
     * the setters accept null too.
     */
    private String ciPolicyNo = "";//交强险保单号
    private String biPolicyNo = "";//商业险保单号
    private String ciStartTime;
    private String biStartTime;
    private String policyholder;//投保人
    private String policyholderPhone;
    private String downloadUrl;
    private int isIdentityCollect;
    private String remark = "";
    private int ownerInsuredType;

    /**
     * Getters return the stored value directly. Strings are immutable and the rest are primitives,
     * so no caller can change the bean's state through a returned value.
     */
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

    /**
     * Overwrites the empty-string default; passing null makes getCiPolicyNo return null
     * afterwards.
     */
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

    /**
     * Likewise, passing null here replaces remark's empty-string default with null.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOwnerInsuredType() {
        return ownerInsuredType;
    }

    /**
     * Like every other setter, this one stores the int with no range check, so any value is kept.
     */
    public void setOwnerInsuredType(int ownerInsuredType) {
        this.ownerInsuredType = ownerInsuredType;
    }
}
