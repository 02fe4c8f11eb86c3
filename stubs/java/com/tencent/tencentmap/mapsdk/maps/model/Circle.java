// Stand-in for the Tencent map SDK's Circle, made by TencentMap.addCircle. The plain map stand-in
// does not draw circles (the only caller keeps its radius at 0), so it keeps neither centre nor
// radius.
package com.tencent.tencentmap.mapsdk.maps.model;

public class Circle {
    public void setCenter(LatLng center) {
    }

    public void setRadius(double radius) {
    }
}
