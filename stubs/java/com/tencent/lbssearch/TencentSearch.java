// Stand-in for the Tencent map SDK's TencentSearch: asks the Tencent web API (at the address that
// Constants.onServer gives, so the callon.server setting points it at the stand-in server) off the
// main thread, and answers on the main looper: onSuccess(200, result) when the answer's status is
// 0, else onFailure(status, message, null); onFailure(-1, ..., error) when the request fails.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import brilerix.callon.util.Constants;

public class TencentSearch {
    /** The placeholder key that the app itself sends to the web API. */
    private static final String KEY = "YOUR_TENCENT_MAP_KEY";
    private static final String GEOCODER = "https://apis.map.qq.com/ws/geocoder/v1";
    private static final String PLACE_SEARCH = "https://apis.map.qq.com/ws/place/v1/search";

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The Context is ignored, and every request sends the fixed KEY, unlike the SDK, which reads
     * the app's key through the context.
     */
    public TencentSearch(Context context) {
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        get(GEOCODER, param.query(), Geo2AddressResultObject.class, listener);
    }

    public void address2geo(Address2GeoParam param, HttpResponseListener listener) {
        get(GEOCODER, param.query(), Address2GeoResultObject.class, listener);
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        get(PLACE_SEARCH, param.query(), SearchResultObject.class, listener);
    }

    private void get(String api, String query, final Class<? extends BaseObject> type, final HttpResponseListener listener) {
        final String url = Constants.onServer(api) + "?" + query + "&key=" + KEY;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    final int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + code + " from " + url);
                    }
                    final BaseObject answer;
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        answer = new Gson().fromJson(reader, type);
                    }
                    main.post(new Runnable() {
                        public void run() {
                            if (answer != null && answer.status == 0) {
                                listener.onSuccess(code, answer);
                            } else {
                                listener.onFailure(answer == null ? code : answer.status, answer == null ? "empty answer" : answer.message, null);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            listener.onFailure(-1, e.toString(), e);
                        }
                    });
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
