/*
 * Response extending HttpResHeader that holds QueryVisitTrendList entries; the list starts empty
 * rather than null, until setList replaces it.
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.bean.QueryVisitTrendList;

public  class  QueryVisitTrendRes extends HttpResHeader {
    private List<QueryVisitTrendList> list = new ArrayList<>();

    public List<QueryVisitTrendList> getList() {
        return list;
    }

    public void setList( List<QueryVisitTrendList> list) {
        this.list = list;
    }
}
