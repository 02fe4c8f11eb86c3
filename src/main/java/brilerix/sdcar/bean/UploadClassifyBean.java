/*
 * A major upload category with its code, name and list of UploadSmallClassifyBean branches;
 * majorName can be set but has no getter here.
 */
package brilerix.sdcar.bean;

import java.util.List;

public class UploadClassifyBean {
    private String majorCode;// 大分类code
    private String majorName;// 大分类名称
    /**
     * Null until setBranches is called; the list is stored as passed, not copied.
     */
    private List<UploadSmallClassifyBean> branches;

    public String getMajorCode() {
        return majorCode;
    }

    public void setMajorCode(String majorCode) {
        this.majorCode = majorCode;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public List<UploadSmallClassifyBean> getBranches() {
        return branches;
    }

    public void setBranches(List<UploadSmallClassifyBean> branches) {
        this.branches = branches;
    }
}
