/*
 * Store list for a salesperson: total comes as text and list as StoreInfo items; either getter
 * returns null when unset.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.StoreInfo;

public class GetStoreListBySaleResponse extends HttpResHeader {
    private String total;// 门店总数
    private List<StoreInfo> list;

    public String getTotal() {
        return total;
    }

    public List<StoreInfo> getList() {
        return list;
    }
}
