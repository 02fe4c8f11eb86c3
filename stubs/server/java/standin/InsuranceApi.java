// Stand-in server for the app's backend: the car-insurance API. Requests come in a signed envelope
// (the sign is checked with the private half of the app's RSA key), are dispatched on "method" and
// answered as {"code":"SUCCESS","data":"<inner JSON>"}. Renewals, premiums, orders and their states are
// computed from the seed and from what the app sent before. Payment is a billing stand-in: it hands out
// pay numbers, but an order never becomes paid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

import static standin.StandInServer.*;

/**
 * Answers the app's insurance requests. gateway parses the signed data JSON, checks its RSA sign
 * against a rebuilt sorted text and resolves the account by token. It then hands the request to
 * dispatch and wraps every answer, success or error, as the string data of an outer SUCCESS
 * envelope. Orders are JSON objects in the server's order list and move through text status codes:
 * quote sets 11 and then 21 (or 32 for a repeat policy), verify and imageUpload move them to 30 or
 * 31, revoke goes back to 21 and orderClose to 91. Premiums come from the seed's rate tables, the
 * car's depreciated value and the insurer's factor. Members whose names start with "_" hold
 * internal state (picture codes, uploaded documents, payments) and are left out of answers;
 * payment calls hand out pay numbers and pages but leave the status as it is.
 */
class InsuranceApi {

    private final StandInServer srv;
    /**
     * The private half of the RSA key, used only by signed to decrypt the request's sign.
     */
    private final PrivateKey key;
    /**
     * Source of the six-digit SMS codes, four-digit picture codes and sixteen-digit pay numbers;
     * it is created without a seed, so these differ on each run.
     */
    private final Random random = new Random();

