/*
 * Holds the details of one order as plain fields with getters and setters, on top of the header
 * fields inherited from HttpResHeader. Data comes in either one field at a time through the
 * setters, or in bulk through setSubmitOrderResponse, which copies most pricing, policy-period,
 * vehicle and order values from a SubmitOrderResponse. No method here reads one field to compute
 * another, so each getter returns the starting value or whatever was last stored. List fields are
 * held by reference, so this object shares them with whoever supplied them or later reads them.
 */
package brilerix.sdcar.response;

import java.io.Serializable;
import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.sdcar.bean.AgreementSafe;
import brilerix.sdcar.bean.AllClassifyBean;
import brilerix.sdcar.bean.Claim;
import brilerix.sdcar.bean.InstanceDetails;
import brilerix.sdcar.bean.Rate;
import brilerix.sdcar.bean.Rule;
import brilerix.sdcar.bean.User;

/**
 * Flat holder for one order's details. Most String fields start as "" and the discount strings as
 * "0.00", so their getters return non-null until a setter or setSubmitOrderResponse stores null.
 * users, insurances, rates, claims, rules, images, biType, repairCode, repairName and uuser start
 * as null. The int and double fields start at 0. Java serialization of this object also needs
 * every element in the list fields to be Serializable; otherwise writing it throws
 * NotSerializableException.
 */
public class OrderDetailsResponse extends HttpResHeader implements Serializable{
    /**
     * This field, along with order, city, licenseNo, company, status and type, is overwritten by
     * every setSubmitOrderResponse call. A value set earlier through a setter does not survive a
     * bulk copy.
     */
    private String remark="";
    private String order="";
    private String city="";
    private String licenseNo="";
    private String company="";
    private String status="";
    /**
     * A plain int with no range check. It starts at 0, so a stored 0 cannot be told apart from a
     * value that was never set.
     */
    private int type;
    private String carUsedType="";
    /**
     * setUsers and setSubmitOrderResponse store the list reference they are given. getUsers
     * returns that same reference.
     */
    private List<User> users;
    private String branName="";
    private String modelCode="";
    /**
     * These four discounts are kept as text, not numbers, so "0.00" is their starting value. Code
     * that parses them must handle whatever string the source supplies, including null after a
     * copy.
     */
    private String sdCiDiscount="0.00";
    private String sdBiDiscount="0.00";
    private String cuCiDiscount="0.00";
    private String cuBiDiscount="0.00";
    private String receiptAddress="";
    private String receiptPhone="";
    private String taxpayer="";
    private String taxpayerId="";
    private String bank="";
    private String bankId="";
    private String recipient="";
    private String phone="";
    private String address="";
    private String payType="";
    /**
     * The four period times are kept as strings in whatever format the source sends. Nothing here
     * parses or orders them, so an end time earlier than its start time is stored as it is.
     */
    private String ciStartTime="";
    private String ciEndTime="";
    private String biStartTime="";
    private String biEndTime="";
    /**
     * This list and insurancesJson below are separate fields. Setting one never updates the other.
     */
    private List<InstanceDetails> insurances;
    private String lastCiEndTime="";//上一年交强险止期
    private String lastBiEndTime="";//上一年商业险止期
    private String inDate="";//过户日期
    private String lastCompany="";//保险公司
    private List<Rate> rates;
    private List<Claim> claims;
    private List<Rule> rules;
    /**
     * setSubmitOrderResponse does not copy this, so after a bulk copy it still holds its setter
     * value or "".
     */
    private String yhPrice="";//优惠价
    private String transferDate="";
    /**
     * Stored as an int and never checked against the tax amount. Nothing in this class connects
     * the two.
     */
    private int isBuyTax;
    private String lastCompanyCode="";//最后的保险公司编号
    private String ciPolicyNo="";//交强险保单号
    private String biPolicyNo="";//商业险保单号
    /**
     * Amounts are doubles, so sums of them can carry binary rounding error, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004. Round before showing or comparing them.
     */
    private double insDiscount;
    /**
     * premium, payPremium, ciPremium, tax and biPremium are each copied separately from res. This
     * class never adds them up, so nothing checks payPremium against ciPremium + tax + biPremium
     * or any other combination.
     */
    private double premium;
    private double payPremium;
    private double ciPremium;
    private double tax;
    private double biPremium;
    /**
     * isXb and the int flags below accept any int value. They start at 0, and no method maps them
     * to booleans or checks their range.
     */
    private int isXb;
    private int claimNumber;
    private int ruleNumber;
    /**
     * receiptMode, receiptType, isIdentityCollect and isDirectPay change only through their own
     * setters. setSubmitOrderResponse leaves all four unchanged.
     */
    private int receiptMode;
    private int receiptType;
    private int isIdentityCollect;
    private int isDirectPay;
    private int isEnquiry;
    private String carKindCode="";
    private String engine="";
    private String enrollDate="";
    private String vin="";
    private String companyCode="";
    private String resDesc="";
    /**
     * Held independently of the insurances list. Nothing in this class derives one from the other.
     */
    private String insurancesJson="";
    /**
     * vehicleSeat, isNew, exhaustScale and repeatBuy all come from res in a bulk copy.
     * exhaustScale is a double, so a value such as 1.6 is stored only approximately.
     */
    private int vehicleSeat;
    private int isNew;
    private double exhaustScale;
    private int repeatBuy;
    /**
     * Unlike most String fields, repairCode and repairName have no "" default and are null until
     * set.
     */
    private String repairCode;
    private String repairName;
    /**
     * Shares the list passed to setImages or read from res. It is null until one of those stores a
     * list.
     */
    private List<AllClassifyBean> images;
    private String processNo="";

