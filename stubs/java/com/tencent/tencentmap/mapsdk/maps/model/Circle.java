// Stand-in for the Tencent map SDK's Circle: keeps the centre and radius it was given. The plain
// map stand-in does not draw circles (the only caller keeps its radius at 0).
package com.tencent.tencentmap.mapsdk.maps.model;

public class Circle {
    private final CircleOptions options;

    /** Made by TencentMap.addCircle. */
    public Circle(CircleOptions options) {
        this.options = options;
    }

    public void setCenter(LatLng center) {
        options.center = center;
    }

    public void setRadius(double radius) {
        options.radius = radius;
    }
}