    InsuranceApi(StandInServer srv) {
        this.srv = srv;
        // The seed holds the key as Base64 of a PKCS#8 encoding; any decoding or key error fails
        // construction as an IllegalStateException.
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(s(srv.seed, "rsaPrivateKey"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- envelope ----

    JsonObject gateway(Map<String, String> p) {
        // The checks run in a fixed order, and each failure ends the request with its own code:
        // data must parse as a JSON object, the sign must match it, the token must name an
        // account, and that account must pass valid. Only then is the method dispatched.
        JsonObject d;
        try {
            // A missing data parameter becomes the empty string, which parses to JSON null rather
            // than an object, so it gets the same INVALID_TOKEN answer as a bad sign.
            d = JsonParser.parseString(p.getOrDefault("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return envelope(err("INVALID_TOKEN", "签名校验失败"));
        }
        if (!signed(d, p.get("sign"))) return envelope(err("INVALID_TOKEN", "签名校验失败"));
        JsonObject a = srv.account(s(d, "token"));
        if (a == null) return envelope(err("INVALID_TOKEN", "登录信息有误，请重新登录"));
        if (!valid(a)) return envelope(err("SALUES_VALID", "您的账号已失效，请重新登录"));
        // Any runtime exception inside a method's handler, such as a missing seed member, is
        // printed and answered as SYSTEM_ERROR instead of propagating out of gateway.
        try {
            return envelope(dispatch(p.getOrDefault("method", ""), d, a));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(err("SYSTEM_ERROR", "系统异常，请稍后重试"));
        }
    }

    private static JsonObject envelope(JsonObject inner) {
        // The outer code is always SUCCESS. The method's own code and desc travel inside data as a
        // JSON string, so a caller must parse data to learn the outcome.
        return obj("code", "SUCCESS", "desc", "成功", "data", GSON.toJson(inner));
    }

    /** The app signs AndroidUtils.sortOther(business map); the same text is rebuilt here from the data JSON. */
    static String sortOther(JsonObject d) {
        // Rebuilds the signed text: keys in sorted order, the sign key and null values skipped,
        // strings written raw and everything else as JSON. For example {"b":2,"a":"x","sign":"…"}
        // gives a=x&b=2.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : new TreeMap<>(d.asMap()).entrySet()) {
            JsonElement v = e.getValue();
            if (e.getKey().equals("sign") || v == null || v.isJsonNull()) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=');
            sb.append(v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? v.getAsString() : GSON.toJson(v));
        }
        return sb.toString();
    }

    private boolean signed(JsonObject d, String sign) {
        // A missing or empty sign never passes.
        if (sign == null || sign.isEmpty()) return false;
        try {
            byte[] bytes = Base64.getDecoder().decode(sign);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The sign is Base64 of RSA/PKCS#1 blocks of 128 bytes. Each block is decrypted on its
            // own and the pieces are joined before comparing; bad Base64, a bad block or a
            // mismatch all give false.
            for (int off = 0; off < bytes.length; off += 128) out.write(cipher.doFinal(bytes, off, Math.min(128, bytes.length - off)));
            return new String(out.toByteArray(), StandardCharsets.UTF_8).equals(sortOther(d));
        } catch (Exception e) {
            return false;
        }
    }

    private JsonObject dispatch(String method, JsonObject d, JsonObject a) {
        // The first switch handles the methods that need no stored order. An unknown method
        // reaches default, which rejects it unless it is one of ORDER_METHODS; those fall out of
        // the switch to the order lookup below.
        switch (method) {
            case "renewal": {
                // The car is found by plate or VIN, and an unknown car gets NO_DATA.
                JsonObject car = car(s(d, "licenseNo"), s(d, "vin"));
                return car == null ? err("NO_DATA", "未查询到该车辆的续保信息") : with(renewal(car), ok());
            }
            case "oneStep": return oneStep(d, a);
            case "companies": {
                List<JsonObject> list = new ArrayList<>();
                // Lists each insurer that serves the request's city (or else the account's first
                // city). changeCSX is 0 when the insurer lacks it, and a city with no insurer is
                // answered with NO_DATA.
                for (JsonObject ins : insurers(city(d, a))) {
                    JsonObject repair = ins.getAsJsonArray("repairs").get(0).getAsJsonObject(); // the insurer's default
                    list.add(obj("insCode", s(ins, "insCode"), "insName", s(ins, "insName"), "ad", s(ins, "ad"), "repairCode", s(repair, "repairCode"),
                            "repairName", s(repair, "repairName"), "changeCSX", ins.has("changeCSX") ? ins.get("changeCSX").getAsInt() : 0, "selectIndex", 0));
                }
                return list.isEmpty() ? err("NO_DATA", "当前城市暂无可投保的保险公司") : with(ok(), "companies", arr(list));
            }
            case "repairList": {
                JsonObject ins = insurer(s(d, "company"));
                if (ins == null) return err("PARAM_ERROR", "请选择保险公司");
                JsonArray repairs = new JsonArray();
                int i = 1; // the app lists its own "不使用送修码" row first
                for (JsonElement e : ins.getAsJsonArray("repairs")) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    // Entries with an empty repairCode are left out, so the numbering 1, 2, 3…
                    // runs over the kept entries only.
                    if (s(r, "repairCode").isEmpty()) continue;
                    r.addProperty("index", i++);
                    repairs.add(r);
                }
                return with(ok(), "repairs", repairs);
            }
            case "carInfoComplement": {
                List<JsonObject> list = new ArrayList<>();
                // Every model with a VIN prefix that fits the request's VIN, summarised by ppxh;
                // an empty VIN gives an empty list with success.
                for (JsonObject m : modelsByVin(s(d, "vin"))) list.add(ppxh(m));
                return with(ok(), "models", arr(list));
            }
            case "checkCarInfo": return carCheck(d);
            case "searchModel": {
                // A case-insensitive substring search over name plus alias; an empty name matches
                // every model. The results are cut to one page by the request's page parameter.
                String name = s(d, "name").trim().toLowerCase();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : srv.seedList("models")) {
                    if ((s(m, "vehicleName") + s(m, "vehicleAlias")).toLowerCase().contains(name)) list.add(ppxh(m));
                }
                return with(ok(), "models", arr(page(list, s(d, "page"), PAGE)));
            }
            case "actualValue": return actualValue(d);
            case "quoted":
            case "quotedAgain":
                return quote(d, a);
            case "verify": return verify(d);
            case "imageUpload": return imageUpload(d);
            case "cityList": {
                List<JsonObject> list = new ArrayList<>();
                // Only cities with at least one insurer are offered, and each carries the
                // account's own biDays and ciDays.
                for (JsonElement c : srv.seed.getAsJsonArray("cities")) {
                    JsonObject city = c.getAsJsonObject();
                    if (!insurers(s(city, "code")).isEmpty()) {
                        list.add(obj("code", s(city, "code"), "name", s(city, "name"), "sortLetters", s(city, "letter"),
                                "bi_days", a.get("biDays").getAsInt(), "ci_days", a.get("ciDays").getAsInt()));
                    }
                }
                return with(ok(), "cityList", arr(list));
            }
            case "agreement": {
                List<JsonObject> list = new ArrayList<>();
                // An empty title matches every agreement, since every name contains the empty
                // string.
                for (JsonElement e : srv.seed.getAsJsonArray("agreements")) {
                    JsonObject ag = e.getAsJsonObject();
                    if (s(ag, "agreeName").contains(s(d, "title"))) list.add(ag.deepCopy()); // the request's type is the order's insurance type, not a clause kind
                }
                return with(ok(), "agreements", arr(page(list, s(d, "page"), PAGE)));
            }
            case "messageUpdate": {
                // Every message with the given uuid is marked read; an unknown id still answers
                // ok.
                for (JsonObject m : srv.messages) if (s(m, "uuid").equals(s(d, "id"))) m.addProperty("isRead", 1);
                return ok();
            }
            default:
                if (!ORDER_METHODS.contains(method)) return err("METHOD_ERROR", "不支持的接口：" + method);
        }
        // Order methods accept the order number under order, or under orderId when order is empty.
        JsonObject o = find(s(d, "order").isEmpty() ? s(d, "orderId") : s(d, "order"));
        if (o == null) return err("ORDER_ERROR", "订单不存在");
        switch (method) {
            case "orderDetail": return view(o, ok());
            case "orderClose": {
                // Statuses 51 to 81 count as paid here and in bean. Closing twice is refused; any
                // other status, including 11, 21, 30 and 31, can be closed, and the request's desc
                // goes into the remark.
                int st = status(o);
                if (st >= 51 && st <= 81) return err("ORDER_ERROR", "订单已支付，不能关闭");
                if (st == 91) return err("ORDER_ERROR", "订单已关闭");
                o.addProperty("status", "91");
                o.addProperty("remark", "订单已关闭：" + s(d, "desc"));
                return ok();
            }
            case "revoke": {
                // Only a payable order (31) can be revoked; this returns it to quoted (21) so it
                // can be changed and verified again.
                if (status(o) != 31) return err("ORDER_ERROR", "当前订单状态不能撤销核保");
                o.addProperty("status", "21");
                o.addProperty("remark", "核保已撤销");
                return ok();
            }
            case "payCheck":
            case "payStatus":
                return payState(o, method.equals("payCheck"));
            case "pay": return pay(o, d);
            case "safeCode": {
                if (status(o) != 31) return err("ORDER_ERROR", "当前订单不能支付");
                // A zero-padded six-digit code is kept on the order for safeCodeCheck, and each
                // call replaces the previous code.
                String code = String.format("%06d", random.nextInt(1000000));
                o.addProperty("_safeCode", code);
                String phone = s(user(o, "2"), "phone");
                // The holder's phone is masked when it is longer than seven characters:
                // 13800001111 gives 138****1111. Shorter numbers are shown in full.
                return err("SUCCESS", "验证码已发送至投保人手机" + (phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone));
            }
            case "safeCodeCheck":
                // The check fails while no code has been sent, because an empty stored code never
                // matches.
                boolean right = !s(o, "_safeCode").isEmpty() && s(o, "_safeCode").equals(s(d, "checkCode"));
                return right ? ok() : err("CHECK_CODE_ERROR", "验证码错误，请重新输入");
            case "dqSms": return ok(); // the SMS that asks the holder to sign: a stand-in sends none
            // The URL leads to the upload page that webPage serves for this order, and the order's
            // current status is returned with it.
            case "zaicUploadUrl": return with(with(ok(), "url", srv.baseUrl() + "zaic/" + s(o, "order")), "status", s(o, "status"));
            case "getFiles": {
                JsonArray files = new JsonArray();
                // Each recorded file name becomes a file URL under the order's directory.
                for (JsonElement n : o.getAsJsonArray("_files")) files.add(srv.fileUrl(dir(o) + "/" + n.getAsString()));
                return with(ok(), "files", files);
            }
            case "uploadFileNames": {
                List<String> names = list(s(d, "fileNames"));
                if (names.isEmpty()) return ok(); // submitting no photo still ends in the app's success dialog
                // Each name must already exist as a file in the order's directory. Names are
                // appended one at a time, so a missing name after others leaves the earlier ones
                // recorded, and a name sent again is recorded twice.
                for (String n : names) {
                    if (!uploaded(o, n)) return err("PARAM_ERROR", "文件未上传：" + n);
                    o.getAsJsonArray("_files").add(n);
                }
                o.addProperty("remark", "资料已上传，等待人工报价");
                return ok();
            }
            default: return err("METHOD_ERROR", "不支持的接口：" + method);
        }
    }

    /**
     * The methods that act on a stored order; dispatch uses this list to tell them apart from
     * unknown methods.
     */
    private static final List<String> ORDER_METHODS = java.util.Arrays.asList("orderDetail", "orderClose", "revoke", "payCheck",
            "payStatus", "pay", "safeCode", "safeCodeCheck", "dqSms", "zaicUploadUrl", "getFiles", "uploadFileNames");

    /** A seeded order: placed daysAgo, its policies starting startInDays from today, its owner in all three roles. */
    static JsonObject seeded(JsonObject seed, JsonArray rates) {
        // Works on a copy, so the seed keeps its startInDays, daysAgo and owner members.
        JsonObject o = seed.deepCopy();
        LocalDate start = LocalDate.now().plusDays(o.remove("startInDays").getAsInt());
        // Relative offsets become dates when this runs. For startInDays 5 the policies run from
        // today plus 5 days at 00:00:00 to one day short of a year later at 23:59:59.
        o.addProperty("inDate", LocalDateTime.now().minusDays(o.remove("daysAgo").getAsInt()).format(TIME));
        int type = o.get("type").getAsInt();
        for (String k : new String[]{"ci", "bi"}) {
            // Type 1 has only the compulsory policy and type 2 only the commercial one; the policy
            // an order lacks gets empty start and end times.
            boolean has = k.equals("ci") ? type != 2 : type != 1;
            o.addProperty(k + "StartTime", has ? start.format(DAY) + " 00:00:00" : "");
            o.addProperty(k + "EndTime", has ? start.plusYears(1).minusDays(1).format(DAY) + " 23:59:59" : "");
        }
        o.add("users", inAllRoles(o.remove("owner").getAsJsonObject()));
        o.addProperty("insurancesJson", GSON.toJson(o.get("insurances")));
        o.add("rates", rates.deepCopy());
        // Lists the later handlers read are added empty when the seed omits them, and _docs always
        // starts empty.
        for (String k : new String[]{"claims", "rules", "images", "agreements", "_files"}) if (!o.has(k)) o.add(k, new JsonArray());
        o.add("_docs", new JsonObject());
        return o;
    }

    // ---- lookups ----

    JsonObject find(String order) {
        // A linear scan of the server's orders; null when no order has that number.
        for (JsonObject o : srv.orders) if (s(o, "order").equals(order)) return o;
        return null;
    }

    /** Where the files uploaded to an order are stored, relative to the file root. */
    private static String dir(JsonObject o) {
        return "order/" + s(o, "order");
    }

    private boolean uploaded(JsonObject o, String name) {
        // Only a regular file at that path counts as uploaded.
        return java.nio.file.Files.isRegularFile(srv.files.resolve(dir(o) + "/" + name));
    }

    private static int status(JsonObject o) {
        // The status is stored as text and read through num with 0 as the fallback.
        return (int) num(s(o, "status"), 0);
    }

    JsonObject insurer(String code) {
        for (JsonElement e : srv.seed.getAsJsonArray("insurers")) if (s(e.getAsJsonObject(), "insCode").equals(code)) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> insurers(String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : srv.seed.getAsJsonArray("insurers")) {
            // Insurers keep the seed's order, and one is added for each matching entry of its
            // cities list.
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cities")) if (c.getAsString().equals(city)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The city a request names, else the first city of the account. */
    private static String city(JsonObject d, JsonObject a) {
        if (!s(d, "city").isEmpty()) return s(d, "city");
        return s(a.getAsJsonArray("citys").get(0).getAsJsonObject(), "cityCode");
    }

    private JsonObject model(String id) {
        for (JsonObject m : srv.seedList("models")) if (s(m, "vehicleId").equals(id)) return m;
        return null;
    }

    private List<JsonObject> modelsByVin(String vin) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : srv.seedList("models")) {
            // The VIN is upper-cased before it is compared with each prefix. A model is added once
            // per matching prefix, and an empty VIN matches nothing.
            for (JsonElement pre : m.getAsJsonArray("vinPrefixes")) if (!vin.isEmpty() && vin.toUpperCase().startsWith(pre.getAsString())) out.add(m);
        }
        return out;
    }

    private JsonObject car(String licenseNo, String vin) {
        // Spaces are removed from the plate and its letters upper-cased before comparing; the VIN
        // comparison ignores case. The first car that matches either one wins, and an empty plate
        // or VIN never matches.
        String plate = licenseNo.replace(" ", "").toUpperCase();
        for (JsonElement e : srv.seed.getAsJsonArray("cars")) {
            JsonObject c = e.getAsJsonObject();
            if ((!plate.isEmpty() && s(c, "licenseNo").equals(plate)) || (!vin.isEmpty() && s(c, "vin").equalsIgnoreCase(vin))) return c;
        }
        return null;
    }

    private static JsonObject ppxh(JsonObject m) {
        return obj("vehicleId", s(m, "vehicleId"), "vehicleName", s(m, "vehicleName"), "vehicleAlias", s(m, "vehicleAlias"),
                "price", s(m, "price"), "years", s(m, "years"), "exhaustScale", m.get("exhaustScale").getAsDouble(),
                "vehicleClass", s(m, "vehicleClass"), "vehicleSeat", m.get("vehicleSeat").getAsInt());
    }

    // ---- car, renewal ----

    /** The model the app chose against the model its VIN belongs to. */
    private JsonObject carCheck(JsonObject d) {
        List<JsonObject> vinModels = modelsByVin(s(d, "vin"));
        // byVin is the first model whose prefix fits the VIN. There are three outcomes. If the VIN
        // names no model or the chosen one, the chosen model is accepted. Otherwise the VIN's
        // model is suggested, with its details as a JSON string. If neither model is found, the
        // request's brandName is echoed with an error.
        JsonObject m = model(s(d, "modelCode")), byVin = vinModels.isEmpty() ? null : vinModels.get(0);
        if (m != null && (byVin == null || byVin == m)) return with(ok(), "showValue", s(m, "vehicleName"));
        if (byVin != null) {
            JsonObject info = obj("vehicleName", s(byVin, "vehicleName"), "brandNameNew", s(byVin, "vehicleName"), "vehicleAlias", s(byVin, "vehicleAlias"),
                    "vehicleId", s(byVin, "vehicleId"), "years", s(byVin, "years"), "exhaustScale", s(byVin, "exhaustScale"),
                    "priceT", byVin.get("price").getAsDouble(), "vehicleSeat", s(byVin, "vehicleSeat"), "vehicleClass", s(byVin, "vehicleClass"));
            JsonObject r = err("CAR_TYPE_ERROR", "车型与车架号不符，推荐车型：" + s(byVin, "vehicleName"));
            r.addProperty("suggestValue", GSON.toJson(info));
            r.addProperty("showValue", s(byVin, "vehicleName"));
            return r;
        }
        return with(err("CAR_TYPE_ERROR", "未找到该车型，请重新选择品牌型号"), "showValue", s(d, "brandName"));
    }

    private JsonObject actualValue(JsonObject d) {
        JsonObject m = model(s(d, "modelCode"));
        if (m == null) return err("CAR_TYPE_ERROR", "未找到该车型，请重新选择品牌型号");
        double v = value(m, s(d, "enrollDate"), s(d, "biStartTime"));
        JsonObject r = ok();
        // Example: a price of 100000 and 24 months since registration give 85600.00, a lower limit
        // of 59920.00, and an upper limit of min(100000, 111280) = 100000.00.
        r.addProperty("actualValue", String.format("%.2f", v));
        r.addProperty("lowerLimit", String.format("%.2f", v * 0.7));
        r.addProperty("upperLimit", String.format("%.2f", Math.min(m.get("price").getAsDouble(), v * 1.3)));
        return r;
    }

    /** The car's value at the start day: its price less 0.6% a month since registration, at least a fifth of it. */
    private static double value(JsonObject m, String enrollDate, String startDay) {
        double price = m.get("price").getAsDouble();
        LocalDate enrolled = day(enrollDate), start = day(startDay);
        // Without a start day tomorrow is used; without a registration date the car counts as new
        // (0 months).
        if (start == null) start = LocalDate.now().plusDays(1);
        long months = enrolled == null ? 0 : Math.max(0, ChronoUnit.MONTHS.between(enrolled, start));
        // The one-fifth floor takes over from 134 months on, where 1 − 0.006 × 134 = 0.196 falls
        // below 0.2.
        return round2(Math.max(price * 0.2, price * (1 - 0.006 * months)));
    }

    private static LocalDate endIn(JsonObject car, String key) {
        // Seeded cars give their last policy ends as days from today, so renewal dates move with
        // the current day.
        return LocalDate.now().plusDays(car.get(key).getAsInt());
    }

    /** The owner as car owner (role 1), policy holder (2) and insured (3). */
    private static JsonArray inAllRoles(JsonObject owner) {
        JsonArray users = new JsonArray();
        for (String role : new String[]{"1", "2", "3"}) users.add(with(owner.deepCopy(), "role", role));
        return users;
    }

    private static JsonArray ownerUsers(JsonObject car) {
        JsonArray users = inAllRoles(car.getAsJsonObject("owner"));
        for (JsonElement u : users) {
            // Identity fields that the seed lacks are filled with empty text.
            for (String k : new String[]{"mailbox", "nation", "issuingAgency", "effectiveDateBefore", "effectiveDateEnd"}) {
                if (!u.getAsJsonObject().has(k)) u.getAsJsonObject().addProperty(k, "");
            }
        }
        return users;
    }

    private JsonObject renewal(JsonObject car) {
        JsonObject m = model(s(car, "modelCode"));
        JsonObject ins = insurer(s(car, "lastCompany"));
        // A copy, because premiums writes names and prices into the array it is given.
        JsonArray insurances = car.getAsJsonArray("insurances").deepCopy();
        // Last year's commercial policy is priced as if it started one year before its end, using
        // last year's insurer's factor.
        double bi = premiums(insurances, m, s(car, "enrollDate"), endIn(car, "biEndInDays").minusYears(1).format(DAY), ins);
        return obj("licenseNo", s(car, "licenseNo"), "vin", s(car, "vin"), "engine", s(car, "engine"), "modelCode", s(car, "modelCode"),
                "brandName", s(m, "vehicleName"), "enrollDate", s(car, "enrollDate"), "transferDate", s(car, "transferDate"),
                "carKindCode", s(car, "carKindCode"), "carUsedType", s(car, "carUsedType"), "handlerCode", "", "channelInfo", "",
                "ciEndTime", endIn(car, "ciEndInDays").format(DAY), "biEndTime", endIn(car, "biEndInDays").format(DAY),
                "lastBiCompany", s(ins, "insName"), "lastBiCompanyCode", s(ins, "insCode"),
                "lastCiCompany", s(ins, "insName"), "lastCiCompanyCode", s(ins, "insCode"),
                "insurances", insurances, "users", ownerUsers(car), "biPremium", bi, "ciPremium", ciPremium(m), "tax", tax(m),
                "vehicleSeat", m.get("vehicleSeat").getAsInt(), "exhaustScale", m.get("exhaustScale").getAsDouble(),
                "isOneStep", car.get("isOneStep").getAsInt());
    }

    private JsonObject oneStep(JsonObject d, JsonObject a) {
        JsonObject car = car(s(d, "licenseNo"), "");
        // An unknown plate is not an error: the app simply gets no quote.
        if (car == null) return with(ok(), "isGetQuote", 0);
        JsonObject r = ok();
        r.add("renewalResponse", renewal(car));
        // Cars not marked for one-step quoting, or whose last insurer is unknown, get only the
        // renewal data.
        if (car.get("isOneStep").getAsInt() != 1 || insurer(s(car, "lastCompany")) == null) {
            r.addProperty("isGetQuote", 0);
            return r;
        }
        // Last year's coverages with last year's insurer, starting where last year's policies end (tomorrow at the earliest).
        JsonObject m = model(s(car, "modelCode"));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        LocalDate ci = endIn(car, "ciEndInDays"), bi = endIn(car, "biEndInDays");
        // For example, a policy that ended 10 days ago starts tomorrow, and one that ends in 20
        // days starts on that day.
        if (ci.isBefore(tomorrow)) ci = tomorrow;
        if (bi.isBefore(tomorrow)) bi = tomorrow;
        // The built request has the shape of a quoted call, with both policies (type 3) and tax.
        // It names no order, so quote stores it as a new one.
        JsonObject q = obj("token", s(d, "token"), "company", s(car, "lastCompany"), "type", 3, "isBuyTax", 1, "isEnquiry", 0, "isNew", 0,
                "licenseNo", s(car, "licenseNo"), "vin", s(car, "vin"), "engine", s(car, "engine"), "enrollDate", s(car, "enrollDate"),
                "transferDate", s(car, "transferDate"), "modelCode", s(car, "modelCode"), "brandName", s(m, "vehicleName"),
                "carKindCode", s(car, "carKindCode"), "carUsedType", s(car, "carUsedType"), "vehicleSeat", m.get("vehicleSeat").getAsInt(),
                "exhaustScale", m.get("exhaustScale").getAsDouble(), "insurances", GSON.toJson(car.get("insurances")),
                "relationUser", GSON.toJson(ownerUsers(car)), "city", s(d, "city"),
                "ciStartTime", ci.format(DAY), "ciEndTime", ci.plusYears(1).format(DAY), "biStartTime", bi.format(DAY), "biEndTime", bi.plusYears(1).format(DAY));
        r.addProperty("isGetQuote", 1);
        // The quote's answer goes under quotedResponse even when it fails, for example when it
        // asks for verification.
        r.add("quotedResponse", quote(q, a));
        return r;
    }

    // ---- premiums ----

    private JsonObject rate(String code) {
        JsonObject rates = srv.seed.getAsJsonObject("premiumRates");
        // Coverages without their own rate entry use the other entry.
        return rates.has(code) ? rates.getAsJsonObject(code) : rates.getAsJsonObject("other");
    }

    private double ciPremium(JsonObject m) {
        JsonObject ci = rate("ci");
        // Up to 6 seats pays upTo6Seats; 7 or more pays moreSeats.
        return m.get("vehicleSeat").getAsInt() <= 6 ? ci.get("upTo6Seats").getAsDouble() : ci.get("moreSeats").getAsDouble();
    }

    private double tax(JsonObject m) {
        double exhaust = m.get("exhaustScale").getAsDouble();
        // Rows are [upper exhaust bound, tax] and are tried in seed order, and the first bound at
        // or above the exhaust wins. With rows bounded 1.6 and 2.0, an exhaust of 1.6 takes the
        // first row. An exhaust above every bound pays 0.
        for (JsonElement row : srv.seed.getAsJsonObject("premiumRates").getAsJsonArray("tax")) {
            if (exhaust <= row.getAsJsonArray().get(0).getAsDouble()) return row.getAsJsonArray().get(1).getAsDouble();
        }
        return 0;
    }

    /**
     * Fills insName and premium of each chosen coverage from the seed's rates and the insurer's factor,
     * and gives their sum. A "_MP" entry (不计免赔) costs a share of its main coverage.
     */
    private double premiums(JsonArray insurances, JsonObject m, String enrollDate, String biStart, JsonObject insurer) {
        // No insurer means a factor of 1. carValue is the car's depreciated value on the
        // commercial start day.
        double carValue = value(m, enrollDate, biStart), factor = insurer == null ? 1 : insurer.get("factor").getAsDouble();
        int seats = m.get("vehicleSeat").getAsInt();
        Map<String, Double> done = new HashMap<>();
        double sum = 0;
        // Three passes make sure a coverage's base is priced first. Pass 0 takes plain coverages,
        // pass 1 those whose rate names an ofCode base, and pass 2 the _MP add-ons of a main
        // coverage. A base that is priced in the same or a later pass reads as 0.
        for (int pass = 0; pass < 3; pass++) {
            for (JsonElement e : insurances) {
                JsonObject i = e.getAsJsonObject();
                String code = s(i, "insCode");
                // Every _MP entry uses the shared MP rate.
                JsonObject r = rate(code.endsWith("_MP") ? "MP" : code);
                int needs = code.endsWith("_MP") ? 2 : r.has("ofCode") ? 1 : 0;
                if (needs != pass) continue;
                double amount = num(s(i, "amount"), 0), p;
                // An unset vehicle-loss amount (CLSSX) defaults to the car's value and is written
                // back into the entry.
                if (code.equals("CLSSX") && amount <= 0) {
                    amount = carValue;
                    i.addProperty("amount", String.format("%.2f", amount));
                }
                if (code.endsWith("_MP")) {
                    // The add-on takes its share of the main coverage's premium, which already
                    // includes the factor; it is not multiplied by the factor again.
                    p = done.getOrDefault(code.substring(0, code.length() - 3), 0.0) * r.get("ratio").getAsDouble();
                    i.addProperty("insName", s(rate(code.substring(0, code.length() - 3)), "name") + "不计免赔");
                } else {
                    i.addProperty("insName", s(r, "name"));
                    if (r.has("table")) {
                        p = 0;
                        // The price of the smallest listed amount that covers the chosen one (the largest when none does).
                        TreeMap<Double, Double> table = new TreeMap<>();
                        for (Map.Entry<String, JsonElement> t : r.getAsJsonObject("table").entrySet()) table.put(Double.parseDouble(t.getKey()), t.getValue().getAsDouble());
                        // Example: with table amounts 50000 and 100000, an amount of 80000 takes
                        // the 100000 row, and 150000 exceeds both and also takes the last row.
                        Map.Entry<Double, Double> row = table.ceilingEntry(amount);
                        p = (row == null ? table.lastEntry() : row).getValue();
                    } else if (r.has("rateOfValue")) {
                        // BLX uses the import rate whenever the entry's modelCode is anything
                        // other than "0".
                        boolean imported = code.equals("BLX") && !"0".equals(s(i, "modelCode"));
                        p = carValue * (imported ? r.get("importRateOfValue").getAsDouble() : r.get("rateOfValue").getAsDouble());
                    } else if (r.has("ofCode")) {
                        // Dividing by the factor cancels the multiplication below, so the premium
                        // is ratio times the base coverage's factored premium.
                        p = done.getOrDefault(s(r, "ofCode"), 0.0) * r.get("ratio").getAsDouble() / factor;
                    } else {
                        // For some entries modelCode carries JSON. For XLQBCX it is an object, and
                        // its day times money gives the amount. For XZSBX it is an array of
                        // devices, and their prices add up to the amount.
                        JsonElement dm = json(i.get("modelCode"));
                        if (code.equals("XLQBCX")) {
                            amount = dm != null && dm.isJsonObject() ? num(s(dm.getAsJsonObject(), "day"), 0) * num(s(dm.getAsJsonObject(), "money"), 0) : amount;
                        } else if (code.equals("XZSBX") && dm != null && dm.isJsonArray()) {
                            amount = 0; // the devices' purchase prices
                            for (JsonElement dev : dm.getAsJsonArray()) amount += num(s(dev.getAsJsonObject(), "price"), 0);
                        }
                        // perPassenger rates count every seat but one, at least 1: a 5-seat car
                        // counts 4.
                        double times = r.has("perPassenger") ? Math.max(1, seats - 1) : 1;
                        // The premium is base plus rate × amount × seats counted; a missing base
                        // or rate counts as 0.
                        p = (r.has("base") ? r.get("base").getAsDouble() : 0) + (r.has("rate") ? r.get("rate").getAsDouble() : 0) * amount * times;
                    }
                    p *= factor;
                }
                p = round2(p);
                // done keeps each coverage's rounded premium, which later passes read.
                done.put(code, p);
                i.addProperty("premium", String.format("%.2f", p));
                // Entries without a modelCode get an empty one.
                if (!i.has("modelCode")) i.addProperty("modelCode", "");
                sum += p;
            }
        }
        return round2(sum);
    }

    // ---- quotes and orders ----

    private static JsonObject user(JsonObject o, String role) {
        // Null when the order has no users yet or no user in that role.
        if (!o.has("users")) return null;
        for (JsonElement u : o.getAsJsonArray("users")) if (s(u.getAsJsonObject(), "role").equals(role)) return u.getAsJsonObject();
        return null;
    }

    /**
     * Request fields copied onto the order as they are when present and not JSON null; on a
     * re-quote, absent fields keep their earlier values.
     */
    private static final String[] ORDER_FIELDS = {"licenseNo", "vin", "engine", "enrollDate", "transferDate", "carKindCode", "carUsedType",
            "modelCode", "vehicleSeat", "exhaustScale", "isBuyTax", "type", "isEnquiry", "isNew", "repairCode", "repairName",
            "carReceiptDate", "carReceiptNo", "ciStartTime", "ciEndTime", "biStartTime", "biEndTime", "changeCSX"};

    /** quoted and quotedAgain (also the re-quotes of the order screens): stores or updates the order and prices it. */
    private JsonObject quote(JsonObject d, JsonObject a) {
        JsonObject ins = insurer(s(d, "company"));
        if (ins == null) return err("PARAM_ERROR", "请选择保险公司");
        String city = city(d, a);
        if (!insurers(city).contains(ins)) return err("PARAM_ERROR", s(ins, "insName") + "暂不支持本城市投保");
        JsonObject m = model(s(d, "modelCode"));
        // type defaults to 3. Type 1 is compulsory only, type 2 commercial only, and anything else
        // is both.
        int type = (int) num(s(d, "type"), 3);
        boolean ci = type != 2, bi = type != 1;
        if ((ci && day(s(d, "ciStartTime")) == null) || (bi && day(s(d, "biStartTime")) == null)) return err("PARAM_ERROR", "请选择起保日期");
        // An order number that is not found is an error. No order number creates a new order
        // numbered CX plus today's date as yyyyMMdd plus the server's next id.
        JsonObject o = s(d, "order").isEmpty() ? null : find(s(d, "order"));
        if (!s(d, "order").isEmpty() && o == null) return err("ORDER_ERROR", "订单不存在");
        if (o == null) {
            o = obj("order", "CX" + LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + srv.nextId(""),
                    "uuser", s(a, "phone"), "salePhone", s(a, "phone"), "inDate", now(), "_files", new JsonArray(), "_docs", new JsonObject());
            srv.orders.add(o);
        } else if (status(o) > 31 && status(o) != 32) {
            return err("ORDER_ERROR", "当前订单状态不能重新报价");
        }
        for (String k : ORDER_FIELDS) if (d.has(k) && !d.get(k).isJsonNull()) o.add(k, d.get(k).deepCopy());
        // The brand name is stored under branName, the key orders() reads back.
        o.addProperty("branName", s(d, "brandName"));
        o.addProperty("city", city);
        o.addProperty("company", s(ins, "insName"));
        o.addProperty("companyCode", s(ins, "insCode"));
        JsonElement users = json(d.get("relationUser"));
        if (users != null && users.isJsonArray()) o.add("users", users);
        JsonElement chosen = json(d.get("insurances"));
        // Commercial coverages are kept only when the order includes the commercial policy; a
        // compulsory-only order stores an empty list.
        JsonArray insurances = bi && chosen != null && chosen.isJsonArray() ? chosen.getAsJsonArray().deepCopy() : new JsonArray();
        o.add("insurances", insurances);
        o.addProperty("insurancesJson", GSON.toJson(insurances));
        // Status 11 stays on the order if any check below ends the quote, except a repeat
        // insurance, which sets 32.
        o.addProperty("status", "11");
        for (String k : new String[]{"ciVerification", "biVerification", "ciVerificationKey", "biVerificationKey"}) if (!o.has(k)) o.addProperty(k, "");
        JsonObject holder = user(o, "2");
        // insuredType 2 on the holder selects the first text; any other holder, or no holder,
        // selects the second.
        o.addProperty("toubaorenType", holder != null && "2".equals(s(holder, "insuredType")) ? "企业,团体客户" : "个人客户");

        // A model that does not fit the VIN ends the quote with carCheck's answer, whose desc
        // answer stores as the remark.
        JsonObject check = carCheck(d);
        if (!"SUCCESS".equals(s(check, "code"))) return answer(o, check);
        JsonObject car = car(s(d, "licenseNo"), s(d, "vin"));
        if (car != null) {
            String owner = s(car.getAsJsonObject("owner"), "insuredName");
            JsonObject carOwner = user(o, "1");
            // The car owner named in the request must match the seeded owner, unless the request
            // leaves the name empty.
            if (carOwner != null && !s(carOwner, "insuredName").isEmpty() && !s(carOwner, "insuredName").equals(owner)) {
                return answer(o, with(err("CAROWNER_INVALID", "车主姓名与行驶证不符"), "owner", owner));
            }
            // A policy still running on the chosen start day makes it a repeat insurance.
            LocalDate ciEnd = endIn(car, "ciEndInDays"), biEnd = endIn(car, "biEndInDays");
            o.addProperty("lastCiEndTime", ciEnd.format(DAY));
            o.addProperty("lastBiEndTime", biEnd.format(DAY));
            o.addProperty("lastCompany", s(insurer(s(car, "lastCompany")), "insName"));
            o.addProperty("lastCompanyCode", s(car, "lastCompany"));
            o.add("claims", car.getAsJsonArray("claims").deepCopy());
            o.addProperty("claimNumber", car.getAsJsonArray("claims").size());
            // Example: last year's compulsory policy ends in 30 days and the chosen start is
            // tomorrow. The start falls before the end, so the quote stops with status 32 and the
            // end dates in the remark.
            boolean repeatCi = ci && day(s(d, "ciStartTime")).isBefore(ciEnd);
            // A commercial overlap is waived only when both the request and the insurer set
            // repeatBuy to 1; a compulsory overlap never is.
            boolean repeatBi = bi && day(s(d, "biStartTime")).isBefore(biEnd) && !(s(d, "repeatBuy").equals("1") && s(ins, "repeatBuy").equals("1"));
            o.addProperty("repeatBuy", ins.get("repeatBuy").getAsInt());
            if (repeatCi || repeatBi) {
                o.addProperty("status", "32");
                String desc = "重复投保：" + (repeatCi ? "交强险上年保单止期" + ciEnd.format(DAY) + "；" : "")
                        + (repeatBi ? "商业险上年保单止期" + biEnd.format(DAY) + "；" : "") + "请调整起保日期";
                o.addProperty("remark", desc);
                return answer(o, err("REPEAT_INSURANCE", desc));
            }
        }
        // Insurers that need verification get one picture code per policy kind on the first pass,
        // and the next quote must echo each code and its key. A wrong answer issues fresh codes.
        // Once the codes pass, the order is marked _verified, so later re-quotes skip this step.
        if (ins.get("needVerification").getAsBoolean() && !o.has("_verified")) {
            JsonObject codes = o.has("_codes") ? o.getAsJsonObject("_codes") : null;
            boolean passed = codes != null;
            for (String t : kinds(ci, bi)) {
                String pre = prefix(t);
                // passed stays false while no codes have been issued, and every kind must match
                // both its code and its key.
                passed &= codes != null && codes.has(t) && s(codes.getAsJsonObject(t), "code").equals(s(d, pre + "Verification"))
                        && s(codes.getAsJsonObject(t), "key").equals(s(d, pre + "VerificationKey"));
            }
            if (!passed) return answer(o, verification(o, ci, bi, codes == null ? "请输入保险公司验证码" : "验证码错误，请重新输入"));
            o.addProperty("_verified", true);
            // The accepted codes are copied to the visible ciVerification and biVerification
            // members.
            for (String t : new String[]{"1", "2"}) {
                if (!codes.has(t)) continue;
                String pre = prefix(t);
                o.addProperty(pre + "Verification", s(codes.getAsJsonObject(t), "code"));
                o.addProperty(pre + "VerificationKey", s(codes.getAsJsonObject(t), "key"));
            }
        }
        // The commercial premium comes from the chosen coverages and the compulsory one from the
        // seat count. Tax, by exhaust, applies only when the compulsory policy is bought with
        // isBuyTax 1. premium and payPremium are their rounded sum.
        double biPremium = bi ? premiums(insurances, m, s(d, "enrollDate"), s(d, "biStartTime"), ins) : 0;
        double ciPremium = ci ? ciPremium(m) : 0, tax = ci && "1".equals(s(d, "isBuyTax")) ? tax(m) : 0;
        double factor = ins.get("factor").getAsDouble();
        // Written again because premiums filled in names and prices after the earlier write of
        // this text.
        o.addProperty("insurancesJson", GSON.toJson(insurances));
        put(o, "biPremium", biPremium);
        put(o, "ciPremium", ciPremium);
        put(o, "tax", tax);
        put(o, "premium", round2(biPremium + ciPremium + tax));
        put(o, "payPremium", round2(biPremium + ciPremium + tax));
        put(o, "insDiscount", factor);
        put(o, "sdBiDiscount", String.format("%.2f", factor));
        put(o, "sdCiDiscount", "1.00");
        // Commission rates come fresh from the seed, and rules, agreements and images are reset on
        // every successful quote.
        o.add("rates", srv.seed.getAsJsonArray("commission").deepCopy());
        if (!o.has("claims")) o.add("claims", new JsonArray());
        o.add("rules", new JsonArray());
        o.add("agreements", new JsonArray());
        o.add("images", new JsonArray());
        o.addProperty("agreementsExist", ins.has("agreementsExist") ? ins.get("agreementsExist").getAsInt() : 0); // the insurer offers special clauses
        o.addProperty("isIdentityCollect", ins.get("identityCollect").getAsInt());
        o.addProperty("isDirectPay", 1);
        // Only a quote that passed every check becomes 21 and is passed to the visit API's notify
        // for the order's user.
        o.addProperty("status", "21");
        o.addProperty("remark", "报价成功");
        srv.visit().notify(s(o, "uuser"), 2, "报价成功", s(o, "licenseNo") + " " + s(ins, "insName") + "报价成功，保费￥"
                + String.format("%.2f", o.get("premium").getAsDouble()), s(o, "order"));
        return answer(o, ok());
    }

    /** The order as the app's order beans read it (internal "_" members left out), with a code and desc. */
    private static JsonObject view(JsonObject o, JsonObject codeDesc) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) r.add(e.getKey(), e.getValue().deepCopy());
        return with(r, codeDesc);
    }

