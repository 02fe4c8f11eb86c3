/*
 * Carries the inputs for looking up one store as strings: its id, a salesperson number, a
 * visit-count flag, a location and an address. getBean puts each non-empty one into a new map
 * under its field name. Unset values are left out of the map instead of being mapped to null.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GetStoreInfoRequest extends HttpReqHeader {
    private String storeId;// 门店id
    private String salseBelong;// 业务员编号
    /**
     * Kept as a string, and getBean forwards whatever value was set without checking that it is a
     * valid flag.
     */
    private String isCountVisitNum;// 是否统计拜访次数
    /**
     * The location string is neither split nor checked here; it goes into the map whole.
     */
    private String location;
    private String address;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getSalseBelong() {
        return salseBelong;
    }

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    public String getIsCountVisitNum() {
        return isCountVisitNum;
    }

    public void setIsCountVisitNum(String isCountVisitNum) {
        this.isCountVisitNum = isCountVisitNum;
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


    /**
     * Keys match the field names, including the spelling salseBelong, so renaming a key changes
     * the map the caller gets. A null or "" field is skipped, so an instance with no fields set
     * yields an empty map.
     */
    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(getStoreId())) {
            map.put("storeId", this.getStoreId());
        }
        if (!TextUtils.isEmpty(getSalseBelong())) {
            map.put("salseBelong", this.getSalseBelong());
        }
        if (!TextUtils.isEmpty(getIsCountVisitNum())) {
            map.put("isCountVisitNum", this.getIsCountVisitNum());
        }
        if (!TextUtils.isEmpty(getLocation())) {
            map.put("location", this.getLocation());
        }
        if (!TextUtils.isEmpty(getAddress())) {
            map.put("address", this.getAddress());
        }

        return map;
    }

}
