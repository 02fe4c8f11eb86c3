/*
 * Holds the stores found as a list of MarkerStoreInfo, which is null until setList is called.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.MarkerStoreInfo;

public class GetAllStoreResponse extends HttpResHeader {
    private List<MarkerStoreInfo> list;

    public List<MarkerStoreInfo> getList() {
        return list;
    }

    public void setList(List<MarkerStoreInfo> list) {
        this.list = list;
    }
}
