/*
 * Adds five period counts to HttpResHeader, each kept as a String with a plain getter and setter
 * and no checks.
 */
package brilerix.callon.bean;

import java.io.Serializable;

public class countVisitBySalesRes extends HttpResHeader implements Serializable {

    /**
     * The counts are Strings, not numbers, so callers must parse them and must handle null, which
     * each field holds until it is set.
     */
    private String nowNum;  //今日待联系
    private String weekNum;  //本周待联系
    private String lastWeekNum;  //上周待联系
    private String monthNum;  //本月待联系
    private String yearNum;  //本年待联系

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
