/*
 * Bundles one analysis result: an overall StatisticsSaleBean and the user's previous- and
 * current-month StatisticsSaleBean. It also holds a ranking list of StatisticsSaleBean, a list of
 * StatisticsLineBean points and a month-over-month percentage. All fields start null. The getters
 * return the stored references, so a caller that edits a returned list changes this object.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.StatisticsLineBean;
import brilerix.callon.bean.StatisticsSaleBean;

public class DataAnalysisRes extends HttpResHeader {
    private StatisticsSaleBean statisticsSaleBean; // 统计
    private StatisticsSaleBean statisticsPast; // 自己上一个月的数据
    private StatisticsSaleBean statisticsNow; // 自己当前月的数据
    /**
     * The list keeps the order it was set in, and this class does not sort it, so any ranking
     * order comes from whoever fills it.
     */
    private List<StatisticsSaleBean> saleRankList; // 区域排名
    private List<StatisticsLineBean> lineList; // 业务员近几个月的拜访门店数量
    /**
     * The percentage is text and is not parsed here, so callers convert it themselves before
     * comparing or computing with it.
     */
    private String comparePercent;// 本月拜访与上月拜访增长比例 百分数（%）

    public StatisticsSaleBean getStatisticsSaleBean() {
        return statisticsSaleBean;
    }

    public void setStatisticsSaleBean(StatisticsSaleBean statisticsSaleBean) {
        this.statisticsSaleBean = statisticsSaleBean;
    }

    public StatisticsSaleBean getStatisticsPast() {
        return statisticsPast;
    }

    public void setStatisticsPast(StatisticsSaleBean statisticsPast) {
        this.statisticsPast = statisticsPast;
    }

    public StatisticsSaleBean getStatisticsNow() {
        return statisticsNow;
    }

    public void setStatisticsNow(StatisticsSaleBean statisticsNow) {
        this.statisticsNow = statisticsNow;
    }

    public List<StatisticsSaleBean> getSaleRankList() {
        return saleRankList;
    }

    public void setSaleRankList(
            List<StatisticsSaleBean> saleRankList) {
        this.saleRankList = saleRankList;
    }

    public List<StatisticsLineBean> getLineList() {
        return lineList;
    }

    public void setLineList(List<StatisticsLineBean> lineList) {
        this.lineList = lineList;
    }

    public String getComparePercent() {
        return comparePercent;
    }

    public void setComparePercent(String comparePercent) {
        this.comparePercent = comparePercent;
    }

}
