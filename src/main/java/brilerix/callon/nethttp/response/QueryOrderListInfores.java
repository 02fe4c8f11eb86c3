/*
 * Holds order entries as OrderListResBean items in a list that starts empty. setList stores the
 * given list itself without copying it.
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.bean.OrderListResBean;

public class QueryOrderListInfores extends HttpResHeader {
	private List<OrderListResBean> list = new ArrayList<OrderListResBean>();

	public List<OrderListResBean> getList() {
		return list;
	}

	public void setList(List<OrderListResBean> list) {
		this.list = list;
	}

}
