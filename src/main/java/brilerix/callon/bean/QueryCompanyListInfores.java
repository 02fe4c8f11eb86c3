/*
 * Response wrapper that adds a list of BXCompany entries to the HttpResHeader data.
 */
package brilerix.callon.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryCompanyListInfores extends HttpResHeader {

    /**
     * Starts empty, so it is never null unless null is passed in.
     */
    private List<BXCompany> companies = new ArrayList<>() ;

    public List<BXCompany> getCompanies() {
        return companies;
    }

    public void setCompanies(List<BXCompany> companies) {
        this.companies = companies;
    }
}
