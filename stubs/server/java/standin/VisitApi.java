// Stand-in server for the app's backend: the visit API under /cx-sales/1.7/ (session, stores, visits,
// tags, counts, trends, rankings, options, messages, agents, statistics) and the visit photo upload.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BiPredicate;

import static standin.StandInServer.*;

class VisitApi {

    private final StandInServer srv;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    VisitApi(StandInServer srv) {
        this.srv = srv;
    }

    JsonObject handle(String path, Map<String, String> p) {
        if (!path.equals("send")) {
            JsonObject a = caller(p);
            if (a != null && !valid(a)) return err("SALUES_VALID", "您的账号已失效，请重新登录");
        }
        switch (path) {
            case "queryVersion": {
                JsonObject r = ok();
                r.addProperty("versionNo", s(srv.seed.getAsJsonObject("version"), "versionNo"));
                r.addProperty("versionDesc", s(srv.seed.getAsJsonObject("version"), "versionDesc"));
                return r;
            }
            case "send": return send(p.get("phone"));
            case "login": return login(p);
            case "getOneStoreForVisit": {
                JsonObject st = p.containsKey("storeId") && !p.get("storeId").isEmpty() ? store(p.get("storeId")) : storeAt(p.get("address"), p.get("location"));
                JsonObject r = ok();
                if (st != null) r.add("queryStoreResDto", storeView(st, p.get("salseBelong")));
                return r;
            }
            case "queryStoreByCondition": return queryStores(p);
            case "queryCountyByCity": return counties(p);
            case "countVisitBySales": return countVisits(p);
            case "queryVisitByCondition": return storeVisits(p);
            case "insertStoreInfo": return insertStore(p);
            case "insertVisitInfo": return insertVisit(p);
            case "file": return registerFiles(p);
            case "updateStoreInfo": {
                JsonObject st = store(p.get("storeId"));
                if (st == null) return err("STORE_NOT_EXIST", "门店不存在");
                JsonArray des = new JsonArray();
                for (String d : list(p.get("storeDesList"))) des.add(d);
                st.add("storeDesList", des);
                return ok();
            }
            case "updateVisitInfo": {
                JsonObject v = visit(p.get("visitId"));
                if (v == null) return err("VISIT_NOT_EXIST", "拜访记录不存在");
                for (String k : new String[]{"remarks", "contactName", "contactPhone"}) if (p.containsKey(k)) v.addProperty(k, p.get(k));
                for (String n : list(p.get("signInImages"))) v.getAsJsonArray("images").add(n);
                return ok();
            }
            case "tag/getTagList": {
                JsonElement groups = srv.seed.getAsJsonObject("tagGroups").get("1".equals(p.get("type")) ? "1" : "0");
                return with(ok(), "list", groups.deepCopy());
            }
            case "getDayVisits": return dayVisits(p);
            case "querySaleAfcityList": {
                JsonObject a = srv.accountByUuid(String.valueOf(p.get("id")));
                if (a == null) return err("USER_NOT_EXIST", "用户不存在");
                return with(ok(), "cityList", a.get("afcityList").deepCopy());
            }
            case "queryOptionInfo": return options(p);
            case "queryVisitTrend": return trend(p);
            case "getRanking": return ranking(p);
            case "getStoreListBySale": return storeList(p);
            case "countStoreBySales": {
                int n = 0;
                for (JsonObject st : srv.stores) if (s(st, "salseBelong").equals(p.get("salseBelong"))) n++;
                return n == 0 ? with(err("NO_DATA", "暂无门店"), "storeNum", "0") : with(ok(), "storeNum", String.valueOf(n));
            }
            case "updateSalesInfo": {
                JsonObject a = srv.account(p.get("phone"));
                if (a == null) return err("USER_NOT_EXIST", "用户不存在");
                String name = p.getOrDefault("realName", "").trim();
                if (name.isEmpty()) return err("PARAM_ERROR", "姓名不能为空");
                a.addProperty("realName", name);
                return ok();
            }
            case "msgs": return msgs(p);
            case "msg/search": return msgSearch(p);
            case "msg/unReadCount": return unread(p.get("phone"));
            case "msg/updateStatus": {
                for (JsonObject m : srv.messages) if (s(m, "uuid").equals(p.get("uuid"))) m.addProperty("isRead", 1);
                return unread(p.get("phone"));
            }
            case "msg/updateStatusByType": {
                for (JsonObject m : srv.messages) {
                    if (s(m, "uuser").equals(p.get("phone")) && s(m, "msgType").equals(p.get("msgType"))) m.addProperty("isRead", 1);
                }
                return unread(p.get("phone"));
            }
            case "orders":
            case "saleSta/queryOrderDetails":
            case "queryCompanyByCity":
            case "saleSta/statistics":
            case "saleSta/statisticsLine":
                return srv.insurance().visitPath(path, p);
            case "agent/querySaleAllAgent":
            case "agent/querySaleAgentInfoByPage":
            case "agent/updateAgentStatus":
                return agents(path, p);
            case "countOrder": return countOrder(p);
            default: return err("NOT_FOUND", "接口不存在：" + path);
        }
    }

