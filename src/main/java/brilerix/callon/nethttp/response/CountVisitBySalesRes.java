/*
 * Holds visit counts and targets as five strings: this month, this week, last week, and the
 * monthly and yearly targets. It implements Serializable, so instances can be passed through Java
 * serialization.
 */
package brilerix.callon.nethttp.response;

import java.io.Serializable;

/**
 * The counts are strings, not numbers, so comparing nowNum with monthNum needs parsing first, and
 * either one may be null.
 */
public class CountVisitBySalesRes extends HttpResHeader implements Serializable {
    private String nowNum;// 本月拜访门店数量
    private String weekNum;// 本周拜访门店数量
    private String lastWeekNum;// 上周拜访门店数量
    private String monthNum;// 月目标门店
    private String yearNum;// 年目标门店

    public String getNowNum() {
        return nowNum;
    }

    public void setNowNum(String nowNum) {
        this.nowNum = nowNum;
    }

    public String getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(String weekNum) {
        this.weekNum = weekNum;
    }

    public String getLastWeekNum() {
        return lastWeekNum;
    }

    public void setLastWeekNum(String lastWeekNum) {
        this.lastWeekNum = lastWeekNum;
    }

    public String getMonthNum() {
        return monthNum;
    }

    public void setMonthNum(String monthNum) {
        this.monthNum = monthNum;
    }

    public String getYearNum() {
        return yearNum;
    }

    public void setYearNum(String yearNum) {
        this.yearNum = yearNum;
    }

}