    private static JsonObject answer(JsonObject o, JsonObject codeDesc) {
        // A failed outcome's desc is kept as the order's remark, so order lists show why the order
        // stopped.
        if (!"SUCCESS".equals(s(codeDesc, "code"))) o.addProperty("remark", s(codeDesc, "desc"));
        return view(o, codeDesc);
    }

    /** The kinds of policy an order holds: "1" compulsory (ci), "2" commercial (bi). */
    private static String[] kinds(boolean ci, boolean bi) {
        // Both flags give {"1","2"}, only ci gives {"1"}, and otherwise the result is {"2"}.
        return ci && bi ? new String[]{"1", "2"} : ci ? new String[]{"1"} : new String[]{"2"};
    }

    private static String prefix(String kind) {
        return kind.equals("1") ? "ci" : "bi";
    }

    /** Fresh picture codes for the insurer to check: type "1" compulsory, "2" commercial. */
    private JsonObject verification(JsonObject o, boolean ci, boolean bi, String desc) {
        JsonObject codes = new JsonObject();
        JsonArray list = new JsonArray();
        for (String t : kinds(ci, bi)) {
            // Each kind gets a four-digit code and a key from the server's id counter. The code
            // goes out as a Base64 PNG at scale 4 and is stored in _codes, which replaces any
            // earlier set.
            String code = String.format("%04d", random.nextInt(10000)), k = srv.nextId("K");
            codes.add(t, obj("code", code, "key", k));
            list.add(obj("type", t, "verificationKey", k, "verificationCode", Base64.getEncoder().encodeToString(digitsPng(code, 4))));
        }
        o.add("_codes", codes);
        return with(err("NEED_VERIFICATION", desc), "verificationCodes", list);
    }

