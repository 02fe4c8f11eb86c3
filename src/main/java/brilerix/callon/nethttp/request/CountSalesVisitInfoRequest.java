/*
 * Carries a salesperson id and a store id for a visit-count request. getBean copies each into a
 * fresh map only when it is neither null nor empty, so an unset id is left out rather than sent
 * blank.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CountSalesVisitInfoRequest extends HttpReqHeader{

    private String salseBelong;//业务员id
    private String storeId;//商户id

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

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();

        // With only storeId set, the map holds just the storeId key and no salseBelong key.
        if (!TextUtils.isEmpty(getSalseBelong())) {
            map.put("salseBelong", getSalseBelong());
        }
        if (!TextUtils.isEmpty(getStoreId())) {
            map.put("storeId", getStoreId());
        }
        return map;
    }
}
