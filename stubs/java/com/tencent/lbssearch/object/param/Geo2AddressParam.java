// Stand-in for TencentSearch's Geo2AddressParam: a reverse geocoding request (position to
// address). query() is this stand-in's own: the web API's query string.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
    private Location location;
    private boolean getPoi;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }

    public Geo2AddressParam get_poi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }

    public String query() {
        return "location=" + location.lat + "," + location.lng + "&get_poi=" + (getPoi ? 1 : 0);
    }
}
