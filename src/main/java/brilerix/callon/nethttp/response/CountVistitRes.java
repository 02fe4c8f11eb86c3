/*
 * Holds a visit summary for a salesperson number as ints: first-time, repeat and total visit
 * counts. Alongside these it keeps a list of daily VisitBean entries and a role string.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.VisitBean;

/**
 * The int fields default to 0 when never set, so a 0 cannot be told apart from a missing value.
 * saleBean and role start null.
 */
public class CountVistitRes extends HttpResHeader{
	// 业务员编号
	private int sales;
	//首次进入本月拜访门店数
	private int isFirst;
	//再次进入本月拜访门店数
	private int isTwo;
	//综合总拜访门店数
	private int visitCount;
	//每日数据
	private List<VisitBean> saleBean;
	//角色  VISIT_SALE 代表业务员 否则区域名称
	private String role;

	public int getSales() {
		return sales;
	}
	public void setSales(int sales) {
		this.sales = sales;
	}
	public int getIsFirst() {
		return isFirst;
	}
	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}
	public int getIsTwo() {
		return isTwo;
	}
	public void setIsTwo(int isTwo) {
		this.isTwo = isTwo;
	}
	public int getVisitCount() {
		return visitCount;
	}
	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public List<VisitBean> getSaleBean() {
		return saleBean;
	}
	public void setSaleBean(List<VisitBean> saleBean) {
		this.saleBean = saleBean;
	}
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}

}
