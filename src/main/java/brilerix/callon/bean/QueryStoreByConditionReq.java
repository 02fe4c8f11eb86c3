/*
 * Collects store search conditions as strings: four longitude and latitude limits, a salseBelong
 * value, a city, a type, and a point given by lon and lat. getBean turns them into the request
 * parameter map. Most keys are added only when their value is non-empty, but salseBelong and city
 * are always sent.
 */
package brilerix.callon.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryStoreByConditionReq extends HttpReqHeader {
    private String storeLonUp;
    private String storeLonDown;
    private String storeLatUp;
    private String storeLatDown;
    private String salseBelong;
    private String city;
    private String type;
    private String lon ;
    private String lat ;

    public String getStoreLonUp() {
        return storeLonUp;
    }

    public void setStoreLonUp(String storeLonUp) {
        this.storeLonUp = storeLonUp;
    }

    public String getStoreLonDown() {
        return storeLonDown;
    }

    public void setStoreLonDown(String storeLonDown) {
        this.storeLonDown = storeLonDown;
    }

    public String getStoreLatUp() {
        return storeLatUp;
    }

    public void setStoreLatUp(String storeLatUp) {
        this.storeLatUp = storeLatUp;
    }

    public String getStoreLatDown() {
        return storeLatDown;
    }

    public void setStoreLatDown(String storeLatDown) {
        this.storeLatDown = storeLatDown;
    }

    public String getSalseBelong() {
        return salseBelong;
    }

    public void setSalseBelong(String salseBelong) {
        this.salseBelong = salseBelong;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    @Override
    public Map<String, Object> getBean() {
        // HashMap accepts null values and keeps no key order, so the order of the puts below does
        // not matter.
        Map<String, Object> map = new HashMap<String, Object>();
        // Each limit is added on its own, so a map may hold only some of the four; nothing pairs
        // an Up limit with its Down limit or compares the two.
        if(!TextUtils.isEmpty(this.getStoreLonUp()))
            map.put("storeLonUp", this.getStoreLonUp());
        if(!TextUtils.isEmpty(this.getStoreLonDown()))
            map.put("storeLonDown", this.getStoreLonDown());
        if(!TextUtils.isEmpty(this.getStoreLatUp()))
            map.put("storeLatUp", this.getStoreLatUp());
        if(!TextUtils.isEmpty(this.getStoreLatDown()))
            map.put("storeLatDown", this.getStoreLatDown());
        // salseBelong and city are put unconditionally, so both keys are always present, and null
        // or empty values are passed through. With only city "A" and lat "1" set, the map holds
        // salseBelong=null, city=A and lat=1.
        map.put("salseBelong", this.getSalseBelong());
        if(!TextUtils.isEmpty(this.getType()))
            map.put("type", this.getType());
        map.put("city", this.getCity());
        // lon and lat are checked separately, so one can be sent without the other.
        if(!TextUtils.isEmpty(this.getLon()))
            map.put("lon", this.getLon());
        if(!TextUtils.isEmpty(this.getLat()))
            map.put("lat", this.getLat());
        return map;
    }
}
