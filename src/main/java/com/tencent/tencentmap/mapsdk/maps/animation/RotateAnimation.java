/*
 * Interpolates an angle between two degree values and reports it, with a fixed pivot, to the
 * target's onRotate on each update.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import android.view.animation.Interpolator;

public class RotateAnimation extends Animation
{
	private float							fromDegree			= 0f;
	private float							toDegree				= 0f;
	private float 							pivotX = 0;
	private float 							pivotY = 0;
	private float 								pivotZ = 0;

	public RotateAnimation(float fromdegree, float todegree, float pivotx, float pivoty, float pivotz)
	{
		fromDegree = fromdegree;
		toDegree = todegree;
		pivotX = pivotx;
		pivotY = pivoty;
		pivotZ = pivotz;
	}

	@Override
	protected void update(float timeEclipseRate, Interpolator interpolator)
	{
		// No wrapping is applied: 350 to 10 gives a span of -340, so the angle sweeps back through
		// 180 instead of turning 20 degrees.
		float fAngleSpan = toDegree - fromDegree;
		
		float fInterValue = interpolator.getInterpolation(timeEclipseRate);
		
		float cur = fromDegree + fAngleSpan * fInterValue;
		
		if(target != null) {
			target.onRotate(cur, pivotX, pivotY, pivotZ);
		}
	}

}
