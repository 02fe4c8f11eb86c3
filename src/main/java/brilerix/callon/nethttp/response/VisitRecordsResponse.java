/*
 * Response extending HttpResHeader holding VisitRecords; unlike some sibling responses, its list
 * starts null until set.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.VisitRecords;

public class VisitRecordsResponse extends HttpResHeader {
    private List<VisitRecords> list ;

    public List<VisitRecords> getList() {
        return list;
    }

    public void setList(List<VisitRecords> list) {
        this.list = list;
    }
}