    /** 核保: a complete order becomes payable (31), unless its insurer wants documents that are not uploaded yet. */
    private JsonObject verify(JsonObject d) {
        JsonObject o = find(s(d, "order"));
        if (o == null) return err("ORDER_ERROR", "订单不存在");
        int st = status(o);
        // Allowed from quoted (21), from waiting for documents (30), or from payable (31) while
        // isEnquiry is "0".
        if (st != 21 && st != 30 && !(st == 31 && "0".equals(s(o, "isEnquiry")))) return err("ORDER_ERROR", "当前订单状态不能提交核保");
        for (String k : new String[]{"receiptType", "receiptMode", "taxpayer", "taxpayerId", "bank", "bankId", "receiptPhone", "receiptAddress"}) {
            if (d.has(k) && !d.get(k).isJsonNull()) o.add(k, d.get(k).deepCopy());
        }
        if (!s(d, "repairCode").isEmpty()) o.addProperty("repairCode", s(d, "repairCode"));
        if (!s(d, "repairName").isEmpty()) o.addProperty("repairName", s(d, "repairName"));
        // The request's processsNo member is stored as the order's processNo.
        if (!s(d, "processsNo").isEmpty()) o.addProperty("processNo", s(d, "processsNo"));
        o.addProperty("agreementsring", s(d, "agreements"));
        // Roles are checked in the order owner, holder, insured, and the first one that lacks a
        // name or identity number is named in the error.
        for (String role : new String[]{"1", "2", "3"}) {
            JsonObject u = user(o, role);
            if (u == null || s(u, "insuredName").isEmpty() || s(u, "identifyNumber").isEmpty()) {
                String who = role.equals("1") ? "车主" : role.equals("2") ? "投保人" : "被保人";
                return verifyAnswer(o, err("INFO_INCOMPLETE", "核保信息不完整，请补充" + who + "信息"));
            }
        }
        return documentsOrPayable(o);
    }

