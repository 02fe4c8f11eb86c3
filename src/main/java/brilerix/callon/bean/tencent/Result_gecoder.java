/*
 * Plain data holder for the address information returned after reverse geocoding: a full address
 * string plus nested Ad_info and Address_reference objects, each with a matching getter and setter
 * and no logic of its own.
 */
package brilerix.callon.bean.tencent;

/**
 * 逆地址解析之后拿到的地址信息
 */
public class Result_gecoder {
    /**
     * All three fields stay null until their setters run, so callers of the getters must allow for
     * null.
     */
    private String address;
    private Ad_info ad_info;
    private Address_reference address_reference;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Ad_info getAd_info() {
        return ad_info;
    }

    public void setAd_info(Ad_info ad_info) {
        this.ad_info = ad_info;
    }

    public Address_reference getAddress_reference() {
        return address_reference;
    }

    public void setAddress_reference(Address_reference address_reference) {
        this.address_reference = address_reference;
    }
}
