// Stand-in for the Tencent map SDK's CameraUpdate: a change of the camera, made by
// CameraUpdateFactory and applied by TencentMap.moveCamera/animateCamera.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition from);
}
