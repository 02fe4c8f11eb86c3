/*
 * Base for map overlays: each instance gets a unique string id from a shared counter, and by
 * default attaching does nothing and the overlay is not interactive.
 */
package com.tencent.tencentmap.mapsdk.maps.animation;

import com.tencent.tencentmap.mapsdk.maps.internal.OverlayElement;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图形叠加层类
 * 该类为图形叠加类的基类，提供对图形叠加层一些基本操作的回调。
 */
public abstract class BaseOverlay extends OverlayElement implements Overlay {

    private final String id;

    /**
     * Shared by all subclasses; incrementAndGet runs before the first use, so the first id handed
     * out is "2".
     */
    private static AtomicInteger idCounter = new AtomicInteger(1);

    public BaseOverlay() {
        this.id = String.valueOf(idCounter.incrementAndGet());
    }

    public void onAttach() {
        // default implementation
    }

    public boolean isInteractive() {
        return false;
    }

    public abstract void destroy();

    public final String getId() {
        return id;
    }
}
