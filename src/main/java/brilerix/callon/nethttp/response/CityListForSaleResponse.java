/*
 * Holds the city options as a list of QueryOptionInfoList. The list starts null, so getCityList
 * returns null until setCityList runs.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.QueryOptionInfoList;

public class CityListForSaleResponse extends HttpResHeader {
    private List<QueryOptionInfoList> cityList;

    public List<QueryOptionInfoList> getCityList() {
        return cityList;
    }

    public void setCityList(List<QueryOptionInfoList> cityList) {
        this.cityList = cityList;
    }
}
