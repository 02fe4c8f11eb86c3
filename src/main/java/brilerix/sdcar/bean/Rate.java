/*
 * Serializable holder for one product's name, rate and category, all kept as plain strings with
 * getters and setters; because the rate stays text, callers parse it themselves.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class Rate implements Serializable {
    private String profitName;// 产品名称
    private String profitRate;// 费率
    private String pcondition;// 产品分类


    public String getPcondition() {
        return pcondition;
    }


    public void setPcondition(String pcondition) {
        this.pcondition = pcondition;
    }


    public String getProfitName() {
        return profitName;
    }


    public void setProfitName(String profitName) {
        this.profitName = profitName;
    }


    public String getProfitRate() {
        return profitRate;
    }


    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }


}
