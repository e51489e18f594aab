// Stand-in for the shop server (not available): answers the four api/aroundshop endpoints the app posts to, from shops.json and what was posted.
package shopserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class ShopServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Map<String, JsonObject> shops = new LinkedHashMap<>();
    private final Map<String, JsonObject> items = new HashMap<>();      // item_id -> item (+ shop_id)
    private final Map<String, String> collect = new HashMap<>();        // shop_id -> "1"/"0"
    private final Map<String, List<String[]>> carts = new HashMap<>();  // shop_id -> [item_id, num]

    @SuppressWarnings("serial")
    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private ShopServer(HttpServer server, JsonObject root) {
        this.server = server;
        for (JsonElement e : root.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            String id = str(s, "shop_id");
            shops.put(id, s);
            collect.put(id, "1".equals(str(s, "is_collect")) ? "1" : "0");
            carts.put(id, new ArrayList<String[]>());
            for (JsonElement e2 : s.getAsJsonArray("items")) {
                JsonObject i = e2.getAsJsonObject();
                i.addProperty("shop_id", id);
                items.put(str(i, "item_id"), i);
            }
        }
        server.createContext("/", this::handle);
    }

    public static ShopServer start(int port) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shopserver/shops.json");
        if (in == null) throw new IOException("/shopserver/shops.json not on class path");
        JsonObject root;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = GSON.fromJson(r, JsonObject.class);
        }
        ShopServer s = new ShopServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), root);
        s.server.start();
        return s;
    }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8087;
        start(port);
        System.out.println("ShopServer listening on http://127.0.0.1:" + port + "/api/aroundshop/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String msg = "ok";
        JsonObject data = new JsonObject(), out = new JsonObject();
        try {
            Map<String, String> p = form(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            if (path.endsWith("/api/aroundshop/layout")) {
                JsonObject s = shop(p);
                data.addProperty("title", str(s, "title"));
                data.add("layout", s.get("layout"));
                if (s.getAsJsonArray("layout").size() == 0) msg = "该店铺暂无布局";
            } else if (path.endsWith("/api/aroundshop/itemdesv2")) {
                data = item(p.getOrDefault("item_id", "").trim());
            } else if (path.endsWith("/api/aroundshop/shopcollect")) {
                String id = str(shop(p), "shop_id");
                collect.put(id, "1".equals(collect.get(id)) ? "0" : "1");
                data.addProperty("is_collect", collect.get(id));
            } else if (path.endsWith("/api/aroundshop/upshopcart")) {
                String id = str(shop(p), "shop_id");
                List<String[]> cart = new ArrayList<>();
                for (String en : p.getOrDefault("cart_data", "").split("\\|")) {
                    if (en.trim().isEmpty()) continue;
                    String[] kv = en.trim().split("\\s*\\^\\s*", -1);
                    if (kv.length != 2) throw new Fail(400, "购物车数据格式错误: " + en);
                    if (!items.containsKey(kv[0]) || !id.equals(str(items.get(kv[0]), "shop_id"))) throw new Fail(400, "商品不属于该店铺: " + en);
                    if (!kv[1].matches("0*[1-9]\\d{0,8}")) throw new Fail(400, "商品数量无效: " + en);
                    kv[1] = String.valueOf(Integer.parseInt(kv[1]));
                    cart.add(kv);
                }
                carts.put(id, cart);
                StringBuilder sb = new StringBuilder();
                for (String[] c : cart) sb.append(sb.length() > 0 ? "|" : "").append(c[0]).append('^').append(c[1]);
                data.addProperty("cart_data", sb.toString());
            } else throw new Fail(404, "接口不存在");
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
            data = null;
        }
        out.addProperty("errcode", code);
        out.addProperty("errmsg", msg);
        out.add("data", data); // null -> JsonNull
        byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private JsonObject shop(Map<String, String> p) {
        String id = p.getOrDefault("shop_id", "").trim();
        if (id.isEmpty()) throw new Fail(400, "shop_id不能为空");
        JsonObject s = shops.get(id);
        if (s == null) throw new Fail(404, "店铺不存在");
        return s;
    }

    private JsonObject item(String id) {
        if (id.isEmpty()) throw new Fail(400, "item_id不能为空");
        JsonObject i = items.get(id);
        if (i == null) throw new Fail(404, "商品不存在");
        String sid = str(i, "shop_id");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"item_id", "shop_id", "name", "pic", "price", "ded_price"}) d.addProperty(k, str(i, k));
        d.addProperty("ded_title", str(shops.get(sid), "ded_title"));
        d.addProperty("body", str(i, "body"));
        d.addProperty("is_collect", collect.get(sid));
        JsonArray cart = new JsonArray();
        for (String[] c : carts.get(sid)) {
            JsonObject ci = new JsonObject(), it = items.get(c[0]);
            ci.addProperty("item_id", c[0]);
            for (String k : new String[]{"name", "price", "ded_price"}) ci.addProperty(k, str(it, k));
            ci.addProperty("num", c[1]);
            cart.add(ci);
        }
        d.add("cart", cart);
        return d;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        Map<String, String> m = new HashMap<>();
        for (String pair : new String(bo.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IllegalArgumentException bad) { /* malformed %-escape: skip */ }
        }
        return m;
    }
}
