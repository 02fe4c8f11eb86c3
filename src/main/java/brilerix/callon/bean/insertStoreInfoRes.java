/*
 * A response that adds the id of the newly created store to the shared response header.
 */
package brilerix.callon.bean;

import brilerix.callon.nethttp.response.HttpResHeader;

public class insertStoreInfoRes extends HttpResHeader {
    private String storeId;// 新建门店的id

    public String getStoreId() {
        return storeId;
    }
}
