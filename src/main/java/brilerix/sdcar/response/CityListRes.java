/*
 * Response that adds one list of CityBean entries to the HttpResHeader fields, read through a
 * getter.
 */
package brilerix.sdcar.response;

import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.sdcar.bean.CityBean;

public class CityListRes extends HttpResHeader {
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }
}
