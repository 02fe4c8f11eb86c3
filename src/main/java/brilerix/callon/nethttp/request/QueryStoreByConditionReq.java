/*
 * Holds search conditions for stores. These are a longitude/latitude bounding box, a salesperson
 * number, a store type, a city code and a single point given by lon and lat. getBean builds a new
 * map in which salseBelong and city are always present and every other field appears only when
 * non-empty. A bounding box and a point can both be set at once, and this class does not choose
 * between them.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryStoreByConditionReq extends HttpReqHeader {
    private String storeLonUp;// 经度最大值
    private String storeLonDown;// 经度最小值
    private String storeLatUp;// 纬度最大值
    private String storeLatDown;// 纬度最小值
    private String salseBelong;// 业务员编号
    private String type;// 门店类型
    private String city;// 城市编码
    /**
     * lon and lat form one point, separate from the four bound fields. Each is mapped on its own,
     * so setting only one of them puts only that key.
     */
    private String lon;//经度
    private String lat;//纬度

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


    /**
     * Example: with only type "T" set, the result is {salseBelong=null, type=T, city=null}, which
     * has three keys.
     */
    @Override
    public Map<String, Object> getBean() {
        Map<String, Object> map = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(getStoreLonUp())) {
            map.put("storeLonUp", this.getStoreLonUp());
        }
        if (!TextUtils.isEmpty(getStoreLonDown())) {
            map.put("storeLonDown", this.getStoreLonDown());
        }
        if (!TextUtils.isEmpty(getStoreLatUp())) {
            map.put("storeLatUp", this.getStoreLatUp());
        }
        if (!TextUtils.isEmpty(getStoreLatDown())) {
            map.put("storeLatDown", this.getStoreLatDown());
        }
        // Put without an empty check, so the key is present even when unset, holding null or "".
        // Code that reads the map sees the key either way.
        map.put("salseBelong", this.getSalseBelong());
        if (!TextUtils.isEmpty(getType())) {
            map.put("type", this.getType());
        }
        // Like salseBelong, city is always in the map and is null if it was never set.
        map.put("city", this.getCity());

        if (!TextUtils.isEmpty(getLon())) {
            map.put("lon", this.getLon());
        }
        if (!TextUtils.isEmpty(getLat())) {
            map.put("lat", this.getLat());
        }
        return map;
    }
}
