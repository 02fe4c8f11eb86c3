/*
 * One county of a city, read-only: id, name, centre latitude and longitude, and store count. All
 * are strings, so callers parse them before doing arithmetic or placing map points.
 */
package brilerix.callon.bean;

public class QueryCountyByCityList {
    private String countyId;// 县区id
    private String countyName;// 县区名称
    private String countyLat;// 县区中心纬度
    private String countyLon;// 县区中心经度
    private String storeNum;// 门店数量

    public String getCountyId() {
        return countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getCountyLat() {
        return countyLat;
    }

    public String getCountyLon() {
        return countyLon;
    }

    public String getStoreNum() {
        return storeNum;
    }
}
