/*
 * Request that records a store visit. Callers fill the fields through setters, and getBean turns
 * them into the parameter map, leaving out each field that is null or empty, so the server
 * receives only the values that were set.
 */
package brilerix.callon.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.nethttp.request.HttpReqHeader;

public class InsertVisitInfoReq extends HttpReqHeader {
    private String salseBelong;// 业务员编号
    private String storeId;// 门店id
    private String storeName;// 门店名称
    private String storeAddress;// 门店地址
    private String contactName;// 联系人
    private String contactPhone;// 联系电话
    private String source;// 来源
    private String remarks;// 备注
    private String realName;// 地址的真实描述
    private String isFirst;// 是否认领未归属的门店 1是

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public Map<String, Object> getBean() {
        // A fresh map on each call, so editing it does not change the request object.
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(salseBelong)) {
            map.put("salseBelong", salseBelong);
        }
        if (!TextUtils.isEmpty(storeId)) {
            map.put("storeId", storeId);
        }
        if (!TextUtils.isEmpty(storeName)) {
            map.put("storeName", storeName);
        }
        if (!TextUtils.isEmpty(storeAddress)) {
            map.put("storeAddress", storeAddress);
        }
        if (!TextUtils.isEmpty(contactName)) {
            map.put("contactName", contactName);
        }
        if (!TextUtils.isEmpty(contactPhone)) {
            map.put("contactPhone", contactPhone);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        if (!TextUtils.isEmpty(remarks)) {
            map.put("remarks", remarks);
        }
        if (!TextUtils.isEmpty(realName)) {
            map.put("realName", realName);
        }
        if (!TextUtils.isEmpty(isFirst)) {
            map.put("isFirst", isFirst);
        }
        return map;
    }
}
