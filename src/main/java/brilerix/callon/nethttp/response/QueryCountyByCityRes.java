/*
 * Holds the county list for a city as QueryCountyByCityList entries. It starts as an empty
 * ArrayList, so getList is not null unless set to null.
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.bean.QueryCountyByCityList;

public class QueryCountyByCityRes extends HttpResHeader{
	private List<QueryCountyByCityList> list = new ArrayList<QueryCountyByCityList>();

	public List<QueryCountyByCityList> getList() {
		return list;
	}

	public void setList(List<QueryCountyByCityList> list) {
		this.list = list;
	}
	
}
