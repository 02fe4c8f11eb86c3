/*
 * One row of the visit ranking: city, salesman and store with their codes, the total and
 * first-visit counts, and the period's start and end dates. Only the dates have setters, so a
 * caller can stamp the queried period onto a row after it is built.
 */
package brilerix.callon.bean;

public class QueryByVisitRankingList {
    private String cityName;// 城市
    private String cityCode;// 城市编码
    private String saleName;// 业务员
    private String saleCode;// 业务员编号
    private String storeName;// 门店
    private int visitNum;// 拜访量
    private int firstVisitNum;// 首次拜访量
    /**
     * The dates are plain strings, kept in whatever format the caller supplies.
     */
    private String startDate;// 统计开始日期
    private String endDate;// 统计结束日期

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getSaleName() {
        return saleName;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public int getFirstVisitNum() {
        return firstVisitNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
