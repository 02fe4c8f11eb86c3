/*
 * One store from the condition search, Serializable so it can travel between screens in an Intent.
 * Most fields are read-only strings, including the coordinates and the flags isBelong and isVisit.
 * The id, name, ownership, status, tags and distance have setters, so a caller can change them on
 * the list item without a new query.
 */
package brilerix.callon.bean;

import java.io.Serializable;
import java.util.List;

public class QueryStoreByConditionList implements Serializable {
    private String storeId;// 门店id
    private String name;// 门店名称
    private String address;// 地址
    private String delAddress;// 详细地址
    private String location;// 所在位置
    /**
     * Latitude and longitude arrive as strings and must be parsed before use as numbers.
     */
    private String lat;// 纬度
    private String lon;// 经度
    private String isBelong;// 是否归属本人 1是
    private String isVisit;// 是否拜访过 1是
    private String storeType;// 门店类别 A-D
    private String status;// 门店状态
    private String salseBelong;// 业务员编号
    private String saleName;// 业务员名称
    private String contactName;// 联系人
    private String contactPhone;// 联系电话
    private List<String> storeDesList;// 门店标签
    /**
     * The only numeric field. Its setter lets the distance from the current position be worked out
     * locally and stored on the item.
     */
    private double distance;// 与当前位置的距离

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

    public String getAddress() {
        return address;
    }

    public String getDelAddress() {
        return delAddress;
    }

    public String getLocation() {
        return location;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getIsBelong() {
        return isBelong;
    }

    public void setIsBelong(String isBelong) {
        this.isBelong = isBelong;
    }

    public String getIsVisit() {
        return isVisit;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSalseBelong() {
        return salseBelong;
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

    public List<String> getStoreDesList() {
        return storeDesList;
    }

    public void setStoreDesList(List<String> storeDesList) {
        this.storeDesList = storeDesList;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
