/*
 * A serializable claim record with an end-case time, a loss fee and a loss time, all stored as
 * strings.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class Claim implements Serializable {
    private String endCaseTime;
    /**
     * The fee is stored as text, so a caller must parse it before any arithmetic.
     */
    private String lossFee;
    private String lossTime;

    public String getEndCaseTime() {
        return endCaseTime;
    }

    public void setEndCaseTime(String endCaseTime) {
        this.endCaseTime = endCaseTime;
    }

    public String getLossFee() {
        return lossFee;
    }

    public void setLossFee(String lossFee) {
        this.lossFee = lossFee;
    }

    public String getLossTime() {
        return lossTime;
    }

    public void setLossTime(String lossTime) {
        this.lossTime = lossTime;
    }
}
