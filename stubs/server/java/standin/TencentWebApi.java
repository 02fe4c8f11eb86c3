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

    private static JsonObject fail(int status, String message) {
        return obj("status", status, "message", message);
    }

    private static JsonObject location(double lat, double lng) {
        return obj("lat", lat, "lng", lng);
    }

    private List<JsonObject> places() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : srv.seed.getAsJsonArray("places")) out.add(e.getAsJsonObject());
        return out;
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

    private JsonObject adInfo(String adcode) {
        JsonObject[] a = area(adcode);
        JsonObject o = obj("adcode", adcode, "nation", "中国", "nation_code", "156");
        if (a != null) {
            put(o, "province", s(a[1], "province"));
            put(o, "city", s(a[1], "name"));
            put(o, "district", s(a[0], "name"));
            put(o, "name", "中国," + s(a[1], "province") + "," + s(a[1], "name") + "," + s(a[0], "name"));
            o.add("location", location(a[0].get("lat").getAsDouble(), a[0].get("lng").getAsDouble()));
        }
        return o;
    }

    private JsonObject poi(JsonObject pl, double dist) {
        return obj("id", s(pl, "id"), "title", s(pl, "title"), "address", s(pl, "address"), "category", s(pl, "category"),
                "location", location(pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble()), "ad_info", adInfo(s(pl, "adcode")),
                "_distance", Math.round(dist * 10) / 10.0);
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
        for (JsonObject pl : places()) {
            double d = distance(lat, lng, pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble());
            boolean match = keyword.isEmpty() || s(pl, "title").contains(keyword) || s(pl, "address").contains(keyword)
                    || s(pl, "category").contains(keyword);
            if (d <= radius && match) hits.add(poi(pl, d));
        }
        hits.sort(Comparator.comparingDouble(o -> o.get("_distance").getAsDouble()));
        int size = (int) Math.max(1, Math.min(20, num(p.getOrDefault("page_size", "10"), 10)));
        int page = (int) Math.max(1, num(p.getOrDefault("page_index", "1"), 1));
        List<JsonObject> slice = hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size));
        JsonObject r = obj("status", 0, "message", "query ok", "count", hits.size());
        r.add("data", arr(new ArrayList<>(slice)));
        return r;
    }

    /** geocoder/v1: location=lat,lng gives the nearest place's address and district; address= gives a place's position. */
    JsonObject geocoder(Map<String, String> p) {
        if (p.containsKey("location")) {
            String[] ll = p.get("location").split(",");
            double lat = ll.length == 2 ? num(ll[0], 999) : 999, lng = ll.length == 2 ? num(ll[1], 999) : 999;
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return fail(310, "请求参数信息有误");
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject pl : places()) near.add(poi(pl, distance(lat, lng, pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble())));
            near.sort(Comparator.comparingDouble(o -> o.get("_distance").getAsDouble()));
            JsonObject nearest = near.get(0);
            JsonObject ad = nearest.getAsJsonObject("ad_info").deepCopy();
            JsonObject famous = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : srv.seed.getAsJsonArray("famousAreas")) {
                JsonObject f = e.getAsJsonObject();
                double d = distance(lat, lng, f.get("lat").getAsDouble(), f.get("lng").getAsDouble());
                if (d < best) {
                    best = d;
                    famous = obj("title", s(f, "title"), "location", location(f.get("lat").getAsDouble(), f.get("lng").getAsDouble()),
                            "_distance", Math.round(d), "_dir_desc", "");
                }
            }
            JsonObject result = obj("location", location(lat, lng), "address", s(nearest, "address"),
                    "formatted_addresses", obj("recommend", s(nearest, "title") + "附近", "rough", s(ad, "district") + s(nearest, "title")),
                    "address_component", obj("nation", "中国", "province", s(ad, "province"), "city", s(ad, "city"),
                            "district", s(ad, "district"), "street", "", "street_number", ""),
                    "ad_info", ad, "address_reference", obj("famous_area", famous));
            if ("1".equals(p.get("get_poi"))) result.add("pois", arr(near.subList(0, Math.min(10, near.size()))));
            return with(obj("status", 0, "message", "query ok"), result);
        }
        String address = p.getOrDefault("address", "").trim();
        if (address.isEmpty()) return fail(310, "请求参数信息有误");
        for (JsonObject pl : places()) {
            if (address.contains(s(pl, "address")) || s(pl, "address").contains(address) || address.contains(s(pl, "title"))) {
                JsonObject ad = adInfo(s(pl, "adcode"));
                JsonObject result = obj("title", s(pl, "title"), "location", location(pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble()),
                        "ad_info", obj("adcode", s(pl, "adcode")),
                        "address_components", obj("province", s(ad, "province"), "city", s(ad, "city"), "district", s(ad, "district"),
                                "street", "", "street_number", ""),
                        "similarity", 0.8, "deviation", 1000, "reliability", 7, "level", 11);
                return with(obj("status", 0, "message", "query ok"), result);
            }
        }
        return fail(347, "查询无结果");
    }

    private static JsonObject with(JsonObject r, JsonObject result) {
        r.add("result", result);
        return r;
    }
}