    private JsonObject documentsOrPayable(JsonObject o) {
        JsonObject ins = insurer(s(o, "companyCode"));
        JsonArray missing = new JsonArray();
        // For insurers that need uploads, each document category keeps only the branches whose
        // branchCode is not yet in _docs; a category with nothing left drops out.
        if (ins.get("needUpload").getAsBoolean()) {
            for (JsonElement e : ins.getAsJsonArray("documents")) {
                JsonObject major = e.getAsJsonObject().deepCopy();
                JsonArray branches = new JsonArray();
                for (JsonElement b : major.getAsJsonArray("branches")) {
                    if (!o.getAsJsonObject("_docs").has(s(b.getAsJsonObject(), "branchCode"))) branches.add(b);
                }
                major.add("branches", branches);
                if (branches.size() > 0) missing.add(major);
            }
        }
        // Missing documents hold the order at 30 with the missing list as images. A process number
        // is made once and kept on later calls.
        if (missing.size() > 0) {
            o.addProperty("status", "30");
            o.add("images", missing);
            o.addProperty("processNo", s(o, "processNo").isEmpty() ? srv.nextId("PN") : s(o, "processNo"));
            return verifyAnswer(o, err("NEED_UPLOAD", "请上传保险公司要求的投保资料"));
        }
        // With nothing missing the order becomes payable with isEnquiry 1, and the user is
        // notified.
        o.addProperty("status", "31");
        o.addProperty("isEnquiry", 1);
        o.add("images", new JsonArray());
        o.addProperty("remark", "核保成功，等待支付");
        srv.visit().notify(s(o, "uuser"), 2, "核保成功", s(o, "licenseNo") + " 核保成功，请尽快支付", s(o, "order"));
        return verifyAnswer(o, ok());
    }

