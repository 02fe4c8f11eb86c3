/*
 * Wraps a list of queryVisitByConditionMainList entries under HttpResHeader.
 */
package brilerix.callon.bean;

import java.util.ArrayList;
import java.util.List;

public class queryVisitByConditionMainRes extends HttpResHeader {

    /**
     * Starts as an empty list, so getList returns null only after setList(null).
     */
    private List<queryVisitByConditionMainList> list = new ArrayList<>();

    public List<queryVisitByConditionMainList> getList() {
        return list;
    }

    public void setList(List<queryVisitByConditionMainList> list) {
        this.list = list;
    }
}
