/*
 * Wraps a single StoreInfo under the name queryStoreResDto, which is null until
 * setQueryStoreResDto is called.
 */
package brilerix.callon.nethttp.response;

import brilerix.callon.bean.StoreInfo;

public class GetStoreInfoResponse extends HttpResHeader {
    private StoreInfo queryStoreResDto;

    public StoreInfo getQueryStoreResDto() {
        return queryStoreResDto;
    }

    public void setQueryStoreResDto(StoreInfo queryStoreResDto) {
        this.queryStoreResDto = queryStoreResDto;
    }
}
