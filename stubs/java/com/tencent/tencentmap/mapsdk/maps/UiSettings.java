// Stand-in for the Tencent map SDK's UiSettings: keeps whether the zoom buttons and the scale bar
// are shown (the plain map stand-in draws neither).
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private boolean zoomControls = true, scaleView = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setScaleViewEnabled(boolean enabled) {
        scaleView = enabled;
    }
}
