/*
 * Keeps an ordered list of overlay elements, draws a snapshot of them each frame and sends taps
 * first to those elements and then to listeners chosen by the engine's tapped element. Adds and
 * removes lock the element list, so they can be called while drawing goes on. Removed elements are
 * queued and released in the engine at the start of the next draw.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import com.tencent.map.lib.listener.MapTapListener;
import com.tencent.map.lib.mapstructure.TappedElement;
import com.tencent.map.lib.util.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {

	private MapContext mapContext;
	/**
	 * Its monitor guards both this list and pendingRemoval.
	 */
	private ArrayList<OverlayElement> elements;
	private ArrayList<Integer> idList;
	/**
	 * Reused each frame so elements are drawn without holding the lock; changes made meanwhile
	 * show in the next frame.
	 */
	private ArrayList<OverlayElement> drawList;
	/**
	 * Filled by removeElement and emptied by releasePendingElements on the next draw.
	 */
	private ArrayList<OverlayElement> pendingRemoval;

	private LabelTapListener labelTapListener;
	private TextTapListener textTapListener;
    private FallbackTapListener fallbackTapListener;
    private List<ClickListener> clickListeners;

	private MapTapListener mapTapListener;

	public OverlayManager(MapContext mapContext) {

		this.mapContext = mapContext;
		this.elements = new ArrayList<OverlayElement>();
		this.drawList = new ArrayList<OverlayElement>();
		this.pendingRemoval = new ArrayList<OverlayElement>();
		this.idList = new ArrayList<Integer>();
	}

	/**
	 * A duplicate add returns early and requests no render.
	 */
	public void addElement(OverlayElement e) {
		synchronized (this.elements) {
			if (this.elements.contains(e)) {
				return;
			}
			elements.add(e);
		}
        mapContext.getRenderer().requestRender();
	}

	public void removeElement(OverlayElement e) {
        if (e != null) {
            synchronized (this.elements) {
                if (elements.remove(e)) {
                    mapContext.getRenderer().requestRender();
                }
                // Queued even when the element was not in the list, so its display id is still
                // released.
                pendingRemoval.add(e);
            }
        }
	}

	public boolean draw(AssetBitmaps assets, Projection2 projection) {
		// Runs before the snapshot so an element removed before this frame is released in the
		// engine before any drawing.
		this.releasePendingElements();
		this.drawList.clear();
		synchronized (this.elements) {
			this.drawList.addAll(this.elements);
		}
		for(OverlayElement e : this.drawList) {
		    if (e instanceof DrawableOverlay) {
		        ((DrawableOverlay)e).drawOverlay(assets, projection);
            } else {
                e.draw(assets, projection);
            }
		}
		return true;
	}

	// Collects the display ids of elements pending removal and releases them in the engine
	private void releasePendingElements() {
        synchronized (this.elements) {
            List<Integer> idList = new ArrayList<Integer>();
            for (int i = 0, size = pendingRemoval.size(); i < size; ++i) {
                final OverlayElement e = pendingRemoval.get(i);
                // A group releases the display ids of its items, not of the group itself.
                if (e instanceof OverlayGroup) {
                    OverlayGroup group = (OverlayGroup)e;
                    for (int j = 0, end = group.getItemCount(); j < end; ++j) {
                        OverlayElement g = group.getItem(j);
                        if (g instanceof DisplayedOverlay) {
                            int id = ((DisplayedOverlay)g).getDisplayId();
                            // Negative ids are skipped and not sent to the engine.
                            if (id >= 0) {
                                idList.add(id);
                            }
                        }
                    }
                } else if (e instanceof DisplayedOverlay) {
                    int id = ((DisplayedOverlay) e).getDisplayId();
                    if (id >= 0) {
                        idList.add(id);
                    }
                }
            }

            int size = idList.size();
            int[] list = new int[size];
            for (int i = 0; i < size; ++i) {
                list[i] = idList.get(i);
            }

            // Called on every draw, with an empty array when nothing is pending.
            mapContext.getEngine().removeElements(list, size);
            pendingRemoval.clear();
        }
	}

	/**
	 * 检查点 (x, y)命中判断
	 * 
	 * @return true 表示被终止判断, false 继续向下传递该事件
	 */
	public boolean hitTestElements(final Projection2 projection, float x, float y) {
		synchronized (this.elements) {
			// Walks from the last-added element down, so later elements get the tap first and the
			// first one returning true stops the search.
			for (int i = this.elements.size() - 1; i >= 0; i--) {
				OverlayElement e = this.elements.get(i);
				if (null != e && e.onTap(projection, x, y))
					return true;
			}
		}

		// Reached only when no element took the tap.
		return dispatchTappedElement(x, y);
	}

	public void setTapListener(MapTapListener l) {
		this.mapTapListener = l;
	}

	public void setLabelTapListener(LabelTapListener l) {
		this.labelTapListener = l;
	}

	public void setTextTapListener(TextTapListener l) {
		this.textTapListener = l;
	}

	public void setFallbackTapListener(FallbackTapListener l) {
		this.fallbackTapListener = l;
	}

	public void setClickListeners(List<ClickListener> l) {
		this.clickListeners = l;
	}

	
	public void onLayerChanged(int id, int layer) {
		// ignore;
	}
	
	//using in hitTestElements
	private boolean dispatchTappedElement(float winx, float winy) {
		// If a type's listener is null the next branches are tried, so a type 1 tap with no label
		// listener reaches the fallback listener. The fallback never marks the tap as handled, so
		// this returns false then.
		boolean present = false; 
		TappedElement e = mapContext.getEngine().getTappedElement(winx, winy);
		if (e != null) {
			if (e.type == 1 && labelTapListener != null) {
				labelTapListener.onLabelTap(new LabelTapEvent(e.name, GeoUtils.toGeoPoint(e.pixelX, e.pixelY)));
				present = true;
			} else if (e.type == 6 && clickListeners != null) {
				// Every non-null listener is called, and the tap counts as handled even if the
				// list is empty.
				for (ClickListener listener : clickListeners) {
				    if (null != listener) {
                        listener.onClick();
                    }
                }
				present = true;
			} else if (e.type == 7 && textTapListener != null) {
                textTapListener.onTextTap(e.param2, e.nameLen);
                present = true;
			} else if (fallbackTapListener != null) {
			    fallbackTapListener.onTap();
            }
		}
		
		return present;
	}

	/**
	 * Queries the engine again on its own; a type 3 element counts as handled even when no map tap
	 * listener is set.
	 */
	public boolean handleMapTap(float winx, float winy) {
		boolean present = false; 
		TappedElement e = mapContext.getEngine().getTappedElement(winx, winy);
		if (e != null) {
			if (e.type == 3) {
				if (mapTapListener != null) {
					mapTapListener.onMapTap();
				}
	            present = true;
			} 
		}
		
		return present;
	}
}
