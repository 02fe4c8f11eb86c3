/*
 * Holds option entries as QueryOptionInfoList items. The list starts empty, not null, and setList
 * replaces it outright instead of merging.
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.bean.QueryOptionInfoList;

public class QueryOptionInfores extends HttpResHeader {
	private List<QueryOptionInfoList> list = new ArrayList<QueryOptionInfoList>();

	public List<QueryOptionInfoList> getList() {
		return list;
	}

	public void setList(List<QueryOptionInfoList> list) {
		this.list = list;
	}


}
