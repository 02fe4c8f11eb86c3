/*
 * Holds a list of BXCompany entries, which is null until setCompanies is called.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.sdcar.bean.BXCompany;

public class QueryCompanyListInfores extends HttpResHeader {

	private List<BXCompany> companies;


	public List<BXCompany> getCompanies() {
		return companies;
	}

	public void setCompanies(List<BXCompany> companies) {
		this.companies = companies;
	}
}
