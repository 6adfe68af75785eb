// Stand-in for the bank's web services: the customer's advisor (getConsulente), the appointment service (list, get, insert) and the token exchange that gives its bearer token.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * The appointment service takes "Authorization: Bearer t" where t came from the token exchange
 * (GET azure/token with the app's session token as bearer); other tokens get 401. Appointments
 * live in data.json advisor.appointments in the service's own JSON (appointment_Id,
 * scheduled_Start "yyyy-MM-dd'T'HH:mm:ss'Z'", ...); a booking must lie in the future, not on a
 * Sunday, with start before end, for this advisor, and must not overlap another appointment.
 */
public class AdvisorHandler implements StubServer.Handler {

    private static final String STAMP = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private final Store store;
    private final Set<String> bearers = new HashSet<>();

    AdvisorHandler(Store store) {
        this.store = store;
    }

    private JsonObject advisor() {
        return store.obj("advisor");
    }

    /** getConsulente, in the bank area. */
    @Override
    public boolean handle(Call c) {
        if (!"getConsulente".equals(c.op())) return false;
        synchronized (store) {
            JsonObject a = advisor();
            JsonObject b = new JsonObject();
            for (String f : new String[]{"nome", "cognome", "email", "telCellulare", "telFisso", "matricola", "frazionarioUp", "attivaFunzionePrenotaAppuntamento", "isPrivate"}) {
                if (a.has(f)) b.add(f, a.get(f).deepCopy());
            }
            c.ok(b);
            return true;
        }
    }

    private static String bearer(Call c) {
        String h = c.header("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
    }

    /** GET azure/token: exchanges a live session token for the appointment service's token. */
    boolean exchange(Call c) {
        synchronized (store) {
            String t = bearer(c);
            if (t == null || !store.sessions.containsKey(t)) {
                JsonObject o = new JsonObject();
                o.addProperty("message", "Sessione non valida");
                c.json(401, o);
                return true;
            }
            String access = Store.token();
            bearers.add(access);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", access);
            o.addProperty("token_type", "Bearer");
            o.addProperty("expires_in", "3600");
            c.json(200, o);
            return true;
        }
    }

    /** The appuntamenti area: list, get, insert. */
    boolean appointments(Call c) {
        synchronized (store) {
            if (!bearers.contains(bearer(c))) {
                JsonObject o = new JsonObject();
                o.addProperty("message", "Token non valido");
                c.json(401, o);
                return true;
            }
            switch (c.op()) {
                case "list": list(c); return true;
                case "get": get(c); return true;
                case "insert": insert(c); return true;
                default: return false;
            }
        }
    }

    private JsonArray stored() {
        if (!advisor().has("appointments")) advisor().add("appointments", new JsonArray());
        return advisor().getAsJsonArray("appointments");
    }

    private static Date parse(String s) {
        if (s == null) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat(STAMP, Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The appointment with the seller and office filled from the advisor. */
    private JsonObject full(JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonObject adv = advisor();
        JsonObject seller = new JsonObject();
        seller.addProperty("fullname", Store.str(adv, "nome") + " " + Store.str(adv, "cognome"));
        seller.addProperty("vendorNumber", Store.str(adv, "matricola"));
        seller.addProperty("username", Store.str(adv, "email"));
        o.add("seller", seller);
        JsonObject office = null;
        for (JsonElement e : store.list("offices")) {
            if (Store.str(e.getAsJsonObject(), "frazionario").equals(Store.str(adv, "frazionarioUp"))) office = e.getAsJsonObject();
        }
        if (office != null) {
            JsonObject po = new JsonObject();
            po.addProperty("code", Store.str(office, "frazionario"));
            po.addProperty("name", Store.str(office, "nome"));
            po.addProperty("address", Store.str(office, "indirizzo"));
            po.addProperty("zipCode", Store.str(office, "cap"));
            po.addProperty("city", Store.str(office, "citta"));
            o.add("post_Office", po);
        }
        o.addProperty("client", Store.str(store.customer(), "custId"));
        return o;
    }

    /** top (page size), page (from 1), inizio/fine window on scheduled_Start, canale = channel_Type. */
    private void list(Call c) {
        Date from = parse(c.query.get("inizio"));
        Date to = parse(c.query.get("fine"));
        String channel = c.query.get("canale");
        int top = parseInt(c.query.get("top"), 50);
        int page = Math.max(1, parseInt(c.query.get("page"), 1));
        JsonArray all = new JsonArray();
        for (JsonElement e : stored()) {
            JsonObject a = e.getAsJsonObject();
            Date d = parse(Store.str(a, "scheduled_Start"));
            if (d == null || (from != null && d.before(from)) || (to != null && d.after(to))) continue;
            if (channel != null && a.has("channel_Type") && !channel.equals(Store.str(a, "channel_Type"))) continue;
            all.add(full(a));
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * top; i < Math.min(all.size(), page * top); i++) data.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("total", all.size());
        c.json(200, o);
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private void get(Call c) {
        for (JsonElement e : stored()) {
            if (Store.str(e.getAsJsonObject(), "appointment_Id").equals(c.query.get("id"))) {
                JsonObject o = new JsonObject();
                o.add("data", full(e.getAsJsonObject()));
                c.json(200, o);
                return;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", "Appuntamento non trovato");
        c.json(404, o);
    }

    private void insert(Call c) {
        JsonObject r = c.json();
        Date start = parse(Store.str(r, "scheduled_Start"));
        Date end = parse(Store.str(r, "scheduled_End"));
        JsonObject seller = r.has("seller") && r.get("seller").isJsonObject() ? r.getAsJsonObject("seller") : new JsonObject();
        String bad = null;
        if (start == null || end == null || !start.before(end)) bad = "Orario non valido";
        else if (start.before(new Date())) bad = "L'appuntamento deve essere nel futuro";
        else if (!Store.str(advisor(), "matricola").equals(Store.str(seller, "vendorNumber"))) bad = "Consulente non valido";
        else {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
            cal.setTime(start);
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) bad = "Il consulente non riceve la domenica";
        }
        if (bad == null) {
            for (JsonElement e : stored()) {
                Date s = parse(Store.str(e.getAsJsonObject(), "scheduled_Start"));
                Date f = parse(Store.str(e.getAsJsonObject(), "scheduled_End"));
                if (s != null && f != null && start.before(f) && s.before(end)) bad = "Orario già occupato";
            }
        }
        if (bad != null) {
            c.json(409, c.envelope("1", "APP-1", bad, new JsonObject()));
            return;
        }
        JsonObject a = new JsonObject();
        a.addProperty("appointment_Id", Store.newId("A"));
        for (String f : new String[]{"scheduled_Start", "scheduled_End", "status", "channel_Type", "object", "description", "appointment_Type", "appointment_Reason", "first_Contact"}) {
            if (r.has(f)) a.add(f, r.get(f).deepCopy());
        }
        SimpleDateFormat utc = new SimpleDateFormat(STAMP, Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        a.addProperty("creation_Date", utc.format(new Date()));
        stored().add(a);
        c.json(200, c.envelope("0", "", "", a));
    }
}
