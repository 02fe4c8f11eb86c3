/*
 * Holds the vehicle, previous-policy, premium and party data returned for a renewal query, on top
 * of the fields inherited from HttpResHeader. Every member is a field with a plain getter and
 * setter, and neither does any validation, conversion or derivation, so each getter returns
 * exactly what was last set. Dates and codes are kept as strings, amounts as doubles, and counts
 * or flags as ints. No field is linked to or recomputed from another.
 */
package brilerix.sdcar.response;

import java.io.Serializable;
import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.sdcar.bean.InstanceDetails;
import brilerix.sdcar.bean.User;

/**
 * 续保响应
 */
public class RenewalResponse extends HttpResHeader implements Serializable {
    /**
     * Strings start as null and stay null until a setter supplies a value. Dates such as
     * enrollDate and transferDate are stored as text, and nothing here parses them or checks their
     * format.
     */
    private String vin;//车架号
    private String enrollDate;//初登日期
    private String transferDate;//过户日期
    private String modelCode;//车型
    private String handlerCode;//经办编码
    private String carKindCode;//车辆种类编码
    private String channelInfo;//渠道投保信息
    private String engine;//发动机号
    private String brandName;//品牌型号
    private String licenseNo;//上个车牌号
    private String lastBiCompany;//上个商业险承保单位
    private String lastBiCompanyCode;//上个商业险承保单位编码
    private String lastCiCompany;//上个交强险承保单位
    private String lastCiCompanyCode;//上个交强险承保单位编码
    private String carUsedType;//车辆使用类型
    /**
     * The two end times are independent strings: either can be null while the other is set, and
     * nothing checks their order.
     */
    private String ciEndTime;//最后一次交强险到期时间
    private String biEndTime;//最后一次商业险到期时间
    /**
     * Both lists start as null rather than empty, so code that iterates them must check for null
     * first. Because the class implements Serializable, Java serialization of an instance also
     * needs every InstanceDetails and User element to be serializable, or it throws
     * NotSerializableException.
     */
    private List<InstanceDetails> insurances;//险种
    private List<User> users;//人员信息
    /**
     * Amounts are primitive doubles that default to 0.0, so an amount that was never set looks the
     * same as a real zero. No total of ciPremium, tax and biPremium is computed anywhere in this
     * class.
     */
    private double ciPremium;//交强险费用
    private double tax;//车船税
    private double biPremium;//商业险保费
    private int vehicleSeat;//车辆座位数
    /**
     * vehicleSeat and isOneStep default to 0 when unset. The setters accept any int, so the class
     * does not limit isOneStep to a fixed set of values.
     */
    private int isOneStep;//是否一步投保
    private double exhaustScale;//排量

    public String getLastBiCompanyCode() {
        return lastBiCompanyCode;
    }

    public void setLastBiCompanyCode(String lastBiCompanyCode) {
        this.lastBiCompanyCode = lastBiCompanyCode;
    }

    public String getLastBiCompany() {
        return lastBiCompany;
    }

    public void setLastBiCompany(String lastBiCompany) {
        this.lastBiCompany = lastBiCompany;
    }

    public String getLastCiCompanyCode() {
        return lastCiCompanyCode;
    }

    public void setLastCiCompanyCode(String lastCiCompanyCode) {
        this.lastCiCompanyCode = lastCiCompanyCode;
    }

    public String getLastCiCompany() {
        return lastCiCompany;
    }

    public void setLastCiCompany(String lastCiCompany) {
        this.lastCiCompany = lastCiCompany;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getCiEndTime() {
        return ciEndTime;
    }

    public void setCiEndTime(String ciEndTime) {
        this.ciEndTime = ciEndTime;
    }

    public String getBiEndTime() {
        return biEndTime;
    }

    public void setBiEndTime(String biEndTime) {
        this.biEndTime = biEndTime;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarKindCode() {
        return carKindCode;
    }

    public void setCarKindCode(String carKindCode) {
        this.carKindCode = carKindCode;
    }

    public String getCarUsedType() {
        return carUsedType;
    }

    public void setCarUsedType(String carUsedType) {
        this.carUsedType = carUsedType;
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

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getHandlerCode() {
        return handlerCode;
    }

    public void setHandlerCode(String handlerCode) {
        this.handlerCode = handlerCode;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * Returns the internal list itself rather than a copy, so adding or removing entries through
     * the result changes this response.
     */
    public List<InstanceDetails> getInsurances() {
        return insurances;
    }

    /**
     * Keeps the caller's list instance, so later changes the caller makes to that list show
     * through getInsurances.
     */
    public void setInsurances(List<InstanceDetails> insurances) {
        this.insurances = insurances;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public double getCiPremium() {
        return ciPremium;
    }

    /**
     * Accepts any double, including negative values or NaN, with no check.
     */
    public void setCiPremium(double ciPremium) {
        this.ciPremium = ciPremium;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getBiPremium() {
        return biPremium;
    }

    public void setBiPremium(double biPremium) {
        this.biPremium = biPremium;
    }

    public int getVehicleSeat() {
        return vehicleSeat;
    }

    public void setVehicleSeat(int vehicleSeat) {
        this.vehicleSeat = vehicleSeat;
    }

    public int getIsOneStep() {
        return isOneStep;
    }

    public void setIsOneStep(int isOneStep) {
        this.isOneStep = isOneStep;
    }

    public double getExhaustScale() {
        return exhaustScale;
    }

    public void setExhaustScale(double exhaustScale) {
        this.exhaustScale = exhaustScale;
    }
}
