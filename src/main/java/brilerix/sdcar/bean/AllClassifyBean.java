/*
 * Serializable read-only holder of one category with its subcategory list; it has no setters.
 */
package brilerix.sdcar.bean;

import java.io.Serializable;
import java.util.List;

public class AllClassifyBean implements Serializable {
    private String majorName;// 大分类名称
    private String majorCode;// 大分类code
    private List<SmallClassifyBean> branches;// 小分类

    public String getMajorName() {
        return majorName;
    }

    public String getMajorCode() {
        return majorCode;
    }

    public List<SmallClassifyBean> getBranches() {
        return branches;
    }
}