    /** The account a request speaks for, from the fields that carry the logged-in phone or uuid. */
    private JsonObject caller(Map<String, String> p) {
        for (String k : new String[]{"token", "salseBelong", "phone", "uuser", "salePhone"}) {
            JsonObject a = p.containsKey(k) ? srv.account(p.get(k)) : null;
            if (a != null) return a;
        }
        return p.containsKey("id") ? srv.accountByUuid(p.get("id")) : null;
    }

    // ---- session ----

    private JsonObject send(String phone) {
        JsonObject a = phone == null ? null : srv.account(phone);
        if (a == null || !valid(a)) return err("SALUES_VALID", "该手机号不是有效的业务员账号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code); // sent by SMS, not in the reply: login checks it
        return ok();
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject a = srv.account(p.get("phone"));
        if (a == null) return err("USER_NOT_EXIST", "该手机号未注册");
        String code = smsCodes.get(p.get("phone"));
        if (code == null || !code.equals(p.get("checkCode"))) return err("CHECKCODE_ERROR", "验证码错误或已失效");
        smsCodes.remove(p.get("phone"));
        a.addProperty("pushToken", p.getOrDefault("token", ""));
        JsonObject r = ok();
        for (String k : new String[]{"phone", "realName", "uname", "saleNumber", "sales", "inDate", "upDate", "uuid", "type",
                "biDays", "ciDays", "citys", "isMultipleCity", "afcityList"}) {
            r.add(k, a.get(k).deepCopy());
        }
        int n = 0;
        for (JsonObject st : srv.stores) if (s(st, "salseBelong").equals(s(a, "phone"))) n++;
        r.addProperty("storeNumber", String.valueOf(n));
        return r;
    }

    // ---- stores ----

    JsonObject store(String id) {
        for (JsonObject st : srv.stores) if (s(st, "storeId").equals(id)) return st;
        return null;
    }

    private JsonObject storeAt(String address, String location) {
        for (JsonObject st : srv.stores) {
            if (s(st, "address").equals(address) && s(st, "location").equals(location)) return st;
        }
        return null;
    }

    private JsonObject visit(String id) {
        for (JsonObject v : srv.visits) if (s(v, "visitId").equals(id)) return v;
        return null;
    }

    private List<JsonObject> visitsOfStore(String storeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : srv.visits) if (s(v, "storeId").equals(storeId)) out.add(v);
        out.sort(Comparator.comparing((JsonObject v) -> s(v, "signInDate")).reversed());
        return out;
    }

    private String saleName(String phone) {
        JsonObject a = srv.account(phone);
        return a == null ? "" : s(a, "realName");
    }

