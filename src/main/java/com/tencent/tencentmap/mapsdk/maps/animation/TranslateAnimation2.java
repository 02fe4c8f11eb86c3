/*
 * Interpolates an x/y position from the from values to the to values and reports it to the
 * target's onTranslate on each update.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import android.view.animation.Interpolator;

public class TranslateAnimation2 extends Animation {

	private float						fromX					= 0;
	private float						toX					= 0;
	private float						fromY					= 0;
	private float						toY					= 0;
	
	public TranslateAnimation2(float fromx, float tox, float fromy, float toy) {
		fromX = fromx;
		toX = tox;
		fromY = fromy;
		toY = toy;
	}
	
	@Override
	protected void update(float timeEclipseRate, Interpolator interpolator)
	{
		// A rate of zero or less reports nothing, so the first position reported is already past
		// the start.
		if (timeEclipseRate <= 0) {
			return;
		}
		float xdistance = toX - fromX;
		float ydistance = toY - fromY;
		float fInterValue = interpolator.getInterpolation(timeEclipseRate);
		float curX = fromX + xdistance * fInterValue;
		float curY = fromY + ydistance * fInterValue;
		
		if(target != null) {
			target.onTranslate(curX, curY);
		}
	}


}
