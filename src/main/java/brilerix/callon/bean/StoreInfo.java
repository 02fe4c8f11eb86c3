/*
 * Holds one store record: identity, address and coordinates, ownership flags, contact, visit
 * statistics, images and tags. Most identity and address fields have setters so a screen can fill
 * the record before sending it. Ownership, status, contact and visit counts are read-only.
 * Latitude and longitude are kept as strings, so callers must parse them before using them as
 * numbers. The class implements Serializable, so the TagListBean elements of tagList must be
 * serializable as well, and TagListBean is.
 */
package brilerix.callon.bean;

import java.io.Serializable;
import java.util.List;

public class StoreInfo implements Serializable {
    private String storeId;// 门店id
    private String name;// 名称
    /**
     * Per the field note, "0" is a shop and "1" a person; compare as text, not as an int.
     */
    private String storeKind;// 0门店 1个人
    private String location;// 所在位置
    private String address;// 地址
    private String delAddress;// 详细地址
    private String lat;// 纬度
    private String lon;// 经度
    private String createBy;// 创建人
    /**
     * A text flag where "1" means the store belongs to the current user; isOwnStore holds a
     * similar flag as an int, so each must be compared in its own type.
     */
    private String isBelong;// 是否归属本人 1是
    private int isOwnStore;// 是否自己的门店 1是
    private int status;// 门店状态
    private String storeType;// 门店类别
    private String saleName;// 业务员名称
    private String contactName;// 联系人
    private String contactPhone;// 联系电话
    /**
     * Text "1" or "0", not a boolean.
     */
    private String isInstallApp;// 是否安装app 1是 0否
    private int visitNum;// 累计拜访量
    /**
     * The average interval is held as text, so parse it before doing any arithmetic.
     */
    private String visitAvgDay;// 拜访平均间隔天数
    private String recentVisitTime;// 最近拜访时间
    private int weekNum;// 本周拜访量
    private int monthNum;// 本月拜访量
    private int yearNum;// 本年拜访量
    /**
     * Neither list has a default, so each stays null until it is set or filled from data.
     */
    private List<String> storeImageList;// 门店图片
    private List<TagListBean> tagList;// 标签

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreKind() {
        return storeKind;
    }

    public void setStoreKind(String storeKind) {
        this.storeKind = storeKind;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDelAddress() {
        return delAddress;
    }

    public void setDelAddress(String delAddress) {
        this.delAddress = delAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getIsBelong() {
        return isBelong;
    }

    public void setIsBelong(String isBelong) {
        this.isBelong = isBelong;
    }

    public int getIsOwnStore() {
        return isOwnStore;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getSaleName() {
        return saleName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getIsInstallApp() {
        return isInstallApp;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public String getVisitAvgDay() {
        return visitAvgDay;
    }

    public String getRecentVisitTime() {
        return recentVisitTime;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public int getYearNum() {
        return yearNum;
    }

    public List<String> getStoreImageList() {
        return storeImageList;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }
}
