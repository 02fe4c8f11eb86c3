/*
 * Builds the params of a visit count query for one salesperson number and, optionally, one store
 * id. getBean adds only the fields that are non-empty.
 */
package brilerix.callon.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import brilerix.callon.nethttp.request.HttpReqHeader;

public class countVisitBySalesReq extends HttpReqHeader {
    private String salseBelong;// 业务员编号
    private String storeId;// 门店id

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        // A null or empty value is left out rather than sent as an empty value, so the server
        // receives no key for it.
        if (!TextUtils.isEmpty(salseBelong)) {
            map.put("salseBelong", salseBelong);
        }
        if (!TextUtils.isEmpty(storeId)) {
            map.put("storeId", storeId);
        }
        return map;
    }
}
