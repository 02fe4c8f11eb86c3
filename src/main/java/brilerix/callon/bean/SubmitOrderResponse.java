/*
 * Carries the reply to an order submission on top of whatever HttpResHeader holds: vehicle
 * identity, last-year and current policy dates, premiums and tax, advice flags, and lists of
 * related records. Every member is a plain field whose getter and setter store and return values
 * as given, with no checks, parsing or derived values. Start and end times are kept as strings, so
 * their format is whatever the producer wrote.
 */
package brilerix.callon.bean;

import java.io.Serializable;
import java.util.List;

public class SubmitOrderResponse extends HttpResHeader implements Serializable {
    private String vin;                 //车架号
    /**
     * owner, company and companyCode start as empty strings, so their getters return "" rather
     * than null before any setter runs; every other String and List field here starts as null and
     * every number as 0.
     */
    private String owner = "";              //车主
    private String engine;              //发动机
    private String enrollDate;
    private String company = "";            //保险公司名称
    private String companyCode = "";        //保险公司code
    private String lastCompany;          // 上年保险公司
    private String repairName;          //修理厂类型名称 （A,B,C）
    private String repairCode;          //修理厂类型 （A,B,C）
    private String lastCompanyCode;    //上年保险公司code
    /**
     * In these names the ci prefix goes with the commercial policy and bi with the compulsory one,
     * as the notes on lastCiEndTime and lastBiEndTime show; keep that pairing when adding fields.
     */
    private String lastCiEndTime;      //上年商业结束时间
    private String lastBiEndTime;      //上年交强结束时间
    private String licenseNo;          //车牌号
    private String biStartTime;        //交强保险开始时间（可修改）
    private String biEndTime;           //交强保险到期时间
    private String ciStartTime;        //商业保险开始时间（可修改）
    private String ciEndTime;           //商业保险到期时间
    /**
     * Premiums and tax are doubles, so sums of them can carry binary rounding error; round or
     * format before showing or comparing amounts.
     */
    private double ciPremium;           //商业保险保费
    private double tax;                 //车船税
    private double biPremium;           //交强保险保费
    private double payPremium;          //首期付款保费
    private int vehicleSeat;          //车辆座位
    private String carKindCode;         //车辆分类编码
    private int isNew;              //是否是新车
    private String inDate;              //初登日期
    private String status;             //报价状态（继续投保、取消投保）
    /**
     * Each list field keeps the exact list object passed to its setter, so a caller that later
     * changes that list also changes what this response returns.
     */
    private List<User> users;
    private List<Rule> rules;
    private List<Claim> claims;
    private List<Rate> rates;
    private List<AllClassifyBean> images;
    /**
     * Combined values are plain letter strings: HX holds both advices, so test for each letter
     * rather than comparing the whole string, and allow for null.
     */
    private String suggestValue;       //交强险投保建议标志（null,H,X,HX）H代表有交强险投保建议，X代表有商业险投保建议
    private int isEnquiry;            //是否询价
    /**
     * changeCSX only reports the advice; nothing in this class stops a caller from changing
     * ciStartTime or biStartTime when it is 0.
     */
    private int changeCSX;        //投保建议标志 0:终保日期未到180(与初登日期差)天，不建议修改车商险起止时间，1:可以修改起止时间。
    private String city;
    private int repeatBuy;  //用于筛选已承保车辆的标志 0 新车险 1续收
    private int isXb;        //判断当前车辆是否停保  0正常  1停保
    private double insDiscount;         //车损险上年保费折扣率
    private int type;         //默认从后台判断是否交税，0--验证码再去判断  1--交税  2--不交税
    private int isBuyTax; //客户购买的是否已经购买车船税 0：未购买 1：已购买
    private List<InstanceDetails> insurances;
    private String carUsedType;        //车辆使用性质代码  001--家庭自用  002--非营业企业 003-机关非营业
    private String modelCode;        //车型编码
    private String branName;   //小分类名称
    /**
     * premium is stored as sent and is never recomputed from ciPremium, biPremium and tax; for
     * example 3000 + 950 + 360 should arrive as 4310.
     */
    private double premium;//总保费（商业保费+交强保费+车船税）
    private String sdBiDiscount;         //交强险固定幅度
    private String sdCiDiscount;         //商业险固定幅度
    private String remark;              //其他内容
    /**
     * order is a String even though its values are digits, so compare against "1", "2" or "3"
     * rather than as numbers.
     */
    private String order;               //1:终保日期到180天  2:终保日期未到180天，（当前日期与终保日期差）180>=x>90  3:没有终保日期
    private String transferDate;        //车辆过户日期
    /**
     * claimNumber and ruleNumber are counts stored apart from the claims and rules lists, so
     * nothing here makes them equal those lists' sizes.
     */
    private int claimNumber;            // 上年出险数
    private int ruleNumber;             // 上年违章数
    private double exhaustScale;        //排量
    private int isManual;   //是否转人工 0-正常 1-转人工
    /**
     * Uses the same CodeRes element type as the current codes in verifyRes, so the two lists can
     * be compared entry by entry.
     */
    private List<CodeRes> verificationCodes;//上次验证码
    private String processNo;  //重复投保预录入编码

    public List<CodeRes> getVerificationCodes() {
        return verificationCodes;
    }

