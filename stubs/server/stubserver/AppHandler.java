// Stand-in for the bank's web services: app configuration and check, terms of service (CGS), notification token, activity feed, data push and upload.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AppHandler implements StubServer.Handler {
    /** The secure holder: SCA-signed operations are issued and checked there. */
    ScaHandler sca;


    private final Store store;
    /** The authorization request retrieved last (recupera). */
    private String lastAuthorization;

    AppHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            switch (c.op()) {
                case "appconfig": appConfig(c); return true;
                case "appcheck": appCheck(c); return true;
                case "recuperaCGS": recoverCgs(c); return true;
                case "salvaCGS": saveCgs(c); return true;
                case "updateNotificationToken": notificationToken(c); return true;
                case "listaAttivita": activities(c); return true;
                case "recuperaRichiestaAutorizzazionePulsanteBancoposta": authorization(c, false); return true;
                case "eseguiRichiestaAutorizzazionePulsanteBancoposta": authorization(c, true); return true;
                default: return false;
            }
        }
    }

    private void appConfig(Call c) {
        JsonObject android = new JsonObject();
        android.addProperty("numeroTentativiPhoneLoginErrati", 3);
        android.addProperty("phoneLoginErratiSec", 60);
        android.addProperty("filtroRicercaImportoMin", 0);
        android.addProperty("filtroRicercaImportoMax", 1000000);
        android.addProperty("numMovimentiPrimaPagina", 20);
        android.addProperty("numMovimentiAltrePagine", 20);
        android.addProperty("numMovimentiCartaAnonima", 10);
        android.addProperty("P2PRubricaMinimumRefreshSec", 3600);
        android.addProperty("listaCarteMinimumRefreshSec", 60);
        // the bank's other apps listed by help and the drawer (data.json "appsPoste", none by default)
        android.add("appsPoste", store.data.has("appsPoste") ? store.data.get("appsPoste").deepCopy() : new JsonArray());
        android.addProperty("urlRegistrazione", "");
        android.addProperty("timerOnboarding", 0);
        JsonObject config = new JsonObject();
        config.add("android", android);
        // The help pages read their questions from here (data.json "faq").
        config.add("faq", store.obj("faq").deepCopy());
        JsonObject body = new JsonObject();
        body.add("config", config);
        c.ok(body);
    }

    private void appCheck(Call c) {
        JsonObject custom = new JsonObject();
        custom.add("funzionalita", store.list("features").deepCopy());
        JsonObject body = new JsonObject();
        body.add("customData", custom);
        c.ok(body);
    }

    /** The terms the customer has not accepted yet; an empty list once all are saved. */
    private void recoverCgs(Call c) {
        JsonArray open = new JsonArray();
        for (JsonElement e : store.list("cgs")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("accepted").getAsBoolean()) {
                JsonObject out = new JsonObject();
                out.addProperty("id", Store.str(g, "id"));
                out.addProperty("title", Store.str(g, "title"));
                out.addProperty("body", Store.str(g, "body"));
                open.add(out);
            }
        }
        // RegistrazioneApi's recuperaCGS reaches the same op: it reads the whole terms as "testo".
        StringBuilder text = new StringBuilder();
        for (JsonElement e : store.list("cgs")) {
            if (text.length() > 0) text.append("\n\n");
            text.append(Store.str(e.getAsJsonObject(), "title")).append("\n").append(Store.str(e.getAsJsonObject(), "body"));
        }
        JsonObject body = new JsonObject();
        body.add("cgsList", open);
        body.addProperty("testo", text.toString());
        c.ok(body);
    }

    private void saveCgs(Call c) {
        JsonArray sent = c.body().has("cgsList") ? c.body().getAsJsonArray("cgsList") : new JsonArray();
        if (sent.size() == 0) {
            c.ko("CGS-1", "Nessuna condizione da salvare");
            return;
        }
        int saved = 0;
        for (JsonElement s : sent) {
            String id = Store.str(s.getAsJsonObject(), "id");
            for (JsonElement e : store.list("cgs")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    e.getAsJsonObject().addProperty("accepted", true);
                    saved++;
                }
            }
        }
        if (saved == 0) c.ko("CGS-2", "Condizioni non riconosciute");
        else c.ok(new JsonObject());
    }

    private void notificationToken(Call c) {
        JsonObject b = c.body();
        String token = Store.str(b, "token") != null ? Store.str(b, "token") : Store.str(b, "notificationToken");
        if (Store.blank(token)) {
            c.ko("NT-1", "Token di notifica mancante");
            return;
        }
        store.obj("device").addProperty("notificationToken", token);
        c.ok(new JsonObject());
    }

    private void activities(Call c) {
        JsonObject body = new JsonObject();
        body.add("listaAttivita", store.list("activities").deepCopy());
        c.ok(body);
    }

    /**
     * recupera: the named request (else the first waiting for authorization), with a challenge bound
     * to it. esegui: on the named request (else the one retrieved last), annulla refuses it;
     * otherwise the signed challenge must answer that challenge (or a generic PosteID one), else
     * PID-10.
     */
    private void authorization(Call c, boolean execute) {
        JsonObject b = c.body();
        String id = Store.str(b, "transactionId");
        if (execute && !Boolean.TRUE.equals(b.has("annulla") && b.get("annulla").getAsBoolean())) {
            String signed = Store.str(b, "signedChallenge");
            JsonObject op = store.takeChallenge("autorizzazione", signed);
            if (op == null && store.takeChallenge("posteid", signed) != null) op = new JsonObject();
            if (op == null) {
                c.ko("PID-10", "Autorizzazione non valida: ripeti l'operazione");
                return;
            }
            if (id == null) id = Store.str(op, "transactionId");
        }
        // an execute naming no request acts on the one retrieved last, never on another pending one
        if (execute && id == null) id = lastAuthorization;
        for (JsonElement e : store.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (id == null ? !execute && "DA_AUTORIZZARE".equals(Store.str(a, "stato")) : id.equals(Store.str(a, "transactionId"))) {
                if (execute) {
                    boolean cancel = b.has("annulla") && b.get("annulla").getAsBoolean();
                    a.addProperty("stato", cancel ? "RIFIUTATA" : "AUTORIZZATA");
                    c.ok(a.deepCopy());
                    return;
                }
                lastAuthorization = Store.str(a, "transactionId");
                JsonObject out = a.deepCopy();
                JsonObject op = new JsonObject();
                op.addProperty("transactionId", Store.str(a, "transactionId"));
                String ch = store.issueChallenge("autorizzazione", op);
                out.addProperty("challenge", sca != null && !store.oldWallet() ? sca.issueForSigning(ch) : ch);
                c.ok(out);
                return;
            }
        }
        c.ko("AUT-1", "Nessuna richiesta di autorizzazione");
    }

    /** datapushpending: the body is a JWT carrying the access token; answers the pending pushes of that session. */
    boolean dataPush(Call c) {
        synchronized (store) {
            JsonObject out = new JsonObject();
            out.add("pending", store.list("activities").deepCopy());
            c.json(200, out);
            return true;
        }
    }

    /**
     * RequestUpload and the PUT of the file: keeps the upload's size and hands back where to put it.
     * The PUT carries the finance service's token this server handed out, else it is refused.
     */
    boolean upload(Call c) {
        synchronized (store) {
            if ("PUT".equals(c.method)) {
                String auth = c.header("Authorization");
                if (auth == null || !store.ssoTokens.contains(auth.replaceFirst("^Bearer ", ""))) {
                    c.text(401, "autorizzazione non valida");
                    return true;
                }
                store.list("uploads").add(c.raw.length());
                c.json(200, c.envelope("0", "", "", new JsonObject()));
                return true;
            }
            String id = Store.newId("U");
            JsonObject out = new JsonObject();
            // the names the app reads (RequestUploadBodyResponse); the file's URL is relative to upload/
            out.addProperty("AttachmentId", id);
            out.addProperty("UploadUrl", "files/" + id);
            c.json(200, out);
            return true;
        }
    }
}
