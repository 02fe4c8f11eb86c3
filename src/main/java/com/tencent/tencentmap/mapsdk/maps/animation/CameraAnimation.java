/*
 * Drives one map camera move over a set time, blending any mix of screen translation, zoom, center
 * pan, rotation and skew. Callers set targets through the setters, then call step repeatedly. The
 * first step reads the host's current camera state. Each step computes the time fraction and
 * leaves interpolated values in the cur fields for the getters. Step returns true once the time
 * fraction reaches 1, and finish or cancel is reported by posting a task through the host.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class CameraAnimation extends AnimationBase
{
	/**
	 * Supplies the live camera state read on the first step, and a post method through which
	 * finish and cancel callbacks are queued.
	 */
	public interface CameraHost
	{
		float getZoom();
		
		int getMaxZoom();

		GeoPoint getNaviCenter();
		
		GeoPoint getCenter();
		
		float getRotate();
		
		float getSkew();
		
		void post(Runnable r);
	}
	

	/**
	 * Posted through the host, so onFinish runs from the host's queue rather than inside step;
	 * callback is read when the task runs.
	 */
	private final Runnable onFinishTask = new Runnable()
	{
		@Override
		public void run()
		{
			if (callback != null)
			{
				callback.onFinish();
			}

		}
	};

	private final Runnable onCancelTask = new Runnable()
	{
		@Override
		public void run()
		{
			if (callback != null)
			{
				callback.onCancel();
			}

		}

	};

	private CameraHost	host						= null;

	protected long									duration				= 500;		// ms
	
	private boolean									started					= false;
	protected long									startTime				= 0;
	private Interpolator						interpolator			= new LinearInterpolator();

	private TencentMap.CancelableCallback			callback					= null;

	private boolean 							naviMode = false;

	private boolean									finished				= false;								// 有一个属性没达到目标值/当前值就为false
	
	/**
	 * When true, moveX and moveY are spread over the duration, and each step exposes only the
	 * increment since the previous step.
	 */
	private boolean									translating			= false;
	// instead with start move xy, use current move x and current move y. because current move x and y is the delta value
	private int										moveX						= 0;								// 在duration内平移的距离
	private int										moveY						= 0;								// 在duration内平移的距离
	private int										curMoveX				= 0;								// 当前应该平移的距离
	private int										lastMoveX				= 0;								// 上一次平移的距离
	private int										curMoveY				= 0;								// 当前应该平移的距离
	private int										lastMoveY				= 0;								// 上一次平移的距离

	private boolean									hasZoomTo				= false;								// 是否有zoom属性
	private boolean									hasZoomBy				= false;
	private boolean									hasZoomLevel		= false;
	private boolean									zoomFinished		= false;							// 是否已经到了目标缩放级别
	private float									zoomTarget			= 0;								// zoom动画的目标缩放级别
	private float									zoomDelta				= 0;

	/**
	 * Scales are 1 / 2^(scaleLevel - zoom), so each zoom level up doubles the scale; a zoom one
	 * below scaleLevel gives 0.5, and a zoom equal to it gives 1.
	 */
	private double									targetScale			= 0;
	private double									startScale			= 0;
	private double									curScale				= 0;
	private double 									scaleAux = 0;
	private double 									scaleBase = 1;
	
	private boolean									hasAnchor				= false;								// 是否有中心点的属性
	private int										anchorX					= 0;
	private int										anchorY					= 0;

	private boolean									hasCenter				= false;								// pan
	int										targetLat				= 0;
	int										targetLng				= 0;
	int										startLat				= 0;
	int										startLng				= 0;
	int										deltaLat				= 0;
	int										deltaLng				= 0;
	int										curLat					= 0;
	int										curLng					= 0;

	private boolean									hasRotate				= false;
	
	float									targetRotate				= 0;
	float									startRotate				= 0;
	float									rotateDelta				= 0;
	float									curRotate				= 0;

	private boolean									hasSkew					= false;
	float									targetSkew					= 0;
	float									startSkew					= 0;
	float									skewDelta					= 0;
	float									curSkew					= 0;

	public CameraAnimation(int animid)
	{
		super(animid, null);
	}
	
	public void setHost(CameraHost host) {
		this.host = host;
	}

	@Override
	protected boolean step()
	{

		if (!started)
		{
			started = true;
			
			// Resetting the last offsets makes the first increment start from zero, so the
			// increments summed over the animation equal moveX and moveY.
			if(translating) {
				lastMoveX = 0;
				lastMoveY = 0;
			}
			if (hasZoomTo || hasZoomBy || hasZoomLevel) {
				startScale = 1.0 / Math.pow(2, MapConstants.ZoomLevels.scaleLevel - host.getZoom());
			}
			if (hasZoomTo)
			{
				
				int imaxlevel = MapConstants.ZoomLevels.maxLevel;
				if (host != null)
				{
					imaxlevel = host.getMaxZoom();
				}
				// Targets above the host's maximum zoom are capped, or above maxLevel when there
				// is no host.
				if (zoomTarget >= imaxlevel)
				{
					zoomTarget = imaxlevel;
				}
				if (host != null)
				{
					float fcurlevel = host.getZoom();
					// A target within 0.001 of the current zoom counts as already reached, so the
					// zoom no longer keeps finished false.
					if (Math.abs(zoomTarget - fcurlevel) < 0.001)
					{
						zoomFinished = true;
					}

				}

				// The target scale uses scaleLevel as its base, as the start scale does.
				targetScale = 1.0 / Math.pow(2, MapConstants.ZoomLevels.scaleLevel - zoomTarget);
			}
			else if (hasZoomBy)
			{
				if (Math.abs(zoomDelta) < 0.001)
				{
					zoomFinished = true;
				}

				// The target is relative to the zoom read now: current 10 with delta 2 gives the
				// same target scale as a zoom-to of 12.
				targetScale = 1.0 / Math.pow(2, MapConstants.ZoomLevels.scaleLevel - (host.getZoom() + zoomDelta));
			}

			if (hasCenter && host != null)
			{
				GeoPoint geoCenter = null;
				// In navi mode the pan starts from the host's navi center instead of its plain
				// center.
				if(naviMode) {
					geoCenter = host.getNaviCenter();
				} else {
					geoCenter = host.getCenter();
				}
				if(geoCenter != null) {
					
					startLat = geoCenter.getLatitudeE6();
					startLng = geoCenter.getLongitudeE6();
					
					deltaLat = targetLat - startLat;
					deltaLng = targetLng - startLng;
				}
			}
			
			if(hasRotate) {
				if (host != null) {
					startRotate = host.getRotate();
				}
				rotateDelta = targetRotate - startRotate;
				// Wrapping the delta into -180..180 takes the short way round. With start 10 and
				// target 350 the delta is 340, which becomes -20, so the map turns 20 degrees
				// backward. curRotate can then leave the 0..360 range.
				if (rotateDelta > 180) {
					rotateDelta -= 360;
				}
				else if (rotateDelta < -180) {
					rotateDelta += 360;
				}
			}
			
			if(hasSkew && host != null) {
				startSkew = host.getSkew();
				skewDelta = targetSkew - startSkew;
			}

			// The clock starts after the setup above, so setup time does not count against the
			// duration.
			startTime = currentTimeMillis();
		}
		
		float fTimeRate = 1;
		
		// Once a step ends with finished true, later steps skip the clock and use a rate of 1,
		// jumping to the targets and stopping.
		if (!finished)
		{
			long ltimeCurrent = currentTimeMillis();
			long ltimeSpan = ltimeCurrent - startTime;
			// Example: 250 ms into a 500 ms animation gives a rate of 0.5. A duration of zero
			// gives infinity or NaN, which the clamp below sets to 1.
			fTimeRate = ltimeSpan / (float) duration;
			if (fTimeRate > 1 || Float.isNaN(fTimeRate))
			{
				fTimeRate = 1;
			}
		}

		float fInterValue = interpolator.getInterpolation(fTimeRate);

		// finished starts true each step, and any property whose change exceeds its threshold sets
		// it back to false.
		finished = true;
		if (translating)
		{
			// With moveX 100, an interpolated value of 0.3 gives 30 and an increment of 30; 0.5
			// next gives 50 and an increment of 20.
			curMoveX = (int) (moveX * fInterValue);
			curMoveY = (int) (moveY * fInterValue);
			
			int temx = curMoveX - lastMoveX;
			int temy = curMoveY - lastMoveY;
			
			lastMoveX = curMoveX;
			lastMoveY = curMoveY;
			
			curMoveX = temx;
			curMoveY = temy;

			if (Math.abs(moveX) > 0 || Math.abs(moveY) > 0)
			{
				finished = false;
			}
		}
		
		if (hasZoomTo || hasZoomBy || hasZoomLevel) {
			curScale = startScale + (targetScale - startScale) * fInterValue;
			
			if (!zoomFinished) {
				finished = false;
			}
		}

		if (hasCenter)
		{
			curLat = startLat + (int) (deltaLat * fInterValue);
			curLng = startLng + (int) (deltaLng * fInterValue);
			
			// Coordinates are E6 integers, so the pan counts as a change only when a delta exceeds
			// one millionth of a degree.
			if (Math.abs(deltaLat) > 1 || Math.abs(deltaLng) > 1) {
				finished = false;
			}
		}
		
		if (hasRotate) {
			curRotate = startRotate + rotateDelta * fInterValue;
			if (Math.abs(rotateDelta) > 1) {
				finished = false;
			}
		}
		if (hasSkew) {
			curSkew = startSkew + skewDelta * fInterValue;
			if (Math.abs(skewDelta) > 1) {
				finished = false;
			}
		}
		
		boolean stopped = false;
		// Stopping depends only on time, not on the finished flag; onFinish is posted only when
		// both a callback and a host are set.
		if (fTimeRate >= 1)
		{
			// 移动结束
			stopped = true;
			if (callback != null && host != null)
			{
				host.post(onFinishTask);
			}
		}
		return stopped;

	}

	/**
	 * Uses uptime, which does not jump when the wall clock changes; the method is protected so a
	 * subclass can supply another clock.
	 */
	protected long currentTimeMillis()
	{
		return SystemClock.uptimeMillis();
	}
	
	public void setTranslation(int x, int y)
	{
		if(x == 0 && y == 0) {
			translating = false;
		}
		this.moveX = x;
		this.moveY = y;
		translating = true;
	}
	public boolean isTranslating()
	{
		return translating;
	}
	public int getCurMoveX()
	{
		return curMoveX;
	}
	public int getCurMoveY()
	{
		return curMoveY;
	}


	/**
	 * Non-positive targets are ignored, leaving any earlier zoom-to setting in place.
	 */
	public void setZoomTo(float zoomto)
	{
		if(zoomto <= 0) {
			return;
		}
		this.zoomTarget = zoomto;
		hasZoomTo = true;
	}
	/**
	 * A zero delta is ignored and leaves hasZoomBy as it was.
	 */
	public void setZoomBy(float zoomby)
	{
		if(zoomby == 0) {
			return;
		}
		this.zoomDelta = zoomby;
		this.hasZoomBy = true;
	}

	public boolean hasZoom()
	{
		return this.hasZoomBy || this.hasZoomTo || this.hasZoomLevel;
	}

	public float getCurScale()
	{
		return (float) curScale;
	}

	public void setAnchor(int x, int y)
	{
		anchorX = x;
		anchorY = y;
		hasAnchor = true;
	}

	public boolean hasAnchor()
	{
		return hasAnchor;
	}

	public int getAnchorX()
	{
		return anchorX;
	}

	public int getAnchorY()
	{
		return anchorY;
	}

	/**
	 * Takes E6 units, matching the GeoPoint values read as the start on the first step.
	 */
	public void setCenter(int lat, int lng)
	{
		targetLat = lat;
		targetLng = lng;
		hasCenter = true;
		
	}
	public boolean hasCenter()
	{
		return hasCenter;
	}

	public int getCurLat() {
		return curLat;
	}

	public int getCurLng() {
		return curLng;
	}

	public void setRotate(float rotate) {
		targetRotate = normalizeAngle(rotate);
		hasRotate = true;
	}
	
	public float getCurRotate() {
		return curRotate;	
	}
	public boolean hasRotate () {
		return hasRotate;
	}
	
	public void setSkew(float skew) {
		targetSkew = clampSkew(skew);
		hasSkew = true;
	}
	
	public boolean hasSkew() {
		return hasSkew;
	}

	public float getCurSkew() {
		return curSkew;	
	}
	
	/**
	 * Maps any angle into 0..360, so -90 becomes 270 and 720 becomes 0.
	 */
	private float normalizeAngle(float rotate) {
		float rot = ((rotate % 360) + 360) % 360;
		return rot;
	}
	
	/**
	 * Wraps into 0..360 first, then caps at 45: 30 stays 30, while -10 wraps to 350 and becomes
	 * 45.
	 */
	private float clampSkew(float skew) {
		float sk = ((skew % 360) + 360) % 360;
		if (sk > 45) {
			sk = 45;
		}
		return sk;
	}

	public void setCallback(TencentMap.CancelableCallback cb)
	{
		this.callback = cb;
	}

	/**
	 * Marks the animation finished, and posts onCancel through the host when both a callback and a
	 * host are set.
	 */
	@Override
	public void cancel()
	{
		super.cancel();
		finished = true;
		if(callback != null && host != null)
			host.post(onCancelTask);
	}

	public void setDuration(long time)
	{
		this.duration = time;
	}

	public void setNaviMode(boolean isNaviMode)
	{
		this.naviMode = isNaviMode;
	}

	public boolean isNaviMode() {
		return naviMode;
	}
	
}
