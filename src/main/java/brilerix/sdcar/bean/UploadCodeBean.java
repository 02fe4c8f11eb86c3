/*
 * Serializable pair of a category code and a sub-category code, each behind a plain getter and
 * setter with no checks, and both null until set.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class UploadCodeBean implements Serializable {
    private String majorCode;// 大分类code
    private String branchCode;// 小分类code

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
