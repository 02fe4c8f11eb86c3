// Stand-in for the Tencent map SDK's Marker: keeps its title, snippet, icon, anchor and position on
// the map that made it (TencentMap.addMarker), and redraws that map's view when it changes.
// bounds() and draw() are this stand-in's own: the map uses them to draw the marker and to find the
// marker under a tap on the MapView.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

public class Marker {
    private final List<Marker> owner;
    private final View view;
    private final MarkerOptions options;

    /** Made by TencentMap.addMarker; owner is the map's list of markers, view the MapView. */
    public Marker(MarkerOptions options, List<Marker> owner, View view) {
        this.options = options;
        this.owner = owner;
        this.view = view;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
        view.postInvalidate();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
        view.postInvalidate();
    }

    /** The stand-in shows no info windows. */
    public void setInfoWindowEnable(boolean enable) {
    }

    public void remove() {
        owner.remove(this);
        view.postInvalidate();
    }

    /** The icon's rectangle on the view when the position is at (x, y); a 40 px square without an icon. */
    public RectF bounds(float x, float y) {
        Bitmap b = options.icon == null ? null : options.icon.bitmap(view.getContext());
        float w = b == null ? 40 : b.getWidth(), h = b == null ? 40 : b.getHeight();
        float left = x - w * options.anchorU, top = y - h * options.anchorV;
        return new RectF(left, top, left + w, top + h);
    }

    /** Draws the icon (or a plain red dot without one) with its position at (x, y). */
    public void draw(Canvas canvas, float x, float y, Paint paint) {
        Bitmap b = options.icon == null ? null : options.icon.bitmap(view.getContext());
        RectF r = bounds(x, y);
        if (b != null) {
            canvas.drawBitmap(b, r.left, r.top, paint);
        } else {
            paint.setColor(Color.RED);
            canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
        }
    }
}
