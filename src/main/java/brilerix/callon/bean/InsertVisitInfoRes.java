/*
 * Reply to a visit insert: the shared header plus the id of the new visit record.
 */
package brilerix.callon.bean;

import brilerix.callon.nethttp.response.HttpResHeader;

public class InsertVisitInfoRes extends HttpResHeader {
    private String visitId;// 拜访记录id

    public String getVisitId() {
        return visitId;
    }
}
