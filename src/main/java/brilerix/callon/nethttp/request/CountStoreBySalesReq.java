/*
 * Builds the params of a store count query for one salesperson number; getBean sends the number
 * only when it is non-empty and otherwise returns an empty map.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CountStoreBySalesReq extends HttpReqHeader {
    private String salseBelong;// 业务员编号

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(salseBelong)) {
            map.put("salseBelong", salseBelong);
        }
        return map;
    }
}
