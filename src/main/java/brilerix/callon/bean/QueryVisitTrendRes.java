/*
 * Response wrapper that adds a list of QueryVisitTrendList entries.
 */
package brilerix.callon.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryVisitTrendRes extends HttpResHeader {

    /**
     * Starts empty, so it is never null unless null is passed in.
     */
    private List<QueryVisitTrendList> list = new ArrayList<>();
    public List<QueryVisitTrendList> getList() {
        return list;
    }

    public void setList(List<QueryVisitTrendList> list) {
        this.list = list;
    }
}
