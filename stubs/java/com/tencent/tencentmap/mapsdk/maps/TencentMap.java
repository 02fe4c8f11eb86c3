// Stand-in for the Tencent map SDK's TencentMap, the controller of one MapView. It keeps its
// markers, circles, camera, UI settings, location source and listeners; it renders no tiles.
// A camera move calls OnCameraChangeListener.onCameraChange at once and onCameraChangeFinished
// from the main looper, once for moves made back to back. While the location layer is on, each fix
// of the location source moves the camera there. A tap on the MapView (a touch down and up in
// place) goes to the OnMarkerClickListener when it falls on a marker's icon (the top one), else
// to the OnMapClickListener; tests tap a marker by touching the view at
// getProjection().toScreenLocation(position).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private LatLng myLocation;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int mapStyle = MAP_TYPE_NORMAL;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;

    private final Runnable cameraFinished = new Runnable() {
        public void run() {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChangeFinished(camera);
            }
        }
    };

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        public void onLocationChanged(android.location.Location location) {
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            setCamera(new CameraPosition(myLocation, camera.zoom, camera.tilt, camera.bearing));
        }
    };

    TencentMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    /**
     * Circles are only stored; draw never paints them, unlike the SDK, which shows an added circle
     * on the map.
     */
    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera));
    }

    /**
     * The camera jumps at once with no animation, unlike the SDK, whose animateCamera moves it
     * over time. Listeners still get onCameraChange at once and onCameraChangeFinished from the
     * main looper.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The style is only stored; nothing reads mapStyle, so the drawing never changes, unlike the
     * SDK.
     */
    public void setMapStyle(int style) {
        mapStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(myLocationListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(myLocationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        view.postInvalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        main.removeCallbacks(cameraFinished);
        main.post(cameraFinished);
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    /** A tap at (x, y) on the view. */
    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            if (marker.bounds(p.x, p.y).contains(x, y)) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void draw(Canvas canvas, Paint paint) {
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
        for (Marker marker : new ArrayList<>(markers)) {
            Point p = projection.toScreenLocation(marker.getPosition());
            marker.draw(canvas, p.x, p.y, paint);
        }
        if (myLocationEnabled && myLocation != null) {
            Point p = projection.toScreenLocation(myLocation);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
    }

    void destroy() {
        main.removeCallbacks(cameraFinished);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
