/*
 * Collects a store search area, given as upper and lower longitude and latitude, plus a city code
 * and a salesperson number, all as strings. Callers fill the fields through the setters, then call
 * getBean. getBean copies each field that is set into a new map, under a key equal to the field
 * name.
 */
package brilerix.callon.nethttp.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GetAllStoreRequest extends HttpReqHeader {

    /**
     * The four bounds are plain strings that are never parsed or compared, so a swapped Up/Down
     * pair reaches the map unchanged.
     */
    private String storeLonUp;// 经度最大值
    private String storeLonDown;// 经度最小值
    private String storeLatUp;// 纬度最大值
    private String storeLatDown;// 纬度最小值
    private String city;// 城市编码
    private String sales;// 业务员编号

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

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Builds a new map on each call and skips any field that TextUtils.isEmpty rejects, meaning
     * null or "". A value of only spaces is still put. Example: with only city set to "A1" the
     * result is {city=A1}. With nothing set it is an empty map, never null.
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
        if (!TextUtils.isEmpty(getCity())) {
            map.put("city", this.getCity());
        }
        if (!TextUtils.isEmpty(getSales())) {
            map.put("sales", this.getSales());
        }

        return map;
    }
}
