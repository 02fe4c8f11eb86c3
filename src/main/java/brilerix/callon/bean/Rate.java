/*
 * Holds one rate rule as three strings: a condition text, a name and a rate.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class Rate implements Serializable {
    /**
     * pcondition : 特殊商业险保费<=3000
     * profitName : 特殊商业险区间返点点数
     * profitRate : 1.9
     */

    private String pcondition;
    private String profitName;
    /**
     * The rate is text, so it must be parsed before any arithmetic: Double.parseDouble("1.9")
     * gives 1.9. pcondition is likewise only stored and never evaluated here.
     */
    private String profitRate;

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
