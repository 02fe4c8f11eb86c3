/*
 * Holds a city and a salseBelong value and turns them into the request parameter map through
 * getBean.
 */
package brilerix.callon.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryCountyByCityReq extends HttpReqHeader {

    private String city;
    private String salseBelong;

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

        // The city key is always put, even when its value is null or empty.
        map.put("city", this.getCity());
        // Added only when TextUtils.isEmpty is false, meaning the value is neither null nor of
        // length zero.
        if(!TextUtils.isEmpty(this.getSalseBelong()))
            map.put("salseBelong", this.getSalseBelong());
        return map;
    }
}
