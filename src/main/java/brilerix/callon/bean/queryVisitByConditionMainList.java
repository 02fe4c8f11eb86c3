/*
 * Holds one sign-in entry of a visit: time, contact, remarks, validity flag and images, all
 * read-only.
 */
package brilerix.callon.bean;

import java.io.Serializable;
import java.util.List;

public class queryVisitByConditionMainList implements Serializable {
    private String signInDate;// 签到时间
    private String contactName;// 联系人
    private String contactPhone;// 联系电话
    private String remarks;// 备注
    /**
     * An int flag where 1 is a valid sign-in; VisitRecords keeps its flag as a string where "0" is
     * invalid, so the two are not interchangeable.
     */
    private int flag;// 1为有效签到
    private List<String> signInImage;// 签到图片

    public String getSignInDate() {
        return signInDate;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getFlag() {
        return flag;
    }

    public List<String> getSignInImage() {
        return signInImage;
    }
}
