// Stand-in for the help-desk chat service: capacity statistic, callback request, chat creation, start, refresh, send and disconnect; the operator is a plain stand-in that answers from data.json "chat.faq".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * URLs (form posts): chat/statistic, chat/call, chat/create (these three need X-KEY), then
 * chat/{id}/start, chat/{id}/refresh (with "message": send), chat/{id}/disconnect, where {id}
 * is the _id that create returned. The free places are chat.capacity less the open chats.
 * Transcript entries are [action, source name, text, position, source, time].
 */
public class ChatHandler implements StubServer.Handler {

    private final Store store;
    /** chat id → {state, transcript[], customer}. */
    private final Map<String, JsonObject> chats = new LinkedHashMap<>();

    ChatHandler(Store store) {
        this.store = store;
    }

    private JsonObject conf() {
        return store.obj("chat");
    }

    private int margin() {
        int open = 0;
        for (JsonObject ch : chats.values()) if (!"DISCONNECTED".equals(Store.str(ch, "state"))) open++;
        return conf().get("capacity").getAsInt() - open;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            if (c.segmentCount() == 1) {
                if (Store.blank(c.header("X-KEY"))) {
                    c.text(401, "chiave mancante");
                    return true;
                }
                switch (c.segment(0)) {
                    case "statistic": statistic(c); return true;
                    case "call": callback(c); return true;
                    case "create": create(c); return true;
                    default: return false;
                }
            }
            if (c.segmentCount() != 2) return false;
            JsonObject chat = chats.get(c.segment(0));
            if (chat == null) {
                c.text(404, "chat non trovata");
                return true;
            }
            switch (c.segment(1)) {
                case "start": start(c, chat); return true;
                case "refresh": refresh(c, chat); return true;
                case "disconnect": disconnect(c, chat); return true;
                default: return false;
            }
        }
    }

    private void statistic(Call c) {
        JsonObject cap = new JsonObject();
        cap.addProperty("mediaType", "chat");
        cap.addProperty("currentMargin", Math.max(0, margin()));
        JsonArray caps = new JsonArray();
        caps.add(cap);
        JsonObject v = new JsonObject();
        v.addProperty("name", "bancoposta");
        v.add("mediaCapacityList", caps);
        JsonArray value = new JsonArray();
        value.add(v);
        JsonObject o = new JsonObject();
        o.add("value", value);
        c.json(200, o);
    }

    /** A recall request: the phone number must be a number; it is kept in chat.callbacks. */
    private void callback(Call c) {
        Map<String, String> f = c.form();
        String number = f.get("_customer_number");
        if (number == null || !number.replace(" ", "").matches("\\+?\\d{6,15}")) {
            c.text(400, "numero non valido");
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("number", number);
        r.addProperty("name", f.get("first_name") + " " + f.get("last_name"));
        r.addProperty("service", f.get("_servizio"));
        if (!conf().has("callbacks")) conf().add("callbacks", new JsonArray());
        conf().getAsJsonArray("callbacks").add(r);
        JsonObject o = new JsonObject();
        o.addProperty("chatIxnState", "SCHEDULED");
        c.json(200, o);
    }

    private void create(Call c) {
        Map<String, String> f = c.form();
        JsonObject o = new JsonObject();
        if (margin() <= 0) {
            o.addProperty("_action", "NoAgentsAvailable");
            c.json(200, o);
            return;
        }
        String id = Store.newId("CH");
        JsonObject chat = new JsonObject();
        chat.addProperty("state", "CREATED");
        chat.addProperty("customer", f.get("first_name") == null ? "" : f.get("first_name"));
        chat.add("transcript", new JsonArray());
        chats.put(id, chat);
        o.addProperty("_id", id);
        o.addProperty("_action", "StartChat");
        o.addProperty("_label", f.get("subject"));
        o.addProperty("_start_chat_url", "chat/" + id + "/start");
        o.addProperty("_comet_url", "chat/" + id + "/refresh");
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet()) params.addProperty(e.getKey(), e.getValue());
        o.add("_chat_paramters", params);
        c.json(200, o);
    }

    private void add(JsonObject chat, String action, String name, String text, String source) {
        JsonArray t = chat.getAsJsonArray("transcript");
        JsonArray e = new JsonArray();
        e.add(action);
        e.add(name);
        e.add(text);
        e.add(String.valueOf(t.size() + 1));
        e.add(source);
        e.add(String.valueOf(System.currentTimeMillis() / 1000));
        t.add(e);
    }

    private String agent() {
        return Store.str(conf(), "operatore");
    }

    private void start(Call c, JsonObject chat) {
        if ("CREATED".equals(Store.str(chat, "state"))) {
            chat.addProperty("state", "CONNECTED");
            add(chat, "Notice.Joined", agent(), "", "AGENT");
            add(chat, "Message.Text", agent(), "Buongiorno, sono " + agent() + ". Come posso aiutarti?", "AGENT");
        }
        answer(c, chat, c.segment(0), 0);
    }

    /** Refresh, or send when the form carries "message" (the operator answers at once). */
    private void refresh(Call c, JsonObject chat) {
        Map<String, String> f = c.form();
        int from = 0;
        try {
            from = Integer.parseInt(f.get("transcriptPosition"));
        } catch (RuntimeException ignored) {
            // no position: whole transcript
        }
        String text = f.get("message");
        if (text != null && "CONNECTED".equals(Store.str(chat, "state"))) {
            add(chat, "Message.Text", Store.str(chat, "customer"), text, "CLIENT");
            add(chat, "Message.Text", agent(), reply(text), "AGENT");
        }
        answer(c, chat, c.segment(0), text != null ? 0 : from);
    }

    /** The answer of the first FAQ entry whose keyword the text contains, else the default one. */
    private String reply(String text) {
        String t = text.toLowerCase(Locale.ITALY);
        for (JsonElement e : conf().getAsJsonArray("faq")) {
            JsonObject q = e.getAsJsonObject();
            for (JsonElement k : q.getAsJsonArray("parole")) {
                if (t.contains(k.getAsString().toLowerCase(Locale.ITALY))) return Store.str(q, "risposta");
            }
        }
        return Store.str(conf(), "rispostaPredefinita");
    }

    private void disconnect(Call c, JsonObject chat) {
        chat.addProperty("state", "DISCONNECTED");
        add(chat, "Notice.Left", agent(), "", "AGENT");
        answer(c, chat, c.segment(0), Integer.MAX_VALUE);
    }

    /** ChatDTO: state, session, position of the last entry, entries after position from. */
    private static void answer(Call c, JsonObject chat, String id, int from) {
        JsonArray t = chat.getAsJsonArray("transcript");
        JsonArray shown = new JsonArray();
        for (int i = Math.max(0, from); i < t.size(); i++) shown.add(t.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("chatIxnState", "CONNECTED".equals(Store.str(chat, "state")) && shown.size() > 0 ? "TRANSCRIPT" : Store.str(chat, "state"));
        o.addProperty("chatSessionId", id);
        o.addProperty("secureKey", id);
        o.addProperty("userId", Store.str(chat, "customer"));
        o.addProperty("transcriptPosition", String.valueOf(t.size()));
        o.add("transcriptToShow", shown);
        c.json(200, o);
    }
}
