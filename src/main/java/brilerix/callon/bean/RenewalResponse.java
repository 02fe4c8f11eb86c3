/*
 * Response bean with a vehicle's registration details, its previous policy end times, premiums and
 * companies, and lists of insurance entries and users, added to the HttpResHeader data. It also
 * implements Serializable, so a whole instance can be passed as one object. Each getter and setter
 * is plain, with no validation or conversion, so dates stay as strings and amounts as doubles. The
 * two lists have no default and return null until set, while numeric fields read 0 when never set.
 */
package brilerix.callon.bean;

import java.io.Serializable;
import java.util.List;

public class RenewalResponse extends HttpResHeader implements Serializable {

    private String licenseNo;
    private String modelCode;
    private String vin;
    private String engine;
    private String brandName;
    /**
     * This date, and the end times below, are kept as the strings received; comparing them or
     * computing with them needs parsing in the caller.
     */
    private String enrollDate;
    private String transferDate;
    private String ciEndTime;
    private String biEndTime;
    private String carKindCode;
    private String carUsedType;
    private String channelInfo;
    private String handlerCode;
    /**
     * Seat count; it reads 0 when never set, which a caller cannot tell apart from a real zero.
     */
    private int vehicleSeat;
    /**
     * Premiums and tax are separate doubles; nothing here sums them or checks them against each
     * other.
     */
    private double ciPremium;
    private double tax;
    private double biPremium;
    private double exhaustScale;
    /**
     * Int flag; the class gives its values no meaning and stores any int.
     */
    private int isOneStep;
    /**
     * Previous companies come as a name and a code, separately for bi and ci; setting one part of
     * a pair does not change the other.
     */
    private String lastBiCompany;
    private String lastBiCompanyCode;
    private String lastCiCompany;
    private String lastCiCompanyCode;
    /**
     * No initializer, so getInsurances and getUsers return null until their setters run; check for
     * null before iterating.
     */
    private List<InstanceDetails> insurances;
    private List<User> users;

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

    public List<InstanceDetails> getInsurances() {
        return insurances;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are visible through this
     * object.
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
