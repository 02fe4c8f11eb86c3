package brilerix.callon.bean.tencent;

/**
 * Administrative area of a place: its code and the area's centre.
 */
public class Ad_info {
    private String adcode;// 行政区划代码
    private Location location;// 行政区中心点

    public String getAdcode() {
        return adcode;
    }

    public Location getLocation() {
        return location;
    }
}
