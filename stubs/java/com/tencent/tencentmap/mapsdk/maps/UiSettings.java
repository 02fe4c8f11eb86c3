// Stand-in for the Tencent map SDK's UiSettings: whether the zoom buttons and the scale bar are
// shown. The plain map stand-in draws neither, so these settings have no effect.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleViewEnabled(boolean enabled) {
    }
}
