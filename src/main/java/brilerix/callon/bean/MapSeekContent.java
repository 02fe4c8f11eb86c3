/*
 * A map search result: the place's title, address and latitude/longitude as doubles. It is
 * Serializable, so it can be passed as an Intent or Bundle extra.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class MapSeekContent implements Serializable {
    private String title;// 地点名称
    private String address;// 地址
    private double lat;// 纬度
    private double lng;// 经度

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
