// Stand-in for the Tencent location SDK's TencentLocationManager. The device position is the JVM
// system property callon.location ("lat,lng", taken as GCJ-02, the map's coordinates). Requesting
// updates reports a fix to the listener on the main looper at once and then every request
// interval until removeUpdates: ERROR_OK with the place fields of the reverse geocoder
// (TencentSearch.geo2address, the stand-in server's web API; empty when it fails), or, with no
// usable setting, ERROR_NO_POSITION with an empty location.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    /** The stand-in's error code when callon.location gives no position. */
    static final int ERROR_NO_POSITION = 404;

    private static TencentLocationManager instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The fixes are always in GCJ-02, the coordinates of the setting. */
    public void setCoordinateType(int type) {
    }

    /** Returns 0: the request is accepted. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable tick = new Runnable() {
            public void run() {
                locate(listener, this, request.interval);
            }
        };
        updates.put(listener, tick);
        main.post(tick);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable tick = updates.remove(listener);
        if (tick != null) {
            main.removeCallbacks(tick);
        }
    }

    private void locate(final TencentLocationListener listener, final Runnable tick, final long interval) {
        final TencentLocation fix = new TencentLocation();
        String[] position = System.getProperty("callon.location", "").split(",");
        try {
            fix.latitude = Double.parseDouble(position[0].trim());
            fix.longitude = Double.parseDouble(position[1].trim());
        } catch (RuntimeException e) {
            report(listener, tick, interval, fix, ERROR_NO_POSITION, "no position: the callon.location setting (lat,lng) is not set");
            return;
        }
        Location at = new Location((float) fix.latitude, (float) fix.longitude);
        new TencentSearch(context).geo2address(new Geo2AddressParam().location(at).get_poi(false), new HttpResponseListener() {
            public void onSuccess(int statusCode, BaseObject object) {
                Geo2AddressResultObject.Result result = ((Geo2AddressResultObject) object).result;
                if (result != null) {
                    fix.address = text(result.address);
                    fix.name = result.address_reference.famous_area != null ? text(result.address_reference.famous_area.title) : fix.address;
                    if (result.ad_info != null) {
                        fix.nation = text(result.ad_info.nation);
                        fix.province = text(result.ad_info.province);
                        fix.city = text(result.ad_info.city);
                        fix.district = text(result.ad_info.district);
                        fix.cityCode = text(result.ad_info.adcode);
                    }
                }
                report(listener, tick, interval, fix, TencentLocation.ERROR_OK, "");
            }

            public void onFailure(int statusCode, String message, Throwable throwable) {
                report(listener, tick, interval, fix, TencentLocation.ERROR_OK, "");
            }
        });
    }

    /** Reports to a listener that is still registered with this tick, then schedules the next one. */
    private void report(TencentLocationListener listener, Runnable tick, long interval, TencentLocation fix, int error, String reason) {
        if (updates.get(listener) != tick) {
            return;
        }
        listener.onLocationChanged(fix, error, reason);
        if (updates.get(listener) == tick) {
            main.postDelayed(tick, interval);
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