    private static JsonObject verifyAnswer(JsonObject o, JsonObject codeDesc) {
        if (!"SUCCESS".equals(s(codeDesc, "code"))) o.addProperty("remark", s(codeDesc, "desc"));
        // biType is empty for compulsory-only orders (type 1) and 1 otherwise; images echo the
        // documents still missing.
        JsonObject r = obj("status", s(o, "status"), "isIdentityCollect", o.has("isIdentityCollect") ? o.get("isIdentityCollect").getAsInt() : 0,
                "isDirectPay", 1, "biType", "1".equals(s(o, "type")) ? "" : "1", "verificationCodes", new JsonArray(), "agreements", new JsonArray(),
                "images", o.has("images") ? o.get("images").deepCopy() : new JsonArray(), "processNo", s(o, "processNo"));
        return with(r, codeDesc);
    }

    /** imageUpload: the insurer's documents by category, from names an upload to this order gave. */
    private JsonObject imageUpload(JsonObject d) {
        JsonObject o = find(s(d, "order"));
        if (o == null) return err("ORDER_ERROR", "订单不存在");
        JsonElement images = json(d.get("images"));
        if (images == null || !images.isJsonArray()) return err("PARAM_ERROR", "影像资料为空");
        for (JsonElement e : images.getAsJsonArray()) {
            // Each branch's imageUrl must name a file already uploaded to the order. The first
            // missing one stops the loop, but branches before it stay recorded in _docs.
            for (JsonElement b : e.getAsJsonObject().getAsJsonArray("branches")) {
                String name = s(b.getAsJsonObject(), "imageUrl");
                if (!uploaded(o, name)) {
                    return verifyAnswer(o, err("CARIMAGE_DEFECT", "影像资料【" + s(b.getAsJsonObject(), "branchName") + "】未上传成功，请重新上传"));
                }
                o.getAsJsonObject("_docs").addProperty(s(b.getAsJsonObject(), "branchCode"), name);
            }
        }
        int st = status(o);
        // Orders still at 21 or 30 are checked again, so the last missing document makes them
        // payable; other statuses only record the documents.
        return st == 30 || st == 21 ? documentsOrPayable(o) : verifyAnswer(o, ok());
    }

