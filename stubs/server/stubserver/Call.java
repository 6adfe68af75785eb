// Stand-in for the bank's web services: one request and its answer, with the JSON envelope the app reads (header.command-result).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpLoop.Request ex;
    private final String[] segments;
    private final int offset;
    final String method;
    final String raw;
    final Map<String, String> query = new LinkedHashMap<>();
    private final Call root;
    private int status = 200;
    private String contentType = "application/json";
    private String out = "";
    private byte[] outBytes;
    private final List<String[]> headers;

    Call(HttpLoop.Request ex) {
        this.ex = ex;
        this.root = this;
        this.method = ex.method;
        this.raw = new String(ex.body, StandardCharsets.UTF_8);
        String path = ex.rawPath;
        this.segments = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).map(Call::decode).toArray(String[]::new);
        this.offset = 0;
        this.headers = new ArrayList<>();
        parseForm(ex.rawQuery, query);
    }

    private Call(Call parent, int offset) {
        this.ex = parent.ex;
        this.root = parent.root;
        this.method = parent.method;
        this.raw = parent.raw;
        this.segments = parent.segments;
        this.offset = offset;
        this.headers = parent.headers;
        this.query.putAll(parent.query);
    }

    /** The same call seen from n segments further along the path. */
    Call shift(int n) {
        return new Call(this, offset + n);
    }

    String segment(int i) {
        int k = offset + i;
        return k < segments.length ? segments[k] : "";
    }

    int segmentCount() {
        return segments.length - offset;
    }

    /** Last path segment: the operation name of the envelope services. */
    String op() {
        return segments.length > offset ? segments[segments.length - 1] : "";
    }

    String fullPath() {
        return String.join("/", segments);
    }

    String header(String name) {
        return ex.header(name);
    }

    /** Value of a cookie the client sent (without the double quotes a value may be sent in), or null. */
    String cookie(String name) {
        for (String line : ex.headers("Cookie")) {
            for (String part : line.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim().replaceAll("^\"(.*)\"$", "$1");
            }
        }
        return null;
    }

    JsonObject json() {
        try {
            JsonElement e = new JsonParser().parse(raw);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The "body" member of an envelope request, never null. */
    JsonObject body() {
        JsonObject j = json();
        return j.has("body") && j.get("body").isJsonObject() ? j.getAsJsonObject("body") : new JsonObject();
    }

    Map<String, String> form() {
        Map<String, String> m = new LinkedHashMap<>();
        parseForm(raw, m);
        return m;
    }

    // ---- answers ----

    void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    void setCookie(String name, String value) {
        addHeader("Set-Cookie", name + "=" + value + "; Path=/");
    }

    void text(int status, String text) {
        root.status = status;
        root.contentType = "text/plain; charset=utf-8";
        root.out = text;
    }

    void bytes(int status, String type, byte[] data) {
        root.status = status;
        root.contentType = type;
        root.outBytes = data;
    }

    void json(int status, Object o) {
        root.status = status;
        root.contentType = "application/json; charset=utf-8";
        root.out = o instanceof String ? (String) o : GSON.toJson(o);
    }

    void notFound() {
        text(404, "no stand-in for /" + fullPath());
    }

    /** Success envelope: command-result "0", status COMPLETED, the given body. */
    void ok(Object body) {
        json(200, envelope("0", "", "", body));
    }

    /** Refusal envelope with the reason code the app checks (OTP-1, PID-10, ...) and a readable text. */
    void ko(String reason, String details) {
        ko(reason, details, null);
    }

    void ko(String reason, String details, Object body) {
        json(200, envelope("1", reason, details, body));
    }

    JsonObject envelope(String result, String reason, String details, Object body) {
        JsonObject h = new JsonObject();
        JsonObject in = json().has("header") && json().get("header").isJsonObject() ? json().getAsJsonObject("header") : new JsonObject();
        h.addProperty("clientid", in.has("clientid") && !in.get("clientid").isJsonNull() ? in.get("clientid").getAsString() : "");
        h.addProperty("requestid", Store.newId("R"));
        h.addProperty("status", "COMPLETED");
        h.addProperty("command-result", result);
        h.addProperty("command-result-reason", reason);
        h.addProperty("command-result-description", "0".equals(result) ? "OK" : "KO");
        h.addProperty("command-result-details", details);
        JsonObject env = new JsonObject();
        env.add("header", h);
        env.add("body", body == null ? new JsonObject() : GSON.toJsonTree(body));
        return env;
    }

    HttpLoop.Response answer() {
        HttpLoop.Response r = new HttpLoop.Response();
        r.status = status;
        r.headers.addAll(headers);
        r.headers.add(new String[]{"Content-Type", contentType});
        r.body = outBytes != null ? outBytes : out.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
