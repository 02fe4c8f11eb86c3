/*
 * Holds one order row as plain fields, each read through a getter; most also have a setter that
 * stores the value as is, with no checks or conversion. Money amounts are doubles, flags and types
 * are ints, and times and dates stay as strings, so any parsing or formatting happens in the
 * caller. QueryOrderListInfores carries a list of these beans. The last six fields, from
 * companyName to insuredPhone, have getters but no setters, so callers can read them but this
 * class gives no method to assign them.
 */
package brilerix.callon.bean;

import java.util.List;

import brilerix.sdcar.bean.AllClassifyBean;

public class OrderListResBean {
    private String uuid;
    private String licenseNo;
    private String owner;
    private String company;
    private String status;
    /**
     * Kept as a double, as are the premium, tax and payment amounts below. Sums of these values
     * carry binary floating-point rounding: 0.1 + 0.2 gives 0.30000000000000004, so round or
     * format before showing a total.
     */
    private double total;
    /**
     * Start times are stored as the strings received; no format is checked or parsed here.
     */
    private String ciStartTime;
    private String biStartTime;
    private double ciPremium;
    private double biPremium;
    private double travelTax;
    /**
     * This int, and the int flags and types below, default to 0 when never set, so an unset value
     * cannot be told apart from a real 0.
     */
    private int insuranceType;
    private String inDate;
    private String remark;
    private int isBuyTax;
    private String biPolicyNo;
    private String ciPolicyNo;
    private String insuredName;
    private String policyholderPhone;
    private String downloadUrl;
    private String brandName;
    private int isIdentityCollect;
    /**
     * Nothing here ties payAmount to total or to the premium fields; each is set on its own.
     */
    private double payAmount;
    private int isEnquiry;
    private int insuredType;
    private String city;
    /**
     * Has no initial list, unlike the list fields of the response wrappers, so getImages returns
     * null until setImages is called; check for null before iterating.
     */
    private List<AllClassifyBean> images;
    /**
     * From here on the fields have getters but no setters, so they stay null unless something
     * outside this class's methods writes them.
     */
    private String companyName;
    private String agentName;//代理人名称
    private String realName;//所属业务员
    private String cityName;//投保地
    private String insuredPerson;
    private String insuredPhone;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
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

    public double getTravelTax() {
        return travelTax;
    }

    public void setTravelTax(double travelTax) {
        this.travelTax = travelTax;
    }

    public int getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(int insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsBuyTax() {
        return isBuyTax;
    }

    public void setIsBuyTax(int isBuyTax) {
        this.isBuyTax = isBuyTax;
    }

    public String getBiPolicyNo() {
        return biPolicyNo;
    }

    public void setBiPolicyNo(String biPolicyNo) {
        this.biPolicyNo = biPolicyNo;
    }

    public String getCiPolicyNo() {
        return ciPolicyNo;
    }

    public void setCiPolicyNo(String ciPolicyNo) {
        this.ciPolicyNo = ciPolicyNo;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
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

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getIsIdentityCollect() {
        return isIdentityCollect;
    }

    public void setIsIdentityCollect(int isIdentityCollect) {
        this.isIdentityCollect = isIdentityCollect;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public int getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(int isEnquiry) {
        this.isEnquiry = isEnquiry;
    }

    public int getInsuredType() {
        return insuredType;
    }

    public void setInsuredType(int insuredType) {
        this.insuredType = insuredType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<AllClassifyBean> getImages() {
        return images;
    }

    public void setImages(List<AllClassifyBean> images) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getImages.
        this.images = images;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getRealName() {
        return realName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getInsuredPerson() {
        return insuredPerson;
    }

    public String getInsuredPhone() {
        return insuredPhone;
    }
}
