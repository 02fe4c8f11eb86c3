/*
 * Flattens one upload slot into a single Serializable row. It holds the major and branch codes and
 * names the slot belongs to, three int flags, an effective date string and the photos picked for
 * it. The files list exists from construction and has no setter, so callers change it in place
 * through getFiles.
 */
package brilerix.sdcar.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadModle implements Serializable {
    private String majorCode;// 大分类code
    private String majorName;// 大分类名称
    private String branchCode;// 小分类code
    private String branchName;// 小分类名称
    /**
     * The three int flags start at 0 and take any int; nothing here ties date to isNeedEffectDate.
     */
    private int isNeedEffectDate;// 是否需要选择生效日期
    private int isNeedLongPeriod;// 是否长期有效
    private int isCheck;// 是否选中
    private String date;// 生效日期
    /**
     * Starts empty rather than null, and File and ArrayList are both Serializable, so the whole
     * object can still be serialized.
     */
    private List<File> files = new ArrayList<File>();// 已选的图片

    public String getMajorCode() {
        return majorCode;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public int getIsNeedEffectDate() {
        return isNeedEffectDate;
    }

    public void setIsNeedEffectDate(int isNeedEffectDate) {
        this.isNeedEffectDate = isNeedEffectDate;
    }

    public int getIsNeedLongPeriod() {
        return isNeedLongPeriod;
    }

    public void setIsNeedLongPeriod(int isNeedLongPeriod) {
        this.isNeedLongPeriod = isNeedLongPeriod;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the field itself, so adding or removing through it changes this object's selection.
     */
    public List<File> getFiles() {
        return files;
    }
}
