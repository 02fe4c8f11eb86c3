/*
 * Moves a geographic point from a start to an end, interpolating E6 latitude and longitude and
 * reporting each point to the target's onMoveTo. An end given to the constructor is fixed. Start
 * supplies the start point, and supplies the end only when none was fixed.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import android.view.animation.Interpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;

public class GeoPointAnimation extends Animation
{
	
	private GeoPoint startPoint = null;
	private GeoPoint endPoint = null;
	private boolean endFixed = false;
	
	public GeoPointAnimation(GeoPoint geoTo) {
		if(geoTo != null) {
			// Copies the point, so later changes to the caller's GeoPoint do not alter the end.
			endPoint = new GeoPoint(geoTo.getLatitudeE6(), geoTo.getLongitudeE6());
			endFixed = true;
		}
	}
	
	@Override
	protected void update(float timeEclipseRate, Interpolator interpolator)
	{
		// Nothing is reported until both ends are known.
		if(endPoint == null || startPoint == null) {
			return;
		}
		int latSpan = endPoint.getLatitudeE6() - startPoint.getLatitudeE6();
		int lngSpan = endPoint.getLongitudeE6() - startPoint.getLongitudeE6();
		float fInterValue = interpolator.getInterpolation(timeEclipseRate);
		int curlat = startPoint.getLatitudeE6() + (int)(latSpan*fInterValue);
		int curlng = startPoint.getLongitudeE6() + (int)(lngSpan*fInterValue);
		
		if(target != null) {
			target.onMoveTo(curlat, curlng);
		}
	}

	
	@Override
	public boolean start(GeoPoint from, GeoPoint to) {
		// If the base refuses to start, the points are left unchanged and false is returned.
		boolean boStart = super.start(null, null);
		if(!boStart) {
			return false;
		}
		if (from != null) {
			startPoint = new GeoPoint(from.getLatitudeE6(), from.getLongitudeE6());
		}
		if (!endFixed && to != null) {
			endPoint = new GeoPoint(to.getLatitudeE6(), to.getLongitudeE6());
		}
		return true;
	}
	

	
}
