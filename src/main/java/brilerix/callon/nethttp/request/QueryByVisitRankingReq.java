/*
 * Builds the params of a ranking query from a time period, a city code and a rank type, which the
 * field note names as visit or store.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryByVisitRankingReq extends HttpReqHeader {
    private String timeType;// 时间段
    private String city;// 城市编码
    private String rankType;// 排名类型 visit拜访 store门店

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each value is added only if non-empty, so leaving rankType unset sends no type key at
        // all rather than a default.
        if (!TextUtils.isEmpty(timeType)) {
            map.put("timeType", timeType);
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        if (!TextUtils.isEmpty(rankType)) {
            map.put("rankType", rankType);
        }
        return map;
    }
}
