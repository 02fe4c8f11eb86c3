/*
 * Response extending HttpResHeader carrying queryVisitByConditionMainList rows; the list is
 * initialised empty, so reading it before any setList gives an empty list.
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.bean.queryVisitByConditionMainList;

public class queryVisitByConditionMainRes extends HttpResHeader {
    private List<queryVisitByConditionMainList> list = new ArrayList<>();

    public List<queryVisitByConditionMainList> getList() {
        return list;
    }

    public void setList(List<queryVisitByConditionMainList> list) {
        this.list = list;
    }
}
