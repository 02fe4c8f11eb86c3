// Stand-in for the Tencent map SDK's CircleOptions: centre, radius in metres and colours of a
// circle handed to TencentMap.addCircle. The plain map stand-in draws no circles, so it keeps none
// of them.
package com.tencent.tencentmap.mapsdk.maps.model;

public class CircleOptions {
    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
