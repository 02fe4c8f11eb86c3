/*
 * Holds one visit record: the store visited, the visitor and the salesperson number, sign-in time
 * and address, contact, remarks, flags, coordinates and sign-in images. Only the contact name,
 * phone, remarks and month have setters, so a screen can edit those fields; everything else is
 * read-only. The class is Serializable, and its only list holds strings.
 */
package brilerix.callon.bean;

import java.io.Serializable;
import java.util.List;

public class VisitRecords implements Serializable {
    private String visitId;// 拜访记录id
    private String storeId;// 门店id
    private String storeName;// 门店名称
    private String storeType;// 门店类别
    private String storeAddress;// 门店地址
    /**
     * Sign-in address, kept apart from storeAddress above, so the two values can differ.
     */
    private String address;// 签到地址
    private String realName;// 拜访人
    private String salseBelong;// 业务员编号
    private String signInDate;// 签到时间
    private String contactName;// 联系人
    private String contactPhone;// 联系电话
    private String remarks;// 备注
    private String isFirst;// 是否首次拜访
    /**
     * Text where "0" marks an invalid sign-in. queryVisitByConditionMainList holds a similar flag
     * as an int where 1 is valid, so the two are not interchangeable.
     */
    private String flag;// 0为无效签到
    private String lat;// 纬度
    private String lon;// 经度
    private String month;// 所属日期
    private List<String> signInImage;// 签到图片

    public String getVisitId() {
        return visitId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getAddress() {
        return address;
    }

    public String getRealName() {
        return realName;
    }

    public String getSalseBelong() {
        return salseBelong;
    }

    public String getSignInDate() {
        return signInDate;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public String getFlag() {
        return flag;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<String> getSignInImage() {
        return signInImage;
    }
}
