// Stand-in for the Tencent map SDK's Projection: converts between positions and pixels of the map
// view in web-mercator, with 256 * 2^zoom pixels per world width, the camera target at the view's
// centre, and the view's size (the screen's size while the view is not laid out yet).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

public class Projection {
    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        int w = map.width(), h = map.height();
        return new VisibleRegion(fromScreenLocation(new Point(w, h)), fromScreenLocation(new Point(0, 0)));
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double world = world(camera);
        return new Point((int) Math.round(map.width() / 2.0 + (x(latLng, world) - x(camera.target, world))),
                (int) Math.round(map.height() / 2.0 + (y(latLng, world) - y(camera.target, world))));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double world = world(camera);
        double x = x(camera.target, world) + point.x - map.width() / 2.0;
        double y = y(camera.target, world) + point.y - map.height() / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(lat, x / world * 360 - 180);
    }

    private static double world(CameraPosition camera) {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double x(LatLng p, double world) {
        return (p.longitude + 180) / 360 * world;
    }

    private static double y(LatLng p, double world) {
        double phi = Math.toRadians(Math.max(-85.05, Math.min(85.05, p.latitude)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * world;
    }
}