    /** Insurance photo upload: files stored per order under their own names. */
    JsonObject upload(Req r) {
        JsonObject o = find(r.p.getOrDefault("order", ""));
        // Files keep the names the app gave them, in the order's directory.
        return o == null ? err("ORDER_ERROR", "订单不存在") : srv.upload(r, dir(o), n -> n);
    }

    // ---- payment (a billing stand-in: never paid) ----

    private JsonObject payState(JsonObject o, boolean check) {
        JsonObject ins = insurer(s(o, "companyCode"));
        String mode = s(ins, "payMode");
        // At payCheck on a payable order, paic insurers first ask the app to confirm the holder's
        // phone; payStatus skips this step.
        if (check && status(o) == 31 && mode.equals("paic")) return err("MESSAGE_PAY", "请确认投保人手机号后支付");
        // The status is reported as it is stored; nothing here changes it.
        JsonObject r = obj("code", "SUCCESS", "desc", "未支付", "status", status(o), "isDirectPay", 1,
                "isRedirect", mode.equals("redirect") ? 1 : 0, "redirectUrl", mode.equals("redirect") ? srv.baseUrl() + "pay/" + s(o, "order") : "");
        JsonArray types = new JsonArray();
        // qr insurers offer pay types 202 and 203, and other modes get an empty list.
        if (mode.equals("qr")) {
            types.add(202);
            types.add(203);
        }
        r.add("payType", types);
        return r;
    }

    private JsonObject pay(JsonObject o, JsonObject d) {
        if (status(o) != 31) return err("ORDER_ERROR", "当前订单不能支付");
        // Two zero-padded eight-digit random numbers form a 16-digit pay number.
        String payNo = String.format("%08d%08d", random.nextInt(100000000), random.nextInt(100000000));
        String cert = srv.nextId("PAY");
        JsonArray info = new JsonArray();
        info.add(obj("name", "支付号", "value", payNo));
        if (!o.has("_pays")) o.add("_pays", new JsonArray());
        // Every call records another payment under a fresh certificate id, which payment and
        // webPage look up later.
        o.getAsJsonArray("_pays").add(obj("payCertId", cert, "payNo", payNo, "payType", s(d, "payType"), "money", o.get("payPremium").getAsDouble()));
        o.addProperty("payType", s(d, "payType"));
        // Pay type 204 gets only the pay number as payInfo, with no URLs.
        if ("204".equals(s(d, "payType"))) {
            return with(with(with(ok(), "isDirectPay", 1), "isRedirect", 0), "payInfo", GSON.toJson(info));
        }
        JsonObject r = ok();
        r.addProperty("payCertId", cert);
        r.addProperty("payUrl", srv.baseUrl() + "pay/" + cert);
        r.addProperty("payQrCode", srv.baseUrl() + "pay/" + cert + ".png");
        r.addProperty("payInfo", GSON.toJson(info));
        r.addProperty("money", String.format("%.2f", o.get("payPremium").getAsDouble()));
        // The expiry is 30 minutes from now, and the order's status stays 31.
        r.addProperty("expiryDate", LocalDateTime.now().plusMinutes(30).format(TIME));
        return r;
    }

