// Stand-in for the Tencent location SDK's TencentLocation: one fix. The position comes from the
// callon.location setting, the place fields from the reverse geocoder (empty strings when that
// lookup failed): getName is the answer's famous area (else its address), getCityCode its adcode.
// Fields the geocoder answer has no place for (town, village, street, number) are empty.
package com.tencent.map.geolocation;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    double latitude, longitude;
    String name = "", address = "", nation = "", province = "", city = "", cityCode = "", district = "";

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return 0;
    }

    public float getAccuracy() {
        return 0;
    }

    public String getProvider() {
        return "gps";
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getNation() {
        return nation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getTown() {
        return "";
    }

    public String getVillage() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNo() {
        return "";
    }
}
