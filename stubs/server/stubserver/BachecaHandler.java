// Stand-in for the bank's web services: the message board (bacheca): context info, search with criteria and paging, detail, delete, categories, services and attachments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Showcase answers: {"valid": true|false, "message", "returnedObject"}. Messages are kept in
 * data.json "bacheca.messages" with their received time "dd-MM-yyyy HH:mm:ss" (the format the
 * detail screen reads); opening a message marks it read, deleting removes it.
 */
public class BachecaHandler implements StubServer.Handler {

    private static final String RECEIVED = "dd-MM-yyyy HH:mm:ss";
    private final Store store;

    BachecaHandler(Store store) {
        this.store = store;
    }

    private JsonObject board() {
        return store.obj("bacheca");
    }

    private JsonArray messages() {
        if (!board().has("messages")) board().add("messages", new JsonArray());
        return board().getAsJsonArray("messages");
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            String op = c.op();
            if (!"poste".equals(c.query.get("context")) && !"search".equals(op) && !"attachment".equals(op)) {
                showcase(c, false, "Contesto non valido", null);
                return true;
            }
            switch (op) {
                case "infoContext": info(c); return true;
                case "search": search(c); return true;
                case "detailMessage": detail(c); return true;
                case "deleteMessage": delete(c); return true;
                case "getCategories": showcase(c, true, "", board().get("categories").deepCopy()); return true;
                case "getServices": showcase(c, true, "", board().get("services").deepCopy()); return true;
                case "attachment": attachment(c); return true;
                default: return false;
            }
        }
    }

    private static void showcase(Call c, boolean valid, String message, JsonElement returned) {
        JsonObject o = new JsonObject();
        o.addProperty("valid", valid);
        o.addProperty("message", message);
        o.add("returnedObject", returned);
        c.json(200, o);
    }

    private JsonObject message(String id) {
        for (JsonElement e : messages()) {
            if (e.getAsJsonObject().get("idMessage").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private void info(Call c) {
        int unread = 0;
        for (JsonElement e : messages()) if (!e.getAsJsonObject().get("readed").getAsBoolean()) unread++;
        int quota = board().get("quota").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("available", true);
        o.addProperty("unreadMessageCount", unread);
        o.addProperty("totalMessageCount", messages().size());
        o.addProperty("percentageQuota", quota == 0 ? 0 : messages().size() * 100 / quota);
        showcase(c, true, "", o);
    }

    /** The list item of a message (no content, no attachment bodies). */
    private JsonObject item(JsonObject m, boolean withContent) {
        JsonObject o = new JsonObject();
        o.addProperty("idMessage", Store.str(m, "idMessage"));
        o.addProperty("subject", Store.str(m, "subject"));
        o.addProperty("serviceName", serviceName(m.get("service").getAsInt()));
        o.addProperty("codice", Store.str(m, "codice"));
        o.addProperty("receivedDateLocaleString", Store.str(m, "received"));
        o.addProperty("readed", m.get("readed").getAsBoolean());
        o.addProperty("active", true);
        o.addProperty("category", m.get("category").getAsInt());
        if (m.has("epcm")) o.add("epcm", m.get("epcm").deepCopy());
        if (withContent) {
            o.addProperty("content", Store.str(m, "content"));
            JsonArray att = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("attachments")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.addProperty("id", Store.str(a, "id"));
                x.addProperty("fileName", Store.str(a, "fileName"));
                x.addProperty("displayName", Store.str(a, "displayName"));
                x.addProperty("size", Store.str(a, "content").length());
                att.add(x);
            }
            o.add("attachments", att);
        }
        return o;
    }

    private String serviceName(int id) {
        for (JsonElement e : board().getAsJsonArray("services")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return Store.str(e.getAsJsonObject(), "descrizione");
        }
        return "";
    }

    private static Date date(String s, boolean endOfDay) {
        if (Store.blank(s)) return null;
        for (String f : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy", "yyyyMMdd"}) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(f, Locale.ITALY);
                df.setLenient(false);
                Date d = df.parse(s.length() > 10 ? s.substring(0, 10) : s);
                return endOfDay ? new Date(d.getTime() + 86399999L) : d;
            } catch (ParseException ignored) {
                // next format
            }
        }
        return null;
    }

    private static Date received(JsonObject m) {
        try {
            return new SimpleDateFormat(RECEIVED, Locale.ITALY).parse(Store.str(m, "received"));
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /** Criteria: category id, service id, subject text, start/stop date; paged: sort (data|subject), order, page (from 1), pageSize. */
    private void search(Call c) {
        JsonObject r = c.json();
        if (!"poste".equals(Store.str(r, "context"))) {
            showcase(c, false, "Contesto non valido", null);
            return;
        }
        JsonObject cr = r.has("criteria") && r.get("criteria").isJsonObject() ? r.getAsJsonObject("criteria") : new JsonObject();
        JsonObject paged = r.has("paged") && r.get("paged").isJsonObject() ? r.getAsJsonObject("paged") : new JsonObject();
        String category = Store.str(cr, "category");
        String service = Store.str(cr, "service");
        String subject = Store.str(cr, "subject");
        Date from = date(Store.str(cr, "startDate"), false);
        Date to = date(Store.str(cr, "stopDate"), true);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : messages()) {
            JsonObject m = e.getAsJsonObject();
            if (!Store.blank(category) && !category.equals(m.get("category").getAsString())) continue;
            if (!Store.blank(service) && !service.equals(m.get("service").getAsString())) continue;
            if (!Store.blank(subject) && !(Store.str(m, "subject") + " " + Store.str(m, "content")).toLowerCase(Locale.ITALY).contains(subject.toLowerCase(Locale.ITALY))) continue;
            Date d = received(m);
            if (from != null && d.before(from)) continue;
            if (to != null && d.after(to)) continue;
            found.add(m);
        }
        boolean bySubject = "subject".equalsIgnoreCase(Store.str(paged, "sort"));
        boolean asc = "ASC".equalsIgnoreCase(Store.str(paged, "order"));
        found.sort((a, b) -> {
            int k = bySubject ? Store.str(a, "subject").compareToIgnoreCase(Store.str(b, "subject")) : received(a).compareTo(received(b));
            return asc ? k : -k;
        });
        int size = (int) Math.max(1, Store.num(paged, "pageSize") > 0 ? Store.num(paged, "pageSize") : 20);
        int page = (int) Math.max(1, Store.num(paged, "page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(item(found.get(i), false));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("page", page);
        out.addProperty("pageSize", size);
        out.addProperty("totalElements", found.size());
        out.addProperty("lastPage", page * size >= found.size());
        showcase(c, true, "", out);
    }

    private void detail(Call c) {
        JsonObject m = message(c.query.get("idMessage"));
        if (m == null) {
            showcase(c, false, "Messaggio non trovato", null);
            return;
        }
        m.addProperty("readed", true);
        showcase(c, true, "", item(m, true));
    }

    private void delete(Call c) {
        JsonObject m = message(c.query.get("idMessage"));
        if (m == null) {
            showcase(c, false, "Messaggio non trovato", null);
            return;
        }
        messages().remove(m);
        showcase(c, true, "Messaggio eliminato", null);
    }

    /** GET attachment?attachmentId=&messageId=&dominio=poste: the file's bytes. */
    private void attachment(Call c) {
        JsonObject m = message(c.query.get("messageId"));
        if (m != null && "poste".equals(c.query.get("dominio"))) {
            for (JsonElement e : m.getAsJsonArray("attachments")) {
                JsonObject a = e.getAsJsonObject();
                if (Store.str(a, "id").equals(c.query.get("attachmentId"))) {
                    c.bytes(200, "application/octet-stream", Store.str(a, "content").getBytes(StandardCharsets.UTF_8));
                    c.addHeader("Content-Disposition", "attachment; filename=\"" + Store.str(a, "fileName") + "\"");
                    return;
                }
            }
        }
        c.text(404, "allegato non trovato");
    }
}
