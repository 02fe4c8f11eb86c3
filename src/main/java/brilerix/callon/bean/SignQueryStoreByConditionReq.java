/*
 * Collects an address and a location as optional filters for a store query, and getBean turns them
 * into request params.
 */
package brilerix.callon.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.nethttp.request.HttpReqHeader;

public class SignQueryStoreByConditionReq extends HttpReqHeader {
    private String address;// 地址
    private String location;// 所在位置

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Null or empty strings are left out of the map, so with neither set the request sends no
        // params from this class.
        if (!TextUtils.isEmpty(address)) {
            map.put("address", address);
        }
        if (!TextUtils.isEmpty(location)) {
            map.put("location", location);
        }
        return map;
    }
}
