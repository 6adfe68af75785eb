// Stand-in for the bank's web services: post office queues and ticket booking (services and queues of an office, slots, book a ticket taking a slot, cancel).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plain JSON answers with "error" (0 = done) and "message", as the office models read them.
 * Each slot of data.json has "liberi" places: booking takes one (and the queue gets one more
 * user), cancelling gives it back. Slot start times are today's date plus the slot's "ora".
 * Every call needs the X-KEY header.
 */
public class TicketHandler implements StubServer.Handler {

    private final Store store;
    private final SearchUpHandler offices;

    TicketHandler(Store store, SearchUpHandler offices) {
        this.store = store;
        this.offices = offices;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            if (Store.blank(c.header("X-KEY"))) {
                c.json(401, error(401, "Chiave di accesso mancante"));
                return true;
            }
            if ("cancelticket".equals(c.segment(0)) && c.segmentCount() == 2) {
                cancel(c, c.segment(1));
                return true;
            }
            if (!"offices".equals(c.segment(0)) || c.segmentCount() < 2) return false;
            JsonObject office = offices.office(c.segment(1));
            if (office == null) {
                c.json(200, error(1, "Ufficio non trovato"));
                return true;
            }
            if (c.segmentCount() == 2) {
                services(c, office);
            } else if (c.segmentCount() == 5 && "queues".equals(c.segment(2)) && "slots".equals(c.segment(4))) {
                slots(c, office, c.segment(3));
            } else if (c.segmentCount() == 7 && "slots".equals(c.segment(2)) && "ticket".equals(c.segment(4))) {
                book(c, office, c.segment(3), c.segment(5));
            } else {
                return false;
            }
            return true;
        }
    }

    private static JsonObject error(long code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject queue(JsonObject q) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "descr", "descr2", "serviceLetter", "tellers", "users", "wait", "lastCalled", "lastPrinted"}) {
            if (q.has(f)) o.add(f, q.get(f).deepCopy());
        }
        return o;
    }

    private void services(Call c, JsonObject office) {
        JsonObject o = error(0, "");
        o.addProperty("code", Store.str(office, "frazionario"));
        o.addProperty("name", Store.str(office, "nome"));
        o.addProperty("status", 1);
        JsonArray qs = new JsonArray();
        for (JsonElement e : office.getAsJsonArray("queues")) qs.add(queue(e.getAsJsonObject()));
        o.add("queues", qs);
        c.json(200, o);
    }

    private static String start(JsonObject slot) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()) + "T" + Store.str(slot, "ora") + ":00";
    }

    private void slots(Call c, JsonObject office, String queueId) {
        for (JsonElement e : office.getAsJsonArray("queues")) {
            JsonObject q = e.getAsJsonObject();
            if (!q.get("id").getAsString().equals(queueId)) continue;
            JsonObject o = queue(q);
            o.addProperty("error", 0);
            o.addProperty("message", "");
            JsonArray out = new JsonArray();
            for (JsonElement s : q.getAsJsonArray("slots")) {
                JsonObject slot = s.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.addProperty("code", Store.str(slot, "code"));
                x.addProperty("start", start(slot));
                x.addProperty("status", slot.get("liberi").getAsInt() > 0 ? 0 : 1);
                x.addProperty("users", Store.num(slot, "prenotati"));
                out.add(x);
            }
            o.add("slots", out);
            c.json(200, o);
            return;
        }
        c.json(200, error(1, "Servizio non disponibile nell'ufficio"));
    }

    private void book(Call c, JsonObject office, String slotId, String user) {
        for (JsonElement e : office.getAsJsonArray("queues")) {
            JsonObject q = e.getAsJsonObject();
            for (JsonElement s : q.getAsJsonArray("slots")) {
                JsonObject slot = s.getAsJsonObject();
                if (!Store.str(slot, "code").equals(slotId)) continue;
                for (JsonElement t : store.list("tickets")) {
                    JsonObject k = t.getAsJsonObject();
                    if (slotId.equals(Store.str(k, "slot")) && user.equals(Store.str(k, "user"))) {
                        c.json(200, error(3, "Hai già un ticket per questo orario"));
                        return;
                    }
                }
                if (slot.get("liberi").getAsInt() <= 0) {
                    c.json(200, error(2, "Nessun posto disponibile per l'orario scelto"));
                    return;
                }
                slot.addProperty("liberi", slot.get("liberi").getAsInt() - 1);
                slot.addProperty("prenotati", Store.num(slot, "prenotati") + 1);
                q.addProperty("users", Store.num(q, "users") + 1);
                long seq = Store.num(q, "lastPrinted") + 1;
                q.addProperty("lastPrinted", String.valueOf(seq));
                JsonObject k = new JsonObject();
                long id = Long.parseLong(Store.newId("").trim());
                k.addProperty("id", id);
                k.addProperty("number", Store.str(q, "serviceLetter") + String.format(Locale.ROOT, "%03d", seq));
                k.addProperty("frazionario", Store.str(office, "frazionario"));
                k.addProperty("queue", q.get("id").getAsLong());
                k.addProperty("slot", slotId);
                k.addProperty("user", user);
                k.addProperty("data", start(slot));
                store.list("tickets").add(k);
                JsonObject o = error(0, "Ticket prenotato");
                o.addProperty("id", id);
                o.addProperty("number", Store.str(k, "number"));
                o.addProperty("data", start(slot));
                o.addProperty("utilizzaIcone", 0);
                c.json(200, o);
                return;
            }
        }
        c.json(200, error(1, "Orario non trovato"));
    }

    private void cancel(Call c, String ticketId) {
        JsonArray tickets = store.list("tickets");
        for (int i = 0; i < tickets.size(); i++) {
            JsonObject k = tickets.get(i).getAsJsonObject();
            if (!Store.str(k, "id").equals(ticketId)) continue;
            tickets.remove(i);
            JsonObject office = offices.office(Store.str(k, "frazionario"));
            for (JsonElement e : office.getAsJsonArray("queues")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("id").getAsLong() != k.get("queue").getAsLong()) continue;
                q.addProperty("users", Math.max(0, Store.num(q, "users") - 1));
                for (JsonElement s : q.getAsJsonArray("slots")) {
                    JsonObject slot = s.getAsJsonObject();
                    if (Store.str(slot, "code").equals(Store.str(k, "slot"))) {
                        slot.addProperty("liberi", slot.get("liberi").getAsInt() + 1);
                        slot.addProperty("prenotati", Math.max(0, Store.num(slot, "prenotati") - 1));
                    }
                }
            }
            c.json(200, error(0, "Ticket annullato"));
            return;
        }
        c.json(200, error(1, "Ticket non trovato"));
    }
}
