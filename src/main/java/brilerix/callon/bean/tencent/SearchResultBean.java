/*
 * Holds one place from the place search answer: name, address, position, administrative area and
 * distance from the search centre.
 */
package brilerix.callon.bean.tencent;

/**
 * One place of the place search answer.
 */
public class SearchResultBean {
    private String title;// 地点名称
    private String address;// 地址
    private Location location;
    private Ad_info ad_info;
    /**
     * Metres from the search centre; it stays 0 if the answer leaves it out.
     */
    private double _distance;// 与搜索中心的距离(米)

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    public Ad_info getAd_info() {
        return ad_info;
    }

    public double get_distance() {
        return _distance;
    }
}
