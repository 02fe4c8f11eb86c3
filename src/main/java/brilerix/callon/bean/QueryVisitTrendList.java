/*
 * Holds one hour slot of a visit trend: the slot label and its visit count.
 */
package brilerix.callon.bean;

public class QueryVisitTrendList {
    private String hour;// 时段
    private int count;// 拜访量

    public String getHour() {
        return hour;
    }

    public int getCount() {
        return count;
    }
}
