/*
 * Request for the version query, carrying at most one parameter, source.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryVersionReq extends HttpReqHeader {
    private String source;// 来源

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public Map<String, Object> getBean() {
        // A fresh map is built on each call; source is left out when null or empty, which gives an
        // empty map.
        Map<String, Object> map = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        return map;
    }
}
