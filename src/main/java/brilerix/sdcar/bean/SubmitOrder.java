/*
 * Gathers the values of one insurance order in a single Serializable object with one field per
 * value: vehicle and owner details, policy periods, repair code and verification answers. The int
 * fields are flags or counts, dates and codes are strings, and exhaustScale is the only double.
 * Nothing is checked or derived here. Each setter stores its argument as given, so any format or
 * consistency rules live with the code that fills or reads the object.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class SubmitOrder implements Serializable {
    /**
     * The int flags below start at 0 in a new order, and their setters store any int with no range
     * check.
     */
    private int type;// 订单类型
    private int isBuyTax;// 是否代缴车船税
    /**
     * isEnquiry and isNew are ints rather than booleans, so they hold whatever value the caller
     * passes.
     */
    private int isEnquiry;// 是否只询价
    private int isNew;// 是否新车
    /**
     * Order number text, null until setOrder is called; nothing in this class generates one.
     */
    private String order;// 订单号
    private String city;// 投保城市
    /**
     * company holds the code and companyName the display name; the two are set separately, and
     * nothing keeps them in step.
     */
    private String company;// 保险公司编码
    private String companyName;// 保险公司名称
    private String licenseNo;// 车牌号
    private String carKindCode;// 车辆种类code
    private String brandName;// 品牌名称
    private String engine;// 发动机号
    /**
     * enrollDate, transferDate and the policy times are plain strings, so whoever sets them
     * decides their format, not this class.
     */
    private String enrollDate;// 注册日期
    private String vin;// 车架号
    private String modelCode;// 型号code
    private String carUsedType;// 使用性质
    private String transferDate;// 过户日期
    /**
     * vehicleSeat defaults to 0 and exhaustScale to 0.0 until set.
     */
    private int vehicleSeat;// 座位数
    private double exhaustScale;// 排气量
    /**
     * Every chosen insurance line travels in this one string rather than in a list.
     */
    private String insurances;// 险种
    private String relationUser;// 相关人
    private String user;// 车主
    /**
     * The ci and bi fields form two start/end pairs, one for each policy; no check here keeps a
     * start before its end.
     */
    private String ciStartTime;// 交强险开始时间
    private String ciEndTime;// 交强险结束时间
    private String biStartTime;// 商业险开始时间
    private String biEndTime;// 商业险结束时间
    /**
     * The same code and name pair that RepairBean carries, copied in as two separate strings.
     */
    private String repairCode;// 送修码
    private String repairName;// 送修名称
    /**
     * The receipt date and number are independent strings; setting one leaves the other null.
     */
    private String carReceiptDate;// 购车发票开票日期
    private String carReceiptNo;// 购车发票号
    private int repeatBuy;// 重复投保 1表示重复
    /**
     * Each verification answer sits next to its key, in separate ci and bi pairs that are set
     * through four independent setters.
     */
    private String ciVerification;// 交强险验证码
    private String ciVerificationKey;// 交强险验证码key
    private String biVerification;// 商业险验证码
    private String biVerificationKey;// 商业险验证码key
    /**
     * changeCSX is an int like the flags above and starts at 0.
     */
    private int changeCSX;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getCarKindCode() {
        return carKindCode;
    }

    public void setCarKindCode(String carKindCode) {
        this.carKindCode = carKindCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getEnrollDate() {
        return enrollDate;
    }

    public void setEnrollDate(String enrollDate) {
        this.enrollDate = enrollDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getCarUsedType() {
        return carUsedType;
    }

    public void setCarUsedType(String carUsedType) {
        this.carUsedType = carUsedType;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public int getVehicleSeat() {
        return vehicleSeat;
    }

    public void setVehicleSeat(int vehicleSeat) {
        this.vehicleSeat = vehicleSeat;
    }

    public double getExhaustScale() {
        return exhaustScale;
    }

    public void setExhaustScale(double exhaustScale) {
        this.exhaustScale = exhaustScale;
    }

    public String getInsurances() {
        return insurances;
    }

    public void setInsurances(String insurances) {
        this.insurances = insurances;
    }

    public String getRelationUser() {
        return relationUser;
    }

    public void setRelationUser(String relationUser) {
        this.relationUser = relationUser;
    }

    /**
     * user can be set but has no getter in this class.
     */
    public void setUser(String user) {
        this.user = user;
    }

    public String getCiStartTime() {
        return ciStartTime;
    }

    public void setCiStartTime(String ciStartTime) {
        this.ciStartTime = ciStartTime;
    }

    public String getCiEndTime() {
        return ciEndTime;
    }

    public void setCiEndTime(String ciEndTime) {
        this.ciEndTime = ciEndTime;
    }

    public String getBiStartTime() {
        return biStartTime;
    }

    public void setBiStartTime(String biStartTime) {
        this.biStartTime = biStartTime;
    }

    public String getBiEndTime() {
        return biEndTime;
    }

    public void setBiEndTime(String biEndTime) {
        this.biEndTime = biEndTime;
    }

    public String getRepairCode() {
        return repairCode;
    }

    public void setRepairCode(String repairCode) {
        this.repairCode = repairCode;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getCarReceiptDate() {
        return carReceiptDate;
    }

    public void setCarReceiptDate(String carReceiptDate) {
        this.carReceiptDate = carReceiptDate;
    }

    public String getCarReceiptNo() {
        return carReceiptNo;
    }

    public void setCarReceiptNo(String carReceiptNo) {
        this.carReceiptNo = carReceiptNo;
    }

    /**
     * repeatBuy has a getter only, so a newly built order reports 0 rather than the 1 that marks a
     * repeat.
     */
    public int getRepeatBuy() {
        return repeatBuy;
    }

    public String getCiVerification() {
        return ciVerification;
    }

    public void setCiVerification(String ciVerification) {
        this.ciVerification = ciVerification;
    }

    public String getCiVerificationKey() {
        return ciVerificationKey;
    }

    public void setCiVerificationKey(String ciVerificationKey) {
        this.ciVerificationKey = ciVerificationKey;
    }

    public String getBiVerification() {
        return biVerification;
    }

    public void setBiVerification(String biVerification) {
        this.biVerification = biVerification;
    }

    public String getBiVerificationKey() {
        return biVerificationKey;
    }

    public void setBiVerificationKey(String biVerificationKey) {
        this.biVerificationKey = biVerificationKey;
    }

    public int getChangeCSX() {
        return changeCSX;
    }

    public void setChangeCSX(int changeCSX) {
        this.changeCSX = changeCSX;
    }
}
