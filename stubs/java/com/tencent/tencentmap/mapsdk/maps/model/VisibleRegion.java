// Stand-in for the Tencent map SDK's VisibleRegion: the corners of the map view on the ground that
// the app reads ("far" is the top edge of the view, "near" the bottom edge).
package com.tencent.tencentmap.mapsdk.maps.model;

public class VisibleRegion {
    public final LatLng nearRight;
    public final LatLng farLeft;

    public VisibleRegion(LatLng nearRight, LatLng farLeft) {
        this.nearRight = nearRight;
        this.farLeft = farLeft;
    }
}
