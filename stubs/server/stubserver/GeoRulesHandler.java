// Stand-in for the location-rules vendor's servers (config, rules/check-in "point" API, Swrve events): serves geo-rules.json and records what devices send.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Area "geo":
 * <ul>
 * <li>GET  geo/config/{apiKey}.json: the SDK configuration, i.e. where the point API is (404 for an unknown key)</li>
 * <li>POST geo/point: rules request (answers the rule set and device configuration, at most
 * maxNumberOfFencesToReturn zones), check-in/out dispatch and data logs (recorded); 403 for an unknown key</li>
 * <li>POST geo/events/1/batch and geo/events/1/device_update: Swrve events (recorded)</li>
 * <li>GET  geo/log: everything recorded, decoded to plain JSON</li>
 * </ul>
 * Objects on the wire are the client's form: {"c": class, "d": {"k": keys, "v": values}}.
 */
public class GeoRulesHandler implements StubServer.Handler {

    private final JsonObject data;
    private final JsonArray checkIns = new JsonArray();
    private final JsonArray dataLogs = new JsonArray();
    private final JsonArray events = new JsonArray();
    private final JsonArray deviceUpdates = new JsonArray();

    public GeoRulesHandler() {
        this.data = load();
    }

    /** System property stub.geo.data, else geo-rules.json on the class path, else stubs/server/geo-rules.json. */
    private static JsonObject load() {
        try {
            String path = System.getProperty("stub.geo.data");
            InputStream res = path == null ? GeoRulesHandler.class.getResourceAsStream("/geo-rules.json") : null;
            Reader r = res != null ? new InputStreamReader(res, StandardCharsets.UTF_8)
                    : Files.newBufferedReader(new File(path != null ? path : "stubs/server/geo-rules.json").toPath(), StandardCharsets.UTF_8);
            try (Reader in = r) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("geo data file not readable: " + e, e);
        }
    }

    @Override
    public synchronized boolean handle(Call c) {
        switch (c.segment(0)) {
            case "config":
                config(c);
                return true;
            case "point":
                point(c);
                return true;
            case "events":
                JsonObject record = new JsonObject();
                record.add("query", Call.GSON.toJsonTree(c.query));
                record.add("body", c.raw.isEmpty() ? new JsonObject() : new JsonParser().parse(c.raw));
                ("device_update".equals(c.op()) ? deviceUpdates : events).add(record);
                c.json(200, new JsonObject());
                return true;
            case "log":
                JsonObject log = new JsonObject();
                log.add("checkIns", checkIns);
                log.add("dataLogs", dataLogs);
                log.add("events", events);
                log.add("deviceUpdates", deviceUpdates);
                c.json(200, log);
                return true;
            default:
                return false;
        }
    }

    private boolean knownKey(String apiKey) {
        for (JsonElement k : data.getAsJsonArray("apiKeys")) {
            if (k.getAsString().equals(apiKey)) return true;
        }
        return false;
    }

    private void config(Call c) {
        String file = c.segment(1);
        String apiKey = file.endsWith(".json") ? file.substring(0, file.length() - 5) : file;
        if (!knownKey(apiKey)) {
            c.text(404, "unknown API key");
            return;
        }
        String host = c.header("Host");
        JsonObject body = new JsonObject();
        body.addProperty("pointApiUrl", "http://" + host + "/geo/point");
        c.json(200, body);
    }

    private void point(Call c) {
        JsonObject request = new JsonParser().parse(c.raw).getAsJsonObject();
        String cls = request.get("c").getAsString();
        JsonObject fields = fields(request);
        JsonObject credentials = fields.has("credentials") ? fields(fields.getAsJsonObject("credentials")) : new JsonObject();
        if (!credentials.has("apiKey") || credentials.get("apiKey").isJsonNull() || !knownKey(credentials.get("apiKey").getAsString())) {
            c.text(403, "access denied");
            return;
        }
        if (cls.endsWith(".RulesRequest")) {
            c.json(200, rulesResponse(fields));
        } else if (cls.endsWith(".DispatchNotificationRequest")) {
            for (JsonElement n : fields.getAsJsonObject("notifications").getAsJsonArray("d")) {
                checkIns.add(decode(n));
            }
            c.json(200, wire("au.com.melmeren.web.api.model.notification.DispatchNotificationResponse",
                    new String[]{"success", "responseMessage"}, new JsonPrimitive(true), new JsonPrimitive("recorded")));
        } else if (cls.endsWith(".DataLogRequest")) {
            dataLogs.add(decode(request));
            c.json(200, wire("au.com.melmeren.web.api.model.log.DataLogSuccessResponse", new String[]{}));
        } else {
            c.text(400, "unknown request " + cls);
        }
    }

    /** The rule set with at most maxNumberOfFencesToReturn zones (all when it is 0 or less). */
    private JsonObject rulesResponse(JsonObject request) {
        JsonObject rulesSet = data.getAsJsonObject("rulesSet").deepCopy();
        int max = request.has("maxNumberOfFencesToReturn") ? request.get("maxNumberOfFencesToReturn").getAsInt() : 0;
        JsonObject set = fields(rulesSet);
        JsonArray rules = set.getAsJsonObject("rules").getAsJsonArray("d");
        if (max > 0) {
            while (rules.size() > max) rules.remove(rules.size() - 1);
        }
        return wire("au.com.melmeren.web.api.model.rules.RulesResponse",
                new String[]{"rulesSet", "configuration"}, rulesSet, data.getAsJsonObject("configuration"));
    }

    private static JsonObject wire(String cls, String[] keys, JsonElement... values) {
        JsonArray k = new JsonArray();
        JsonArray v = new JsonArray();
        for (int i = 0; i < keys.length; i++) {
            k.add(keys[i]);
            v.add(values[i]);
        }
        JsonObject d = new JsonObject();
        d.add("v", v);
        d.add("k", k);
        JsonObject o = new JsonObject();
        o.addProperty("c", cls);
        o.add("d", d);
        return o;
    }

    /** Keys to values of one wire object (the values themselves stay in wire form). */
    private static JsonObject fields(JsonObject wire) {
        JsonObject out = new JsonObject();
        if (!wire.has("d") || !wire.get("d").isJsonObject()) return out;
        JsonObject d = wire.getAsJsonObject("d");
        JsonArray k = d.getAsJsonArray("k");
        JsonArray v = d.getAsJsonArray("v");
        for (int i = 0; i < k.size() && i < v.size(); i++) {
            out.add(k.get(i).getAsString(), v.get(i));
        }
        return out;
    }

    /** A wire value as plain JSON: objects become {"class": simple name, key: value...}. */
    static JsonElement decode(JsonElement e) {
        if (e == null || !e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        if (!o.has("c")) return o;
        String cls = o.get("c").getAsString();
        JsonElement d = o.get("d");
        if (d != null && d.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : d.getAsJsonArray()) out.add(decode(item));
            return out;
        }
        JsonObject out = new JsonObject();
        out.addProperty("class", cls.substring(cls.lastIndexOf('.') + 1));
        JsonObject f = fields(o);
        for (String key : f.keySet()) out.add(key, decode(f.get(key)));
        return out;
    }
}
