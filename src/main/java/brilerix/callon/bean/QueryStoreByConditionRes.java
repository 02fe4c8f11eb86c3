/*
 * Response wrapper with two lists of QueryStoreByConditionList entries, list and unVisitStores.
 */
package brilerix.callon.bean;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.nethttp.response.HttpResHeader;

public class QueryStoreByConditionRes extends HttpResHeader {
    /**
     * Both lists start empty, so their getters return null only after a setter is given null; the
     * class keeps no link between the two lists.
     */
    private List<QueryStoreByConditionList> list = new ArrayList<>();
    private List<QueryStoreByConditionList> unVisitStores = new ArrayList<>();

    public List<QueryStoreByConditionList> getList() {
        return list;
    }

    public void setList(List<QueryStoreByConditionList> list) {
        this.list = list;
    }

    public List<QueryStoreByConditionList> getUnVisitStores() {
        return unVisitStores;
    }

    public void setUnVisitStores(List<QueryStoreByConditionList> unVisitStores) {
        this.unVisitStores = unVisitStores;
    }
}
