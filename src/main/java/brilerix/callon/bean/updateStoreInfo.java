/*
 * Builds the params to update a store: its id, source, salesperson number and tag list. getBean
 * adds each string only when it is non-empty, and adds the list whenever it is not null.
 */
package brilerix.callon.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.nethttp.request.HttpReqHeader;

public class updateStoreInfo extends HttpReqHeader {
    private String storeId;// 门店id
    private String source;// 来源
    private String salseBelong;// 业务员编号
    private List<String> storeDesList;// 门店标签

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    public void setStoreDesList(List<String> storeDesList) {
        this.storeDesList = storeDesList;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(storeId)) {
            map.put("storeId", storeId);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        if (!TextUtils.isEmpty(salseBelong)) {
            map.put("salseBelong", salseBelong);
        }
        // The list is checked only for null, so an empty list is still sent. OkHttpProcessor.value
        // turns a non-scalar value like this into JSON, so tags "a" and "b" go as ["a","b"].
        if (storeDesList != null) {
            map.put("storeDesList", storeDesList);
        }
        return map;
    }
}
