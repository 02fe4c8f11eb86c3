/*
 * One day's group of visit records: the date in month and that day's list, both read-only.
 */
package brilerix.callon.bean;

import java.util.List;

public class GetVisitInfoForDay {
    private String month;// 日期
    private List<VisitRecords> visitList;// 当天的拜访记录

    public String getMonth() {
        return month;
    }

    public List<VisitRecords> getVisitList() {
        return visitList;
    }
}
