/*
 * Holds a list of GetDayVisitsResList that starts as an empty ArrayList. getList is non-null until
 * setList replaces it, possibly with null.
 */
package brilerix.callon.nethttp.response;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.bean.GetDayVisitsResList;

public class GetDayVisitsRes extends HttpResHeader{
	private List<GetDayVisitsResList> list = new ArrayList<GetDayVisitsResList>();

	public List<GetDayVisitsResList> getList() {
		return list;
	}

	public void setList(List<GetDayVisitsResList> list) {
		this.list = list;
	}
	
}
