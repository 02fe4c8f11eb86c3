/*
 * Shows a coloured mask layer over the map and fades its alpha in or out in steps driven by an
 * Android Handler. initLayer splits the ARGB colour from MaskLayerOptions into an AlphaFader and
 * starts a fade-in. The map layer is created on the fader's first step at zero alpha, then given
 * each step's alpha. A stepped fadeOut ends by removing the layer and clearing every reference,
 * after which calls on this object have no further effect.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import android.os.Handler;
import android.os.Message;

import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;

public class MaskLayer {

	private AlphaFader fader;
	private int layerId = 0;
	private MaskLayerOptions maskOptions;
	private GLMapView glMap;
	private boolean visible = false;
	
	public MaskLayer(GLMapView map,
			MaskLayerOptions opts) {
		this.glMap = map;
		maskOptions = opts;
	}

	public boolean initLayer() {
		// Returns false once clear has run. The fader is built only on the first call, so later
		// calls restart the fade-in with the colour read then.
		if (maskOptions == null) {
			return false;
		}
		int color = maskOptions.getColor();
		boolean result = true;
		if (fader == null) {
			fader = new AlphaFader(getRed(color), getGreen(color),
					getBlue(color), getAlpha(color), -1);
		}
		fader.fadeIn(maskOptions.getAnimationDuration());
		return result;
	}
	
	
	
	public void fadeOut(long animationDuration) {
		// A positive duration with a fader fades down from the current alpha and removes the layer
		// at the end; otherwise pending steps are cancelled and the layer is removed and cleared
		// at once.
		if (animationDuration > 0 && fader != null) {
			fader.fadeOutSteps(animationDuration);
		} else {
			if (fader != null) {
				fader.cancel();
			}
			removeLayer();
			clear();
		}
	}
	
	public void clear() {
		this.fader = null;
		this.glMap = null;
		this.maskOptions = null;
	}
	
	public void setZIndex(int zIndex) {
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
		if (visible) {
			initLayer();
		} else {
			if (fader != null) {
				fader.cancel();
			}
			removeLayer();
		}
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	public int getRed(int color) {
		// The colour is ARGB packed into an int: 0x80FF0000 gives alpha 128, red 255, green 0,
		// blue 0.
		return (color >> 16) & 0xFF;
	}

	private int getGreen(int color) {
		return (color >> 8) & 0xFF;
	}

	private int getBlue(int color) {
		return color & 0xFF;
	}

	private int getAlpha(int color) {
		return (color >> 24) & 0xFF;
	}

	private void createLayer(int red, int green, int blue, int alpha) {
		if (glMap != null && maskOptions != null) {
			layerId = glMap.getMap().addMaskLayer(red, green,
					blue, alpha, -1, maskOptions.getZIndex());

			glMap.refresh();
		}
	}

	private void applyAlpha(float red, float green, float blue, float alpha) {
		if (glMap != null) {
			// layerId is 0 before the first layer and -1 after removal, so either state creates a
			// fresh zero-alpha layer before this step's alpha is applied.
			if (layerId <= 0) {
				createLayer((int) (red * 255), (int) (green * 255),
						(int) (blue * 255), 0);
			}
			glMap.getMap().setMaskLayerAlpha(layerId, (int) (alpha * 255));
			glMap.getMap().requestRedraw();
		}
	}

	private void removeLayer() {
		if (glMap != null) {
			glMap.getMap().removeMaskLayer(layerId);
			glMap.getMap().requestRedraw();
			layerId = -1;
		}
	}

	private class AlphaFader {
		private float red = 0;
		private float green = 0;
		private float blue = 0;
		private float alpha = 0;
		private int layer = -1;
		private int steps = 1;
		private int stepDelay = 0;
		private float alphaStep = 0;
		private float currentAlpha = 0;
		private int stepIndex = 0;
		private boolean fadingOut = false;

		/**
		 * The default constructor binds the handler to the Looper of the thread that builds the
		 * fader. Each message adds one alphaStep. After steps messages, a fade-in snaps to the
		 * target alpha to absorb float rounding, while a fade-out removes the layer and releases
		 * everything.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				currentAlpha += alphaStep;
				applyAlpha(red, green, blue, currentAlpha);
				// stepIndex counts the messages handled: with steps equal to 1, the first message
				// goes straight to the final branch.
				if (stepIndex++ < steps - 1) {
					handler.sendEmptyMessageDelayed(0, stepDelay);
				} else {
					if (fadingOut == true) {
						removeLayer();
						release();
					} else {
						applyAlpha(red, green, blue, alpha);
					}
				}
			}
		};

		AlphaFader(int red, int green, int blue, int alpha, int layer) {
			if (red < 0)
				red = 0;
			if (red > 255)
				red = 255;
			if (green < 0)
				green = 0;
			if (green > 255)
				green = 255;
			if (blue < 0)
				blue = 0;
			if (blue > 255)
				blue = 255;
			if (alpha < 0)
				alpha = 0;
			if (alpha > 255)
				alpha = 255;
			this.red = red / 255.f;
			this.green = green / 255.f;
			this.blue = blue / 255.f;
			this.alpha = alpha / 255.f;
			this.layer = layer;
		}

		void fadeIn(long animationDuration) {
			fadingOut = false;
			startFade(0, alpha, animationDuration);
		}

		void fadeOutSteps(long animationDuration) {
			fadingOut = true;
			// Starts from wherever the last fade left currentAlpha, so a fade-in cancelled midway
			// fades out from that level.
			startFade(currentAlpha, 0, animationDuration);
		}

		void cancel() {
			if (handler != null) {
				handler.removeMessages(0);
			}
		}

		private void startFade(float startAlpha, float endAlpha,
				long animationDuration) {
			if (handler == null) {
				return;
			}
			cancel();
			if (startAlpha < 0)
				startAlpha = 0;
			if (startAlpha > 1)
				startAlpha = 1;
			if (endAlpha < 0)
				endAlpha = 0;
			if (endAlpha > 1)
				endAlpha = 1;
			if (animationDuration < 0)
				animationDuration = 0;
			steps = 1;
			if (animationDuration > 0) {
				// 50 steps per second of duration: 1500 ms gives 75 steps; under 20 ms gives 0
				// and falls back to 1 step, and the whole fade then goes in one jump.
				steps = (int) (50 * animationDuration / 1000);
			}
			if (steps == 0) {
				steps = 1;
			}
			// A duration of 1500 ms gives 75 steps, a 20 ms delay, and an alphaStep of one
			// seventy-fifth of the alpha change.
			stepDelay = (int) (animationDuration / steps);
			alphaStep = (endAlpha - startAlpha) / steps;
			currentAlpha = startAlpha;
			stepIndex = 0;
			handler.sendEmptyMessage(0);
		}

		private void release() {
			// Nulling the handler turns later startFade and cancel calls into no-ops; clear is
			// MaskLayer's, dropping the fader, map view and options.
			handler = null;
			clear();
		}
	}
}
