/*
 * Pairs a branch code with a major code; with no constructor declared it has only the default one,
 * so both codes stay null until their setters run.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class UploadCodeBean implements Serializable {
    private String branchCode;
    private String majorCode;

    public String getMajorCode() {
        return majorCode;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }
}
