/*
 * Holds the form values for recording a visit to an existing store, all as strings, and flattens
 * them in getBean into a parameter map keyed by the field names. A value goes in only when it is
 * neither null nor empty, so unset fields are left out. Unlike the store-creation request it has
 * no coordinate fields and no "0" filter. It sends storeName and storeAddress under those names
 * rather than name and address.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CreateVisitInfoRequest extends HttpReqHeader{
    private String storeId;//商户id
    private String salseBelong;//业务员ID,超级管理员不传
    private String storeName;//商户名
    private String storeAddress;//商户地址
    private String contactName;//客户联系人名字
    private String contactPhone;//客户联系人电话
    private String source;//客户来源
    private String remarks;//备注
    private String realName;//地址的真实描述
    /**
     * These fields carry no notes; getBean passes them through as raw strings in whatever format
     * the caller set.
     */
    private String nextVisitTimeStr;
    private String isInstallApp;
    /**
     * One string, so several tag ids must be joined by the caller before it is set.
     */
    private String tagIdList;
    private String cooperationMark;
    /**
     * Held as one string like tagIdList.
     */
    private String imageList;
    private String storeType;

    public String getSalseBelong() {
        return salseBelong;
    }

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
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

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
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

    public String getTagIdList() {
        return tagIdList;
    }

    public void setTagIdList(String tagIdList) {
        this.tagIdList = tagIdList;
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

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    @Override
    public Map<String, Object> getBean() {
        // A new map per call; the returned map and this object do not share later changes.
        Map<String, Object> map = new HashMap<String, Object>();

        // storeId is treated like any other optional field: an empty id is simply left out, and
        // nothing here rejects the request.
        if (!TextUtils.isEmpty(getStoreId())) {
            map.put("storeId",getStoreId());
        }
        if (!TextUtils.isEmpty(getStoreName())) {
            map.put("storeName", getStoreName());
        }
        if(!TextUtils.isEmpty(getStoreAddress())){
            map.put("storeAddress", getStoreAddress());
        }

        if(!TextUtils.isEmpty(getContactName())){
            map.put("contactName", getContactName());
        }

        if(!TextUtils.isEmpty(getContactPhone())){
            map.put("contactPhone", getContactPhone());
        }

        // Leaving salseBelong unset is how it is omitted for super administrators, per its field
        // note.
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

        // Sent only when set; a blank string such as " " is not empty to TextUtils and is sent.
        if(!TextUtils.isEmpty(getNextVisitTimeStr())){
            map.put("nextVisitTimeStr", getNextVisitTimeStr());
        }

        if(!TextUtils.isEmpty(getIsInstallApp())){
            map.put("isInstallApp", getIsInstallApp());
        }

        if(!TextUtils.isEmpty(getTagIdList())){
            map.put("tagIdList", getTagIdList());
        }

        if(!TextUtils.isEmpty(getCooperationMark())){
            map.put("cooperationMark", getCooperationMark());
        }

        if(!TextUtils.isEmpty(getImageList())){
            map.put("imageList", getImageList());
        }

        // storeType is checked last, but order has no effect in a HashMap.
        if(!TextUtils.isEmpty(getStoreType())){
            map.put("storeType", getStoreType());
        }
        // With nothing set, the result is an empty map, not null.
        return map;
    }

}
