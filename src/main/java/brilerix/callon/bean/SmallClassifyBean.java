/*
 * Holds one sub-category entry: its name, its code and two int flags saying whether a long-period
 * request and an effective-date request are needed. The constructor sets all four, and plain
 * setters can change them later.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class SmallClassifyBean implements Serializable {
    private String branchName;  // 小分类名称
    private String branchCode;  // 小分类编码
    private int isNeedLongPeriod;   // 是否需要长期请求标志 0不需要 1需要
    private int isNeedEffectDate; // 是否需要生效日请求标志 0不需要 1需要

    /**
     * Argument order differs from field order: the effect-date flag comes third and the
     * long-period flag fourth. Swapping them still compiles but silently exchanges the two flags.
     */
    public SmallClassifyBean(String branchName, String branchCode, int isNeedEffectDate,int isNeedLongPeriod) {
        this.branchName = branchName;
        this.branchCode = branchCode;
        this.isNeedLongPeriod = isNeedLongPeriod;
        this.isNeedEffectDate = isNeedEffectDate;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public int getIsNeedLongPeriod() {
        return isNeedLongPeriod;
    }

    public void setIsNeedLongPeriod(int isNeedLongPeriod) {
        this.isNeedLongPeriod = isNeedLongPeriod;
    }

    public int getIsNeedEffectDate() {
        return isNeedEffectDate;
    }

    public void setIsNeedEffectDate(int isNeedEffectDate) {
        this.isNeedEffectDate = isNeedEffectDate;
    }
}
