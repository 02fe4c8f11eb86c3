/*
 * Holds one insurance item of an order as plain strings. tv_insName, insCode, tv_insAmount,
 * tv_insBjmp and modleCode describe the cover, and tv_insPremium and tv_insBjmpPremium hold the
 * estimated premiums. No field has a default, so each reads back as null until its setter is
 * called.
 */
package brilerix.callon.bean;

public class OrderDetailInsuranceItem {
    //承保基本信息
    private String tv_insName;
    private String insCode;
    private String tv_insAmount;
    private String tv_insBjmp;
    private String modleCode;


    //预估保费
    private String tv_insPremium;
    /**
     * Both premium values are kept as text and returned exactly as set, with no parsing or
     * formatting here.
     */
    private String tv_insBjmpPremium;

    public String getTv_insName() {
        return tv_insName;
    }

    public void setTv_insName(String tv_insName) {
        this.tv_insName = tv_insName;
    }

    public String getInsCode() {
        return insCode;
    }

    public void setInsCode(String insCode) {
        this.insCode = insCode;
    }

    public String getTv_insAmount() {
        return tv_insAmount;
    }

    public void setTv_insAmount(String tv_insAmount) {
        this.tv_insAmount = tv_insAmount;
    }

    public String getTv_insBjmp() {
        return tv_insBjmp;
    }

    public void setTv_insBjmp(String tv_insBjmp) {
        this.tv_insBjmp = tv_insBjmp;
    }

    public String getModleCode() {
        return modleCode;
    }

    public void setModleCode(String modleCode) {
        this.modleCode = modleCode;
    }

    public String getTv_insPremium() {
        return tv_insPremium;
    }

    public void setTv_insPremium(String tv_insPremium) {
        this.tv_insPremium = tv_insPremium;
    }

    public String getTv_insBjmpPremium() {
        return tv_insBjmpPremium;
    }

    public void setTv_insBjmpPremium(String tv_insBjmpPremium) {
        this.tv_insBjmpPremium = tv_insBjmpPremium;
    }
}
