/*
 * A city code and name with the list of AreasList entries for it; getters only.
 */
package brilerix.sdcar.bean;

import java.util.List;

import brilerix.callon.bean.AreasList;

public class citysList {
    private String cityCode;// 城市编码
    private String cityName;// 城市名称
    private List<AreasList> areas;// 可签到的区县

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public List<AreasList> getAreas() {
        return areas;
    }
}
