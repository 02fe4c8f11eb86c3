/*
 * Holds one insurance line of an order: module code, insurance code, amount, name, the
 * no-deductible entry and the two premiums. Every field is a string with no initial value, so each
 * getter returns null until its setter has run.
 */
package brilerix.sdcar.bean;

public class OrderDetailInsuranceItem {

    //模块代码
    private String modleCode;
    //保险代码
    private String insCode;
    //保险金额
    private String tv_insAmount;
    //保险名称
    private String tv_insName;
    //不计免赔
    private String tv_insBjmp;
    //保险总到保费
    private String tv_insPremium;
    //不计免赔总保费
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
