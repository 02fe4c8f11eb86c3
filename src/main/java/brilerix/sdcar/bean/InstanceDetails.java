/*
 * Describes one insurance line with five text fields, each read and written through a plain getter
 * and setter pair; it is Serializable.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class InstanceDetails implements Serializable {
    private String insCode;// 险种编码
    private String insName;// 险种名称
    private String modelCode;// 不计免赔等选项
    /**
     * Amount and premium are stored as strings, so any sum or comparison needs them parsed first,
     * and an unset value is null rather than zero.
     */
    private String amount;// 保额
    private String premium;// 保费

    public String getInsCode() {
        return insCode;
    }

    public void setInsCode(String insCode) {
        this.insCode = insCode;
    }

    public String getInsName() {
        return insName;
    }

    public void setInsName(String insName) {
        this.insName = insName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }
}
