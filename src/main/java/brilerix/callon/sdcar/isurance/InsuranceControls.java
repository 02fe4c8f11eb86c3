/*
 * Plain data holder for one insurance row, made of a display name, a code string and a boolean
 * flag, all exposed as public fields as well as through getters and setters.
 */
package brilerix.callon.sdcar.isurance;

/**
 * 保险控制数据
 *
 */
public class InsuranceControls {
	//UI显示的名称
	public String mInsuranceName;
	//请参阅InsuranceCode
	public String mInsuranceCode;
	public boolean mHaveBJMP ;
	public String getInsuranceName() {
		return mInsuranceName;
	}
	public void setInsuranceName(String insuranceName) {
		this.mInsuranceName = insuranceName;
	}
	public String getInsuranceCode() {
		return mInsuranceCode;
	}
	public void setInsuranceCode(String insuranceCode) {
		this.mInsuranceCode = insuranceCode;
	}
	public boolean isHaveBJMP() {
		return mHaveBJMP;
	}
	public void setHaveBJMP(boolean mHaveBJMP) {
		this.mHaveBJMP = mHaveBJMP;
	}
	/**
	 * Assigns the arguments without validation, so null names or codes are stored as given.
	 */
	public InsuranceControls(String insuranceName, String insuranceCode,
			boolean HaveBJMP) {
		super();
		this.mInsuranceName = insuranceName;
		this.mInsuranceCode = insuranceCode;
		this.mHaveBJMP = HaveBJMP;
	}
}
