// Stand-in for TencentSearch's Geo2AddressResultObject: the reverse geocoder's answer, read from
// the web API's JSON (result: address, ad_info, address_reference.famous_area). address_reference
// is never null; its famous_area is null where the answer names none.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

public class Geo2AddressResultObject extends BaseObject {
    public Result result;

    public static class Result {
        public String address;
        public AdInfo ad_info;
        public AddressReference address_reference = new AddressReference();
    }

    public static class AdInfo {
        public String nation, province, city, district, adcode;
    }

    public static class AddressReference {
        public FamousArea famous_area;
    }

    public static class FamousArea {
        public String title;
        public Location location;
    }
}
