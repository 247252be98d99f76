// Stand-in for the publisher SDK's server (the real one cannot be had here), written from the
// calls of com.soltaza: plain Java on the JDK's HTTP server, bound to 127.0.0.1 on a free port and
// started in-process. Every request is a form POST whose `sign` is checked with the key of the
// app's SDK settings; answers are {"retCode", "retMsg", "data"} computed from the request and
// from what this server has handed out before (preids, tokens, orders, codes, bindings) or holds
// (the privacy agreement).
// Point the SDK at it with HJConstant.setBaseUrl(server.getBaseUrl()).
package standin.hjserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class HJServerStandIn {
    // the retCodes that the SDK reads (com.soltaza.http.HJHttpResultCode and the threads)
    public static final int PREID_INVALID = 500011;
    public static final int TOKEN_INVALID = 500023;
    public static final int MOBILE_INVALID = 500029;
    public static final int CODE_INVALID_OR_FREQUENT = 500030;
    public static final int ACCOUNT_HAS_BOUND = 500037;
    public static final int MOBILE_BE_BOUND = 500038;
    // this server's own
    public static final int SIGN_ERROR = 500001;
    public static final int PARAM_ERROR = 500002;
    public static final int BUSY = 500003;
    public static final int ACTIVE_CODE_INVALID = 500004;
    public static final int ORDER_UNKNOWN = 500005;

    // what it serves (anything else is not found)
    private static final Set<String> PATHS = Set.of("sdk/app_init", "sdk/login", "sdk/active", "sdk/order",
            "callback/huaweinew/index", "app/sdk/sms_list", "app/sdk/send_token", "app/sdk/bind_mobile",
            "app/sdk/get_announce", "app/sdk/get_bind_mobile", "app/sdk/get_exchange_giftcode",
            "app/sdk/get_question", "app/sdk/pop_window", "app/sdk/pop_activity", "sdk/afs_start",
            "sdk/active_report", "app/sdk/privacy_agreement");
    private static final String[][] AREA_CODES = {{"86", "中国大陆"}, {"852", "中国香港"}, {"853", "中国澳门"}, {"886", "中国台湾"}};
    // the popups it holds: path, location, image colour
    private static final Object[][] POPUPS = {
            {"app/sdk/pop_window", "login_before", new Color(0x1E88E5)},
            {"app/sdk/pop_window", "login_after", new Color(0x43A047)},
            {"app/sdk/pop_activity", "main", new Color(0xFB8C00)},
            {"app/sdk/pop_activity", "main", new Color(0x8E24AA)},
    };

    private final String signKey;
    private final String payCallbackKey;
    private final String privacyKey;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final Set<String> preids = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();          // login token -> account
    private final Map<String, String> userIds = new HashMap<>();         // account -> user id
    private final Set<String> activated = new HashSet<>();               // accounts
    private final Set<String> activeCodes = new HashSet<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();       // mobile -> code
    private final Map<String, Long> sentAt = new HashMap<>();            // mobile -> time
    private final Map<String, String> boundMobiles = new HashMap<>();    // mobile -> account
    private final Map<String, Long> afsSessions = new HashMap<>();       // afs id -> start time
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private int appInitFailures;
    private String needUpdate = "0";
    private String updateUrl = "";
    private boolean activationRequired;
    private int loginLimitCode;
    private String loginLimitMsg;
    private int counter;
    private int agreementVersion = 1;
    private String agreementContent = "隐私协议第1版";

    private HJServerStandIn(String signKey, String payCallbackKey, String privacyKey) throws IOException {
        this.signKey = signKey;
        this.payCallbackKey = payCallbackKey;
        this.privacyKey = privacyKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server checking `sign` with signKey (the settings' public key), on the Huawei pay
     * callback with payCallbackKey (the settings' cp key) and on the privacy agreement's version
     * check with privacyKey (the settings' privacyAgreementUpdatePrivateKey).
     */
    public static HJServerStandIn start(String signKey, String payCallbackKey, String privacyKey) throws IOException {
        HJServerStandIn standIn = new HJServerStandIn(signKey, payCallbackKey, privacyKey);
        standIn.server.start();
        return standIn;
    }

    /** "http://127.0.0.1:port/", the base for HJConstant.setBaseUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The next `times` app inits fail. */
    public synchronized void failAppInit(int times) {
        appInitFailures = times;
    }

    /** What app_init offers: needUpdate "1" optional, "2" forced, else none. */
    public synchronized void setUpdate(String needUpdate, String updateUrl) {
        this.needUpdate = needUpdate;
        this.updateUrl = updateUrl;
    }

    /** The privacy agreement it answers with from now on, as a publisher publishes a new one. */
    public synchronized void setAgreement(int version, String updateContent) {
        agreementVersion = version;
        agreementContent = updateContent;
    }

    /** Accounts that log in from now on need an activation code once. */
    public synchronized void setActivationRequired(boolean required) {
        activationRequired = required;
    }

    /** A code that activates one account, once. */
    public synchronized void addActiveCode(String code) {
        activeCodes.add(code);
    }

    /** Logins are refused with this retCode and message; 0 lets them in again. */
    public synchronized void setLoginLimit(int retCode, String retMsg) {
        loginLimitCode = retCode;
        loginLimitMsg = retMsg;
    }

    /** The SMS code last sent to a mobile number (what its owner would read), or null. */
    public synchronized String getSentCode(String mobile) {
        return sentCodes.get(mobile);
    }

    /** The orders as posted, with "paid" set once the pay callback confirmed them. */
    public synchronized Map<String, String> getOrder(String hjOrderId) {
        return orders.get(hjOrderId);
    }

    /** How many requests came to a path such as "sdk/active_report". */
    public synchronized int getRequestCount(String path) {
        Integer n = requestCounts.get(path);
        return n == null ? 0 : n;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", image(path));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object answer;
            synchronized (this) {
                requestCounts.merge(path, 1, Integer::sum);
                answer = answer(path, params);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p) {
        if (!PATHS.contains(path)) {
            return null;
        }
        String key = path.equals("callback/huaweinew/index") ? payCallbackKey
                : path.equals("app/sdk/privacy_agreement") ? privacyKey : signKey;
        if (!sign(p, key).equals(p.get("sign"))) {
            return result(SIGN_ERROR, "sign error", null);
        }
        switch (path) {
            case "sdk/app_init":
                return appInit(p);
            case "sdk/login":
                return login(p);
            case "sdk/active":
                return active(p);
            case "sdk/order":
                return order(p);
            case "callback/huaweinew/index":
                return payCallback(p);
            case "app/sdk/sms_list":
                return areaCodes(p);
            case "app/sdk/send_token":
            case "app/sdk/bind_mobile":
                return mobile(path, p);
            case "app/sdk/get_announce":
            case "app/sdk/get_bind_mobile":
            case "app/sdk/get_exchange_giftcode":
            case "app/sdk/get_question":
                return pageUrl(path, p);
            case "app/sdk/pop_window":
            case "app/sdk/pop_activity":
                return popups(path, p);
            case "app/sdk/privacy_agreement":
                return result(0, "", Map.of("agreement_version", agreementVersion, "update_content", agreementContent));
            default:
                return afs(path, p);
        }
    }

    private Object appInit(Map<String, String> p) {
        if (empty(p.get("package_id")) || empty(p.get("udid"))) {
            return result(PARAM_ERROR, "package_id and udid are needed", null);
        }
        if (appInitFailures > 0) {
            appInitFailures--;
            return result(BUSY, "server busy", null);
        }
        // one preid per package and device
        String preid = md5(p.get("package_id") + "/" + p.get("udid")).substring(0, 16);
        preids.add(preid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("preid", preid);
        data.put("is_open_forum", "1");
        data.put("afs_start", "1");
        data.put("pop_windows", "1");
        data.put("pop_activity", "1");
        data.put("need_update", needUpdate);
        data.put("update_url", updateUrl);
        return result(0, "", data);
    }

    private Object login(Map<String, String> p) {
        if (!preids.contains(p.get("preid"))) {
            return result(PREID_INVALID, "preid invalid", null);
        }
        if (loginLimitCode != 0) {
            return result(loginLimitCode, loginLimitMsg, null);
        }
        // the channel's account, or its token when the channel gives no id
        String account = empty(p.get("user_id")) ? p.get("cp_login_token") : p.get("user_id");
        if (empty(account)) {
            return result(PARAM_ERROR, "no account", null);
        }
        String userId = userIds.get(account);
        if (userId == null) {
            userId = new BigInteger(md5(p.get("package_id") + "/" + account).substring(0, 10), 16).toString();
            userIds.put(account, userId);
            if (activationRequired) {
                activated.remove(account);
            } else {
                activated.add(account);
            }
        }
        String token = md5(account + "/" + (++counter) + "/" + System.nanoTime());
        tokens.put(token, account);
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("user_id", userId);
        userInfo.put("login_ext", p.get("login_ext"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_active", activated.contains(account) ? "0" : "1");
        data.put("login_token", token);
        data.put("user_info", userInfo);
        return result(0, "", data);
    }

    private Object active(Map<String, String> p) {
        String account = tokens.get(p.get("login_token"));
        if (account == null) {
            return result(TOKEN_INVALID, "login token invalid", null);
        }
        if (!activeCodes.remove(p.get("active_code"))) {
            return result(ACTIVE_CODE_INVALID, "资格码无效或已被使用", null);
        }
        activated.add(account);
        return result(0, "", null);
    }

    private Object order(Map<String, String> p) {
        if (tokens.get(p.get("login_token")) == null) {
            return result(TOKEN_INVALID, "login token invalid", null);
        }
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0 || empty(p.get("good_id"))) {
            return result(PARAM_ERROR, "amount and good_id are needed", null);
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String hjOrderId = "HJ" + time + String.format("%04d", ++counter);
        Map<String, String> order = new TreeMap<>(p);
        order.remove("sign");
        order.put("hj_order_id", hjOrderId);
        orders.put(hjOrderId, order);
        Map<String, String> signed = new TreeMap<>();
        signed.put("hj_order_id", hjOrderId);
        signed.put("cp_order_id", p.get("game_order_id"));
        signed.put("amount", p.get("amount"));
        signed.put("time", time);
        Map<String, Object> data = new LinkedHashMap<>(signed);
        data.put("sign", sign(signed, signKey));
        data.put("extra", p.get("pay_ext"));
        data.put("channel_good_id", p.get("good_id"));
        return result(0, "", data);
    }

    private Object payCallback(Map<String, String> p) {
        Map<String, String> order = orders.get(p.get("order_id"));
        if (order == null || !order.get("good_id").equals(p.get("good_id"))) {
            return result(ORDER_UNKNOWN, "unknown order", null);
        }
        order.put("paid", "1");
        order.put("purchase_token", p.get("purchase_token"));
        return result(0, "", null);
    }

    private Object areaCodes(Map<String, String> p) {
        if (!preids.contains(p.get("preid"))) {
            return result(PREID_INVALID, "preid invalid", null);
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] code : AREA_CODES) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("area_code", code[0]);
            item.put("name", code[1]);
            list.add(item);
        }
        return result(0, "", Map.of("list", list));
    }

    private Object mobile(String path, Map<String, String> p) {
        String account = tokens.get(p.get("login_token"));
        if (account == null) {
            return result(TOKEN_INVALID, "login token invalid", null);
        }
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("\\d{7,15}")) {
            return result(MOBILE_INVALID, "mobile number invalid", null);
        }
        if (boundMobiles.containsValue(account)) {
            return result(ACCOUNT_HAS_BOUND, "this account has a mobile number", null);
        }
        if (boundMobiles.containsKey(mobile)) {
            return result(MOBILE_BE_BOUND, "this mobile number is bound to another account", null);
        }
        long now = System.currentTimeMillis();
        if (path.equals("app/sdk/send_token")) {
            Long last = sentAt.get(mobile);
            if (last != null && now - last < 60_000) {
                return result(CODE_INVALID_OR_FREQUENT, "one code a minute", null);
            }
            sentAt.put(mobile, now);
            sentCodes.put(mobile, md5(mobile + "/" + now + "/" + (++counter)).replaceAll("\\D", "").concat("000000").substring(0, 6));
            return result(0, "", null);
        }
        if (empty(p.get("code")) || !p.get("code").equals(sentCodes.get(mobile))) {
            return result(CODE_INVALID_OR_FREQUENT, "verification code invalid", null);
        }
        sentCodes.remove(mobile);
        boundMobiles.put(mobile, account);
        return result(0, "", Map.of("mobile", mobile));
    }

    private Object pageUrl(String path, Map<String, String> p) {
        if (!preids.contains(p.get("preid"))) {
            return result(PREID_INVALID, "preid invalid", null);
        }
        if (empty(p.get("game_id"))) {
            return result(PARAM_ERROR, "game_id is needed", null);
        }
        Map<String, String> query = new TreeMap<>(p);
        query.remove("sign");
        query.remove("preid");
        String page = path.substring(path.lastIndexOf("get_") + 4);
        return result(0, "", Map.of("web_url", getBaseUrl() + "h5/" + page + "?" + query(query)));
    }

    private Object popups(String path, Map<String, String> p) {
        if (!preids.contains(p.get("preid"))) {
            return result(PREID_INVALID, "preid invalid", null);
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < POPUPS.length; i++) {
            if (POPUPS[i][0].equals(path) && POPUPS[i][1].equals(p.get("location"))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("img_url", getBaseUrl() + "img/pop_" + i + ".png");
                // the link is sent URL-encoded, as the popup dialog decodes it
                item.put("url", URLEncoder.encode(getBaseUrl() + "h5/activity?id=" + i + "&location=" + p.get("location"), StandardCharsets.UTF_8));
                list.add(item);
            }
        }
        return result(0, "", Map.of("list", list));
    }

    private Object afs(String path, Map<String, String> p) {
        if (tokens.get(p.get("login_token")) == null) {
            return result(TOKEN_INVALID, "login token invalid", null);
        }
        long now = System.currentTimeMillis();
        if (path.equals("sdk/afs_start")) {
            String afsId = md5(p.get("login_token") + "/" + (++counter)).substring(0, 16);
            afsSessions.put(afsId, now);
            return result(0, "", Map.of("afs_id", afsId, "interval", 60));
        }
        Long start = afsSessions.get(p.get("afs_id"));
        if (start == null) {
            return result(PARAM_ERROR, "afs_id unknown", null);
        }
        return result(0, "", Map.of("afs_id", p.get("afs_id"), "online_seconds", (now - start) / 1000));
    }

    private byte[] image(String path) throws IOException {
        int i = Integer.parseInt(path.replaceAll("\\D", ""));
        BufferedImage image = new BufferedImage(16, 10, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 10; y++) {
                image.setRGB(x, y, ((Color) POPUPS[i][2]).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> result(int retCode, String retMsg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("retCode", retCode);
        result.put("retMsg", retMsg);
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }

    /** The SDK's signature: sorted keys, empty values and `sign` left out, then "key=", MD5. */
    static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign") && !empty(e.getValue())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(sb.append("key=").append(key).toString());
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static String query(Map<String, String> params) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            pairs.add(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "="
                    + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        return String.join("&", pairs);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
