/*
 * Response wrapper that adds a list of QueryCountyByCityList entries.
 */
package brilerix.callon.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryCountyByCityRes extends HttpResHeader {

    /**
     * Starts empty, so it is never null unless null is passed in.
     */
    private List<QueryCountyByCityList> list = new ArrayList<>();

    public List<QueryCountyByCityList> getList() {
        return list;
    }

    public void setList(List<QueryCountyByCityList> list) {
        this.list = list;
    }
}
