/*
 * Builds the params of an option list query: the option type, which the field note gives as 1 for
 * cities and 2 or 3 for salespeople, and a city code. Each is sent only when non-empty.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryOptionInforeq extends HttpReqHeader {
    private String type;// 选项类型 1城市 2、3业务员
    private String city;// 城市编码

    public void setType(String type) {
        this.type = type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        return map;
    }
}
