/*
 * STAND-IN: the analytics collector server of the com.quadatix SDK, which cannot be had here.
 * A small HTTP server on 127.0.0.1 (free port), started in-process by the start example and the
 * tests. Point the SDK at it before initGATA:
 *   GATAConstant.GATACountry.GATA_CHINA.setUploadDomain(collector.baseUrl()) (and setConfigDomain).
 * It serves
 *   GET  /apimob/config       the config JSON (the keys ConfigBean reads; setConfig replaces it),
 *   GET  /apimob/detectIpList the hosts to ping, a JSON array (this machine only),
 *   POST /apimob/upload       a JSON array of events: takes each event whose sign is the MD5 of
 *                             appId + bundleId + "cyvodex.2018", keeps it for received()/await(),
 *                             and answers {"status":0,"taken":[the transactionIds it took]}.
 */
package standin.gata;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class GataCollector {
    private static final String SIGN_SUFFIX = "cyvodex.2018";
    private final List<JsonObject> received = new ArrayList<>();
    private volatile String config = "{\"upload_all_interval\":30,\"upload_interval\":2,\"net_ping_interval\":-1,"
            + "\"net_ping_timeout\":2,\"post_limit\":20,\"msg_expire\":720,\"auto_update\":true,"
            + "\"can_location\":false,\"block_data_type\":[]}";
    private HttpServer server;

    public GataCollector start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apimob/config", ex -> answer(ex, 200, config));
        server.createContext("/apimob/detectIpList", ex -> answer(ex, 200, "[\"127.0.0.1\"]"));
        server.createContext("/apimob/upload", this::upload);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void setConfig(String json) {
        config = json;
    }

    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    /**
     * Waits up to timeoutMs until count events of dataType have arrived; returns those that did.
     */
    public synchronized List<JsonObject> await(int dataType, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        List<JsonObject> found = new ArrayList<>();
        while (true) {
            found.clear();
            for (JsonObject event : received) {
                if (event.has("dataType") && event.get("dataType").getAsInt() == dataType) {
                    found.add(event);
                }
            }
            long left = end - System.currentTimeMillis();
            if (found.size() >= count || left <= 0) {
                return found;
            }
            wait(left);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        JsonArray taken = new JsonArray();
        try {
            JsonArray events = JsonParser.parseString(
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            synchronized (this) {
                for (JsonElement e : events) {
                    JsonObject event = e.getAsJsonObject();
                    String expected = md5(text(event, "appId") + text(event, "bundleId") + SIGN_SUFFIX);
                    if (expected.equals(text(event, "sign")) && event.has("transactionId")) {
                        received.add(event);
                        taken.add(event.get("transactionId"));
                    }
                }
                notifyAll();
            }
        } catch (RuntimeException e) {
            answer(ex, 400, "{\"status\":1}");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", 0);
        result.add("taken", taken);
        answer(ex, 200, result.toString());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "null";
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
