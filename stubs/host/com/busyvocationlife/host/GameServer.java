// Stand-in for the game server, the backend that cannot be had. A plain HTTP server on
// 127.0.0.1 that speaks the app's protocol: GET /?<AESUtil.EncryptAndAddFlag(json)> answered by
// "act" from per-user state, with encrypted replies; the POST /erge_api.php?act=get_yy_game that
// HttpBase.post sends; and the files the app downloads (game zips under /games/, images, other
// files under /files/). It verifies no purchase: every purchase check is refused.
package com.busyvocationlife.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.utils.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameServer {
    /** A code that grants coins, once per user. */
    public static final String GIFT_CODE = "GIFT100";
    public static final int GIFT_COINS = 100;
    /** The mini-game whose zip the server holds. */
    public static final String GAME = "game_demo";
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static class User {
        int coin;
        long vipEndTime;
        int orders;
        final List<String> usedCodes = new ArrayList<>();
    }

    private final Map<String, User> users = new HashMap<>();
    /** The path and query of every file the server was asked for. */
    public final List<String> files = Collections.synchronizedList(new ArrayList<>());
    /** Every request the server got, decrypted, in order. */
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<>());
    /** The ad switches login answers: native, banner, interstitial, -, -, app-open, -. */
    public JSONArray isShowTypes = JSON.parseArray("[1,1,1,1,2,1,0]");
    private HttpServer server;

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User user(String userid) {
        return users.computeIfAbsent(userid, id -> new User());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            if ("POST".equals(exchange.getRequestMethod())) {
                JSONObject body = JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                body.put("act", "POST " + path + "?" + query);
                requests.add(body);
                send(exchange, 200, post(query, body).toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.equals("/")) {
                files.add(path + (query == null ? "" : "?" + query));
            }
            if (path.startsWith("/games/") && path.endsWith(".zip")) {
                send(exchange, 200, gameZip());
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                send(exchange, 200, PNG);
            } else if (path.startsWith("/files/")) {
                send(exchange, 200, ("file " + path.substring(7)).getBytes(StandardCharsets.UTF_8));
            } else if (query != null && AESUtil.Decrypt(query) != null) {
                JSONObject request = JSON.parseObject(AESUtil.Decrypt(query));
                requests.add(request);
                send(exchange, 200, AESUtil.EncryptAndAddFlag(answer(request).toJSONString()).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A game package: an index.html for a landscape game. */
    static byte[] gameZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html><body>game landscape</body></html>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private JSONObject post(String query, JSONObject body) {
        JSONObject reply = new JSONObject();
        if ("act=get_yy_game".equals(query) && GAME.equals(body.getString("game_name"))) {
            JSONObject data = new JSONObject();
            data.put("game_name", GAME);
            data.put("real_name", "Demo Game");
            data.put("pic_url", url() + "/icons/" + GAME + ".png");
            data.put("down_url", url() + "/games/" + GAME + ".zip");
            data.put("version", "1");
            reply.put("errcode", 0);
            reply.put("data", data);
        } else {
            reply.put("errcode", 1);
            reply.put("errmsg", "no such game");
        }
        return reply;
    }

    synchronized JSONObject answer(JSONObject request) {
        User user = user(request.getString("userid"));
        String act = request.getString("act");
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        switch (act == null ? "" : act) {
            case "login":
                return login(request.getString("userid"), user);
            case "ergsi":
                reply.put("data", recharge());
                break;
            case "aao":
                reply.put("order_id", "order_" + request.getString("userid") + "_" + (++user.orders));
                break;
            case "ggpr":
                reply.put("errcode", 1);
                reply.put("errmsg", "purchase not verified");
                break;
            case "uco":
                return changeCoin(user, -request.getIntValue("use_coin"));
            case "change_coin":
                return changeCoin(user, request.getIntValue("coin"));
            case "find_user_back":
                reply.put("userid", request.getString("userid"));
                reply.put("vip_endtime", user.vipEndTime);
                break;
            case "use_code2":
                if (!GIFT_CODE.equals(request.getString("code")) || user.usedCodes.contains(GIFT_CODE)) {
                    reply.put("errcode", 1);
                    reply.put("errmsg", "invalid code");
                } else {
                    user.usedCodes.add(GIFT_CODE);
                    user.coin += GIFT_COINS;
                    reply.put("coin", user.coin);
                }
                break;
            case "onhide":
            case "uui":
            case "add_navigate_click":
                break;
            default:
                reply.put("errcode", -1);
                reply.put("errmsg", "unknown act " + act);
        }
        return reply;
    }

    private JSONObject changeCoin(User user, int change) {
        JSONObject reply = new JSONObject();
        if (user.coin + change < 0) {
            reply.put("errcode", 1);
            reply.put("errmsg", "not enough coins");
        } else {
            user.coin += change;
            reply.put("errcode", 0);
        }
        reply.put("coin", user.coin);
        return reply;
    }

    private JSONObject login(String userid, User user) {
        JSONObject adcfg = new JSONObject();
        adcfg.put("MAXAD_SDK_KEY", "max-sdk-key");
        adcfg.put("MAXAD_BANNER", "max-banner");
        adcfg.put("MAXAD_INTERSTITIAL", "max-interstitial");
        adcfg.put("MAXAD_VIDEO", "max-video");
        adcfg.put("MAXAD_NATIVE", "max-native");
        JSONObject dynamic = new JSONObject();
        dynamic.put("dc_freeRoom", JSON.parseArray("[\"world_youleyuan\"]"));
        dynamic.put("dc_default_ad_show", 0);
        JSONObject cfg = new JSONObject();
        cfg.put("dynamic_cfg", dynamic);
        JSONObject data = new JSONObject();
        data.put("cfg", cfg);
        data.put("adcfg", adcfg);
        data.put("is_show", true);
        data.put("is_ad_show", true);
        data.put("navigate_list", Collections.singletonList(houseApp()));
        data.put("inter_navigate_list", Collections.singletonList(houseApp()));
        data.put("is_show_types", isShowTypes);
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put("success", "success");
        reply.put("userid", userid);
        reply.put("vip_endtime", user.vipEndTime);
        reply.put("coin", user.coin);
        reply.put("cur_time", System.currentTimeMillis() / 1000);
        reply.put("extra_data", new JSONArray());
        reply.put("cdn_domain", url() + "/");
        reply.put("cfg", dynamic.clone());
        reply.put("data", data);
        return reply;
    }

    /** The one house app the server advertises. */
    private JSONObject houseApp() {
        JSONObject app = new JSONObject();
        app.put("id", 1);
        app.put("game_name", "house_app");
        app.put("real_name", "House App");
        app.put("package_name", "com.example.houseapp");
        app.put("pic_url", url() + "/icons/house_app.png");
        return app;
    }

    private JSONObject recharge() {
        JSONArray items = new JSONArray();
        items.add(item("coin_pack", 4, "Coins x100", 0.99f, 0));
        items.add(item("vip_sub;;;monthly", 2, "VIP monthly", 4.99f, 0));
        items.add(item("vip_trial", 3, "VIP trial", 0f, 3));
        JSONObject data = new JSONObject();
        data.put("recharge", items);
        data.put("symbol", "USD");
        return data;
    }

    private static JSONObject item(String productId, int status, String name, float price, int freeDay) {
        JSONObject item = new JSONObject();
        item.put("product_id", productId);
        item.put("status", status);
        item.put("name", name);
        item.put("intro", name);
        item.put("intro_en", name);
        item.put("price", price);
        item.put("sub_game_id", "");
        item.put("free_day", freeDay);
        item.put("tj_status", 0);
        item.put("tj_url", "");
        return item;
    }
}
