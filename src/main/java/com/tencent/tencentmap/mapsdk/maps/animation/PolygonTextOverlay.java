/*
 * Draws a filled polygon on a GL map and, when the options carry text, places a label inside it.
 * Points come in through setPoints or applyOptions, which drop duplicates and mark the shape
 * dirty. On each render pass, draw or onGlDraw pushes the shape to the map controller: it is added
 * once and the returned id kept, then it is updated only when dirty. To place the label,
 * getSamplePoints keeps the grid points that the ray-casting test puts inside the shape.
 * computeCircleRadius grows a circle from each of them, and the widest circle sets textBound and
 * textPosition. The lock field guards textCache between destroy and the lazy re-creation in the
 * text-overlay methods.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;

import com.tencent.map.lib.MapController;
import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.map.lib.util.StringUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draw text in polygon
 */

public class PolygonTextOverlay extends BaseOverlay implements
        Renderable, OverlayElement {
    /**
     * Rendering state for the label text. destroy recycles it and sets it to null under the lock,
     * and createTextOverlay or updateTextOverlay create a new one when it is missing.
     */
    private static class TextCache {
        private Bitmap bitmap = null;
        private TextPaint paint = null;
        private int maxWidth = 900;
        private int maxHeight = 180;
        private int mode = -1;
        private HashMap<String, Integer> charWidths = new HashMap<String, Integer>();

        /**
         * Checks both null and isRecycled and clears the reference, so calling it again does
         * nothing.
         */
        void recycleBitmap(){
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * One polygon edge as a pair of LatLng endpoints. buildSegments creates one per vertex, with
     * the closing edge last.
     */
    private class Segment {
        LatLng[] endpoints = new LatLng[2];

        Segment(LatLng p1, LatLng p2) {
            endpoints[0] = p1;
            endpoints[1] = p2;
        }

        @Override
        public String toString() {
            // Prints both endpoints separated by four spaces.
            return endpoints[0].toString() + "    " + endpoints[1].toString();
        }
    }

    /**
     * Label marker, made on the first frame where draw finds the text fits. destroy removes it
     * from the map and sets it to null.
     */
    private DisplayedOverlay textOverlay;
    /**
     * Id of textOverlay as a string, written again on every draw that has an overlay.
     */
    private String textId;
    private GLMapView glView = null;
    /**
     * Distinct vertices in E6 degrees, in input order. It is null after destroy.
     */
    private List<GeoPoint> points = new ArrayList<>();
    /**
     * Zero-length array used only as a monitor around textCache.
     */
    private byte[] lock = new byte[0];
    private TextCache textCache = new TextCache();
    /**
     * Label anchor; layoutText sets it to the center of textBound.
     */
    private GeoPoint textPosition = new GeoPoint();
    /**
     * E6 rectangle around the best inscribed circle, set by layoutText. layoutTextAtBound reuses
     * it without recomputing when the scale changes.
     */
    private Rect textBound = new Rect();
    /**
     * Result of getBound, kept until setPoints runs again.
     */
    private Rect cachedBound;
    /**
     * Set after the first createTextOverlay attempt, even when that attempt returns null, so it
     * runs at most once until destroy resets the flag.
     */
    private boolean textCreated = false;
    /**
     * Makes linkOverlayToPolygon run only once per overlay.
     */
    private boolean textAdded = false;
    /**
     * Description handed to the map controller. A polygonId of -1 means the shape is not currently
     * on the map.
     */
    Polygon2D polygon;
    private PolygonOptions options;
    private MapController map;

    /**
     * Constructor
     * @param glView Opengl map view
     */
    public PolygonTextOverlay(GLMapView glView, PolygonOptions options) {
        this.glView = glView;
        polygon = new Polygon2D();
        // -1 makes the first updatePolygon call addPolygon rather than updatePolygon.
        polygon.polygonId = -1;
        this.options = options;
        // Keeping the controller in its own field lets destroy still remove the label overlay
        // after glView has been cleared.
        map = glView.getMap();
        // Only polygons with non-empty text register as renderables. destroy unregisters whether
        // or not registration happened.
        if (options != null && !StringUtil.isEmpty(options.getText())) {
            map.addRenderable((Renderable) this);
        }
    }

    /**
     * Set points to draw polygon
     * @param pts List of points
     */
    public void setPoints(List<GeoPoint> pts) {
        // Sanity check
        if (pts == null || pts.isEmpty()) {
            // An empty or null list leaves the current points and the cached bound untouched.
            return;
        }
        // The bounding box depends on the points, so it must be invalidated before the list
        // changes.
        cachedBound = null;
        // Points check
        if (points == null) {
            points = new ArrayList<GeoPoint>();
        } else {
            points.clear();
        }

        int len = pts.size();
        for (int i = 0; i < len; ++i) {
            GeoPoint gp = pts.get(i);
            if (gp == null) {
                continue;
            }

            // Duplicate points are skipped
            boolean find = false;
            // Each point is compared with every earlier entry of the input, not of the output. For
            // example, [A, B, A, C] keeps [A, B, C]. The cost grows with the square of the count.
            for (int j = 0; j < i; ++j) {
                GeoPoint gj = pts.get(j);
                if (gp.equals(gj)) {
                    find = true;
                    break;
                }
            }

            if (!find) {
                // dirty is set only when a point is actually kept. If every entry is null, the
                // list ends up empty and dirty keeps its old value.
                dirty = true;
                points.add(gp);
            }
        }
    }

    /**
     * Apply options
     */
    public void applyOptions(PolygonOptions opts) {
        if (opts == null) {
            return;
        }

        // The style setters write inherited fields that updatePolygon later copies into the
        // polygon description.
        setFillColor(opts.getFillColor());
        setStrokeColor(opts.getStrokeColor());
        setStrokeWidth(opts.getStrokeWidth());
        setZIndex(opts.getZIndex());
        setVisible(opts.isVisible());
        List<LatLng> listLatlng = opts.getPoints();
        setLatLngs(listLatlng);
        // Forced to true so that style changes are pushed even when the point list is unchanged or
        // empty.
        dirty = true;
    }

    public int getPolygonId() {
        return (polygon == null) ? -1 : polygon.polygonId;
    }

    /**
     * Converts to E6 GeoPoints and skips null entries and failed conversions. setPoints then
     * removes duplicates.
     */
    private void setLatLngs(List<LatLng> listlatlngs) {

        if (listlatlngs == null) {
            return;
        }

        int iLatLngSize = listlatlngs.size();
        if (iLatLngSize <= 0) {
            return;
        }
        LatLng latlng;
        GeoPoint geoPt;

        ArrayList<GeoPoint> geoPts = new ArrayList<GeoPoint>();
        for (int i = 0; i < iLatLngSize; i++) {
            latlng = listlatlngs.get(i);
            if (latlng == null) {
                continue;
            }
            geoPt = GeoConvertUtil.toGeoPoint(latlng);
            if (geoPt != null) {
                geoPts.add(geoPt);
            }

        }
        setPoints(geoPts);
    }

    /**
     * When the overlay is hidden, the shape is removed from the map and its id reset to -1. The
     * next visible frame then adds it again through addPolygon, whatever the dirty flag says.
     */
    @Override
    public void onGlDraw(final GL10 gl) {
        if (!isVisible()) {
            glView.getMap().removePolygon(polygon.polygonId);
            polygon.polygonId = -1;
        } else {
            update();
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        return false;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        // Asks for a new frame so the change in visibility takes effect.
        glView.getMap().requestRender();
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void update() {
        updatePolygon();
    }

    /**
     * Splits a packed ARGB color into red, green, blue, alpha. For example, 0x80FF0000 gives {255,
     * 0, 0, 128}.
     */
    private int[] colorToArray(int color) {
        int[] fillColor = new int[] { Color.red(color), Color.green(color),
                Color.blue(color), Color.alpha(color) };
        return fillColor;
    }

    private void updatePolygon() {
        // Skips the work when the shape is already on the map and unchanged, or when it has fewer
        // than three vertices, which is too few for an area.
        if ((polygon.polygonId >= 0 && !dirty) || points == null
                || points.size() <= 2) {
            // no need update
            return;
        }

        polygon.color = colorToArray(fillColor);
        polygon.borderColor = colorToArray(strokeColor);
        polygon.borderWidth = strokeWidth;
        polygon.polygonMode = 1;
        polygon.zIndex = getZIndex();

        int len = points.size();
        // Each vertex becomes a Point with x set to longitude E6 and y set to latitude E6.
        polygon.points = new Point[len];
        for (int i = 0; i < len; i++) {
            GeoPoint gp = points.get(i);
            polygon.points[i] = new Point(gp.getLongitudeE6(), gp
                    .getLatitudeE6());
        }

        // The first push stores the id that addPolygon returns. After that the same id is updated
        // in place.
        if (-1 == polygon.polygonId) {
            polygon.polygonId = glView.getMap().addPolygon(polygon);
        } else if (dirty) {
            glView.getMap().updatePolygon(polygon);
        }

        glView.getMap().requestRender();
        // Cleared only after a push, so a skipped frame leaves the change pending.
        dirty = false;
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public void destroy() {
        // Unregistering first stops the map from calling draw on this object while its fields are
        // being cleared.
        map.removeRenderable((Renderable) this);
        if (polygon != null) {
            // Removes by the stored id, which may be -1 if the shape was never added or is hidden.
            glView.getMap().removePolygon(polygon.polygonId);
        }
        if (null != points) {
            points.clear();
            // With points set to null, getBound returns null and updatePolygon returns early.
            points = null;
        }
        glView = null;
        // Holding the lock keeps the recycle and the nulling from interleaving with the lazy
        // re-creation of textCache.
        synchronized (lock) {
            if (null != textCache) {
                textCache.recycleBitmap();
                textCache = null;
            }
        }
        if (null != textOverlay){
            map.removeOverlay(textOverlay);
            textOverlay = null;
        }
        map = null;
        textCreated = false;
    }

    /**
     * Uses a reversed axis convention: left holds the largest longitude, right the smallest, top
     * the largest latitude and bottom the smallest. Points (lat 10, lon 20) and (lat 30, lon 5)
     * give left 20, right 5, top 30, bottom 10, so Rect.width() and height() come out negative.
     * getCircleBound follows the same convention.
     */
    public Rect getBound() {
        Rect bound = null;

        if (null != cachedBound) {
            bound = cachedBound;
        } else if (points != null && !points.isEmpty()) {
            GeoPoint gp = points.get(0);
            int lat = gp.getLatitudeE6();
            int lon = gp.getLongitudeE6();
            int left = lon;
            int right = lon;
            int top = lat;
            int bottom = lat;
            int pointsLen = points.size();
            for (int i = 1; i < pointsLen; ++i) {
                gp = points.get(i);
                lat = gp.getLatitudeE6();
                lon = gp.getLongitudeE6();
                left = Math.max(left, lon);
                right = Math.min(right, lon);
                top = Math.max(top, lat);
                bottom = Math.min(bottom, lat);
            }
            // The result is cached until setPoints replaces the points.
            cachedBound = new Rect(left, top, right, bottom);
            bound = cachedBound;
        }

        return bound;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    /**
     * Needs at least one point, because getBound returns null otherwise. Candidates are emitted
     * column by column (l1 through l7), each from t1 to t7. Only those inside the shape are kept,
     * so the list may be empty.
     */
    public List<GeoPoint> getSamplePoints() {
        List<GeoPoint> pts = new ArrayList<GeoPoint>(49);
        Rect bound = getBound();
        int left = bound.left;
        int right = bound.right;
        int top = bound.top;
        int bottom = bound.bottom;
        // Absolute values are needed because of the reversed bound convention. Each offset then
        // steps west from the largest longitude and south from the largest latitude. With left 100
        // and width 80, l1 is 90, l4 is 60 and l7 is 34.
        int width = Math.abs(bound.width());
        int height = Math.abs(bound.height());
        final double seg = 0.125f;
        // Sample points are spread at 12.5%, 25%, ..., 75% and 82.5%
        // of the bound size, so there are 7 x 7 candidate points
        double l1 = left - seg * width;
        double r1 = right + seg * width;
        double t1 = top - seg * height;
        double b1 = bottom + seg * height;

        double l2 = left - 2 * seg * width;
        double r2 = right + 2 * seg * width;
        double t2 = top - 2 * seg * height;
        double b2 = bottom + 2 * seg * height;

        double l3 = left - 3 * seg * width;
        double r3 = right + 3 * seg * width;
        double t3 = top - 3 * seg * height;
        double b3 = bottom + 3 * seg * height;

        double l4 = left - 4 * seg * width;
        double r4 = right + 4 * seg * width;
        double t4 = top - 4 * seg * height;
        double b4 = bottom + 4 * seg * height;

        double l5 = left - 5 * seg * width;
        double r5 = right + 5 * seg * width;
        double t5 = top - 5 * seg * height;
        double b5 = bottom + 5 * seg * height;

        double l6 = left - 6 * seg * width;
        double r6 = right + 6 * seg * width;
        double t6 = top - 6 * seg * height;
        double b6 = bottom + 6 * seg * height;

        double l7 = left - 6.6 * seg * width;
        double r7 = right + 6.6 * seg * width;
        double t7 = top - 6.6 * seg * height;
        double b7 = bottom + 6.6 * seg * height;

        // GeoPoint takes latitude first, so the t values become latitudes and the l values
        // longitudes.
        GeoPoint pt = new GeoPoint(new GeoPoint((int) t1, (int) l1));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t2, (int) l1));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t3, (int) l1));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t4, (int) l1));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t5, (int) l1));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t6, (int) l1));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t7, (int) l1));
        if (containsPoint(pt)) {
            pts.add(pt);
        }

        pt = new GeoPoint(new GeoPoint((int) t1, (int) l2));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t2, (int) l2));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t3, (int) l2));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t4, (int) l2));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t5, (int) l2));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t6, (int) l2));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t7, (int) l2));
        if (containsPoint(pt)) {
            pts.add(pt);
        }

        pt = new GeoPoint(new GeoPoint((int) t1, (int) l3));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t2, (int) l3));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t3, (int) l3));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t4, (int) l3));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t5, (int) l3));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t6, (int) l3));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t7, (int) l3));
        if (containsPoint(pt)) {
            pts.add(pt);
        }

        pt = new GeoPoint(new GeoPoint((int) t1, (int) l4));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t2, (int) l4));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t3, (int) l4));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t4, (int) l4));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t5, (int) l4));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t6, (int) l4));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t7, (int) l4));
        if (containsPoint(pt)) {
            pts.add(pt);
        }

        pt = new GeoPoint(new GeoPoint((int) t1, (int) l5));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t2, (int) l5));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t3, (int) l5));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t4, (int) l5));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t5, (int) l5));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t6, (int) l5));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t7, (int) l5));
        if (containsPoint(pt)) {
            pts.add(pt);
        }

        pt = new GeoPoint(new GeoPoint((int) t1, (int) l6));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t2, (int) l6));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t3, (int) l6));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t4, (int) l6));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t5, (int) l6));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t6, (int) l6));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t7, (int) l6));
        if (containsPoint(pt)) {
            pts.add(pt);
        }

        pt = new GeoPoint(new GeoPoint((int) t1, (int) l7));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t2, (int) l7));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t3, (int) l7));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t4, (int) l7));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t5, (int) l7));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t6, (int) l7));
        if (containsPoint(pt)) {
            pts.add(pt);
        }
        pt = new GeoPoint(new GeoPoint((int) t7, (int) l7));
        if (containsPoint(pt)) {
            pts.add(pt);
        }

        return pts;
    }

    /**
     * Even-odd ray casting in E6 units. It counts how many edges a horizontal ray from the point
     * crosses, and an odd count means inside. For a square with lon and lat from 0 to 10 and the
     * point at (5, 5), only the edge at lon 10 lies on the eastward ray, so the count is 1 and the
     * point is inside. A point on an edge counts as inside, and lists with fewer than two points
     * give false.
     */
    private boolean containsPoint(GeoPoint gp) {
        if (points == null || points.size() <= 1) {
            return false;
        }

        double px = gp.getLongitudeE6();
        double py = gp.getLatitudeE6();
        boolean on_segment = false;
        double ESP = 1e-9;
        int count =0;
        // The ray runs horizontally from the point to longitude 180 degrees, in E6 units, at the same y.
        double rx = 180 * 1E6;
        double ry = py;
        double lx, ly;

        int size = points.size();
        // Walks the open edges i to i+1. The closing edge from the last vertex back to the first
        // is handled after the loop.
        for (int i = 0; i < size - 1; ++i) {
            GeoPoint sgp=points.get(i);
            GeoPoint egp=points.get(i+1);

            double sx = sgp.getLongitudeE6();
            double sy = sgp.getLatitudeE6();
            double ex = egp.getLongitudeE6();
            double ey = egp.getLatitudeE6();

            // Is point on endpoint of segment or polygon edge
            on_segment = isPointOnSegment(px, py, sx, sy, ex, ey);
            if (on_segment) {
                return true;
            }

            // Horizontal edges run parallel to the ray. Their end vertices are accounted for by
            // the neighbouring edges.
            if (Math.abs(ey - sy) < ESP) {
                continue; // Skip horizontal segment
            }

            lx = px;
            ly = py;
            // A vertex lying exactly on the ray is counted only for the edge where it is the upper
            // end. A vertex shared by two edges is therefore not counted twice, and a vertex where
            // both edges go down from it counts zero or two times.
            if (isPointOnSegment(sx, sy, lx, ly, rx, ry)) {
                if (sy > ey) {
                    count++;
                }
            } else if (isPointOnSegment(ex, ey, lx, ly, rx, ry)) {
                if (ey > sy) {
                    count++;
                }
            } else if (segmentsIntersect(sx, sy, ex, ey, lx, ly, rx, ry)) {
                count++;
            }
        }

        // Process last point with first point
        GeoPoint sgp=points.get(size - 1);
        GeoPoint egp=points.get(0);
        double sx = sgp.getLongitudeE6();
        double sy = sgp.getLatitudeE6();
        double ex = egp.getLongitudeE6();
        double ey = egp.getLatitudeE6();

        // Is point on endpoint of segment or polygon edge
        on_segment = isPointOnSegment(px, py, sx, sy, ex, ey);
        if (on_segment) {
            return true;
        }

        // Same tests as in the loop, applied to the closing edge unless it is horizontal.
        if (Math.abs(ey - sy) >= ESP) {
            lx = px;
            ly = py;
            if (isPointOnSegment(sx, sy, lx, ly, rx, ry)) {
                if (sy > ey) {
                    count++;
                }
            } else if (isPointOnSegment(ex, ey, lx, ly, rx, ry)) {
                if (ey > sy) {
                    count++;
                }
            } else if (segmentsIntersect(sx, sy, ex, ey, lx, ly, rx, ry)) {
                count++;
            }
        }

        return (count % 2 == 1);
    }

    /**
     * Z component of (p2 - p1) × (p3 - p1). It is zero when the three points are collinear, and
     * its sign tells which side of p1→p2 the point p3 is on.
     */
    private double crossProduct(double x1, double y1, double x2, double y2,
            double x3, double y3) {
        double dx1 = x2 - x1;
        double dx2 = x3 - x1;
        double dy1 = y2 - y1;
        double dy2 = y3 - y1;
        return (dx1 * dy2 - dx2 * dy1);
    }

    /**
     * The first coordinate pair is the point being tested; the second and third pairs are the
     * segment's ends. It requires collinearity, and the point must lie between the ends on both
     * axes. For example, (5,0) against (0,0)-(10,0) gives cross 0, (5-0)(5-10) = -25 and
     * (0-0)(0-0) = 0, so it returns true.
     */
    private boolean isPointOnSegment(double sx, double sy, double ex, double ey,
            double x, double y) {
        boolean on_segment = false;
        double ESP = 1e-9;
        if ((Math.abs(crossProduct(sx, sy, ex, ey, x, y)) < ESP)
                &&((sx - ex) * (sx - x) <= 0) && ((sy - ey) * (sy - y) <= 0)) {
                on_segment = true;
        }
        return on_segment;
    }

    /**
     * Solves p0 + t·s1 = p1 + s·s2 for the two parameters. Endpoints count as a hit because the
     * range is inclusive.
     */
    private boolean segmentsIntersect(double sx0, double sy0, double ex0, double ey0,
            double sx1, double sy1, double ex1, double ey1) {

        double s1_x = ex0 - sx0;
        double s1_y = ey0 - sy0;
        double s2_x = ex1 - sx1;
        double s2_y = ey1 - sy1;

        double s, t;
        // div is zero for parallel or collinear segments, which are reported as not intersecting.
        double div = (-s2_x * s1_y + s1_x * s2_y);
        if (div == 0) {
            return false;
        }

        // Example: (0,0)-(10,10) against (0,10)-(10,0) gives div = -200, s = -100/-200 = 0.5 and t
        // = 0.5, so the crossing is at (5,5).
        s = (-s1_y * (sx0 - sx1) + s1_x * (sy0 - sy1)) / div;
        t = (s2_x * (sy0 - sy1) - s2_y * (sx0 - sx1)) / div;

        if (0f <= s && s <= 1f && 0f <= t && t <= 1f) {
            return true;
        }

        return false;
    }
    /**
     * Left empty; the polygon and label are drawn from draw.
     */
    @Override
    public void onDraw(AssetBitmaps canvas, Projection2 projection) {

    }

    /**
     * Hidden overlays are removed as in onGlDraw. Without text only the polygon is refreshed. With
     * text, nothing is pushed at all until the projected bound is larger than 5 pixels on both
     * sides, so the polygon itself waits for that too.
     */
    synchronized public void draw(AssetBitmaps canvas, Projection2 projection, GL10 unused) {
        if (!isVisible()) {
            glView.getMap().removePolygon(polygon.polygonId);
            polygon.polygonId = -1;
        } else if (StringUtil.isEmpty(options.getText())) {
            update();
        } else {
            if (isTextFit(projection)) {
                // Layout runs once, on the first frame where the text fits.
                if (!textCreated) {
                    textOverlay = createTextOverlay(projection);
                    textCreated = true;
                }
                // Pushes the polygon before linking, so getPolygonId returns the id that
                // addPolygon assigned.
                onGlDraw(unused);
                if (null != textOverlay) {
                    textOverlay.draw(canvas, projection);
                    textId = "" + textOverlay.getId();
                    // Linking needs both ids and is done only once.
                    if (!textAdded) {
                        map.linkOverlayToPolygon(textOverlay.getId(), getPolygonId());
                        textAdded = true;
                    }
                }
            }
        }
    }

    @Override
    public boolean hitTest(Projection2 projection, float x, float y) {
        return false;
    }

    @Override
    public Rect getCombinedBound(Projection2 projection) {
        Rect polygonBound = new Rect(0, 0, 0, 0);
        Rect geoBound = getBound();
        if (null != polygon && null != geoBound) {
            // getBound is in E6 degrees: its corners are projected, as in isTextFit, so that both
            // bounds are in screen pixels.
            DoublePoint[] dps = getBoundingPoints(new DoublePoint[]{
                    projection.toScreenLocation(new GeoPoint(geoBound.top, geoBound.left)),
                    projection.toScreenLocation(new GeoPoint(geoBound.top, geoBound.right)),
                    projection.toScreenLocation(new GeoPoint(geoBound.bottom, geoBound.right)),
                    projection.toScreenLocation(new GeoPoint(geoBound.bottom, geoBound.left))});
            polygonBound = new Rect((int) dps[0].x, (int) dps[0].y, (int) dps[1].x, (int) dps[1].y);
        }

        // Stays all zero when there is no label overlay.
        Rect textBound = new Rect(0, 0, 0, 0);
        if (null != textOverlay){
            textBound = textOverlay.getScreenBound(projection);
        }

        // Takes the larger left and top and the smaller right and bottom, which is the overlap of
        // the two screen rectangles. For example, (0,0,100,100) and (40,20,140,60) give
        // (40,20,100,60).
        Rect bound = new Rect();
        bound.left = Math.max(polygonBound.left, textBound.left);
        bound.top = Math.max(polygonBound.top, textBound.top);
        bound.right = Math.min(polygonBound.right, textBound.right);
        bound.bottom = Math.min(polygonBound.bottom, textBound.bottom);
        return bound;
    }

    /**
     * On any real scale change, the label is laid out again at the stored textBound using the
     * current projection.
     */
    @Override
    public void onScaleChanged(MapConfig.ScaleChangedType scaleChangedType) {
        if (scaleChangedType != MapConfig.ScaleChangedType.NO_CHANGED){
            if (null != map) {
                updateTextOverlay(map.getProjection());
            }
        }
    }

    /**
     * Projects all four corners of the E6 bound and takes their screen min and max. The resulting
     * box covers every corner, whatever order the corners land in on screen.
     */
    private boolean isTextFit(Projection2 projection) {
        if (null == polygon || null == getBound()) {
            return false;
        }

        Rect polygonBound = getBound();
        GeoPoint ltPoint = new GeoPoint(polygonBound.top, polygonBound.left);
        GeoPoint rbPoint = new GeoPoint(polygonBound.bottom, polygonBound.right);
        GeoPoint lbPoint = new GeoPoint(polygonBound.bottom, polygonBound.left);
        GeoPoint rtPoint = new GeoPoint(polygonBound.top, polygonBound.right);

        DoublePoint ltDP = projection.toScreenLocation(ltPoint);
        DoublePoint rbDP = projection.toScreenLocation(rbPoint);
        DoublePoint lbDP = projection.toScreenLocation(lbPoint);
        DoublePoint rtDP = projection.toScreenLocation(rtPoint);

        DoublePoint[] dps = getBoundingPoints(new DoublePoint[]{ltDP, rtDP, rbDP, lbDP});
        Rect rect = new Rect((int)dps[0].x, (int)dps[0].y, (int)dps[1].x, (int)dps[1].y);

        // Absolute values keep the test independent of which corner mapped to the smaller
        // coordinate.
        return (Math.abs(rect.width()) > 5 && Math.abs(rect.height()) > 5);
    }

    private DisplayedOverlay createTextOverlay(Projection2 projection) {
        DisplayedOverlay overlay = null;

        if (null != map) {
            String text = options.getText();
            if (!StringUtil.isEmpty(text)) {
                // textCache may have been cleared by destroy, so it is created again under the
                // same lock that destroy uses.
                synchronized (lock) {
                    if (null == textCache) {
                        textCache = new TextCache();
                    }
                }

                // Sets textPosition and textBound as side effects.
                layoutText(text, textPosition, projection);
                Object[] texture = null;
                if (null != null && texture.length >= 2) {
                    Bitmap icon = (Bitmap) texture[1];
                    if (null != icon && !icon.isRecycled()) {
                        MarkerDelegateOptions opts = new MarkerDelegateOptions()
                                .clickable(false).anchor(0.5f, 0.5f)
                                .position(textPosition)
                                .icon((String) texture[0], new Bitmap[] { icon })
                                .zIndex((int) options.getZIndex());
                        overlay = new DisplayedOverlay(opts);
                    }
                }
            }
        }
        return overlay;
    }

    private void updateTextOverlay(Projection2 projection) {

        if (null != map) {
            String text = options.getText();
            if (!StringUtil.isEmpty(text)) {
                synchronized (lock) {
                    if (null == textCache) {
                        textCache = new TextCache();
                    }
                }

                // Keeps the stored textBound instead of searching again for a circle, so only the
                // screen-space fit is recomputed.
                layoutTextAtBound(text, projection);
                Object[] texture = null;
                if (null != null && texture.length >= 2) {
                    Bitmap icon = (Bitmap) texture[1];
                    if (null != icon && !icon.isRecycled()) {
                        if (null == textOverlay) {
                            MarkerDelegateOptions opts = new MarkerDelegateOptions()
                                    .clickable(false).anchor(0.5f, 0.5f)
                                    .position(textPosition)
                                    .icon((String) texture[0],
                                            new Bitmap[] { icon });
                            textOverlay = new DisplayedOverlay(opts);
                        } else {
                            textOverlay.setIcon((String) texture[0],
                                    new Bitmap[] { icon });
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the largest inscribed circle and stores its E6 bound in textBound and its center in
     * outPosition. It then hands the screen-space box of that bound to fitText.
     */
    private int layoutText(String text, GeoPoint outPosition, Projection2 projection) {

        Segment[] segments = buildSegments();

        textBound = getCircleBound(segments);
        // centerY averages top and bottom latitudes, and centerX averages the two longitudes.
        outPosition.setLatitudeE6(textBound.centerY());
        outPosition.setLongitudeE6(textBound.centerX());

        GeoPoint ltPoint = new GeoPoint(textBound.top, textBound.left);
        GeoPoint rtPoint = new GeoPoint(textBound.top, textBound.right);
        GeoPoint rbPoint = new GeoPoint(textBound.bottom, textBound.right);
        GeoPoint lbPoint = new GeoPoint(textBound.bottom, textBound.left);

        DoublePoint ltDP = projection.toScreenLocation(ltPoint);
        DoublePoint rtDP = projection.toScreenLocation(rtPoint);
        DoublePoint rbDP = projection.toScreenLocation(rbPoint);
        DoublePoint lbDP = projection.toScreenLocation(lbPoint);

        DoublePoint[] dps = getBoundingPoints(new DoublePoint[]{ltDP, rtDP, rbDP, lbDP});
        Rect rect = new Rect((int)dps[0].x, (int)dps[0].y, (int)dps[1].x, (int)dps[1].y);
        return fitText(rect, text);
    }

    /**
     * Reduces any non-empty array to its axis-aligned extremes, returned as {min, max}. For
     * example, (3,8), (1,2), (5,4) give (1,2) and (5,8).
     */
    private DoublePoint[] getBoundingPoints(DoublePoint[] dps) {
        int size = dps.length;
        double minX = dps[0].x, minY = dps[0].y;
        double maxX = dps[0].x, maxY = dps[0].y;

        for (int i = 1; i<size; i++){
                double x = dps[i].x;
                double y = dps[i].y;
                if (x < minX) { minX = x; }
                if (x > maxX) { maxX = x; }
                if (y < minY) { minY = y; }
                if (y > maxY) { maxY = y; }
        }

        DoublePoint p1 = new DoublePoint(minX, minY);
        DoublePoint p2 = new DoublePoint(maxX, maxY);
        return new DoublePoint[]{p1, p2};
    }

    /**
     * Same projection as in layoutText, but applied to the textBound kept from the last layoutText
     * call.
     */
    private int layoutTextAtBound(String text, Projection2 projection) {

        GeoPoint ltPoint = new GeoPoint(textBound.top, textBound.left);
        GeoPoint rtPoint = new GeoPoint(textBound.top, textBound.right);
        GeoPoint rbPoint = new GeoPoint(textBound.bottom, textBound.right);
        GeoPoint lbPoint = new GeoPoint(textBound.bottom, textBound.left);

        DoublePoint ltDP = projection.toScreenLocation(ltPoint);
        DoublePoint rtDP = projection.toScreenLocation(rtPoint);
        DoublePoint rbDP = projection.toScreenLocation(rbPoint);
        DoublePoint lbDP = projection.toScreenLocation(lbPoint);

        DoublePoint[] dps = getBoundingPoints(new DoublePoint[]{ltDP, rtDP, rbDP, lbDP});
        Rect rect = new Rect((int)dps[0].x, (int)dps[0].y, (int)dps[1].x, (int)dps[1].y);
        return fitText(rect, text);
    }

    private int fitText(Rect bound, String text) {
        return 1;
    }

    /**
     * n vertices give n edges. For example, A, B, C give AB, BC, CA. The list must not be empty,
     * since the closing edge reads index size - 1.
     */
    private Segment[] buildSegments() {
        List<GeoPoint> points = getPoints();
        List<LatLng> latLngs = GeoConvertUtil.toLatLngs(points);
        int size = points.size();
        List<Segment> segments = new ArrayList<Segment>();

        for (int i = 0; i < size - 1; i++) {
            Segment s = new Segment(latLngs.get(i), latLngs.get(i + 1));
            segments.add(s);
        }
        Segment s = new Segment(latLngs.get(size - 1), latLngs.get(0));
        segments.add(s);

        Segment[] result = (Segment[]) segments.toArray(new Segment[segments
                .size()]);
        return result;
    }

    /**
     * Turns the best circle into a square E6 box. The radius is added to and subtracted from the
     * degree values directly, then multiplied by 1E6 and truncated. The center at lat 30, lon 120
     * with radius 0.01 gives left ≈ 120010000, top ≈ 30010000, right ≈ 119990000 and bottom ≈
     * 29990000. This follows getBound's convention of left > right.
     */
    private Rect getCircleBound(Segment[] segs) {
        Rect result = null;
        LatLng center = new LatLng(0, 0);
        double radius = findBestCenterRadius(segs, center);
        double left = center.longitude + radius;
        double top = center.latitude + radius;
        double right = center.longitude - radius;
        double bottom = center.latitude - radius;
        result = new Rect((int) (left * 1E6), (int) (top * 1E6),
                (int) (right * 1E6), (int) (bottom * 1E6));
        return result;
    }

    /**
     * Returns 0 and leaves ptBestCenter unchanged when no sample point falls inside the shape.
     * getCircleBound then centers the box at (0, 0).
     */
    private double findBestCenterRadius(Segment[] segs, LatLng ptBestCenter) {
        double radius = 0;
        List<GeoPoint> keyGeoPoints = getSamplePoints();
        if (keyGeoPoints == null || keyGeoPoints.isEmpty()) {
            return radius;
        }

        List<LatLng> keyPoints = GeoConvertUtil.toLatLngs(keyGeoPoints);
        if (keyPoints == null || keyPoints.isEmpty()) {
            return radius;
        }

        int iCount = keyPoints.size();
        LatLng[] pointsCenter;
        pointsCenter = new LatLng[iCount];
        double[] radiusArray = new double[iCount];

        for (int i = 0; i < iCount; ++i) {
            pointsCenter[i] = new LatLng(0, 0);
            LatLng p = keyPoints.get(i);
            radiusArray[i] = computeCircleRadius(p, segs, pointsCenter[i]);
            // A NaN radius is turned into 0 so that candidate can never win the comparison below.
            if (Double.isNaN(radiusArray[i])) {
                radiusArray[i] = 0;
            }
        }

        // Uses a strict greater-than, so on a tie the earliest candidate wins.
        int ptCenterIndex = 0;
        double maxRadius = radiusArray[0];
        for (int i = 1; i < iCount; ++i) {
            if (radiusArray[i] > maxRadius) {
                maxRadius = radiusArray[i];
                ptCenterIndex = i;
            }
        }

        ptBestCenter.latitude = pointsCenter[ptCenterIndex].latitude;
        ptBestCenter.longitude = pointsCenter[ptCenterIndex].longitude;

        radius = radiusArray[ptCenterIndex];
        return radius;
    }

    /**
     * Finds the edge nearest to ptPoint and its perpendicular foot pF. It then moves a center with
     * offsetPoint, increasing the step by 5 each round, and keeps a circle through pF for as long
     * as no edge meets it. The result is the last circle that met no edge, or the very first
     * circle if that one already touches an edge. segs must not be empty.
     */
    private double computeCircleRadius(LatLng ptPoint, Segment[] segs, LatLng PtCenter) {
        double radius = 0f;
        int size = segs.length;

        LatLng ptS = new LatLng(0, 0), ptE = new LatLng(0, 0);
        Segment seg = segs[0];
        LatLng tempptS = seg.endpoints[0];
        LatLng tempptE = seg.endpoints[1];
        double tempMin = GeometryUtil.distanceToSegment(ptPoint, tempptS, tempptE);
        double min = tempMin;
        ptS.latitude = tempptS.latitude;
        ptS.longitude = tempptS.longitude;
        ptE.latitude = tempptE.latitude;
        ptE.longitude = tempptE.longitude;
        // A strict less-than keeps the first edge on ties.
        for (int j = 1; j < size; ++j) {
            seg = segs[j];
            tempptS = seg.endpoints[0];
            tempptE = seg.endpoints[1];
            tempMin = GeometryUtil.distanceToSegment(ptPoint, tempptS, tempptE);
            if (tempMin < min) {
                min = tempMin;
                ptS.latitude = tempptS.latitude;
                ptS.longitude = tempptS.longitude;
                ptE.latitude = tempptE.latitude;
                ptE.longitude = tempptE.longitude;
            }
        }

        int iIncrease = 0;
        LatLng pF = GeometryUtil.perpendicularFoot(ptPoint, ptS, ptE);

        LatLng ptCircleCenter = new LatLng(0, 0);
        int Y = 5;

        boolean isFindBestCircle = false;
        int flag = 0;
        // The loop ends only once some edge meets the circle.
        while (!isFindBestCircle) {
            LatLng ptNewCircleCenter = GeometryUtil.offsetPoint(ptPoint, pF, iIncrease);
            double newR = GeometryUtil.distance(ptNewCircleCenter, pF);
            boolean find = false;
            for (int k = 0; k < size; ++k) {
                seg = segs[k];
                tempptS = seg.endpoints[0];
                tempptE = seg.endpoints[1];
                find = GeometryUtil.circleIntersectsSegment(ptNewCircleCenter, newR, tempptS, tempptE);
                if (find) {
                    isFindBestCircle = true;
                    break;
                }
            }

            // While no edge meets the circle, the center and radius are saved and the offset grows
            // by 5.
            if (!isFindBestCircle) {
                ptCircleCenter.latitude = ptNewCircleCenter.latitude;
                ptCircleCenter.longitude = ptNewCircleCenter.longitude;
                iIncrease += Y;
                radius = newR;
            } else if (flag == 0) {
                ptCircleCenter.latitude = ptNewCircleCenter.latitude;
                ptCircleCenter.longitude = ptNewCircleCenter.longitude;
                radius = newR;
            }

            flag++;
        }

        // Writes the result into the caller's object, which findBestCenterRadius keeps in
        // pointsCenter.
        PtCenter.latitude = ptCircleCenter.latitude;
        PtCenter.longitude = ptCircleCenter.longitude;

        return radius;
    }
}
