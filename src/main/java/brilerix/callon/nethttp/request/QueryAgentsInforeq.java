/*
 * Builds the params of an agent info query by city code and salesperson phone. Each is added only
 * when non-empty, so with neither set the map is empty and the request carries no filter from this
 * class.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryAgentsInforeq extends HttpReqHeader {
    private String ucity;// 城市编码
    private String salePhone;// 业务员手机号

    public void setUcity(String ucity) {
        this.ucity = ucity;
    }

    public void setSalePhone(String salePhone) {
        this.salePhone = salePhone;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(ucity)) {
            map.put("ucity", ucity);
        }
        if (!TextUtils.isEmpty(salePhone)) {
            map.put("salePhone", salePhone);
        }
        return map;
    }
}
