/*
 * Holds the form values for creating a store, all as strings, and flattens them in getBean into a
 * parameter map keyed by the field names. Each value is put only when TextUtils.isEmpty reports it
 * is neither null nor empty, so callers clear a field by leaving it unset. The business-area and
 * county coordinate pairs also drop the exact string "0", treating it as no position, while lon
 * and lat have no such filter. Being a HashMap, the result keeps no key order.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CreateStoreInfoRequest extends HttpReqHeader{

    private String name;//商户名
    private String location;//所在位置
    private String city;//市
    private String address;//区
    private String delAddress;//详细地址
    /**
     * Coordinates are kept as strings and sent as given; no parsing or range check happens here.
     */
    private String lon;//客户经度
    private String lat;//客户纬度
    private String contactName;//客户联系人名字
    private String contactPhone;//客户联系人电话
    private String salseBelong;//业务员ID,超级管理员不传
    private String source;//客户来源
    private String remarks;//备注
    private String realName;//地址的真实描述
    private String busDistrict;//商圈
    private String county;//县级
    private String busLon;//目标位置的lon
    private String busLat;//目标位置的lat
    private String countyLon;//该县区中心经度
    private String countyLat;//该县区中心纬度
    /**
     * The fields from here have no notes; getBean sends them as raw strings, so any date or list
     * format is whatever the caller set.
     */
    private String nextVisitTimeStr;
    private String isInstallApp;
    private String storeKind;
    /**
     * A single string, so a list of tag ids must already be joined by the caller before it is set.
     */
    private String tagIdList;
    private String storeType;
    private String cooperationMark;
    /**
     * Held as one string like tagIdList, so several images must be combined by the caller.
     */
    private String imageList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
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

    public String getSalseBelong() {
        return salseBelong;
    }

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBusDistrict() {
        return busDistrict;
    }

    public void setBusDistrict(String busDistrict) {
        this.busDistrict = busDistrict;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getBusLon() {
        return busLon;
    }

    public void setBusLon(String busLon) {
        this.busLon = busLon;
    }

    public String getBusLat() {
        return busLat;
    }

    public void setBusLat(String busLat) {
        this.busLat = busLat;
    }

    public String getCountyLon() {
        return countyLon;
    }

    public void setCountyLon(String countyLon) {
        this.countyLon = countyLon;
    }

    public String getCountyLat() {
        return countyLat;
    }

    public void setCountyLat(String countyLat) {
        this.countyLat = countyLat;
    }

    public String getNextVisitTimeStr() {
        return nextVisitTimeStr;
    }

    public void setNextVisitTimeStr(String nextVisitTimeStr) {
        this.nextVisitTimeStr = nextVisitTimeStr;
    }

    public String getIsInstallApp() {
        return isInstallApp;
    }

    public void setIsInstallApp(String isInstallApp) {
        this.isInstallApp = isInstallApp;
    }

    public String getStoreKind() {
        return storeKind;
    }

    public void setStoreKind(String storeKind) {
        this.storeKind = storeKind;
    }

    public String getTagIdList() {
        return tagIdList;
    }

    public void setTagIdList(String tagIdList) {
        this.tagIdList = tagIdList;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getCooperationMark() {
        return cooperationMark;
    }

    public void setCooperationMark(String cooperationMark) {
        this.cooperationMark = cooperationMark;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    /**
     * Builds a new map on each call, so later setter calls and edits to the returned map do not
     * affect each other.
     */
    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();

        // TextUtils.isEmpty is true for null and for "", but a string of spaces counts as
        // non-empty and is sent.
        if (!TextUtils.isEmpty(getName())) {
            map.put("name",getName());
        }
        if (!TextUtils.isEmpty(getLocation())) {
            map.put("location", getLocation());
        }
        if(!TextUtils.isEmpty(getCity())){
            map.put("city", getCity());
        }

        if(!TextUtils.isEmpty(getAddress())){
            map.put("address", getAddress());
        }

        if(!TextUtils.isEmpty(getDelAddress())){
            map.put("delAddress", getDelAddress());
        }

        // Unlike the business-area and county pairs, lon and lat are sent even when they are "0".
        if(!TextUtils.isEmpty(getLon())){
            map.put("lon", getLon());
        }

        if(!TextUtils.isEmpty(getLat())){
            map.put("lat", getLat());
        }

        if(!TextUtils.isEmpty(getContactName())){
            map.put("contactName", getContactName());
        }

        if(!TextUtils.isEmpty(getContactPhone())){
            map.put("contactPhone", getContactPhone());
        }

        // Leaving salseBelong unset is how it is kept out of the request, as its field note asks
        // for super administrators.
        if(!TextUtils.isEmpty(getSalseBelong())){
            map.put("salseBelong", getSalseBelong());
        }

        if(!TextUtils.isEmpty(getSource())){
            map.put("source", getSource());
        }

        if(!TextUtils.isEmpty(getRemarks())){
            map.put("remarks", getRemarks());
        }

        if(!TextUtils.isEmpty(getRealName())){
            map.put("realName", getRealName());
        }

        if(!TextUtils.isEmpty(getBusDistrict())){
            map.put("busDistrict", getBusDistrict());
        }

        // Only the exact text "0" is skipped: busLon "0" is omitted, but "0.0" or "0.000000" is
        // sent as is.
        if(!TextUtils.isEmpty(getBusLon())){
            if(getBusLon().equals("0")){

            }else {
                map.put("busLon", getBusLon());
            }
        }

        // Same rule as busLon, checked on its own, so one coordinate of the pair can be sent
        // without the other: busLon "0" with busLat "31.2" sends only busLat.
        if(!TextUtils.isEmpty(getBusLat())){
            if(getBusLat().equals("0")){

            }else {
                map.put("busLat", getBusLat());
            }
        }

        // county sits among the coordinate checks but has no "0" filter; only emptiness matters
        // for it.
        if(!TextUtils.isEmpty(getCounty())){
            map.put("county", getCounty());
        }

        // The county centre pair follows the same exact-"0" rule as the business-area pair.
        if(!TextUtils.isEmpty(getCountyLon())){
            if(getCountyLon().equals("0")){

            }else {
                map.put("countyLon", getCountyLon());
            }
        }

        if(!TextUtils.isEmpty(getCountyLat())){
            if(getCountyLat().equals("0")){

            }else {
                map.put("countyLat", getCountyLat());
            }
        }

        if(!TextUtils.isEmpty(getNextVisitTimeStr())){
            map.put("nextVisitTimeStr", getNextVisitTimeStr());
        }

        if(!TextUtils.isEmpty(getIsInstallApp())){
            map.put("isInstallApp", getIsInstallApp());
        }

        if(!TextUtils.isEmpty(getStoreKind())){
            map.put("storeKind", getStoreKind());
        }

        if(!TextUtils.isEmpty(getTagIdList())){
            map.put("tagIdList", getTagIdList());
        }

        if(!TextUtils.isEmpty(getStoreType())){
            map.put("storeType", getStoreType());
        }

        if(!TextUtils.isEmpty(getCooperationMark())){
            map.put("cooperationMark", getCooperationMark());
        }

        if(!TextUtils.isEmpty(getImageList())){
            map.put("imageList", getImageList());
        }
        // A request with nothing set returns an empty map rather than null.
        return map;
    }
}
