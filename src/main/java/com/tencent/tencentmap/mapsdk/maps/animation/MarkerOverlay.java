/*
 * Draws a single map marker by keeping its state (position, anchor, rotation, alpha, scale, icon
 * bitmap, z-index) in fields and forwarding each change to a DisplayedOverlay delegate, which does
 * the drawing and hit testing. The delegate is built once by setMarkerOptions; until then the
 * setters just store their values. Each draw moves the marker to the navigation centre when asked
 * and advances the Animation. The animation's callback writes rotation, alpha, scale and position
 * back through the same fields and the delegate, which then draws onto the map's asset bitmaps.
 * Writes to the bitmap and icon key are guarded by bitmapLock.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.internal.BitmapFormatter;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import javax.microedition.khronos.opengles.GL10;

public class MarkerOverlay extends BaseOverlay {
	protected Bitmap bitmap = null;
	boolean bitmapReady = false;
	/**
	 * Zero-length array used as the monitor for the writes to bitmap, iconKey and bitmapReady.
	 */
	protected byte[] bitmapLock = new byte[0];
	float anchorU = 0.5f;
	float anchorV = 0.5f;
	protected float rotation = 0;
	protected boolean rotationChanged = false;
	protected float pivotX = 0;
	protected float pivotY = 0;
	protected float pivotZ = -1;
	protected MarkerOptions markerOptions = null;
	protected String iconKey = null;
	String iconId = null;
	private boolean positionSet = false;
	protected GeoPoint position = null;
	protected GeoPoint offsetPosition = null;
	protected GeoPoint targetPosition = null;
	protected float alpha = 1;
	protected float scaleX = 1;
	protected float scaleY = 1;
	public boolean selected = false;
	public boolean followNaviCenter = false;
	public boolean clickable = true;
	private boolean fixedPosition = false;
	/**
	 * Screen pixel position used when the marker is fixed to the screen; set by setScreenPosition
	 * and turned back into a geo point when a fixed animation starts or translates.
	 */
	private int screenX = 0;
	private int screenY = 0;
	private boolean animating = false;
	/**
	 * Geo point under the fixed screen position when the animation started; onTranslate measures
	 * the map's movement against it.
	 */
	private GeoPoint lastPosition = null;
	private TencentMap.OnMarkerClickListener clickListener;
	protected GLMapView glView = null;
	public Marker marker = null;
	private AnimationListener animationListener = null;
	private Animation animation = null;
	private Runnable startRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (animationListener != null) {
					animationListener.onAnimationStart();
				}
			} catch (NullPointerException e) {
			}
		}
	};
	private Runnable endRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (animationListener != null) {
					animationListener.onAnimationEnd();
				}
			} catch (NullPointerException e) {
			}
		}
	};

	/**
	 * Receives per-frame values from the Animation passed to setAnimation; each handler stores the
	 * value and forwards it to the delegate if one exists.
	 */
	private Animation.AnimationCallback animationCallback = new Animation.AnimationCallback() {
		@Override
		public void onProgress(float progress) {
			
		}

		@Override
		public void onRotate(float angle, float pivotx, float pivoty, float pivotz) {
			rotation = angle;
			pivotX = pivotx;
			pivotY = pivoty;
			pivotZ = pivotz;
			rotationChanged = true;
			if (delegate != null) {
				delegate.setRotation((int) rotation);
			}
		}

		// 设置透明度渐变
		@Override
		public void onAlpha(float alph) {
			alpha = alph;
			if (delegate != null) {
				delegate.setAlpha(alpha);
				markerOptions.alpha(alpha);
			}
		}

		@Override
		public void onScale(float scalex, float scaleY) {
			scaleX = scalex;
			MarkerOverlay.this.scaleY = scaleY;
			if (delegate != null) {
				delegate.setScale(scaleX, scaleY);
			}
		}

		@Override
		public void onTranslate(int lat, int lng) {
			// Ignored until a position exists. Unless an animation is running from a fixed point,
			// the offsets stay 0 and the callback's E6 coordinates are used as they are.
			if (position != null) {
				int dLat = 0;
				int dLon = 0;
				GeoPoint nextPos = new GeoPoint();
				if (animating && lastPosition != null) {
					// For a screen-fixed marker, the geo point now under the fixed pixel is
					// compared with the one captured in startAnimation. That offset is added to
					// the animation's coordinates so the path follows map panning: lastPosition
					// latitude 39000000 and current 39000500 give dLat 500.
					GeoPoint current = glView.getMap().getProjection().fromScreenLocation(new DoublePoint(screenX, screenY));
					// check offset
					dLat = current.getLatitudeE6() - lastPosition.getLatitudeE6();
					dLon = current.getLongitudeE6() - lastPosition.getLongitudeE6();
					nextPos.setLatitudeE6(lat + dLat);
					nextPos.setLongitudeE6(lng + dLon);
					DoublePoint nextScreenPos = glView.getMap().getProjection().toScreenLocation(nextPos);
					// The shifted point is projected back to pixels and stored in position, y in
					// the latitude field and x in the longitude field, the same screen-coordinate
					// form setScreenPosition hands to the delegate.
					position.setLatitudeE6((int) nextScreenPos.y);
					position.setLongitudeE6((int) nextScreenPos.x);
				} else {
					position.setLatitudeE6(lat + dLat);
					position.setLongitudeE6(lng + dLon);
				}
				if (delegate != null) {
					delegate.setPosition(position);
				}
			}
		}
	};

	public MarkerOverlay(GLMapView glview) {
		glView = glview;
	}

	public MarkerOptions getMarkerOptions() {
		return markerOptions;
	}

	// 设置MarkerOptions
	public void setMarkerOptions(MarkerOptions markOpts) {
		// Null options are ignored. On the first call the setters below run while delegate is
		// still null, so they only fill fields, and createDelegate then builds the delegate from
		// the options. On later calls the delegate exists, so the setters forward to it and
		// createDelegate does nothing.
		if (markOpts != null) {
			markerOptions = markOpts;

			GeoPoint geoPostion = DeviceUtil.toGeoPoint(markOpts.getPosition());
			setPosition(geoPostion);
			setAnchor(markOpts.getAnchorU(), markOpts.getAnchorV());
			setVisible(markOpts.isVisible());
			setRotation(markOpts.getRotation());
			setIcon(markOpts.getIcon());
			setAlpha(markOpts.getAlpha());
			setZIndex(markOpts.getZIndex());
			createDelegate(markOpts);
		}
	}

	// 设置图标
	public void setIcon(BitmapDescriptor iconDesc) {
		// The key is stored before updateBitmap so that setBitmap uses the formatter's key rather
		// than the bitmap's toString. A null descriptor or formatter leaves the icon unchanged.
		if (iconDesc != null) {
			BitmapFormatter bmpFormat = iconDesc.getFormater();

			if (bmpFormat != null) {
				Bitmap bmpMarker = bmpFormat.getBitmap(glView.getContext());
				setIconKey(bmpFormat.getKey());
				updateBitmap(bmpMarker);
			}
		}
	}

	// 设置位置
	public void setPosition(GeoPoint geo) {
		if (geo != null) {
			// The first call copies the point; later calls overwrite the existing object in place,
			// so anyone holding the result of getPosition sees the change.
			if (position == null) {
				position = new GeoPoint(geo.getLatitudeE6(), geo.getLongitudeE6());
			} else {
				position.setLatitudeE6(geo.getLatitudeE6());
				position.setLongitudeE6(geo.getLongitudeE6());
			}
			positionSet = true;
			if (delegate != null) {
				delegate.setPosition(position);
			}
		}
	}

	protected void updateNaviCenter() {
		// Called from draw on every visible frame, so a following marker tracks the navigation
		// centre frame by frame.
		if (followNaviCenter) {
			setPosition(glView.getNaviCenter());
		}
	}

	public GeoPoint getPosition() {
		return position;
	}

	// 设置旋转角度
	public void setRotation(float fAngle) {
		rotation = fAngle;
		// The delegate takes whole degrees, so the fraction is dropped: 45.7 becomes 45.
		if (delegate != null) {
			delegate.setRotation((int) rotation);
		}
	}

	// 设置锚点
	public void setAnchor(float fU, float fV) {
		// Each axis is clamped to 0..1, e.g. (1.3, -0.2) becomes (1.0, 0.0).
		if (fU > 1.0f) {
			fU = 1.0f;
		} else if (fU < 0.0f) {
			fU = 0.0f;
		}
		if (fV > 1.0f) {
			fV = 1.0f;
		} else if (fV < 0.0f) {
			fV = 0.0f;
		}

		anchorU = fU;
		anchorV = fV;
		if (delegate != null) {
			delegate.setAnchor(anchorU, anchorV);
		}
	}

	// 设置IconKey
	private void setIconKey(String strkey) {
		synchronized (bitmapLock) {
			iconKey = strkey;
		}
	}

	// 设置位图
	protected void setBitmap(Bitmap bmp) {
		synchronized (bitmapLock) {
			bitmap = bmp;
			// bmp must be non-null here, which updateBitmap checks. Without a key from setIcon,
			// the bitmap's toString becomes the key.
			if (iconKey == null) {
				iconKey = bmp.toString();
			}
			if (delegate != null) {
				delegate.setIcon(iconKey, new Bitmap[] { bitmap });
			}
		}
	}

	// 更新位图
	public void updateBitmap(Bitmap bmp) {
		if (bmp != null) {
			setBitmap(bmp);
			refreshBitmapState();
		}
	}

	// 刷新位图状态
	public void refreshBitmapState() {
		// bitmapReady only ever turns true here, and only when a bitmap exists that has not been
		// recycled.
		synchronized (bitmapLock) {
			if (bitmap != null) {
				if (bitmap.isRecycled() == false) {
					bitmapReady = true;
				}
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		// While invisible, each frame removes the delegate from the map instead of drawing.
		// Otherwise the navigation centre and animation are updated first, so the frame shows
		// their new values.
		boolean visible = isVisible();
		if (visible == false) {
			hide();
		} else {
			updateNaviCenter();
			updateAnimation(gl);
			AssetBitmaps canvas = glView.getMap().getAssetBitmaps();
			if (canvas != null && delegate != null) {
				delegate.draw(canvas, glView.getMap().getProjection());
			}
		}
	}

	@Override
	public boolean hitTest(float x, float y) {
		boolean ret = false;
		// A hit notifies the click listener with the marker before returning true; an unclickable
		// marker or a missing delegate always returns false.
		if (clickable && delegate != null) {
			ret = delegate.hitTest(glView.getMap().getProjection(), x, y);
			if (ret == true) {
				if (clickListener != null) {
					clickListener.onMarkerClick(marker);
				}
			}
		}

		return ret;
	}

	public float getAnchorOffsetX() {
		float offsetX = 0;
		if (delegate != null) {
			offsetX = delegate.getAnchorOffsetX();
		}
		return offsetX;
	}

	public float getAnchorOffsetY() {
		float offsetY = 0;
		if (delegate != null) {
			offsetY = delegate.getAnchorOffsetY();
		}
		return offsetY;
	}

	public float getPivotOffsetX() {
		float offsetX = 0;
		if (delegate != null) {
			offsetX = delegate.getPivotOffsetX();
		}
		return offsetX;
	}

	public float getPivotOffsetY() {
		float offsetY = 0;
		if (delegate != null) {
			offsetY = delegate.getPivotOffsetY();
		}
		return offsetY;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean isVisible) {
		visible = isVisible;
		if (delegate != null) {
			delegate.setVisible(isVisible);
		}
		// glView is used without a check, so this must not be called after destroy, which nulls
		// it.
		glView.getMap().requestRedraw();
	}

	@Override
	public void hide() {
		if (delegate != null) {
			delegate.remove();
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void destroy() {
		// Drops the view and position and removes the delegate from the map, but keeps the
		// delegate reference.
		glView = null;
		position = null;
		if (delegate != null) {
			delegate.remove();
		}
	}

	public void setAnimation(Animation animate) {
		animation = animate;
		// The callback is attached here, so the animation's values reach this marker only once
		// setAnimation has run.
		if (animation != null) {
			animation.setCallback(animationCallback);
		}
	}
	
	public boolean startAnimation() {
		boolean result = false;
		// Returns false without an animation. A screen-fixed marker starts from the geo point
		// under screenX/screenY and saves it as lastPosition for onTranslate's offset; any other
		// marker starts from position.
		if (animation == null) {
			result = false;
		} else {
			GeoPoint fromLocation = position;
			if (fixedPosition) {
				fromLocation = glView.getMap().getProjection().fromScreenLocation(new DoublePoint(screenX, screenY));
				lastPosition = new GeoPoint(fromLocation);
			} 
			result = animation.start(fromLocation, targetPosition);
		}

		return result;
	}
	
	public Rect getScreenRect() {
		return delegate != null ? delegate.getScreenBound(glView.getMap().getProjection()) : null;
	}

	protected boolean updateAnimation(GL10 gl) {
		// Returns false when no animation is set. While the animation runs, a redraw is requested
		// each frame so that draw, and with it the animation, keeps advancing.
		if (animation != null) {
			animation.update();
			animating = animation.isRunning();
			if (animating) {
				// 播放动画需要开启自动刷新，以保证动画的连贯
				glView.getMap().requestRedraw();
			}
		} else {
			return false;
		}
		return true;
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		if (delegate != null) {
			delegate.setAlpha(this.alpha);
		}
	}
	
	public void setClickable(boolean click) {
		clickable = click;
	}
	
	@Override
	public void setZIndex(float index) {
		zIndex = index;
		if (delegate != null) {
			delegate.setZIndex((int) zIndex);
		}
	}
	
	public float getRotation() {
		return rotation;
	}

	public void setFixed(boolean boFix) {
		fixedPosition = boFix;
		if (delegate != null) {
			delegate.setFixed(boFix);
		}
	}
	
	/**
	 * Switches to fixed mode and passes the screen pixels to the delegate inside a GeoPoint, y as
	 * latitude and x as longitude. Without a delegate, only the coordinates are stored.
	 */
	public void setScreenPosition(int x, int y) {
		screenX = x;
		screenY = y;
		if (delegate != null) {
			setFixed(true);
			GeoPoint pos = new GeoPoint(screenY, screenX);
			delegate.setPosition(pos);
		}
	}
	
	public boolean isFixed() {
		return fixedPosition;
	}
	
	public Point getScreenPoint() {
		return new Point(screenX, screenY);
	}

	/**
	 * Pixels from the bitmap's top down to the anchor, or from the anchor to the bottom when
	 * overturn is set. A height of 40 with anchorV 0.25 gives 10, or 30 when overturned. Returns 0
	 * without a bitmap or delegate.
	 */
	public int getBitmapOffsetY(boolean overturn) {
		int offsetY = 0;
		if (bitmap != null && delegate != null) {
			int height = bitmap.getHeight();
			if (!overturn) {
				offsetY = (int) (height * delegate.getAnchorV()); 
			} else {
				offsetY = (int) (height * (1 - delegate.getAnchorV()));
			}
		}
		
		return offsetY;
	}
	
	@Override
	public boolean isInteractive() {
		return true;
	}
	
	public boolean isAnimating() {
		return animating;
	}
	
	/**
	 * Null until setMarkerOptions creates it; every use in this class checks for that first.
	 */
	private DisplayedOverlay delegate;
	
	public boolean hasDelegate() {
		return delegate != null;
	}
	
	public DisplayedOverlay getDelegate() {
		return delegate;
	}
	
	private void createDelegate(MarkerOptions options) {
		// Runs only while no delegate exists. It copies the options' position, alpha, anchor,
		// rotation, z-index and flags, and takes the fixed flag from the current fixedPosition.
		if (options != null && delegate == null) {
			MarkerDelegateOptions markerOptions = new MarkerDelegateOptions();
			markerOptions = markerOptions.position(DeviceUtil.toGeoPoint(options.getPosition()));
			markerOptions = markerOptions.alpha(options.getAlpha());
			markerOptions = markerOptions.anchor(options.getAnchorU(), options.getAnchorV());
			
			// If the icon or its formatter is null, the NullPointerException is caught and this
			// random-number string stays as the key.
			String iconId = "" + Math.random();
			try {
				iconId = options.getIcon().getFormater().getKey();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// Without an icon the delegate starts with no bitmap; setIcon supplies one later.
			if (options.getIcon() != null) {
				markerOptions = markerOptions.icon(iconId, 
											new Bitmap[] {options.getIcon().getBitmap(glView.getContext())});
			}
			markerOptions = markerOptions.rotation((int) options.getRotation());
			markerOptions = markerOptions.flat(options.isFlat());
			markerOptions = markerOptions.zIndex((int)options.getZIndex());
			markerOptions = markerOptions.fixed(fixedPosition);
			markerOptions = markerOptions.avoidAnnotation(options.isAvoidAnnocation());
			markerOptions = markerOptions.clockwise(options.isClockwise());
			
			if (delegate == null) {
				delegate = new DisplayedOverlay(markerOptions);
			} else {
				delegate.setOptions(markerOptions);
			}
		}
	}
}
