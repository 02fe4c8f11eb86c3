/*
 * Response wrapper that adds a list of QueryOptionInfoList entries.
 */
package brilerix.callon.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryOptionInfores extends HttpResHeader {

    /**
     * Starts empty, so it is never null unless null is passed in.
     */
    private List<QueryOptionInfoList> list = new ArrayList<>();
    public List<QueryOptionInfoList> getList() {
        return list;
    }

    public void setList(List<QueryOptionInfoList> list) {
        this.list = list;
    }
}
