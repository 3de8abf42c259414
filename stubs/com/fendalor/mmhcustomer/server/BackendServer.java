// Stand-in for the app's backend: answers every HttpCent request with the {"code","msg","data"} envelope that
// BaseActivity parses (code 200 on success, 2000 with a short message on failure, 2001 "登陆过期" for a session that is
// no longer valid), doing the work on in-memory data loaded from seed.json beside this file. SMS codes go to the log
// (System.out) as a gateway would send them. The OSS client reaches it as its HTTP proxy: the objects it puts
// (PUT /image/<key>, Host mombraise.<endpoint>) are kept and served under the bucket path (BaseApi.IMAGE_URL).
// Payments answer order strings and never mark an order paid. Loopback, port of the mmh.server setting.
package com.fendalor.mmhcustomer.server;

import com.fendalor.mmhcustomer.presenter.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class BackendServer {

    interface Route {
        Object run(Map<String, String> q);
    }

    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static final String EXPIRED = "登陆过期";
    static final String BUCKET = "/mombraise/";
    static final Gson GSON = new Gson();
    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    static final Map<String, String> SMS = new ConcurrentHashMap<>();
    static final Map<String, Integer> SESSIONS = new ConcurrentHashMap<>();
    static HttpServer server;
    static JsonObject db;
    static int nextId;

    /**
     * Loads the seed afresh (all earlier changes are dropped) and listens if not listening yet.
     */
    public static synchronized void start() throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        nextId = 1000;
        SESSIONS.clear();
        SMS.clear();
        OBJECTS.clear();
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("images").entrySet()) {
            OBJECTS.put("image/" + e.getKey(), png(Integer.parseInt(e.getValue().getAsString(), 16)));
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(BaseApi.BASE_URL).getPort()), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The last code sent to this phone, as the SMS gateway delivered it.
     */
    public static String smsCode(String phone) {
        return SMS.get(phone);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend stand-in listening at " + BaseApi.BASE_URL);
    }

    static File seedFile() {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/com/fendalor/mmhcustomer/server/seed.json");
            if (f.exists()) {
                return f;
            }
        }
        throw new IllegalStateException("seed.json not found above " + System.getProperty("user.dir"));
    }

    static byte[] png(int rgb) throws IOException {
        // Seeded images are plain one-colour 96x96 PNGs built from the seed value, not real
        // pictures.
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 96 * 96; i++) {
            img.setRGB(i % 96, i / 96, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        if ("PUT".equals(ex.getRequestMethod())) {
            OBJECTS.put(path.substring(1), body);
            send(ex, 200, "application/xml", new byte[0]);
        } else if (path.startsWith(BUCKET)) {
            byte[] object = OBJECTS.get(path.substring(BUCKET.length()));
            send(ex, object == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", object == null ? new byte[0] : object);
        } else if (path.equals("/dictionary/agreement")) {
            String html = "<html><body>" + string(code("agreement"), "value") + "</body></html>";
            send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            Map<String, String> q = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), q);
            parse(new String(body, StandardCharsets.UTF_8), q);
            send(ex, 200, "application/json;charset=utf-8", answer(path.substring(1), q).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static synchronized JsonObject answer(String path, Map<String, String> q) {
        JsonObject env = new JsonObject();
        try {
            Route route = ROUTES.get(path);
            if (route == null) {
                throw new Fail("接口不存在");
            }
            JsonElement data = GSON.toJsonTree(route.run(q));
            env.addProperty("code", 200);
            env.addProperty("msg", "成功");
            env.add("data", data);
        } catch (Fail f) {
            env.addProperty("code", EXPIRED.equals(f.getMessage()) ? 2001 : 2000);
            env.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            env.addProperty("code", 2000);
            env.addProperty("msg", "参数错误");
        }
        return env;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parse(String form, Map<String, String> q) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // ---------------------------------------------------------------- data helpers

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int integer(JsonObject o, String key) {
        String v = string(o, key);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static double decimal(JsonObject o, String key) {
        String v = string(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String param(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    static int intParam(Map<String, String> q, String key) {
        String v = param(q, key);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    static JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(name)) {
            if (test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject find(String name, String key, Object value) {
        List<JsonObject> list = where(name, o -> string(o, key).equals(String.valueOf(value)));
        return list.isEmpty() ? null : list.get(0);
    }

    static JsonObject need(JsonObject o, String msg) {
        if (o == null) {
            throw new Fail(msg);
        }
        return o;
    }

    static JsonObject insert(String name, JsonObject o) {
        o.addProperty("id", ++nextId);
        table(name).add(o);
        return o;
    }

    /**
     * Rows of a table kept in time order, newest first.
     */
    static List<JsonObject> latest(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = where(name, test);
        Collections.reverse(list);
        return list;
    }

    /**
     * 10 a page.
     */
    static List<JsonObject> page(List<JsonObject> list, Map<String, String> q) {
        int from = Math.max(0, intParam(q, "page") - 1) * 10;
        return list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size()));
    }

    static JsonObject records(List<JsonObject> list) {
        return obj("records", list, "total", list.size());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JsonObject user(Map<String, String> q) {
        Integer id = SESSIONS.get(param(q, "access_token"));
        return id == null ? null : find("users", "id", id);
    }

    static JsonObject me(Map<String, String> q) {
        return need(user(q), EXPIRED);
    }

    static boolean owns(JsonObject row, JsonObject user) {
        return string(row, "userId").equals(string(user, "id"));
    }

    static JsonObject session(JsonObject user) {
        SESSIONS.values().removeIf(id -> id == integer(user, "id"));
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, integer(user, "id"));
        return obj("access_token", token, "access_id", integer(user, "id"));
    }

    static JsonObject code(String code) {
        JsonObject c = need(db.getAsJsonObject("codes").getAsJsonObject(code), "参数错误");
        String value = string(c, "value");
        return obj("code", code, "value", value.startsWith("/") ? BaseApi.BASE_URL + value.substring(1) : value, "desc", string(c, "desc"));
    }

    static void sendSms(String phone) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        SMS.put(phone, code);
        System.out.println("[SMS] " + phone + " 验证码 " + code);
    }

    static void checkSms(Map<String, String> q) {
        if (!param(q, "code").equals(SMS.get(param(q, "phone")))) {
            throw new Fail("验证码错误");
        }
        SMS.remove(param(q, "phone"));
    }

    static JsonObject shop(String id) {
        return need(find("shops", "id", id), "店铺不存在");
    }

    static JsonObject shopOut(JsonObject shop) {
        JsonObject o = shop.deepCopy();
        o.remove("goods");
        return o;
    }

    static JsonObject goods(JsonObject shop, int goodsId) {
        for (JsonElement e : shop.getAsJsonArray("goods")) {
            if (integer(e.getAsJsonObject(), "id") == goodsId) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("商品已下架");
    }

    static boolean anyGoods(JsonObject shop, Predicate<JsonObject> test) {
        for (JsonElement e : shop.getAsJsonArray("goods")) {
            if (test.test(e.getAsJsonObject())) {
                return true;
            }
        }
        return false;
    }

    static JsonObject goodsBean(JsonObject shop, int goodsId) {
        if (goodsId == 0) {
            return obj("goodsName", "餐盒费", "goodsPrice", 1.0, "goodsImg", "");
        }
        JsonObject g = goods(shop, goodsId);
        return obj("goodsName", string(g, "goodsName"), "goodsPrice", decimal(g, "goodsPrice"), "goodsImg", string(g, "goodsImg"));
    }

    /**
     * [{goodsId,num}] of an order or evaluation as [{shopGoods,num}].
     */
    static JsonArray lines(JsonObject row) {
        JsonObject shop = shop(string(row, "shopId"));
        JsonArray out = new JsonArray();
        for (JsonElement e : row.getAsJsonArray("goodsList")) {
            JsonObject line = e.getAsJsonObject();
            out.add(obj("shopGoods", goodsBean(shop, integer(line, "goodsId")), "num", integer(line, "num")));
        }
        return out;
    }

    static JsonObject person(Object userId) {
        JsonObject u = find("users", "id", userId);
        return u == null ? obj("headImg", "", "nickName", "") : obj("headImg", string(u, "headImg"), "nickName", string(u, "nickName"));
    }

    static JsonObject orderOut(JsonObject o) {
        return obj("id", integer(o, "id"), "orderNum", string(o, "orderNum"), "status", integer(o, "status"), "sendTime", string(o, "sendTime"),
                "createTime", string(o, "createTime"), "totalPrice", decimal(o, "totalPrice"), "orderDesc", string(o, "orderDesc"),
                "lable", string(o, "lable"), "shop", shopOut(shop(string(o, "shopId"))), "distributionUser", obj("name", "配送员小刘"),
                "goodsList", lines(o));
    }

    static JsonObject evaluateOut(JsonObject e) {
        return obj("id", integer(e, "id"), "user", person(string(e, "userId")), "publishTime", string(e, "publishTime"), "content", string(e, "content"),
                "goodsList", lines(e), "shopStarNum", string(e, "shopStarNum"), "img", string(e, "img"), "status", string(e, "status"));
    }

    static JsonObject wishOut(JsonObject w, JsonObject me) {
        String myId = me == null ? "" : string(me, "id");
        JsonArray likes = w.getAsJsonArray("likes");
        boolean liked = false;
        for (JsonElement e : likes) {
            liked |= e.getAsString().equals(myId);
        }
        return obj("id", integer(w, "id"), "userId", string(w, "userId"), "myUserId", myId, "userInfo", person(string(w, "userId")),
                "publishTime", string(w, "publishTime"), "content", string(w, "content"), "photo", string(w, "photo"),
                "countLick", String.valueOf(likes.size()), "countReply", w.getAsJsonArray("comments").size(), "isLick", liked ? "1" : "0");
    }

    static JsonObject wish(Map<String, String> q) {
        return need(find("wishes", "id", param(q, "wishId")), "心愿不存在");
    }

    static JsonObject myOrder(Map<String, String> q, int status) {
        JsonObject o = find("orders", "id", param(q, "id"));
        if (o == null || !owns(o, me(q)) || integer(o, "status") != status) {
            throw new Fail("订单状态已变化");
        }
        return o;
    }

    static List<JsonObject> orders(Map<String, String> q, int status) {
        JsonObject me = me(q);
        return page(latest("orders", o -> owns(o, me) && integer(o, "status") == status), q).stream()
                .map(BackendServer::orderOut).collect(Collectors.toList());
    }

    static List<JsonObject> myCoupons(JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject uc : where("userCoupons", uc -> owns(uc, me) && integer(uc, "used") == 0)) {
            list.add(find("coupons", "id", integer(uc, "couponId")));
        }
        return list;
    }

    static boolean usable(JsonObject coupon, JsonObject shop, double amount) {
        return (string(coupon, "shopId").isEmpty() || string(coupon, "shopId").equals(string(shop, "id")))
                && (string(coupon, "proxyId").isEmpty() || string(coupon, "proxyId").equals(string(shop, "proxyId")))
                && decimal(coupon, "fullAmount") <= amount;
    }

    static List<JsonObject> cart(JsonObject me, String shopId) {
        JsonObject shop = shop(shopId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : where("carts", c -> owns(c, me) && string(c, "shopId").equals(shopId))) {
            out.add(obj("id", integer(row, "id"), "goodsId", integer(row, "goodsId"), "num", integer(row, "num"), "goods", goodsBean(shop, integer(row, "goodsId"))));
        }
        return out;
    }

    static void editCart(JsonObject me, int id, int num) {
        JsonObject row = find("carts", "id", id);
        if (row == null || !owns(row, me)) {
            throw new Fail("购物车已变化");
        }
        if (num <= 0) {
            table("carts").remove(row);
        } else if (num > integer(goods(shop(string(row, "shopId")), integer(row, "goodsId")), "stock")) {
            throw new Fail("库存不足");
        } else {
            row.addProperty("num", num);
        }
    }

    static void restock(JsonObject order, int sign) {
        JsonObject shop = shop(string(order, "shopId"));
        for (JsonElement e : order.getAsJsonArray("goodsList")) {
            JsonObject line = e.getAsJsonObject();
            if (integer(line, "goodsId") != 0) {
                JsonObject g = goods(shop, integer(line, "goodsId"));
                g.addProperty("stock", integer(g, "stock") + sign * integer(line, "num"));
            }
        }
    }

    // ---------------------------------------------------------------- routes

    static {
        ROUTES.put("version/show", q -> {
            JsonObject v = db.getAsJsonObject("version").deepCopy();
            v.addProperty("url", BaseApi.BASE_URL + string(v, "url").substring(1));
            return v;
        });

        // accounts
        ROUTES.put("user/login", q -> {
            JsonObject u = find("users", "phone", param(q, "phone"));
            if (u == null || !string(u, "password").equals(param(q, "password"))) {
                throw new Fail("手机号或密码错误");
            }
            return session(u);
        });
        ROUTES.put("user/loginByToken", q -> {
            String key = param(q, "tokenType") + ":" + param(q, "token");
            List<JsonObject> bound = where("users", u -> u.getAsJsonArray("bind").contains(GSON.toJsonTree(key)));
            if (bound.isEmpty()) {
                throw new Fail("该账号尚未绑定手机号");
            }
            JsonObject answer = session(bound.get(0));
            answer.addProperty("phone", string(bound.get(0), "phone"));
            return answer;
        });
        ROUTES.put("user/bindAccount", q -> {
            JsonObject u = find("users", "phone", param(q, "phone"));
            if (u == null || !string(u, "password").equals(param(q, "password"))) {
                throw new Fail("手机号或密码错误");
            }
            u.getAsJsonArray("bind").add(param(q, "tokenType") + ":" + param(q, "token"));
            return session(u);
        });
        ROUTES.put("sms/registerCode", q -> {
            if (find("users", "phone", param(q, "phone")) != null) {
                throw new Fail("该手机号已注册");
            }
            sendSms(param(q, "phone"));
            return "";
        });
        ROUTES.put("sms/findCode", q -> {
            need(find("users", "phone", param(q, "phone")), "该手机号未注册");
            sendSms(param(q, "phone"));
            return "";
        });
        ROUTES.put("user/register", q -> {
            if (find("users", "phone", param(q, "phone")) != null) {
                throw new Fail("该手机号已注册");
            }
            checkSms(q);
            JsonArray bind = new JsonArray();
            if (!param(q, "token").isEmpty()) {
                bind.add(param(q, "tokenType") + ":" + param(q, "token"));
            }
            insert("users", obj("phone", param(q, "phone"), "password", param(q, "password"), "nickName", "", "headImg", "", "gender", 0,
                    "hometown", "", "labelId", 0, "bind", bind, "collects", new JsonArray()));
            return "";
        });
        ROUTES.put("user/editPassword", q -> {
            JsonObject u = need(find("users", "phone", param(q, "phone")), "该手机号未注册");
            checkSms(q);
            u.addProperty("password", param(q, "password"));
            return "";
        });
        ROUTES.put("user/editPasswordByOld", q -> {
            JsonObject u = me(q);
            if (!string(u, "password").equals(param(q, "oldPassword"))) {
                throw new Fail("原密码错误");
            }
            u.addProperty("password", param(q, "newPassword"));
            return "";
        });
        ROUTES.put("user/getInfo", q -> {
            JsonObject u = me(q);
            JsonObject label = find("labels", "id", integer(u, "labelId"));
            return obj("headImg", string(u, "headImg"), "nickName", string(u, "nickName"), "gender", integer(u, "gender"), "hometown", string(u, "hometown"),
                    "phone", string(u, "phone"), "label", label == null ? obj("id", 0, "label", "") : label);
        });
        ROUTES.put("user/edit", q -> {
            JsonObject u = me(q);
            for (String key : new String[]{"headImg", "nickName", "hometown"}) {
                u.addProperty(key, param(q, key));
            }
            u.addProperty("gender", intParam(q, "gender"));
            u.addProperty("labelId", intParam(q, "labelId"));
            return "";
        });

        // home, dictionary, places
        ROUTES.put("home/banner", q -> table("banners"));
        ROUTES.put("home/advertisement", q -> table("adverts"));
        ROUTES.put("home/hotAdvisory", q -> table("hot"));
        ROUTES.put("dictionary/getByCode", q -> code(param(q, "code")));
        ROUTES.put("area/list", q -> {
            JsonElement areas = db.getAsJsonObject("areas").get(param(q, "cityId"));
            return areas == null ? new JsonArray() : areas;
        });
        ROUTES.put("goods/label", q -> table("labels"));
        ROUTES.put("message/list", q -> {
            JsonObject me = me(q);
            return page(latest("messages", m -> !m.has("userId") || owns(m, me)), q);
        });
        ROUTES.put("feedback/add", q -> {
            JsonObject me = me(q);
            System.out.println("[feedback] " + string(me, "phone") + ": " + param(q, "content"));
            insert("feedbacks", obj("userId", integer(me, "id"), "content", param(q, "content"), "publishTime", now()));
            return "";
        });

        // shops
        ROUTES.put("shop/list", q -> {
            List<JsonObject> list = where("shops", sh -> (param(q, "areaId").isEmpty() || string(sh, "areaId").equals(param(q, "areaId")))
                    && (param(q, "goodsLabelId").isEmpty() || anyGoods(sh, g -> string(g, "goodsLabelId").equals(param(q, "goodsLabelId")))));
            if (intParam(q, "rank") == 0) {
                list.sort((a, b) -> Double.compare(decimal(b, "starNum"), decimal(a, "starNum")));
            }
            return page(list, q).stream().map(BackendServer::shopOut).collect(Collectors.toList());
        });
        ROUTES.put("shop/search", q -> where("shops", sh -> string(sh, "shopName").contains(param(q, "keyword"))
                || anyGoods(sh, g -> string(g, "goodsName").contains(param(q, "keyword"))))
                .stream().map(BackendServer::shopOut).collect(Collectors.toList()));
        ROUTES.put("shop/info", q -> shopOut(shop(param(q, "shopId"))));
        ROUTES.put("shop/state", q -> shopOut(shop(param(q, "shopId"))));
        ROUTES.put("shop/goods", q -> shop(param(q, "shopId")).getAsJsonArray("goods"));
        ROUTES.put("evaluate/list", q -> {
            int type = intParam(q, "type");
            int flag = intParam(q, "flag");
            List<JsonObject> list = latest("evaluates", e -> string(e, "shopId").equals(param(q, "shopId"))
                    && (type != 1 || (decimal(e, "shopStarNum") >= 3) == (flag == 1))
                    && (type != 2 || !string(e, "img").isEmpty()));
            return page(list, q).stream().map(BackendServer::evaluateOut).collect(Collectors.toList());
        });
        ROUTES.put("evaluate/replyList", q -> obj("records", need(find("evaluates", "id", param(q, "id")), "评价不存在").get("replies")));

        // collections
        ROUTES.put("collect/isCollect", q -> me(q).getAsJsonArray("collects").contains(GSON.toJsonTree(param(q, "shopId"))) ? 1 : 0);
        ROUTES.put("collect/toggle", q -> {
            JsonArray collects = me(q).getAsJsonArray("collects");
            shop(param(q, "shopId"));
            if (!collects.remove(GSON.toJsonTree(param(q, "shopId")))) {
                collects.add(param(q, "shopId"));
            }
            return "";
        });
        ROUTES.put("collect/list", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : me(q).getAsJsonArray("collects")) {
                list.add(shopOut(shop(id.getAsString())));
            }
            return list;
        });

        // cart
        ROUTES.put("cart/list", q -> cart(me(q), param(q, "shopId")));
        ROUTES.put("cart/add", q -> {
            JsonObject me = me(q);
            String shopId = param(q, "shopId");
            int goodsId = intParam(q, "goodsId");
            List<JsonObject> rows = where("carts", c -> owns(c, me) && string(c, "shopId").equals(shopId) && integer(c, "goodsId") == goodsId);
            int num = (rows.isEmpty() ? 0 : integer(rows.get(0), "num")) + intParam(q, "num");
            if (num > integer(goods(shop(shopId), goodsId), "stock")) {
                throw new Fail("库存不足");
            }
            if (rows.isEmpty()) {
                insert("carts", obj("userId", integer(me, "id"), "shopId", shopId, "goodsId", goodsId, "num", num));
            } else {
                rows.get(0).addProperty("num", num);
            }
            return "";
        });
        ROUTES.put("cart/edit", q -> {
            editCart(me(q), intParam(q, "id"), intParam(q, "num"));
            return "";
        });
        ROUTES.put("cart/editList", q -> {
            for (JsonElement e : JsonParser.parseString(param(q, "list")).getAsJsonArray()) {
                editCart(me(q), integer(e.getAsJsonObject(), "id"), integer(e.getAsJsonObject(), "num"));
            }
            return "";
        });

        // addresses
        ROUTES.put("address/list", q -> {
            JsonObject me = me(q);
            return where("addresses", a -> owns(a, me));
        });
        ROUTES.put("address/add", q -> {
            JsonObject me = me(q);
            return insert("addresses", obj("userId", integer(me, "id"), "isDefault", where("addresses", a -> owns(a, me)).isEmpty() ? 1 : 0,
                    "name", param(q, "name"), "phone", param(q, "phone"), "address", param(q, "address"),
                    "latitude", Double.parseDouble(param(q, "latitude")), "longitude", Double.parseDouble(param(q, "longitude"))));
        });

        // coupons
        ROUTES.put("coupon/shop", q -> records(page(where("coupons", c -> string(c, "shopId").equals(param(q, "shopId"))), q)));
        ROUTES.put("coupon/list", q -> records(page(where("coupons", c -> string(c, "shopId").isEmpty()), q)));
        ROUTES.put("coupon/get", q -> {
            JsonObject me = me(q);
            need(find("coupons", "id", param(q, "id")), "优惠券不存在");
            if (!where("userCoupons", uc -> owns(uc, me) && string(uc, "couponId").equals(param(q, "id"))).isEmpty()) {
                throw new Fail("您已领取过该优惠券");
            }
            table("userCoupons").add(obj("userId", integer(me, "id"), "couponId", intParam(q, "id"), "used", 0));
            return "";
        });
        ROUTES.put("coupon/listByUserId", q -> myCoupons(me(q)));
        ROUTES.put("coupon/listByShop", q -> {
            JsonObject shop = shop(param(q, "shopId"));
            double amount = Double.parseDouble(param(q, "amount"));
            return myCoupons(me(q)).stream().filter(c -> usable(c, shop, amount)).collect(Collectors.toList());
        });

        // orders: 0 unpaid, 1 in progress, 2 to rate, 3 done, -1 cancelled
        ROUTES.put("order/create", q -> {
            JsonObject me = me(q);
            JsonObject order = JsonParser.parseString(param(q, "order")).getAsJsonObject();
            JsonObject shop = shop(string(order, "shopId"));
            JsonObject address = find("addresses", "id", integer(order, "addressId"));
            if (address == null || !owns(address, me)) {
                throw new Fail("请选择收货地址");
            }
            JsonArray lines = order.getAsJsonArray("goodsList");
            if (lines == null || lines.size() == 0) {
                throw new Fail("购物车是空的");
            }
            double sum = 0;
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject bean = goodsBean(shop, integer(line, "goodsId"));
                if (integer(line, "goodsId") != 0 && integer(goods(shop, integer(line, "goodsId")), "stock") < integer(line, "num")) {
                    throw new Fail(string(bean, "goodsName") + "库存不足");
                }
                sum += decimal(bean, "goodsPrice") * integer(line, "num");
            }
            double discount = 0;
            if (!string(order, "couponId").isEmpty()) {
                List<JsonObject> taken = where("userCoupons", uc -> owns(uc, me) && integer(uc, "used") == 0 && string(uc, "couponId").equals(string(order, "couponId")));
                JsonObject coupon = find("coupons", "id", string(order, "couponId"));
                if (taken.isEmpty() || !usable(coupon, shop, sum)) {
                    throw new Fail("优惠券不可用");
                }
                taken.get(0).addProperty("used", 1);
                discount = decimal(coupon, "discount");
            }
            JsonObject row = insert("orders", obj("userId", integer(me, "id"), "status", 0, "shopId", string(shop, "id"), "sendTime", string(order, "sendTime"),
                    "createTime", now(), "totalPrice", money(Math.max(0, sum - discount) + decimal(shop, "distributionFee")),
                    "orderDesc", string(order, "orderDesc"), "lable", string(order, "lable"), "addressId", integer(address, "id"),
                    "couponId", string(order, "couponId"), "goodsList", lines));
            row.addProperty("orderNum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + integer(row, "id"));
            restock(row, -1);
            where("carts", c -> owns(c, me) && string(c, "shopId").equals(string(shop, "id"))).forEach(c -> table("carts").remove(c));
            return string(row, "id");
        });
        ROUTES.put("order/cancel", q -> {
            JsonObject o = myOrder(q, 0);
            restock(o, 1);
            for (JsonObject uc : where("userCoupons", uc -> string(uc, "userId").equals(string(o, "userId")) && string(uc, "couponId").equals(string(o, "couponId")))) {
                uc.addProperty("used", 0);
            }
            o.addProperty("status", -1);
            return "";
        });
        ROUTES.put("pay/alipay", q -> {
            JsonObject o = myOrder(q, 0);
            JsonObject biz = obj("out_trade_no", string(o, "orderNum"), "total_amount", String.format("%.2f", decimal(o, "totalPrice")),
                    "subject", string(shop(string(o, "shopId")), "shopName"));
            try {
                // The sign is the fixed word unsigned, not an RSA2 signature, so the Alipay SDK
                // cannot complete a real payment with this string.
                return "app_id=mmh-stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                        + URLEncoder.encode(biz.toString(), "UTF-8") + "&sign_type=RSA2&sign=unsigned";
            } catch (IOException e) {
                throw new Fail("参数错误");
            }
        });
        ROUTES.put("pay/wx", q -> {
            JsonObject o = myOrder(q, 0);
            // The prepayid and sign are made up from the order number and a fixed word rather than
            // issued by WeChat Pay, so the WeChat SDK cannot complete a real payment with them.
            return obj("partnerid", "mmh-stand-in", "prepayid", "wx" + string(o, "orderNum"), "noncestr", UUID.randomUUID().toString().substring(0, 8),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", "unsigned");
        });
        ROUTES.put("pay/aliNotify", q -> {
            me(q);
            System.out.println("[pay] alipay client result ignored, orders stay unpaid: " + param(q, "result"));
            return "";
        });
        ROUTES.put("order/haveInHand", q -> orders(q, 1));
        ROUTES.put("order/pendingEvaluation", q -> orders(q, 2));
        ROUTES.put("order/completed", q -> orders(q, 3));
        ROUTES.put("order/del", q -> {
            table("orders").remove(myOrder(q, 3));
            return "";
        });
        ROUTES.put("order/evaluate", q -> {
            JsonObject o = myOrder(q, 2);
            insert("evaluates", obj("shopId", string(o, "shopId"), "userId", integer(o, "userId"), "publishTime", now(), "content", param(q, "content"),
                    "goodsList", o.get("goodsList"), "shopStarNum", String.valueOf(intParam(q, "shopStarNum")),
                    "distributionStarNum", intParam(q, "distributionStarNum"), "img", param(q, "img"), "status", String.valueOf(intParam(q, "status")),
                    "replies", new JsonArray()));
            o.addProperty("status", 3);
            JsonObject shop = shop(string(o, "shopId"));
            shop.addProperty("starNum", String.format("%.1f", where("evaluates", e -> string(e, "shopId").equals(string(shop, "id")))
                    .stream().mapToDouble(e -> decimal(e, "shopStarNum")).average().orElse(5)));
            return "";
        });

        // wishes
        ROUTES.put("wish/list", q -> page(latest("wishes", w -> true), q).stream().map(w -> wishOut(w, user(q))).collect(Collectors.toList()));
        ROUTES.put("wish/mine", q -> {
            JsonObject me = me(q);
            return page(latest("wishes", w -> owns(w, me)), q).stream().map(w -> wishOut(w, me)).collect(Collectors.toList());
        });
        ROUTES.put("wish/add", q -> {
            insert("wishes", obj("userId", integer(me(q), "id"), "publishTime", now(), "content", param(q, "content"), "photo", param(q, "photo"),
                    "likes", new JsonArray(), "comments", new JsonArray()));
            return "";
        });
        ROUTES.put("wish/reply", q -> {
            JsonObject me = me(q);
            JsonObject w = wish(q);
            JsonObject c = obj("id", ++nextId, "userId", integer(me, "id"), "replyId", intParam(q, "replyId"), "content", param(q, "content"), "publishTime", now());
            w.getAsJsonArray("comments").add(c);
            table("messages").add(obj("userId", integer(w, "userId"), "msgType", 3, "publishTime", now(), "wishMessage", obj("id", integer(c, "id"),
                    "wishId", integer(w, "id"), "user", person(string(me, "id")), "content", param(q, "content"), "publishTime", now(),
                    "wish", obj("user", person(string(w, "userId")), "photo", string(w, "photo"), "content", string(w, "content"), "publishTime", string(w, "publishTime")))));
            return "";
        });
        ROUTES.put("wish/replyList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : wish(q).getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("userId", string(c, "userId"));
                c.add("user", person(string(c, "userId")));
                list.add(0, c);
            }
            return page(list, q);
        });
        ROUTES.put("wish/fabulous", q -> {
            JsonObject me = me(q);
            JsonArray likes = wish(q).getAsJsonArray("likes");
            if (likes.contains(GSON.toJsonTree(integer(me, "id")))) {
                throw new Fail("您已经赞过了");
            }
            likes.add(integer(me, "id"));
            return "";
        });
        ROUTES.put("wish/del", q -> {
            JsonObject w = wish(q);
            if (!owns(w, me(q))) {
                throw new Fail("只能删除自己的心愿");
            }
            table("wishes").remove(w);
            return "";
        });
    }
}
