// Stand-in for TencentSearch's Address2GeoParam: a geocoding request (address, within a region,
// to position). query() is this stand-in's own: the web API's query string.
package com.tencent.lbssearch.object.param;

import android.net.Uri;

public class Address2GeoParam {
    private String address;
    private String region;

    public Address2GeoParam address(String address) {
        this.address = address;
        return this;
    }

    public Address2GeoParam region(String region) {
        this.region = region;
        return this;
    }

    public String query() {
        return "address=" + Uri.encode(address) + (region == null ? "" : "&region=" + Uri.encode(region));
    }
}