    public void setVerificationCodes(List<CodeRes> verificationCodes) {
        this.verificationCodes = verificationCodes;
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

    public double getInsDiscount() {
        return insDiscount;
    }

    public void setInsDiscount(double insDiscount) {
        this.insDiscount = insDiscount;
    }

    public List<InstanceDetails> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<InstanceDetails> insurances) {
        this.insurances = insurances;
    }

    public List<Rate> getRates() {
        return rates;
    }

    public void setRates(List<Rate> rates) {
        this.rates = rates;
    }

    public List<Claim> getClaims() {
        return claims;
    }

    public void setClaims(List<Claim> claims) {
        this.claims = claims;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * 0 is also the default, so a response that omits this flag reads as normal.
     */
    public int getIsManual() {
        return isManual;
    }

    public void setIsManual(int isManual) {
        this.isManual = isManual;
    }

    public String getSdCiDiscount() {
        return sdCiDiscount;
    }

    public void setSdCiDiscount(String sdCiDiscount) {
        this.sdCiDiscount = sdCiDiscount;
    }

    public String getSdBiDiscount() {
        return sdBiDiscount;
    }

    public void setSdBiDiscount(String sdBiDiscount) {
        this.sdBiDiscount = sdBiDiscount;
    }

    /**
     * Returns the stored total only; see the premium field for why it can differ from the sum of
     * its parts.
     */
    public double getPremium() {
        return premium;
    }

    /**
     * Does not touch ciPremium, biPremium or tax, and setting those does not update premium; a
     * caller that changes one part must set premium again itself.
     */
    public void setPremium(double premium) {
        this.premium = premium;
    }

    public double getPayPremium() {
        return payPremium;
    }

    public void setPayPremium(double payPremium) {
        this.payPremium = payPremium;
    }

    public String getLastCiEndTime() {
        return lastCiEndTime;
    }

    public void setLastCiEndTime(String lastCiEndTime) {
        this.lastCiEndTime = lastCiEndTime;
    }

    public String getLastBiEndTime() {
        return lastBiEndTime;
    }

    public void setLastBiEndTime(String lastBiEndTime) {
        this.lastBiEndTime = lastBiEndTime;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * isBuyTax records what the customer bought, while type records how the tax decision is made;
     * they are separate fields and nothing here keeps them consistent.
     */
    public int getIsBuyTax() {
        return isBuyTax;
    }

    public void setIsBuyTax(int isBuyTax) {
        this.isBuyTax = isBuyTax;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getCarUsedType() {
        return carUsedType;
    }

    public void setCarUsedType(String carUsedType) {
        this.carUsedType = carUsedType;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getBranName() {
        return branName;
    }

    public void setBranName(String branName) {
        this.branName = branName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * enrollDate has no note of its own and is independent of inDate; the class does not tie the
     * two together.
     */
    public String getEnrollDate() {
        return enrollDate;
    }

    public void setEnrollDate(String enrollDate) {
        this.enrollDate = enrollDate;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public String getLastCompany() {
        return lastCompany;
    }

    public void setLastCompany(String lastCompany) {
        this.lastCompany = lastCompany;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(int claimNumber) {
        this.claimNumber = claimNumber;
    }

    public int getRuleNumber() {
        return ruleNumber;
    }

    public void setRuleNumber(int ruleNumber) {
        this.ruleNumber = ruleNumber;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public int getIsXb() {
        return isXb;
    }

    public void setIsXb(int isXb) {
        this.isXb = isXb;
    }

    public String getLastCompanyCode() {
        return lastCompanyCode;
    }

    public void setLastCompanyCode(String lastCompanyCode) {
        this.lastCompanyCode = lastCompanyCode;
    }

    public int getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(int isEnquiry) {
        this.isEnquiry = isEnquiry;
    }

    /**
     * The start times are marked editable; setters accept any string, so a new start time is not
     * checked against the matching end time.
     */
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

    public int getVehicleSeat() {
        return vehicleSeat;
    }

    public void setVehicleSeat(int vehicleSeat) {
        this.vehicleSeat = vehicleSeat;
    }

    public String getCarKindCode() {
        return carKindCode;
    }

    public void setCarKindCode(String carKindCode) {
        this.carKindCode = carKindCode;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getSuggestValue() {
        return suggestValue;
    }

    public void setSuggestValue(String suggestValue) {
        this.suggestValue = suggestValue;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public double getExhaustScale() {
        return exhaustScale;
    }

    public void setExhaustScale(double exhaustScale) {
        this.exhaustScale = exhaustScale;
    }

    /**
     * A default of 0 matches the new-policy meaning, so an unset value cannot be told apart from a
     * real 0.
     */
    public int getRepeatBuy() {
        return repeatBuy;
    }

    public void setRepeatBuy(int repeatBuy) {
        this.repeatBuy = repeatBuy;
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

    /**
     * Returns the same list object that was set, or null if none was, so guard before iterating.
     */
    public List<AllClassifyBean> getImages() {
        return images;
    }

    public void setImages(List<AllClassifyBean> images) {
        this.images = images;
    }

    public String getProcessNo() {
        return processNo;
    }

    public void setProcessNo(String processNo) {
        this.processNo = processNo;
    }

    /**
     * Returns 0 when never set, which reads as the not-advised case, so a missing value and a real
     * 0 look the same.
     */
    public int getChangeCSX() {
        return changeCSX;
    }

    public void setChangeCSX(int changeCSX) {
        this.changeCSX = changeCSX;
    }
}
