/*
 * Serializable holder for one sub-category entry: its name, its code and two int flags, set
 * together through the single constructor and changeable later through setters. There is no
 * no-argument constructor, so every instance must be built with all four values.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;

public class SmallClassifyBean implements Serializable {
    private String branchName;//小分类名称
    private String branchCode;//小分类code
    private int isNeedLongPeriod;//是否是长期有效
    private int isNeedEffectDate;//是否需要选择生效日期

    /**
     * The argument order differs from the field order: the third argument fills isNeedEffectDate
     * and the fourth fills isNeedLongPeriod, so swapping them silently exchanges the two flags.
     */
    public SmallClassifyBean(String branchName, String branchCode, int isNeedEffectDate, int isNeedLongPeriod) {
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
