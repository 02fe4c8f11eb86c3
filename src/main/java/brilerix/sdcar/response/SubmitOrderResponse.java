/*
 * Carries the result of underwriting and policy issuance on top of HttpResHeader. It holds quoted
 * and collected premiums with their compulsory, tax and commercial parts, plus coverage, rate,
 * deductible and waiver lists, the order and its status, vehicle data and policy dates, the
 * issuing company, markers for manual review and duplicate purchase, and electronic agreements.
 * Every member is a field with a plain getter and setter that store and return values unchanged,
 * so no amount, count or flag is derived from another. Some fields are declared after their
 * accessors, which Java allows because method bodies may refer to fields declared later in the
 * class.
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
 * 核保出单结果响应
 */
public class SubmitOrderResponse extends HttpResHeader implements Serializable {
	/**
	 * Lists start as null rather than empty and are stored and returned by reference, so readers
	 * must handle null, and any change made through a returned list changes this response. As the
	 * class implements Serializable, serializing an instance needs every list element, such as
	 * CodeRes, InstanceDetails, Rate, Claim, Rule, User and AgreementSafe, to be serializable.
	 */
	private List<CodeRes> verificationCodes;//识别码列表
	/**
	 * premium and payPremium are separate doubles. Nothing enforces a relation between them, or
	 * between them and ciPremium, tax and biPremium. All default to 0.0 when never set, so an
	 * absent amount reads the same as zero.
	 */
	private double  premium;       //远端核保费用
    private double  payPremium;    //远端核保实收金额
    private double  ciPremium;     //交强险保费
    private double  tax;           //车船税
    private double  biPremium;     //商业险保费
	private List<InstanceDetails> insurances;//险种
	private List<Rate> rates;      //费率
	private List<Claim> claims;    //免赔
	private List<Rule> rules;      //不计免赔
	private String order;          //订单流水号
	private String status;        //状态
	private List<User> users;      //所有人,车主,被保人,使用人
	/**
	 * company and companyCode start as empty strings, so their getters return "" rather than null
	 * until a setter runs. A setter can still store null.
	 */
	private String company = "";   //出单公司名字
	private String companyCode = "";//出单公司编码
    private String licenseNo;      //车牌号
    private String carUsedType;    //车辆使用性质
    private String modelCode;      //车型代码
    /**
     * Under JavaBeans naming, the property these accessors expose is branName, not the brandName
     * used in RenewalResponse. Copying between the two classes by property name will therefore not
     * match this field.
     */
    private String branName;       //品牌型号
    private String vin;            //车架号
    private String enrollDate;     //初登日期
    private String engine;         //发动机号
    /**
     * All dates and times here are plain strings with no parsing or ordering check, so nothing
     * ensures that a start time comes before its end time.
     */
    private String inDate;         //起保日期
    private String biStartTime;    //第一次商业险开始时间
    private String biEndTime;      //第一次商业险到期日期
    private String ciStartTime;    //第一次交强险开始时间
    private String ciEndTime;      //第一次交强险到期日期
    private String lastCompany;    //上次出单公司
    private String lastCompanyCode;//上次出单公司编码
    private String remark;         //备注
    private String transferDate;    //过户日期
    /**
     * claimNumber and ruleNumber are stored apart from the claims and rules lists and are never
     * recomputed from their sizes. If only one side is set, the count and the list can disagree.
     */
    private int claimNumber;       //免赔数量

    private String city;           //出单城市
    /**
     * Int markers such as isXb, repeatBuy, isManual, isNew, isEnquiry and isBuyTax accept any int.
     * None is checked against a set of values, and each reads 0 when never set.
     */
    private int isXb;              //是否新保
    private int ruleNumber;        //不计免赔数量
	private String lastBiEndTime;   //最后一次商业险到期时间
	private String lastCiEndTime;   //最后一次交强险到期时间
	private int vehicleSeat;     //车辆座位数
	private String carKindCode;     //车辆种类

	private String suggestValue;      //转人工原因
	/**
	 * Starts as an empty string, so getOwner returns "" rather than null unless null is set
	 * explicitly.
	 */
	private String owner = "";            //车主异常信息
	private double exhaustScale;      //排气量
	private int repeatBuy;           //重复投保1表示重复  
	private String repairCode;  //修理厂编码
	private String repairName;  //修理厂名称

    private List<AgreementSafe> agreements;//当次出的电子保单列表
	private String processNo;       //业务编号(承保唯一标识)
	/**
	 * Nothing rejects values outside the three listed; a value such as 3 or -1 is stored and
	 * returned as given.
	 */
	private int changeCSX; //更改过车型的车需要更改新车字段：0不更改，1更改为新车，2更改为旧车
	private String carReceiptNo;  //购车凭证类型
	/**
	 * A plain string with no format check, set and read independently of carReceiptNo.
	 */
	private String carReceiptDate;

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

	/**
	 * Declared between accessors; it is null until setImages is called.
	 */
	private List<AllClassifyBean> images;

    public double getInsDiscount() {
		return insDiscount;
	}

	public void setInsDiscount(double insDiscount) {
		this.insDiscount = insDiscount;
	}

	/**
	 * insDiscount is a double that reads 0.0 when unset. The discount factors sdCiDiscount and
	 * sdBiDiscount are held as strings instead, so the two kinds cannot be compared or combined
	 * without converting one of them.
	 */
	private double insDiscount;//商业险折扣系数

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

    public int getIsManual() {
        return isManual;
    }

    public void setIsManual(int isManual) {
        this.isManual = isManual;
    }

    private int isManual;//是否转人工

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
     * Both factors are held as text, so any arithmetic on them needs the reader to parse them
     * first. A null value means nothing was set.
     */
    private String sdCiDiscount;//交强险折扣系数
	private String sdBiDiscount;//商业险折扣系数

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

	public List<CodeRes> getVerificationCodes() {
		return verificationCodes;
	}

	public void setVerificationCodes(List<CodeRes> verificationCodes) {
		this.verificationCodes = verificationCodes;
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
	 * An int that defaults to 0 and is returned exactly as set. It is declared after its
	 * accessors.
	 */
	private int type;//产品类型

    private int  isBuyTax;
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

	private int isEnquiry;

	public int getIsEnquiry() {
		return isEnquiry;
	}

	public void setIsEnquiry(int isEnquiry) {
		this.isEnquiry = isEnquiry;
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

	/**
	 * Stored independently of changeCSX; setting one does not update the other.
	 */
	private int isNew;//是否新车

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

	public int getAgreementsExist() {
		return agreementsExist;
	}

	public void setAgreementsExist(int agreementsExist) {
		this.agreementsExist = agreementsExist;
	}
	/**
	 * Kept apart from the agreements list, so its value is not derived from whether that list is
	 * null or empty.
	 */
	private int agreementsExist;//是否存在其他公司的电子保单  0不存在，1存在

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
}