    private JsonArray tagList(JsonObject st) {
        JsonArray out = new JsonArray();
        if (!st.has("tagIds")) return out;
        for (JsonElement id : st.getAsJsonArray("tagIds")) {
            search:
            for (Map.Entry<String, JsonElement> kind : srv.seed.getAsJsonObject("tagGroups").entrySet()) {
                for (JsonElement g : kind.getValue().getAsJsonArray()) {
                    for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tagList")) {
                        if (s(t.getAsJsonObject(), "id").equals(id.getAsString())) {
                            out.add(t.deepCopy());
                            break search;
                        }
                    }
                }
            }
        }
        return out;
    }

    private JsonArray urls(JsonArray names) {
        JsonArray out = new JsonArray();
        if (names != null) for (JsonElement n : names) out.add(srv.fileUrl("visit/" + n.getAsString()));
        return out;
    }

    /** The visits signed in from one day to another (both held; null is no limit). */
    private static List<JsonObject> between(List<JsonObject> visits, LocalDate from, LocalDate to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : visits) if (within(day(s(v, "signInDate")), from, to)) out.add(v);
        return out;
    }

    private static int count(List<JsonObject> visits, String periodCode) {
        LocalDate[] r = period(periodCode);
        return between(visits, r[0], r[1]).size();
    }

    private static int firstVisits(List<JsonObject> visits) {
        int n = 0;
        for (JsonObject v : visits) if ("1".equals(s(v, "isFirst"))) n++;
        return n;
    }

    /** One store as the app's store beans read it (the map list, StoreInfo and the store lists). */
    JsonObject storeView(JsonObject st, String viewer) {
        String owner = s(st, "salseBelong");
        List<JsonObject> vs = visitsOfStore(s(st, "storeId"));
        JsonObject o = obj("storeId", s(st, "storeId"), "name", s(st, "name"), "location", s(st, "location"),
                "address", s(st, "address"), "delAddress", s(st, "delAddress"), "lat", s(st, "lat"), "lon", s(st, "lon"),
                "city", s(st, "city"), "county", s(st, "county"), "storeType", s(st, "storeType"), "storeKind", s(st, "storeKind"),
                "status", st.get("status").getAsInt(), "salseBelong", owner, "saleName", saleName(owner), "createBy", s(st, "createBy"),
                "contactName", s(st, "contactName"), "contactPhone", s(st, "contactPhone"), "isInstallApp", s(st, "isInstallApp"),
                "cooperationMark", s(st, "cooperationMark"), "remarks", s(st, "remarks"), "inDate", s(st, "inDate"),
                "isBelong", !owner.isEmpty() && owner.equals(viewer) ? "1" : "0",
                "isOwnStore", owner.equals(s(st, "createBy")) ? 1 : 0,
                // the map's icons tell stores visited this week (bzbf*) from the others (bzwbf*)
                "isVisit", viewer != null && count(byVisitor(vs, viewer), "3") > 0 ? "1" : "0",
                "storeDesList", st.has("storeDesList") ? st.get("storeDesList").deepCopy() : new JsonArray(),
                "tagList", tagList(st), "storeImageList", urls(st.getAsJsonArray("images")),
                "visitNum", vs.size(), "weekNum", String.valueOf(count(vs, "3")), "monthNum", String.valueOf(count(vs, "4")),
                "yearNum", String.valueOf(count(vs, "5")),
                "recentVisitTime", vs.isEmpty() ? "" : s(vs.get(0), "signInDate"));
        if (vs.size() > 1) {
            long days = ChronoUnit.DAYS.between(day(s(vs.get(vs.size() - 1), "signInDate")), day(s(vs.get(0), "signInDate")));
            o.addProperty("visitAvgDay", String.valueOf(round2(days / (double) (vs.size() - 1))));
        }
        return o;
    }

    private static List<JsonObject> byVisitor(List<JsonObject> vs, String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : vs) if (s(v, "salseBelong").equals(phone)) out.add(v);
        return out;
    }

    private JsonObject queryStores(Map<String, String> p) {
        if ("choose".equals(p.get("type"))) return storeList(p);
        if (!p.containsKey("storeLonUp")) {
            // One shop stands at an address and location (insertStore refuses a second).
            JsonObject st = storeAt(p.get("address"), p.get("location"));
            return st == null ? err("NO_DATA", "暂无门店") : with(ok(), "list", arr(List.of(storeView(st, p.get("salseBelong")))));
        }
        double lonUp = num(p.get("storeLonUp"), 180), lonDown = num(p.get("storeLonDown"), -180);
        double latUp = num(p.get("storeLatUp"), 90), latDown = num(p.get("storeLatDown"), -90);
        BiPredicate<Double, Double> inView = (lat, lon) -> lat <= latUp && lat >= latDown && lon <= lonUp && lon >= lonDown;
        String city = p.getOrDefault("city", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject st : srv.stores) {
            if (inView.test(num(s(st, "lat"), 999), num(s(st, "lon"), 999)) && (city.isEmpty() || city.equals(s(st, "city")))) {
                list.add(storeView(st, p.get("salseBelong")));
            }
        }
        // Places of the map that are no store yet: the app shows them as stores to extend.
        List<JsonObject> unvisited = new ArrayList<>();
        for (JsonElement e : srv.seed.getAsJsonArray("places")) {
            JsonObject pl = e.getAsJsonObject();
            double lat = pl.get("lat").getAsDouble(), lon = pl.get("lng").getAsDouble();
            if (inView.test(lat, lon) && s(pl, "category").startsWith("汽车")
                    && storeAt(s(pl, "address"), s(pl, "title")) == null) {
                unvisited.add(obj("location", s(pl, "title"), "name", s(pl, "title"), "address", s(pl, "address"), "delAddress", "",
                        "lat", String.valueOf(lat), "lon", String.valueOf(lon), "storeDesList", new JsonArray()));
            }
        }
        if (list.isEmpty() && unvisited.isEmpty()) return err("NO_DATA", "暂无门店");
        return with(with(ok(), "list", arr(list)), "unVisitStores", arr(unvisited));
    }

    private JsonObject counties(Map<String, String> p) {
        String owner = p.getOrDefault("salseBelong", "");
        List<JsonObject> list = new ArrayList<>();
        JsonObject city = srv.city(p.get("city"));
        for (JsonElement ce : city == null ? new JsonArray() : city.getAsJsonArray("counties")) {
            JsonObject county = ce.getAsJsonObject();
            int n = 0;
            for (JsonObject st : srv.stores) {
                if (s(st, "county").equals(s(county, "code")) && (owner.isEmpty() || owner.equals(s(st, "salseBelong")))) n++;
            }
            if (n > 0) {
                list.add(obj("countyId", s(county, "code"), "countyName", s(county, "name"), "countyLat", s(county, "lat"),
                        "countyLon", s(county, "lng"), "storeNum", n));
            }
        }
        return list.isEmpty() ? err("NO_DATA", "暂无门店") : with(ok(), "list", arr(list));
    }

    private JsonObject countVisits(Map<String, String> p) {
        String storeId = p.getOrDefault("storeId", "");
        List<JsonObject> vs = storeId.isEmpty() ? byVisitor(srv.visits, p.get("salseBelong")) : visitsOfStore(storeId);
        JsonObject r = ok();
        r.addProperty("nowNum", String.valueOf(count(vs, "1")));
        r.addProperty("weekNum", String.valueOf(count(vs, "3")));
        r.addProperty("lastWeekNum", String.valueOf(count(vs, "6")));
        r.addProperty("monthNum", String.valueOf(count(vs, "4")));
        r.addProperty("yearNum", String.valueOf(count(vs, "5")));
        return r;
    }

    /** One visit as VisitRecords reads it. */
    private JsonObject visitView(JsonObject v) {
        JsonObject st = store(s(v, "storeId"));
        JsonArray images = v.getAsJsonArray("images");
        String date = s(v, "signInDate");
        return obj("visitId", s(v, "visitId"), "storeId", s(v, "storeId"), "storeName", s(st, "name"), "storeType", s(st, "storeType"),
                "address", s(st, "address"), "storeAddress", s(st, "delAddress"),
                "lat", s(st, "lat"), "lon", s(st, "lon"), "contactName", s(v, "contactName"), "contactPhone", s(v, "contactPhone"),
                "remarks", s(v, "remarks"), "realName", s(v, "realName"), "salseBelong", s(v, "salseBelong"), "signInDate", date,
                "signInImage", urls(images), "flag", v.has("flag") ? s(v, "flag") : "1", "isFirst", s(v, "isFirst"),
                "month", date.length() >= 7 ? date.substring(0, 7) : "");
    }

    private JsonObject storeVisits(Map<String, String> p) {
        LocalDate from = bound(p.get("time"), false), to = bound(p.get("times"), true);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : between(visitsOfStore(p.get("storeId")), from, to)) list.add(visitView(v));
        // The store list (type "3") treats an empty result as NO_DATA; the map popup wants SUCCESS.
        if (list.isEmpty() && "3".equals(p.get("type"))) return err("NO_DATA", "暂无拜访记录");
        return with(ok(), "list", arr(list));
    }

    private JsonObject dayVisits(Map<String, String> p) {
        LocalDate from = bound(p.get("time"), false), to = bound(p.get("times"), true);
        String who = p.getOrDefault("salseBelong", ""), city = p.getOrDefault("city", "");
        List<JsonObject> vs = new ArrayList<>(srv.visits);
        vs.sort(Comparator.comparing((JsonObject v) -> s(v, "signInDate")).reversed());
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject v : vs) {
            JsonObject st = store(s(v, "storeId"));
            if ((who.isEmpty() || who.equals(s(v, "salseBelong"))) && (city.isEmpty() || city.equals(s(st, "city")))
                    && within(day(s(v, "signInDate")), from, to)) {
                JsonObject view = visitView(v);
                months.computeIfAbsent(s(view, "month"), m -> new JsonArray()).add(view);
            }
        }
        if (months.isEmpty()) return err("NO_DATA", "暂无拜访记录");
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonArray> m : months.entrySet()) list.add(obj("month", m.getKey(), "visitList", m.getValue()));
        return with(ok(), "list", arr(list));
    }

    private JsonObject insertStore(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim(), owner = p.getOrDefault("salseBelong", "");
        if (name.isEmpty()) return err("PARAM_ERROR", "门店名称不能为空");
        if (num(p.getOrDefault("lat", ""), 0) == 0 || num(p.getOrDefault("lon", ""), 0) == 0) {
            return err("PARAM_ERROR", "门店位置不能为空");
        }
        if (srv.account(owner) == null) return err("USER_NOT_EXIST", "业务员不存在");
        String location = p.getOrDefault("location", name);
        // A shop stands once at a place; personal customers (storeKind "1") are sent with where the salesman stands, so several share one.
        if (!"1".equals(p.get("storeKind")) && storeAt(p.getOrDefault("address", ""), location) != null) return err("STORE_EXIST", "该门店已存在，请直接签到");
        double lat = num(p.get("lat"), 0), lon = num(p.get("lon"), 0);
        String county = p.getOrDefault("county", "");
        if (county.isEmpty()) county = nearestCounty(lat, lon);
        String city = p.getOrDefault("city", "");
        if (city.isEmpty() && county.length() == 6) city = county.substring(0, 4) + "00";
        JsonObject st = obj("storeId", srv.nextId("S"), "name", name, "location", location, "address", p.getOrDefault("address", ""),
                "delAddress", p.getOrDefault("delAddress", ""), "city", city, "county", county, "lat", p.get("lat"), "lon", p.get("lon"),
                "storeKind", p.getOrDefault("storeKind", "0"), "status", 1, "salseBelong", owner, "createBy", owner,
                "contactName", p.getOrDefault("contactName", ""), "contactPhone", p.getOrDefault("contactPhone", ""),
                "isInstallApp", p.getOrDefault("isInstallApp", ""), "remarks", p.getOrDefault("remarks", ""),
                "storeDesList", new JsonArray(), "images", new JsonArray(),
                "inDate", now());
        applyTags(st, p);
        if (s(st, "storeType").isEmpty()) st.addProperty("storeType", "D");
        srv.stores.add(st);
        // The sign-in that creates a store is its first visit, with what was typed and photographed.
        JsonObject v = newVisit(st, p, "1");
        for (String n : list(p.get("imageList"))) st.getAsJsonArray("images").add(n);
        JsonObject r = with(ok(), "storeId", s(st, "storeId"));
        r.addProperty("visitId", s(v, "visitId"));
        return r;
    }

    private void applyTags(JsonObject st, Map<String, String> p) {
        if (p.containsKey("storeType") && !p.get("storeType").isEmpty()) st.addProperty("storeType", p.get("storeType"));
        if (p.containsKey("cooperationMark")) st.addProperty("cooperationMark", p.get("cooperationMark"));
        if (p.containsKey("nextVisitTimeStr")) st.addProperty("nextVisitTime", p.get("nextVisitTimeStr"));
        if (p.containsKey("isInstallApp")) st.addProperty("isInstallApp", p.get("isInstallApp"));
        List<String> ids = list(p.get("tagIdList"));
        if (!ids.isEmpty()) {
            JsonArray a = new JsonArray();
            for (String id : ids) a.add(Integer.parseInt(id));
            st.add("tagIds", a);
            for (JsonElement t : tagList(st)) {
                JsonObject tag = t.getAsJsonObject();
                if (tag.get("type").getAsInt() == 3 && !p.containsKey("storeType")) st.addProperty("storeType", s(tag, "mark"));
            }
        }
    }

    private JsonObject newVisit(JsonObject st, Map<String, String> p, String isFirst) {
        JsonArray images = new JsonArray();
        for (String n : list(p.get("imageList"))) images.add(n);
        JsonObject v = obj("visitId", srv.nextId("V"), "storeId", s(st, "storeId"), "salseBelong", p.getOrDefault("salseBelong", ""),
                "realName", p.getOrDefault("realName", saleName(p.get("salseBelong"))), "contactName", p.getOrDefault("contactName", ""),
                "contactPhone", p.getOrDefault("contactPhone", ""), "remarks", p.getOrDefault("remarks", ""),
                "signInDate", now(), "images", images, "isFirst", isFirst);
        srv.visits.add(v);
        return v;
    }

    private JsonObject insertVisit(Map<String, String> p) {
        JsonObject st = store(p.get("storeId"));
        if (st == null) return err("STORE_NOT_EXIST", "门店不存在");
        String who = p.getOrDefault("salseBelong", "");
        JsonObject a = srv.account(who);
        if (a == null) return err("USER_NOT_EXIST", "业务员不存在");
        String owner = s(st, "salseBelong");
        int status = st.get("status").getAsInt();
        if (status != 0 && !owner.isEmpty() && !owner.equals(who) && "1".equals(s(a, "type"))) {
            return err("STORE_BELONG_OTHER", "该门店已被【" + saleName(owner) + "】维护");
        }
        // A store waiting to be claimed goes to whoever signs in there (SignInActicity sends isFirst "0" when not claiming).
        if (status == 0 && !"0".equals(p.get("isFirst"))) {
            st.addProperty("status", 1);
            st.addProperty("salseBelong", who);
        }
        for (String k : new String[]{"contactName", "contactPhone"}) if (!p.getOrDefault(k, "").isEmpty()) st.addProperty(k, p.get(k));
        applyTags(st, p);
        JsonObject v = newVisit(st, p, visitsOfStore(s(st, "storeId")).isEmpty() ? "1" : "0");
        return with(ok(), "visitId", s(v, "visitId"));
    }

    /** "file": the names an upload gave, registered on a visit, or on a store and the visit that created it. */
    private JsonObject registerFiles(Map<String, String> p) {
        String id = p.getOrDefault("belongingNum", "");
        List<String> names = list(p.get("names"));
        JsonObject v = visit(id), st = store(id);
        if (v == null && st != null) {
            List<JsonObject> vs = visitsOfStore(id);
            v = vs.isEmpty() ? null : vs.get(0);
        }
        if (v == null && st == null) return err("PARAM_ERROR", "记录不存在");
        if (st == null) st = store(s(v, "storeId"));
        for (String n : names) {
            if (v != null) v.getAsJsonArray("images").add(n);
            st.getAsJsonArray("images").add(n);
        }
        return ok();
    }

    private String nearestCounty(double lat, double lon) {
        List<JsonObject> counties = new ArrayList<>();
        for (JsonObject c : srv.seedList("cities")) for (JsonElement ce : c.getAsJsonArray("counties")) counties.add(ce.getAsJsonObject());
        return s(TencentWebApi.nearest(counties, lat, lon), "code");
    }

    /** The visit photo upload: each "file" part stored under a fresh name; the names come back comma-joined. */
    JsonObject upload(Req r) {
        return srv.upload(r, "visit", n -> srv.nextId("img") + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : ""));
    }

    // ---- store list with filters ----

    private JsonObject storeList(Map<String, String> p) {
        String city = p.getOrDefault("city", ""), kind = p.getOrDefault("storeKind", "");
        List<String> sales = list(p.get("sales")), types = list(p.get("types"));
        LocalDate[] created = period(p.get("inDateType")), visited = period(p.get("visitDateType"));
        String own = p.getOrDefault("isOwnStore", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject st : srv.stores) {
            if (!city.isEmpty() && !city.equals(s(st, "city"))) continue;
            if (!kind.isEmpty() && !kind.equals(s(st, "storeKind"))) continue;
            if (!sales.isEmpty() && !sales.contains(s(st, "salseBelong"))) continue;
            if (!types.isEmpty() && !types.contains(s(st, "storeType"))) continue;
            if (created != null && !within(day(s(st, "inDate")), created[0], created[1])) continue;
            JsonObject view = storeView(st, s(st, "salseBelong"));
            if (!own.isEmpty() && !own.equals(s(view, "isOwnStore"))) continue;
            if (visited != null && between(visitsOfStore(s(st, "storeId")), visited[0], visited[1]).isEmpty()) continue;
            list.add(view);
        }
        String order = p.getOrDefault("order", "visitTimeDesc");
        Comparator<JsonObject> c = order.startsWith("visitNum") ? Comparator.comparingInt(o -> o.get("visitNum").getAsInt())
                : order.startsWith("inDate") ? Comparator.comparing(o -> s(o, "inDate")) : Comparator.comparing(o -> s(o, "recentVisitTime"));
        list.sort(order.endsWith("Asc") ? c : c.reversed());
        List<JsonObject> slice = page(list, p.get("pageNum"), PAGE);
        JsonObject r = slice.isEmpty() ? err("NO_DATA", "暂无门店") : ok();
        r.add("list", arr(slice));
        r.addProperty("total", String.valueOf(list.size()));
        return r;
    }

    // ---- options, trends, rankings ----

    private JsonObject options(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        if ("1".equals(p.get("type"))) {
            for (JsonElement c : srv.seed.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                list.add(obj("code", s(city, "code"), "name", s(city, "name"), "lat", s(city, "lat"), "lon", s(city, "lng")));
            }
        } else {
            for (JsonObject a : srv.salesmen(p.get("city"))) list.add(obj("code", s(a, "phone"), "name", s(a, "realName")));
        }
        return list.isEmpty() ? err("NO_DATA", "暂无数据") : with(ok(), "list", arr(list));
    }

    private List<JsonObject> cityVisits(String city, String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : srv.visits) {
            if ((phone == null || phone.isEmpty() || phone.equals(s(v, "salseBelong")))
                    && (city == null || city.isEmpty() || city.equals(s(store(s(v, "storeId")), "city")))) {
                out.add(v);
            }
        }
        return out;
    }

    /** One point per hour (today, yesterday), per day (weeks, months) or per month (years), each with its visit count. */
    private JsonObject trend(Map<String, String> p) {
        String type = p.getOrDefault("type", "1");
        LocalDate[] r = period(type);
        if (r == null) return err("PARAM_ERROR", "时间类型有误");
        List<JsonObject> vs = cityVisits(p.get("city"), p.get("phone"));
        Map<String, Integer> points = new LinkedHashMap<>();
        boolean hours = type.equals("1") || type.equals("2"), months = type.equals("5") || type.equals("8");
        if (hours) for (int h = 0; h < 24; h++) points.put(String.valueOf(h), 0);
        else if (months) for (int m = 1; m <= 12; m++) points.put(String.valueOf(m), 0);
        else for (LocalDate d = r[0]; !d.isAfter(r[1]); d = d.plusDays(1)) points.put(d.format(DAY), 0);
        for (JsonObject v : vs) {
            String date = s(v, "signInDate");
            LocalDate d = day(date);
            if (!within(d, r[0], r[1])) continue;
            String key = hours ? String.valueOf(Integer.parseInt(date.substring(11, 13))) : months ? String.valueOf(d.getMonthValue()) : d.format(DAY);
            points.merge(key, 1, Integer::sum);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : points.entrySet()) list.add(obj("hour", e.getKey(), "count", e.getValue()));
        return with(ok(), "list", arr(list));
    }

    private JsonObject ranking(Map<String, String> p) {
        LocalDate[] r = period(p.getOrDefault("timeType", "1"));
        if (r == null) return err("PARAM_ERROR", "时间类型有误");
        String city = p.getOrDefault("city", ""), cityName = s(srv.city(city), "name");
        List<JsonObject> list = new ArrayList<>();
        if ("store".equals(p.get("rankType"))) {
            for (JsonObject st : srv.stores) {
                if (!city.isEmpty() && !city.equals(s(st, "city"))) continue;
                int n = between(visitsOfStore(s(st, "storeId")), r[0], r[1]).size();
                if (n > 0) {
                    list.add(obj("storeName", s(st, "name"), "saleName", saleName(s(st, "salseBelong")), "saleCode", s(st, "salseBelong"),
                            "cityName", cityName, "cityCode", city, "visitNum", n));
                }
            }
        } else {
            for (JsonObject a : srv.salesmen(city)) {
                List<JsonObject> vs = between(cityVisits(city, s(a, "phone")), r[0], r[1]);
                list.add(obj("saleName", s(a, "realName"), "saleCode", s(a, "phone"), "cityName", cityName, "cityCode", city,
                        "visitNum", vs.size(), "firstVisitNum", firstVisits(vs)));
            }
        }
        list.sort(Comparator.comparingInt((JsonObject o) -> o.get("visitNum").getAsInt()).reversed());
        JsonObject res = list.isEmpty() ? err("NO_DATA", "暂无排行") : with(ok(), "list", arr(list));
        res.addProperty("startDate", r[0].format(DAY));
        res.addProperty("endDate", r[1].format(DAY));
        return res;
    }

    private JsonObject countOrder(Map<String, String> p) {
        LocalDate from = bound(p.get("startDate"), false), to = bound(p.get("endDate"), true);
        String phone = p.getOrDefault("phone", ""), city = p.getOrDefault("city", "");
        List<JsonObject> who = new ArrayList<>();
        for (JsonObject a : srv.salesmen(city)) if (phone.isEmpty() || "1".equals(p.get("role")) || phone.equals(s(a, "phone"))) who.add(a);
        JsonArray beans = new JsonArray();
        int all = 0, firsts = 0;
        for (JsonObject a : who) {
            List<JsonObject> vs = between(cityVisits(city, s(a, "phone")), from, to);
            int n = vs.size(), first = firstVisits(vs);
            all += n;
            firsts += first;
            beans.add(obj("cityOrName", s(a, "realName"), "cityOrPhone", s(a, "phone"), "role", s(a, "type"), "visitCount", n,
                    "isFirst", first, "isTwo", n - first, "sales", 1));
        }
        return with(ok(), obj("sales", who.size(), "isFirst", firsts, "isTwo", all - firsts, "visitCount", all, "saleBean", beans,
                "role", p.getOrDefault("role", "")));
    }

    // ---- messages ----

    private JsonObject msgView(JsonObject m) {
        JsonObject o = m.deepCopy();
        if (!o.has("list")) o.add("list", new JsonArray());
        return o;
    }

    private List<JsonObject> messagesOf(String phone, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : srv.messages) {
            if (s(m, "uuser").equals(phone) && (type == null || type.isEmpty() || type.equals("0") || type.equals(s(m, "msgType")))) {
                out.add(msgView(m));
            }
        }
        out.sort(Comparator.comparing((JsonObject m) -> s(m, "inDate")).reversed());
        return out;
    }

    private JsonObject msgs(Map<String, String> p) {
        if (p.containsKey("uuid")) {
            for (JsonObject m : srv.messages) {
                if (s(m, "uuid").equals(p.get("uuid"))) return with(msgView(m), ok());
            }
            return err("NO_DATA", "消息不存在");
        }
        return with(ok(), "list", arr(messagesOf(p.get("uuser"), null)));
    }

    private JsonObject msgSearch(Map<String, String> p) {
        return with(ok(), "list", arr(page(messagesOf(p.get("phone"), p.get("msgType")), p.get("pageNum"), PAGE)));
    }

    private JsonObject unread(String phone) {
        Map<String, Integer> byType = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject m : srv.messages) {
            if (s(m, "uuser").equals(phone) && m.get("isRead").getAsInt() == 0) {
                byType.merge(s(m, "msgType"), 1, Integer::sum);
                total++;
            }
        }
        List<JsonObject> nums = new ArrayList<>();
        for (Map.Entry<String, Integer> e : byType.entrySet()) nums.add(obj("msgType", Integer.parseInt(e.getKey()), "num", e.getValue()));
        return with(with(ok(), "msgTypeNums", arr(nums)), "total", total);
    }

    /** A message to one user, e.g. when one of their orders changes. */
    void notify(String phone, int msgType, String title, String text, String orderNo) {
        srv.messages.add(obj("uuid", srv.nextId("MSG"), "uuser", phone, "title", title, "msg", text, "msgType", msgType,
                "sysType", 0, "orderNo", orderNo, "inDate", now(), "upDate", now(), "isRead", 0));
    }

    // ---- agents ----

    private JsonObject agents(String path, Map<String, String> p) {
        List<JsonObject> list = srv.seedList("agents");
        if (path.equals("agent/updateAgentStatus")) {
            for (JsonObject a : list) {
                if (s(a, "uuid").equals(p.get("uuid"))) {
                    a.addProperty("isVerify", (int) num(p.getOrDefault("isVerify", "0"), 0));
                    a.addProperty("passStatus", (int) num(p.getOrDefault("isVerify", "0"), 0));
                    return ok();
                }
            }
            return err("NO_DATA", "车行不存在");
        }
        String sale = path.equals("agent/querySaleAllAgent") ? p.getOrDefault("salePhone", "") : p.getOrDefault("phone", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list) {
            if (!sale.isEmpty() && !sale.equals(s(a, "salesUser"))) continue;
            if (path.equals("agent/querySaleAllAgent")) {
                if (p.containsKey("ucity") && !p.get("ucity").isEmpty() && !p.get("ucity").equals(s(a, "ucity"))) continue;
                out.add(obj("uname", s(a, "uname"), "uboss", s(a, "uboss")));
            } else {
                if (p.containsKey("isVerify") && !p.get("isVerify").isEmpty() && !p.get("isVerify").equals(s(a, "isVerify"))) continue;
                out.add(a.deepCopy());
            }
        }
        List<JsonObject> slice = page(out, p.get("pageNum"), (int) num(p.getOrDefault("pageSize", "100"), 100));
        JsonObject r = slice.isEmpty() ? err("NO_DATA", "暂无车行") : ok();
        r.add("agentList", arr(slice));
        return r;
    }
}
