/*
 * Parameters for the visit trend query; each of type, phone and city goes into the map only when
 * it is set to non-empty text.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryVisitTrendReq extends HttpReqHeader {
    private String type;// 时间段
    private String phone;// 业务员手机号
    private String city;// 城市编码

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public Map<String, Object> getBean() {
        // Built anew on each call, so later setter calls show up in the next map; a
        // whitespace-only value still counts as non-empty and is sent.
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        return map;
    }
}