    /** The payment handed out under a pay number, or null. */
    private JsonObject payment(String cert) {
        for (JsonObject o : srv.orders) {
            if (!o.has("_pays")) continue;
            for (JsonElement e : o.getAsJsonArray("_pays")) if (s(e.getAsJsonObject(), "payCertId").equals(cert)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The pages the app opens in its web view: a pay page (and its code picture) and the document upload page. */
    void webPage(HttpExchange ex, String path) throws IOException {
        // The id is everything after the second slash: /pay/PAY1.png gives PAY1.png, and /zaic/CX1
        // gives CX1.
        String id = path.substring(path.indexOf('/', 1) + 1);
        boolean pay = path.startsWith("/pay/");
        // An id can name an order (the redirect pay page or the upload page) or a payment
        // certificate; .png is stripped before a payment is looked up.
        JsonObject o = find(id), cert = pay ? payment(id.endsWith(".png") ? id.substring(0, id.length() - 4) : id) : null;
        String text = null;
        // A payment's .png is its pay number drawn at scale 8.
        if (cert != null && id.endsWith(".png")) {
            reply(ex, 200, "image/png", digitsPng(s(cert, "payNo"), 8));
            return;
        }
        // Non-pay paths show the upload text for an order. Pay paths show the amount due for an
        // order or a payment, marked unpaid.
        if (o != null && !pay) text = "订单" + id + "：请按保险公司要求上传投保资料。";
        else if (o != null) text = "订单" + id + " 待支付 ¥" + String.format("%.2f", o.get("payPremium").getAsDouble()) + "（未支付）";
        else if (cert != null) text = "支付号 " + s(cert, "payNo") + " 待支付 ¥" + String.format("%.2f", cert.get("money").getAsDouble()) + "（未支付）";
        // Anything else gets a 404, including a .png under an order id.
        if (text == null) {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(ex, 200, "text/html; charset=utf-8", ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A grey-scale PNG that shows the digits as seven-segment figures (drawn by hand, no fonts or AWT). */
    static byte[] digitsPng(String digits, int scale) {
        // Each digit's bit mask picks which of the seven rectangles in r are filled: bit n fills
        // r[n].
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        // Example at scale 4: each figure is 24×40 px with 8 px gaps and 4 px strokes, so four
        // digits make a 136×56 image.
        int w = 6 * scale, h = 10 * scale, gap = 2 * scale, t = Math.max(1, scale);
        int width = gap + digits.length() * (w + gap), height = h + 2 * gap;
        byte[][] px = new byte[height][width];
        // One byte per pixel: the background is white (0xFF) and the strokes dark grey (0x30).
        for (byte[] row : px) java.util.Arrays.fill(row, (byte) 0xFF);
        for (int i = 0; i < digits.length(); i++) {
            // A character that is not a digit lights only r[6], the bar across the middle.
            int bits = Character.isDigit(digits.charAt(i)) ? seg[digits.charAt(i) - '0'] : 0x40;
            int x = gap + i * (w + gap), y = gap;
            int[][] r = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
                    {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - t / 2, w, t}};
            for (int sgm = 0; sgm < 7; sgm++) {
                if ((bits >> sgm & 1) == 0) continue;
                for (int yy = r[sgm][1]; yy < r[sgm][1] + r[sgm][3]; yy++) java.util.Arrays.fill(px[yy], r[sgm][0], r[sgm][0] + r[sgm][2], (byte) 0x30);
            }
        }
        // Each scanline gets a leading filter byte before the whole block is compressed, as PNG
        // requires.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (byte[] row : px) {
            raw.write(0); // filter: none
            raw.write(row, 0, row.length);
        }
        // Deflater's default output is zlib-wrapped, which is the format an IDAT chunk needs.
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        // IHDR holds width, height, 8 bits per sample and colour type 0 (grey scale), then default
        // compression and filter and no interlace.
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        // A chunk is its data length, type, data and a CRC-32 over type and data, all big-endian
        // as ByteBuffer writes by default.
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    // ---- the order paths of the visit API ----

    JsonObject visitPath(String path, Map<String, String> p) {
        // Paths of the visit API that concern orders; any path not matched here is treated as a
        // statistics request.
        switch (path) {
            case "saleSta/queryOrderDetails": {
                JsonObject o = find(p.getOrDefault("order", ""));
                return o == null ? err("ORDER_ERROR", "订单不存在") : view(o, ok());
            }
            case "queryCompanyByCity": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject ins : insurers(p.getOrDefault("cityCode", ""))) list.add(obj("code", s(ins, "insCode"), "name", s(ins, "insName")));
                return with(ok(), "companyList", arr(list));
            }
            case "orders": return orders(p);
            default: return statistics(path, p);
        }
    }

    private List<JsonObject> ordersWhere(String city, String sale) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : srv.orders) {
            // A null or empty city or salesman filter matches every order.
            if ((city == null || city.isEmpty() || city.equals(s(o, "city"))) && (sale == null || sale.isEmpty() || sale.equals(s(o, "salePhone")))) out.add(o);
        }
        return out;
    }

    private JsonObject orders(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : ordersWhere(p.get("city"), p.get("salePhone"))) {
            // Further optional filters: exact user, status and insurer code, and a
            // case-insensitive part of the plate.
            if (!p.getOrDefault("uuser", "").isEmpty() && !p.get("uuser").equals(s(o, "uuser"))) continue;
            if (!p.getOrDefault("status", "").isEmpty() && !p.get("status").equals(s(o, "status"))) continue;
            if (!p.getOrDefault("company", "").isEmpty() && !p.get("company").equals(s(o, "companyCode"))) continue;
            if (!p.getOrDefault("licenseNo", "").isEmpty() && !s(o, "licenseNo").toUpperCase().contains(p.get("licenseNo").toUpperCase())) continue;
            JsonObject owner = user(o, "1"), holder = user(o, "2"), insured = user(o, "3");
            list.add(obj("uuid", s(o, "order"), "licenseNo", s(o, "licenseNo"), "owner", s(owner, "insuredName"), "company", s(o, "companyCode"),
                    "status", s(o, "status"), "total", num(s(o, "premium"), 0), "ciStartTime", s(o, "ciStartTime"), "biStartTime", s(o, "biStartTime"),
                    "ciPremium", num(s(o, "ciPremium"), 0), "biPremium", num(s(o, "biPremium"), 0), "travelTax", num(s(o, "tax"), 0),
                    "insuranceType", (int) num(s(o, "type"), 0), "inDate", s(o, "inDate"), "remark", s(o, "remark"),
                    "isBuyTax", (int) num(s(o, "isBuyTax"), 0), "biPolicyNo", "", "ciPolicyNo", "", "insuredName", s(insured, "insuredName"),
                    "policyholderPhone", s(holder, "phone"), "downloadUrl", "", "brandName", s(o, "branName"),
                    "isIdentityCollect", (int) num(s(o, "isIdentityCollect"), 0), "payAmount", num(s(o, "payPremium"), 0),
                    "isEnquiry", (int) num(s(o, "isEnquiry"), 0), "insuredType", (int) num(s(insured, "insuredType"), 1), "city", s(o, "city"),
                    "images", o.has("images") ? o.get("images").deepCopy() : new JsonArray(),
                    "companyName", s(o, "company"), "realName", s(srv.account(s(o, "salePhone")), "realName"), "agentName", "",
                    "cityName", s(srv.city(s(o, "city")), "name")));
            JsonObject row = list.get(list.size() - 1);
            // agentName comes from the agents seed entry whose uname is the order's user, and a
            // later match overwrites an earlier one.
            for (JsonElement e : srv.seed.getAsJsonArray("agents")) if (s(e.getAsJsonObject(), "uname").equals(s(o, "uuser"))) row.addProperty("agentName", s(e.getAsJsonObject(), "uboss"));
        }
        // Newest first, by comparing the inDate text.
        list.sort(Comparator.comparing((JsonObject o) -> s(o, "inDate")).reversed());
        List<JsonObject> slice = page(list, p.get("pageNum"), PAGE);
        // An empty page answers NO_DATA but still carries the list, and total counts all matching
        // orders, not just the page.
        JsonObject r = with(slice.isEmpty() ? err("NO_DATA", "暂无订单") : ok(), "list", arr(slice));
        r.addProperty("total", list.size());
        return r;
    }

    private static JsonObject bean(List<JsonObject> orders, LocalDate from, LocalDate to) {
        int paid = 0, all = 0;
        double amount = 0;
        for (JsonObject o : orders) {
            // Only orders whose placing day lies within the period count. enquiryQty counts all of
            // them, while payQty and payAmount count only those at statuses 51 to 81.
            if (!within(day(s(o, "inDate")), from, to)) continue;
            all++;
            if (status(o) >= 51 && status(o) <= 81) {
                paid++;
                amount += num(s(o, "payPremium"), 0);
            }
        }
        return obj("payQty", paid, "payAmount", round2(amount), "enquiryQty", all);
    }

    /** saleSta/statistics and statisticsLine: order counts and amounts of a period, per salesman and per month. */
    private JsonObject statistics(String path, Map<String, String> p) {
        LocalDate from = bound(p.get("beginTime"), false), to = bound(p.get("endTime"), true), t = LocalDate.now();
        List<JsonObject> mine = ordersWhere(p.get("city"), p.get("saleUser"));
        JsonObject r = ok();
        r.add("statisticsSaleBean", bean(mine, from, to));
        LocalDate[] now = period("4"), past = period("7");
        JsonObject a = bean(mine, now[0], now[1]), b = bean(mine, past[0], past[1]);
        r.add("statisticsNow", a);
        r.add("statisticsPast", b);
        int before = b.get("enquiryQty").getAsInt();
        // The change in enquiries against the earlier period, in whole percent: 12 now against 8
        // before gives 50, and no earlier enquiries gives 0.
        r.addProperty("comparePercent", before == 0 ? "0" : String.valueOf(Math.round((a.get("enquiryQty").getAsInt() - before) * 100.0 / before)));
        List<JsonObject> ranks = new ArrayList<>();
        // Every salesman gets a bean over the same city and period, and the list is sorted by
        // enquiry count, largest first.
        for (JsonObject acc : srv.salesmen(null)) {
            JsonObject x = bean(ordersWhere(p.get("city"), s(acc, "phone")), from, to);
            x.addProperty("code", s(acc, "phone"));
            x.addProperty("name", s(acc, "realName"));
            x.addProperty("role", s(acc, "type"));
            ranks.add(x);
        }
        ranks.sort(Comparator.comparingInt((JsonObject x) -> x.get("enquiryQty").getAsInt()).reversed());
        r.add("saleRankList", arr(ranks));
        List<JsonObject> line = new ArrayList<>();
        if (path.endsWith("statisticsLine")) {
            // statisticsLine adds six points, from five months ago to this month, each counting
            // under price the enquiries from the first to the last day of its month; other paths
            // get an empty lineList.
            for (int i = 5; i >= 0; i--) {
                LocalDate m = t.minusMonths(i).withDayOfMonth(1);
                line.add(obj("date", m.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM")),
                        "price", bean(mine, m, m.withDayOfMonth(m.lengthOfMonth())).get("enquiryQty").getAsInt()));
            }
        }
        r.add("lineList", arr(line));
        return r;
    }
}