    /**
     * No default here, so this is null until set. setSubmitOrderResponse does not copy it.
     */
    private String biType;
    private int isUpload;
    /**
     * biDays and ciDays stay 0 until set. setSubmitOrderResponse does not copy them.
     */
    private int biDays;
    private int ciDays;
    private int userType;
    /**
     * Each verification string has a matching key field. Setting one never updates its pair, and
     * no method here keeps the two in step.
     */
    private String ciVerification="";
    private String biVerification="";
    private String ciVerificationKey="";
    private String biVerificationKey="";
    /**
     * setSubmitOrderResponse does not copy this, so it keeps its setter value or "" across a bulk
     * copy.
     */
    private String toubaorenType="";

    /**
     * Copied from res in a bulk copy. It starts at 0 like the other int fields.
     */
    private int changeCSX;


    /**
     * Null until set. setSubmitOrderResponse does not copy it.
     */
    private String uuser;
    /**
     * setSubmitOrderResponse does not copy this list but does copy agreementsExist. After a bulk
     * copy, the flag and this list can come from different sources and disagree.
     */
    private List<AgreementSafe> agreements;//电子保单列表
    /**
     * Only setSubmitOrderResponse assigns this field, and the class has no setAgreementsExist. On
     * an object filled only through setters it stays 0.
     */
    private int agreementsExist;//是否存在其他公司的电子保单  0不存在，1存在
    /**
     * Has no default, so it is null until setAgreementsring runs. A bulk copy leaves it unchanged.
     */
    private String agreementsring;//选中特约的json，核保时上送
    /**
     * carReceiptNo and carReceiptDate start as null, unlike most String fields. A bulk copy
     * overwrites both with the values from res.
     */
    private String carReceiptNo;//购车发票号
    private String carReceiptDate;//购车发票开票日期

    /**
     * Returns the stored reference, not a copy, so adding to or removing from the result changes
     * this object's users. Returns null before any list has been stored.
     */
    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public String getCarUsedType() {
        return carUsedType;
    }

