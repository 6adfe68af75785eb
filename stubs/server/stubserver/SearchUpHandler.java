// Stand-in for the bank's web services: the post office finder (searchup): offices and ATMs around a point, clustered search and office details.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Offices are data.json "offices" (lat/lng, opening hours per weekday in "orari", "atm" "S"/"N").
 * Requests carry point {lat, lon} and span {lat, lon} (half the visible box) as text; opening
 * state is worked out from the hours and the server's clock.
 */
public class SearchUpHandler implements StubServer.Handler {

    private static final String[] DAYS = {"DOMENICA", "LUNEDI", "MARTEDI", "MERCOLEDI", "GIOVEDI", "VENERDI", "SABATO"};
    private final Store store;

    SearchUpHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            switch (c.op()) {
                case "upGeoSearch": search(c, false); return true;
                case "upGeoSearchClustered": search(c, true); return true;
                case "upDetails": details(c); return true;
                default: return false;
            }
        }
    }

    JsonObject office(String frazionario) {
        for (JsonElement e : store.list("offices")) {
            if (e.getAsJsonObject().get("frazionario").getAsString().equals(frazionario)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Today's hours of the office, or null when it is closed all day. */
    private static JsonObject today(JsonObject o) {
        String day = DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        for (JsonElement e : o.getAsJsonArray("orari")) {
            if (day.equals(Store.str(e.getAsJsonObject(), "giorno"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean open(JsonObject o) {
        JsonObject h = today(o);
        if (h == null) return false;
        Calendar now = Calendar.getInstance();
        String t = String.format(Locale.ROOT, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        return t.compareTo(Store.str(h, "apertura")) >= 0 && t.compareTo(Store.str(h, "chiusura")) < 0;
    }

    /** The app reads office hours as HHmm. */
    private static String hhmm(String time) {
        return time.replace(":", "");
    }

    /** The Points / details fields common to both answers. */
    private static JsonObject point(JsonObject o, Double lat, Double lon) {
        JsonObject p = new JsonObject();
        JsonObject h = today(o);
        p.addProperty("frazionario", Store.str(o, "frazionario"));
        p.addProperty("nome", Store.str(o, "nome"));
        p.addProperty("indirizzo", Store.str(o, "indirizzo"));
        p.addProperty("cap", Store.str(o, "cap"));
        p.addProperty("localita", Store.str(o, "citta"));
        p.addProperty("atm", Store.str(o, "atm"));
        p.addProperty("wifi", o.get("wifi").getAsBoolean());
        p.addProperty("nga", o.get("nga").getAsBoolean());
        p.addProperty("ngaAttivo", o.get("nga").getAsBoolean());
        p.addProperty("apertura", h == null ? "" : hhmm(Store.str(h, "apertura")));
        p.addProperty("chiusura", h == null ? "" : hhmm(Store.str(h, "chiusura")));
        p.addProperty("aperto", open(o));
        p.addProperty("lat", o.get("lat").getAsDouble());
        p.addProperty("lon", o.get("lng").getAsDouble());
        if (lat != null && lon != null) {
            String d = ScontiHandler.distance(ScontiHandler.km(lat, lon, o.get("lat").getAsDouble(), o.get("lng").getAsDouble()));
            p.addProperty("distanza", d);
            p.addProperty("distanzaDaMe", d);
        }
        return p;
    }

    private static JsonObject sub(JsonObject r, String name) {
        return r.has(name) && r.get(name).isJsonObject() ? r.getAsJsonObject(name) : new JsonObject();
    }

    private void search(Call c, boolean clustered) {
        JsonObject r = c.body();
        Double lat = ScontiHandler.dbl(sub(r, "point"), "lat");
        Double lon = ScontiHandler.dbl(sub(r, "point"), "lon");
        if (lat == null || lon == null) {
            c.ko("UP-1", "Posizione mancante");
            return;
        }
        Double spanLat = ScontiHandler.dbl(sub(r, "span"), "lat");
        Double spanLon = ScontiHandler.dbl(sub(r, "span"), "lon");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("offices")) {
            JsonObject o = e.getAsJsonObject();
            if (spanLat != null && spanLat > 0 && Math.abs(o.get("lat").getAsDouble() - lat) > spanLat) continue;
            if (spanLon != null && spanLon > 0 && Math.abs(o.get("lng").getAsDouble() - lon) > spanLon) continue;
            found.add(o);
        }
        found.sort((a, b) -> Double.compare(ScontiHandler.km(lat, lon, a.get("lat").getAsDouble(), a.get("lng").getAsDouble()),
                ScontiHandler.km(lat, lon, b.get("lat").getAsDouble(), b.get("lng").getAsDouble())));
        Double max = ScontiHandler.dbl(r, "maxElemNumber");
        JsonArray points = new JsonArray();
        JsonArray clusters = new JsonArray();
        if (clustered && r.has("clusterOnly") && r.get("clusterOnly").getAsBoolean()) {
            // cells of clusterSize degrees; a clusterSize of 1 or more is the number of cells per side of the box
            Double size = ScontiHandler.dbl(r, "clusterSize");
            double box = spanLat != null && spanLat > 0 ? spanLat * 2 : 1.0;
            double cell = size == null || size <= 0 ? box / 4 : size >= 1 ? box / size : size;
            Map<String, List<JsonObject>> cells = new HashMap<>();
            for (JsonObject o : found) {
                String k = Math.floor(o.get("lat").getAsDouble() / cell) + ":" + Math.floor(o.get("lng").getAsDouble() / cell);
                cells.computeIfAbsent(k, x -> new ArrayList<>()).add(o);
            }
            // clusterOnly: every cell is answered as a cluster, a lone office as one of size 1 (the
            // map draws only clusters in this mode)
            for (List<JsonObject> g : cells.values()) {
                double la = 0, lo = 0;
                for (JsonObject o : g) {
                    la += o.get("lat").getAsDouble();
                    lo += o.get("lng").getAsDouble();
                }
                JsonObject cl = new JsonObject();
                cl.addProperty("lat", la / g.size());
                cl.addProperty("lon", lo / g.size());
                cl.addProperty("size", g.size());
                clusters.add(cl);
            }
        } else {
            for (JsonObject o : found) {
                if (max != null && max > 0 && points.size() >= max) break;
                points.add(point(o, lat, lon));
            }
        }
        JsonObject b = new JsonObject();
        b.add("points", points);
        b.add("clusters", clusters);
        c.ok(b);
    }

    private void details(Call c) {
        JsonObject o = office(Store.str(c.body(), "frazionario"));
        if (o == null) {
            c.ko("UP-2", "Ufficio non trovato");
            return;
        }
        JsonObject d = point(o, null, null);
        d.addProperty("prefisso", Store.str(o, "prefisso"));
        d.addProperty("telefono", Store.str(o, "telefono"));
        d.addProperty("fax", Store.str(o, "fax"));
        d.addProperty("provincia", Store.str(o, "provincia"));
        d.addProperty("santoPatrono", Store.str(o, "santoPatrono"));
        JsonArray orari = o.getAsJsonArray("orari").deepCopy();
        for (JsonElement e : orari) {
            for (String k : new String[]{"apertura", "chiusura"}) e.getAsJsonObject().addProperty(k, hhmm(Store.str(e.getAsJsonObject(), k)));
        }
        d.add("orari", orari);
        JsonArray services = new JsonArray();
        for (JsonElement q : o.has("queues") ? o.getAsJsonArray("queues") : new JsonArray()) services.add(Store.str(q.getAsJsonObject(), "descr"));
        d.add("services", services);
        c.ok(d);
    }
}
