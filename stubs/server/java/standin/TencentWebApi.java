// Stand-in server for the app's backend: the two Tencent web APIs the app calls over HTTP (place search
// around a point, and geocoding both ways), answered from the seed's own places around one city.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.*;

class TencentWebApi {

    private final StandInServer srv;

    TencentWebApi(StandInServer srv) {
        this.srv = srv;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The one of the records (each with lat and lng) nearest to a point; null when there are none. */
    static JsonObject nearest(List<JsonObject> records, double lat, double lng) {
        JsonObject best = null;
        double closest = Double.MAX_VALUE;
        for (JsonObject o : records) {
            double d = distance(lat, lng, o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
            if (d < closest) {
                closest = d;
                best = o;
            }
        }
        return best;
    }

    private static JsonObject fail(int status, String message) {
        return obj("status", status, "message", message);
    }

    private static JsonObject location(double lat, double lng) {
        return obj("lat", lat, "lng", lng);
    }

    /** The county and city records of an adcode: {county, city}. */
    private JsonObject[] area(String adcode) {
        for (JsonElement c : srv.seed.getAsJsonArray("cities")) {
            for (JsonElement ce : c.getAsJsonObject().getAsJsonArray("counties")) {
                if (s(ce.getAsJsonObject(), "code").equals(adcode)) return new JsonObject[]{ce.getAsJsonObject(), c.getAsJsonObject()};
            }
        }
        return null;
    }

    /** The district of an adcode: its code, its city, its name and its centre. */
    private JsonObject adInfo(String adcode) {
        JsonObject[] a = area(adcode);
        JsonObject o = obj("adcode", adcode);
        if (a != null) {
            put(o, "city", s(a[1], "name"));
            put(o, "district", s(a[0], "name"));
            o.add("location", location(a[0].get("lat").getAsDouble(), a[0].get("lng").getAsDouble()));
        }
        return o;
    }

    private JsonObject poi(JsonObject pl, double dist) {
        return obj("title", s(pl, "title"), "address", s(pl, "address"),
                "location", location(pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble()), "ad_info", adInfo(s(pl, "adcode")),
                "_distance", Math.round(dist * 10) / 10.0);
    }

    private static JsonObject found(JsonObject result) {
        return with(obj("status", 0, "message", "query ok"), "result", result);
    }

    /** place/v1/search with boundary=nearby(lat,lng,radius): the places in the circle that match the keyword, nearest first, paged. */
    JsonObject search(Map<String, String> p) {
        String boundary = p.getOrDefault("boundary", "");
        if (!boundary.startsWith("nearby(") || !boundary.endsWith(")")) return fail(310, "请求参数信息有误");
        String[] b = boundary.substring(7, boundary.length() - 1).split(",");
        if (b.length < 3) return fail(310, "请求参数信息有误");
        double lat = num(b[0], 999), lng = num(b[1], 999), radius = num(b[2], 1000);
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return fail(310, "请求参数信息有误");
        String keyword = p.getOrDefault("keyword", "").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject pl : srv.seedList("places")) {
            double d = distance(lat, lng, pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble());
            boolean match = keyword.isEmpty() || s(pl, "title").contains(keyword) || s(pl, "address").contains(keyword)
                    || s(pl, "category").contains(keyword);
            if (d <= radius && match) hits.add(poi(pl, d));
        }
        hits.sort(Comparator.comparingDouble(o -> o.get("_distance").getAsDouble()));
        int size = (int) Math.max(1, Math.min(20, num(p.getOrDefault("page_size", "10"), 10)));
        return obj("status", 0, "message", "query ok", "data", arr(page(hits, p.get("page_index"), size)));
    }

    /** geocoder/v1: location=lat,lng gives the nearest place's address, its district and the nearest famous area; address= gives a place's position. */
    JsonObject geocoder(Map<String, String> p) {
        if (p.containsKey("location")) {
            String[] ll = p.get("location").split(",");
            double lat = ll.length == 2 ? num(ll[0], 999) : 999, lng = ll.length == 2 ? num(ll[1], 999) : 999;
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return fail(310, "请求参数信息有误");
            JsonObject nearest = nearest(srv.seedList("places"), lat, lng), f = nearest(srv.seedList("famousAreas"), lat, lng);
            JsonObject famous = f == null ? null : obj("title", s(f, "title"), "location", location(f.get("lat").getAsDouble(), f.get("lng").getAsDouble()));
            return found(obj("address", s(nearest, "address"), "ad_info", adInfo(s(nearest, "adcode")),
                    "address_reference", obj("famous_area", famous)));
        }
        String address = p.getOrDefault("address", "").trim();
        if (address.isEmpty()) return fail(310, "请求参数信息有误");
        for (JsonObject pl : srv.seedList("places")) {
            if (address.contains(s(pl, "address")) || s(pl, "address").contains(address) || address.contains(s(pl, "title"))) {
                return found(obj("location", location(pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble())));
            }
        }
        return fail(347, "查询无结果");
    }
}
