// Stand-in for the bank's web services: the discount programme (sconti): shops near a position, search by expression, field options (categories) and the card's discount report.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Shops are data.json "discounts" (Negozio fields; "rimborso" is the refund in percent; online
 * shops have stato "VV" and no position); a shop answer serves it as a fraction. Envelope answers, body {"list": [...]} (and
 * "cluster" for geoSearch). The report adds up the refund of each card movement made at a shop.
 */
public class ScontiHandler implements StubServer.Handler {

    private final Store store;

    ScontiHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            switch (c.op()) {
                case "geoList": near(c, false); return true;
                case "geoSearch": near(c, true); return true;
                case "search": search(c); return true;
                case "getFieldOptions": options(c); return true;
                case "rendicontazione": report(c); return true;
                default: return false;
            }
        }
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String distance(double km) {
        return km < 1 ? String.format(Locale.ITALY, "%d m", Math.round(km * 1000)) : String.format(Locale.ITALY, "%.1f km", km);
    }

    static Double dbl(JsonObject o, String f) {
        try {
            String s = Store.str(o, f);
            return Store.blank(s) ? null : Double.valueOf(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject shop(JsonObject s, Double lat, Double lon) {
        JsonObject n = s.deepCopy();
        n.addProperty("visible", true);
        n.addProperty("visibleCategoria", true);
        n.addProperty("preferito", false);
        // the app's shop rate is a fraction (CategoryIcons.formatPercent): 10 % is 0.1
        n.addProperty("rimborso", s.get("rimborso").getAsDouble() / 100);
        if (lat != null && lon != null && s.has("lat")) {
            n.addProperty("distanza", distance(km(lat, lon, s.get("lat").getAsDouble(), s.get("lon").getAsDouble())));
        }
        return n;
    }

    /** Shops around lat/lon within spanLat/spanLon (when given), matching searchText and categoryFilter, nearest first, at most maxResult. */
    private void near(Call c, boolean clusters) {
        JsonObject r = c.body();
        Double lat = dbl(r, "lat");
        Double lon = dbl(r, "lon");
        if (lat == null || lon == null) {
            c.ko("SCO-1", "Posizione mancante");
            return;
        }
        Double spanLat = dbl(r, "spanLat");
        Double spanLon = dbl(r, "spanLon");
        String text = Store.str(r, "searchText");
        Set<String> cats = new LinkedHashSet<>();
        if (r.has("categoryFilter") && r.get("categoryFilter").isJsonArray()) {
            for (JsonElement e : r.getAsJsonArray("categoryFilter")) cats.add(e.getAsString().toUpperCase(Locale.ITALY));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("discounts")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.has("lat")) continue;
            double sLat = s.get("lat").getAsDouble();
            double sLon = s.get("lon").getAsDouble();
            if (spanLat != null && spanLat > 0 && Math.abs(sLat - lat) > spanLat) continue;
            if (spanLon != null && spanLon > 0 && Math.abs(sLon - lon) > spanLon) continue;
            if (!cats.isEmpty() && !cats.contains(Store.str(s, "categoria").toUpperCase(Locale.ITALY))) continue;
            if (!Store.blank(text) && !(Store.str(s, "nome") + " " + Store.str(s, "indirizzo") + " " + Store.str(s, "citta"))
                    .toLowerCase(Locale.ITALY).contains(text.toLowerCase(Locale.ITALY))) continue;
            found.add(s);
        }
        found.sort((a, b) -> Double.compare(km(lat, lon, a.get("lat").getAsDouble(), a.get("lon").getAsDouble()),
                km(lat, lon, b.get("lat").getAsDouble(), b.get("lon").getAsDouble())));
        Double max = dbl(r, "maxResult");
        JsonArray list = new JsonArray();
        for (JsonObject s : found) {
            if (max != null && max > 0 && list.size() >= max) break;
            list.add(shop(s, lat, lon));
        }
        JsonObject b = new JsonObject();
        b.add("list", list);
        if (clusters) b.add("cluster", cluster(found, dbl(r, "clusterSize")));
        c.ok(b);
    }

    /** Groups shops in square cells of clusterSize degrees (0.05 when not given): centre, count, count by category. */
    private static JsonArray cluster(List<JsonObject> shops, Double size) {
        double cell = size != null && size > 0 ? size : 0.05;
        Map<String, List<JsonObject>> cells = new HashMap<>();
        for (JsonObject s : shops) {
            String k = Math.floor(s.get("lat").getAsDouble() / cell) + ":" + Math.floor(s.get("lon").getAsDouble() / cell);
            cells.computeIfAbsent(k, x -> new ArrayList<>()).add(s);
        }
        JsonArray out = new JsonArray();
        for (List<JsonObject> group : cells.values()) {
            double la = 0, lo = 0;
            JsonObject byCat = new JsonObject();
            for (JsonObject s : group) {
                la += s.get("lat").getAsDouble();
                lo += s.get("lon").getAsDouble();
                String cat = Store.str(s, "categoria");
                byCat.addProperty(cat, (byCat.has(cat) ? byCat.get(cat).getAsInt() : 0) + 1);
            }
            JsonObject cl = new JsonObject();
            cl.addProperty("lat", la / group.size());
            cl.addProperty("lon", lo / group.size());
            cl.addProperty("totalMerchantNumber", group.size());
            cl.add("merchantNumberByCategory", byCat);
            out.add(cl);
        }
        return out;
    }

    /** The text of one expression's parts; the names the app's ScontiSearchExpression may use, else its members in order. */
    private static String[] expression(JsonObject e) {
        String field = first(e, "fieldName", "field", "name", "campo");
        String value = first(e, "value", "valore");
        String op = first(e, "operator", "op", "operatore");
        if (field == null || value == null || op == null) {
            List<String> parts = new ArrayList<>();
            for (Map.Entry<String, JsonElement> m : e.entrySet()) {
                if (m.getValue().isJsonPrimitive()) parts.add(m.getValue().getAsString());
            }
            if (parts.size() >= 3) return new String[]{parts.get(0), parts.get(1), parts.get(2)};
        }
        return new String[]{field, value, op};
    }

    private static String first(JsonObject o, String... names) {
        for (String n : names) if (Store.str(o, n) != null) return Store.str(o, n);
        return null;
    }

    private static boolean test(JsonObject shop, String[] x) {
        String v = Store.str(shop, x[0]);
        if (v == null) return false;
        switch (x[2] == null ? "==" : x[2]) {
            case "!=": return !v.equalsIgnoreCase(x[1]);
            case "like": return v.toLowerCase(Locale.ITALY).contains(x[1].toLowerCase(Locale.ITALY));
            default: return v.equalsIgnoreCase(x[1]);
        }
    }

    /**
     * expression[i] joined by operator[i] ("||" or "&&"; the operator of the last one is
     * ignored): e.g. stato == VV, or id == 1 || id == 2. No expression matches no shop.
     */
    private void search(Call c) {
        JsonObject r = c.body();
        JsonArray ex = r.has("expression") && r.get("expression").isJsonArray() ? r.getAsJsonArray("expression") : new JsonArray();
        JsonArray ops = r.has("operator") && r.get("operator").isJsonArray() ? r.getAsJsonArray("operator") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("discounts")) {
            JsonObject s = e.getAsJsonObject();
            Boolean result = null;
            for (int i = 0; i < ex.size(); i++) {
                boolean t = test(s, expression(ex.get(i).getAsJsonObject()));
                String join = i > 0 && i - 1 < ops.size() ? ops.get(i - 1).getAsString() : "||";
                result = result == null ? t : "&&".equals(join) ? result && t : result || t;
            }
            if (result != null && result) list.add(shop(s, null, null));
        }
        JsonObject b = new JsonObject();
        b.add("list", list);
        c.ok(b);
    }

    /** Distinct values of fieldName over the shops (sorted), filtered by prefix when given. */
    private void options(Call c) {
        JsonObject r = c.body();
        String field = Store.str(r, "fieldName");
        if (Store.blank(field)) {
            c.ko("SCO-2", "Campo mancante");
            return;
        }
        String prefix = Store.str(r, "prefix");
        java.util.TreeSet<String> values = new java.util.TreeSet<>();
        for (JsonElement e : store.list("discounts")) {
            String v = Store.str(e.getAsJsonObject(), field);
            if (v != null && (Store.blank(prefix) || v.toLowerCase(Locale.ITALY).startsWith(prefix.toLowerCase(Locale.ITALY)))) values.add(v);
        }
        JsonArray list = new JsonArray();
        for (String v : values) list.add(v);
        JsonObject b = new JsonObject();
        b.add("list", list);
        c.ok(b);
    }

    /** The discount report of a card: each debit at a shop of the programme earns the shop's refund. */
    private void report(Call c) {
        JsonObject card = store.product(Store.str(c.body(), "aliasCarta"));
        if (card == null || !store.list("cards").contains(card)) {
            c.ko("SCO-3", "Carta non trovata");
            return;
        }
        JsonArray movs = new JsonArray();
        double total = 0;
        JsonArray all = card.has("movimenti") ? card.getAsJsonArray("movimenti") : new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (!"D".equals(Store.str(m, "segno"))) continue;
            for (JsonElement e : store.list("discounts")) {
                JsonObject s = e.getAsJsonObject();
                String where = (Store.str(m, "header1") + " " + Store.str(m, "header2")).toUpperCase(Locale.ITALY);
                if (!where.contains(Store.str(s, "nome").toUpperCase(Locale.ITALY))) continue;
                double spent = Store.num(m, "importo") / 100.0;
                double refund = Math.round(spent * s.get("rimborso").getAsDouble()) / 100.0;
                total += refund;
                JsonObject x = new JsonObject();
                x.addProperty("dataMovimento", Store.str(m, "dataContabile"));
                x.addProperty("importoSpeso", money(spent));
                // the shop's refund rate, in per cent: the app shows it with a "%"
                x.addProperty("sconto", money(s.get("rimborso").getAsDouble()));
                x.addProperty("scontoAccumulato", money(total));
                x.addProperty("esercente", Store.str(s, "nome"));
                movs.add(x);
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("dataAdesione", Store.str(card, "dataAdesioneSconti"));
        b.addProperty("scontiAccreditatiDaInizioProgramma", money(0));
        b.addProperty("scontiDaAccreditare", money(total));
        b.add("movimenti", movs);
        c.ok(b);
    }

    private static String money(double euro) {
        // the app reads these with Float/Double.parseFloat and compares "0.0"
        return String.valueOf(euro);
    }
}
