/*
 * Holds a list of GetVisitInfoForDay entries that starts as an empty ArrayList. Callers can
 * iterate it without a null check unless setList passes null.
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.bean.GetVisitInfoForDay;

public class GetVisitInfoForDayResponse extends HttpResHeader {
    private List<GetVisitInfoForDay> list = new ArrayList<GetVisitInfoForDay>();


    public List<GetVisitInfoForDay> getList() {
        return list;
    }

    public void setList(List<GetVisitInfoForDay> list) {
        this.list = list;
    }
}
