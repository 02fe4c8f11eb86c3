/*
 * Carries a store count as a string that is null until set, so callers parse it before doing
 * arithmetic.
 */
package brilerix.callon.nethttp.response;

public class CountStoreBySalesRes extends HttpResHeader {

    private String storeNum;// 门店数量

    public String getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(String storeNum) {
        this.storeNum = storeNum;
    }


}
