// Stand-in for the Tencent location SDK's TencentLocationRequest: how often to report a fix
// (milliseconds) and how much address detail to give (the stand-in always gives the admin area
// that its reverse geocoder answers).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    long interval = 10000;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }
}
