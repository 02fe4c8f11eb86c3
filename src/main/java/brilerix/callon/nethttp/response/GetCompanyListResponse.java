/*
 * Holds the company list as CodeAndName entries. The field starts null, so check getCompanyList
 * before iterating.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.CodeAndName;

public class GetCompanyListResponse extends HttpResHeader {
    private List<CodeAndName> companyList;

    public List<CodeAndName> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CodeAndName> companyList) {
        this.companyList = companyList;
    }
}
