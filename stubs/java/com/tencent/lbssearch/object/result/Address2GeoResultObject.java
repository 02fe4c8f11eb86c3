// Stand-in for TencentSearch's Address2GeoResultObject: the geocoder's answer (result.location),
// read from the web API's JSON.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

public class Address2GeoResultObject extends BaseObject {
    public Result result;

    public static class Result {
        public Location location;
    }
}
