/*
 * Response body extending HttpResHeader that carries a list of QueryStoreByConditionList rows; the
 * list starts empty, so getList returns null only after setList(null).
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.bean.QueryStoreByConditionList;

public  class  QueryStoreByConditionRes extends HttpResHeader {
    private List<QueryStoreByConditionList> list = new ArrayList<>();

    public List<QueryStoreByConditionList> getList() {
        return list;
    }

    public void setList( List<QueryStoreByConditionList> list) {
        this.list = list;
    }
}
