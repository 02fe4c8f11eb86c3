/*
 * A mutable value object for one insurance type: a display name, a code, and a flag telling
 * whether the type offers the BJMP option. The fields are public and also have getters and
 * setters, so either route can read or change them.
 */
package brilerix.sdcar.isurance;

public class InsuranceControls {

    public String mInsuranceName;
    public String mInsuranceCode;
    public boolean mHaveBJMP;

    public String getInsuranceName() {
        return mInsuranceName;
    }

    public void setInsuranceName(String mInsuranceName) {
        this.mInsuranceName = mInsuranceName;
    }

    public String getInsuranceCode() {
        return mInsuranceCode;
    }

    public void setInsuranceCode(String mInsuranceCode) {
        this.mInsuranceCode = mInsuranceCode;
    }

    public boolean isHaveBJMP() {
        return mHaveBJMP;
    }

    public void setHaveBJMP(boolean mHaveBJMP) {
        this.mHaveBJMP = mHaveBJMP;
    }

    public InsuranceControls(String mInsuranceName, String mInsuranceCode, boolean mHaveBJMP) {
        this.mInsuranceName = mInsuranceName;
        this.mInsuranceCode = mInsuranceCode;
        this.mHaveBJMP = mHaveBJMP;
    }
}
