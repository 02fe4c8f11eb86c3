// Stand-in for the Tencent map SDK's LocationSource: the app's source of "my location" fixes. The
// map activates it when its location layer is switched on and hands it a listener for the fixes.
package com.tencent.tencentmap.mapsdk.maps;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(android.location.Location location);
    }
}
