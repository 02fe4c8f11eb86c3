/*
 * Pairs a city code with an optional salesperson number and exposes them as a map through getBean.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryCountyByCityReq extends HttpReqHeader {
    private String city;// 城市编码
    private String salseBelong;// 业务员编号

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSalseBelong() {
        return salseBelong;
    }

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();

        // city is put without a check, so the map always has a city key, and it holds null when no
        // city was set. salseBelong is added only when non-empty.
        map.put("city", this.getCity());
        if (!TextUtils.isEmpty(getSalseBelong())) {
            map.put("salseBelong", this.getSalseBelong());
        }

        return map;
    }
}
