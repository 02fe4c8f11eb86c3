/*
 * Visit ranking answer: the ranked entries plus the start and end dates of the counted period,
 * both kept as text.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.QueryByVisitRankingList;

public class QueryByVisitRankingRes extends HttpResHeader {
    private String startDate;// 统计开始日期
    private String endDate;// 统计结束日期
    private List<QueryByVisitRankingList> list;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<QueryByVisitRankingList> getList() {
        return list;
    }
}