    public void setCarUsedType(String carUsedType) {
        this.carUsedType = carUsedType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    /**
     * Returns "0.00" on a fresh object. After a bulk copy it returns whatever res held, which may
     * be null or any other text.
     */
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

    public String getCuCiDiscount() {
        return cuCiDiscount;
    }

    public void setCuCiDiscount(String cuCiDiscount) {
        this.cuCiDiscount = cuCiDiscount;
    }

    public String getCuBiDiscount() {
        return cuBiDiscount;
    }

    public void setCuBiDiscount(String cuBiDiscount) {
        this.cuBiDiscount = cuBiDiscount;
    }

    public String getReceiptAddress() {
        return receiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        this.receiptAddress = receiptAddress;
    }

    public String getReceiptPhone() {
        return receiptPhone;
    }

    public void setReceiptPhone(String receiptPhone) {
        this.receiptPhone = receiptPhone;
    }

    public String getTaxpayer() {
        return taxpayer;
    }

    public void setTaxpayer(String taxpayer) {
        this.taxpayer = taxpayer;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public List<InstanceDetails> getInsurances() {
        return insurances;
    }

    public void setInsurances(List<InstanceDetails> insurances) {
        this.insurances = insurances;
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

    public String getYhPrice() {
        return yhPrice;
    }

    public void setYhPrice(String yhPrice) {
        this.yhPrice = yhPrice;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public int getIsBuyTax() {
        return isBuyTax;
    }

    public void setIsBuyTax(int isBuyTax) {
        this.isBuyTax = isBuyTax;
    }

    public String getLastCompanyCode() {
        return lastCompanyCode;
    }

    public void setLastCompanyCode(String lastCompanyCode) {
        this.lastCompanyCode = lastCompanyCode;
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

    /**
     * Returns the double exactly as stored. A value copied from res keeps res's precision, with no
     * rounding here.
     */
    public double getInsDiscount() {
        return insDiscount;
    }

    public void setInsDiscount(double insDiscount) {
        this.insDiscount = insDiscount;
    }

    public double getPremium() {
        return premium;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }

    /**
     * Returns payPremium as last stored. It is never recomputed from premium, insDiscount or the
     * other amounts, so changing those through their setters leaves this value as it was.
     */
    public double getPayPremium() {
        return payPremium;
    }

    public void setPayPremium(double payPremium) {
        this.payPremium = payPremium;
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

    public int getIsXb() {
        return isXb;
    }

    public void setIsXb(int isXb) {
        this.isXb = isXb;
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

    public int getReceiptMode() {
        return receiptMode;
    }

    public void setReceiptMode(int receiptMode) {
        this.receiptMode = receiptMode;
    }

    public int getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    public int getIsIdentityCollect() {
        return isIdentityCollect;
    }

    public void setIsIdentityCollect(int isIdentityCollect) {
        this.isIdentityCollect = isIdentityCollect;
    }

    public int getIsDirectPay() {
        return isDirectPay;
    }

    public void setIsDirectPay(int isDirectPay) {
        this.isDirectPay = isDirectPay;
    }

    public int getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(int isEnquiry) {
        this.isEnquiry = isEnquiry;
    }

    public String getCarKindCode() {
        return carKindCode;
    }

    public void setCarKindCode(String carKindCode) {
        this.carKindCode = carKindCode;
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

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getResDesc() {
        return resDesc;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    /**
     * Returns "" on a fresh object, and still returns "" after setSubmitOrderResponse, which fills
     * insurances but not this string.
     */
    public String getInsurancesJson() {
        return insurancesJson;
    }

    public void setInsurancesJson(String insurancesJson) {
        this.insurancesJson = insurancesJson;
    }

    public int getVehicleSeat() {
        return vehicleSeat;
    }

    public void setVehicleSeat(int vehicleSeat) {
        this.vehicleSeat = vehicleSeat;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public double getExhaustScale() {
        return exhaustScale;
    }

    public void setExhaustScale(double exhaustScale) {
        this.exhaustScale = exhaustScale;
    }

    public int getRepeatBuy() {
        return repeatBuy;
    }

    public void setRepeatBuy(int repeatBuy) {
        this.repeatBuy = repeatBuy;
    }

    /**
     * Returns null on a fresh object, and also after a bulk copy from a res that has none. Callers
     * that compare or parse it need a null check first.
     */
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

    public String getBiType() {
        return biType;
    }

    public void setBiType(String biType) {
        this.biType = biType;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getBiDays() {
        return biDays;
    }

    public void setBiDays(int biDays) {
        this.biDays = biDays;
    }

    public int getCiDays() {
        return ciDays;
    }

    public void setCiDays(int ciDays) {
        this.ciDays = ciDays;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCiVerification() {
        return ciVerification;
    }

    public void setCiVerification(String ciVerification) {
        this.ciVerification = ciVerification;
    }

    public String getBiVerification() {
        return biVerification;
    }

    public void setBiVerification(String biVerification) {
        this.biVerification = biVerification;
    }

    public String getCiVerificationKey() {
        return ciVerificationKey;
    }

    public void setCiVerificationKey(String ciVerificationKey) {
        this.ciVerificationKey = ciVerificationKey;
    }

    public String getBiVerificationKey() {
        return biVerificationKey;
    }

    public void setBiVerificationKey(String biVerificationKey) {
        this.biVerificationKey = biVerificationKey;
    }

    public String getToubaorenType() {
        return toubaorenType;
    }

    public void setToubaorenType(String toubaorenType) {
        this.toubaorenType = toubaorenType;
    }

    public String getUuser() {
        return uuser;
    }

    public void setUuser(String uuser) {
        this.uuser = uuser;
    }

    public int getChangeCSX() {
        return changeCSX;
    }

    public void setChangeCSX(int changeCSX) {
        this.changeCSX = changeCSX;
    }

    public List<AgreementSafe> getAgreements() {
        return agreements;
    }

    public void setAgreements(List<AgreementSafe> agreements) {
        this.agreements = agreements;
    }

    /**
     * Returns the value from the most recent bulk copy, or 0 if no bulk copy has happened.
     */
    public int getAgreementsExist() {
        return agreementsExist;
    }

    /**
     * Returns null until setAgreementsring runs. No other method here writes this field.
     */
    public String getAgreementsring() {
        return agreementsring;
    }

    public void setAgreementsring(String agreementsring) {
        this.agreementsring = agreementsring;
    }

    public String getCarReceiptNo() {
        return carReceiptNo;
    }

    public void setCarReceiptNo(String carReceiptNo) {
        this.carReceiptNo = carReceiptNo;
    }

    /**
     * Returns the date text as stored. Nothing here parses it or compares it with other date
     * fields such as enrollDate.
     */
    public String getCarReceiptDate() {
        return carReceiptDate;
    }

    public void setCarReceiptDate(String carReceiptDate) {
        this.carReceiptDate = carReceiptDate;
    }

    /**
     * Overwrites this object's pricing, policy, vehicle and order fields with the values from res.
     * res must be non-null, or the first read throws NullPointerException before any field
     * changes. Fields not listed here keep their current values: receipt, taxpayer, bank,
     * recipient, phone, address, payType, policy numbers, verification fields, day counts, upload
     * and user flags, biType and uuser. Calling this on a reused object can therefore mix old and
     * new data.
     */
    public void setSubmitOrderResponse(SubmitOrderResponse res) {
        // Each line copies one getter's result into one field, and no line reads a field of this
        // object. None of these stored values depends on another one assigned here.
        this.ciPremium = res.getCiPremium();
        this.tax = res.getTax();
        this.biPremium = res.getBiPremium();
        this.insDiscount = res.getInsDiscount();
        // Lists are assigned by reference, not copied. Later changes to the lists in res show up
        // here, and the reverse is also true.
        this.insurances = res.getInsurances();
        this.rates = res.getRates();
        this.claims = res.getClaims();
        this.rules = res.getRules();
        // order is overwritten unconditionally. An order value set earlier through setOrder is
        // lost if res holds a different value or null.
        this.order = res.getOrder();
        // Only the sd discounts are copied. cuCiDiscount and cuBiDiscount keep their earlier
        // values, "0.00" on a fresh object.
        this.sdCiDiscount = res.getSdCiDiscount();
        this.sdBiDiscount = res.getSdBiDiscount();
        this.premium = res.getPremium();
        this.payPremium = res.getPayPremium();
        // A null from res replaces the "" default here and in the other String copies below, so
        // getters can then return null.
        this.lastCiEndTime = res.getLastCiEndTime();
        this.lastBiEndTime = res.getLastBiEndTime();
        // company and companyCode are read from the same res and copied together. lastCompany and
        // lastCompanyCode below are handled the same way.
        this.company = res.getCompany();
        this.companyCode = res.getCompanyCode();
        // The source getter is getDesc, not getResDesc, so resDesc holds res's description text.
        this.resDesc = res.getDesc();
        // type, isBuyTax and the other int and double fields take res's primitives directly. They
        // can never become null, only 0 when res holds 0.
        this.type = res.getType();
        this.isBuyTax = res.getIsBuyTax();
        this.city = res.getCity();
        this.licenseNo = res.getLicenseNo();
        this.carUsedType = res.getCarUsedType();
        this.modelCode = res.getModelCode();
        this.branName = res.getBranName();
        this.vin = res.getVin();
        this.enrollDate = res.getEnrollDate();
        this.engine = res.getEngine();
        this.inDate = res.getInDate();
        this.lastCompany = res.getLastCompany();
        this.lastCompanyCode = res.getLastCompanyCode();
        this.status = res.getStatus();
        // users is shared with res, like the four lists above, and replaces any list stored
        // earlier through setUsers.
        this.users = res.getUsers();
        this.remark = res.getRemark();
        // These counts are copied from res separately from the claims and rules lists copied
        // earlier. Nothing here checks that claimNumber equals the size of claims or that
        // ruleNumber equals the size of rules.
        this.claimNumber = res.getClaimNumber();
        this.ruleNumber = res.getRuleNumber();
        this.transferDate = res.getTransferDate();
        this.isXb = res.getIsXb();
        this.isEnquiry = res.getIsEnquiry();
        // The period strings are copied unchanged. If res holds "" or null for a period, this
        // object's earlier period value is lost.
        this.biStartTime = res.getBiStartTime();
        this.biEndTime = res.getBiEndTime();
        this.ciStartTime = res.getCiStartTime();
        this.ciEndTime = res.getCiEndTime();
        this.vehicleSeat = res.getVehicleSeat();
        this.carKindCode = res.getCarKindCode();
        this.isNew = res.getIsNew();
        // Copies the double as it is. A displacement such as 1.6 keeps whatever binary
        // approximation res holds.
        this.exhaustScale = res.getExhaustScale();
        this.repeatBuy = res.getRepeatBuy();
        // repairCode and repairName can be null after this if res has no values, which matches
        // their null starting value.
        this.repairCode = res.getRepairCode();
        this.repairName = res.getRepairName();
        // Shares res's image list by reference. Changes made to it through getImages are also seen
        // through res.
        this.images = res.getImages();
        this.processNo = res.getProcessNo();
        this.changeCSX = res.getChangeCSX();
        // The flag is copied here, but the agreements list and agreementsring are not, so on a
        // reused object it can sit next to an older agreements list.
        this.agreementsExist = res.getAgreementsExist();
        // Both receipt fields replace any values set earlier through setters. A receipt number
        // entered before this call is lost if res holds null.
        this.carReceiptNo = res.getCarReceiptNo();
        this.carReceiptDate = res.getCarReceiptDate();
    }
}
