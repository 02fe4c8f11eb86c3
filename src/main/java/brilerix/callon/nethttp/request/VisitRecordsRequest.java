/*
 * Query filters for the visit record list: salesperson, store, city, a date range and a query
 * type, each put only when non-empty.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VisitRecordsRequest extends HttpReqHeader {
    private String salseBelong;// 业务员编号
    private String storeId;// 门店id
    private String city;// 城市编码
    /**
     * Kept as plain text; no format check and no comparison against times is done here.
     */
    private String time;// 开始日期
    private String times;// 结束日期
    private String type;// 查询类型

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Map<String, Object> getBean() {
        // A missing end date does not drop the start date; each of the six filters is checked on
        // its own, so any subset of them may be sent.
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(salseBelong)) {
            map.put("salseBelong", salseBelong);
        }
        if (!TextUtils.isEmpty(storeId)) {
            map.put("storeId", storeId);
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        if (!TextUtils.isEmpty(time)) {
            map.put("time", time);
        }
        if (!TextUtils.isEmpty(times)) {
            map.put("times", times);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        return map;
    }
}
