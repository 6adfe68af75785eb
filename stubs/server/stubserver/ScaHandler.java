// Stand-in for the secure-holder server and the IdP secure tool (SCA): app registration, login challenges, pending transactions, signing with PIN + OTP, authorize and deny.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Requests are JWEs (for the provider key of data.json "idp") of claims whose "data" holds the
 * call's arguments. Secure-holder answers are {command-success, command-result-type JSON,
 * command-result} or {command-success false, command-error-code, command-error-message};
 * secure-tool answers are compact JWS (RS256, same key, published as the "sig" key of the
 * metadata). A transaction's OTP is HOTP-SHA1 (6 digits) of "jti:secretAPP" at counter randK.
 */
public class ScaHandler implements StubServer.Handler {

    private static final Base64.Encoder B64U = Base64.getUrlEncoder().withoutPadding();
    private static final SecureRandom RND = new SecureRandom();

    private final Store store;
    /** appRegisterID → secretAPP. */
    private final Map<String, String> apps = new HashMap<>();
    /** appRegisterID → the device (xkey app uid) that registered it. */
    private final Map<String, String> appDevices = new HashMap<>();
    /** The registered app (appRegisterID) the customer set as the favourite one; none until set. */
    private String favouriteApp;
    /** jti → pending transaction (its payload, plus "_app" and "_state"). */
    private final Map<String, JsonObject> transactions = new HashMap<>();

    ScaHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        String p = c.fullPath();
        synchronized (store) {
            try {
                if (p.contains("jod-secure-holder2-web/public/app/")) secureHolder(c, c.op());
                else if (p.contains("securetool/v1/az/")) authorize(c, c.op());
                else if (p.endsWith("securetool/v1/challenge")) challenge(c);
                else if (p.endsWith("securetool/v1/datapush")) dataPush(c);
                else return false;
            } catch (Exception e) {
                c.text(500, "sca stand-in: " + e);
            }
            return true;
        }
    }

    /**
     * Adds a pending dispositive transaction (as the bank does when an operation started elsewhere
     * needs the app's authorization) and returns its jti.
     */
    public String pushTransaction(String baseUrl, String description) {
        return pushTransaction(baseUrl, operation(description));
    }

    /** An operation known by its description alone. */
    private static JsonObject operation(String description) {
        JsonObject operation = new JsonObject();
        operation.addProperty("operation", description);
        return operation;
    }

    /**
     * The same for an operation given with its fields as the push screen reads them (operation,
     * amount, currency, beneficiary, beneficiaryname, date...; acr_tool and debtoraccount for the
     * paying product).
     */
    public String pushTransaction(String baseUrl, JsonObject operation) {
        synchronized (store) {
            return issue(baseUrl, "dispositive", operation);
        }
    }

    private PrivateKey key() throws Exception {
        return Jwe.privateKey(Store.str(store.obj("idp"), "privateKey"));
    }

    private JsonObject data(Call c) throws Exception {
        JsonObject claims = new JsonParser().parse(Jwe.decrypt(c.raw, key())).getAsJsonObject();
        return claims.has("data") ? claims.getAsJsonObject("data") : new JsonObject();
    }

    private String pin() {
        return Store.str(store.customer(), "posteIdPin");
    }

    /** The customer's PosteID: set, and not switched off. */
    private boolean posteIdOn() {
        JsonObject cu = store.customer();
        return !Store.blank(pin()) && !(cu.has("posteIdActive") && !cu.get("posteIdActive").getAsBoolean());
    }

    /** The device (xkey app uid) that sent the request: the key id of its JWE. */
    private static String device(Call c) {
        try {
            String head = new String(Base64.getUrlDecoder().decode(c.raw.split("\\.")[0]), StandardCharsets.UTF_8);
            return Store.str(new JsonParser().parse(head).getAsJsonObject(), "kid");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * True when the device (xkey app uid) is registered with the secure holder and the customer's
     * PosteID it signs with is on: after a reset the device registers again with the new code.
     */
    public boolean registered(String device) {
        synchronized (store) {
            return device != null && appDevices.containsValue(device) && posteIdOn();
        }
    }

    // ---- secure holder ----

    private void secureHolder(Call c, String op) throws Exception {
        JsonObject d = data(c);
        String app = Store.str(d, "appRegisterID");
        JsonObject out = new JsonObject();
        switch (op) {
            case "registerApp": {
                // only with the register token the bank issued to the customer's wallet
                JsonObject wallet = store.obj("wallet");
                String token = Store.str(d, "registerToken");
                if (Store.blank(token) || !token.equals(Store.str(wallet, "registerToken"))) {
                    refuse(c, "RA03", "Register token non valido");
                    return;
                }
                // with no code given the customer must hold a PosteID; a code given must be it
                String given = Store.str(d, "userPIN");
                if (!posteIdOn() && !Store.blank(given)) {
                    // a customer with no PosteID creates it with this registration
                    store.customer().addProperty("posteIdPin", given);
                    store.customer().addProperty("posteIdActive", true);
                }
                if (!posteIdOn() || !Store.blank(given) && !pin().equals(given)) {
                    refuse(c, "PIN-ERR-1", "PIN errato");
                    return;
                }
                String id = Store.newId("APP");
                apps.put(id, Store.token());
                appDevices.put(id, device(c));
                store.bookletConfirmed(token);
                // the customer's wallet is now bound to this device
                if (device(c) != null) wallet.addProperty("device", device(c));
                out.addProperty("appRegisterID", id);
                out.addProperty("secretAPP", apps.get(id));
                break;
            }
            case "checkRegisterApp":
                out.addProperty("valid", String.valueOf(app != null && apps.containsKey(app)));
                break;
            case "isFavoriteApp":
            case "setFavoriteApp": {
                if (!apps.containsKey(app)) {
                    refuse(c, "AZ03", "App non registrata");
                    return;
                }
                // the code, when the call carries one, is checked as at registration
                if (d.has("userPIN") && (!posteIdOn() || !pin().equals(Store.str(d, "userPIN")))) {
                    refuse(c, "PIN-ERR-1", "PIN errato");
                    return;
                }
                JsonObject device = store.obj("device");
                if ("setFavoriteApp".equals(op)) favouriteApp = app;
                out.addProperty("favorite", String.valueOf(app.equals(favouriteApp)));
                out.addProperty("currentDeviceName", Store.str(device, "name"));
                out.addProperty("favoriteDeviceName", Store.str(device, "name"));
                break;
            }
            case "authorizeTransaction":
                sign(c, d, app);
                return;
            default:
                c.notFound();
                return;
        }
        success(c, out.toString());
    }

    /** Signs a pending transaction when the app, the PIN and the transaction OTP are right. */
    private void sign(Call c, JsonObject d, String app) throws Exception {
        String jti = Store.str(d, "transactionID");
        JsonObject tx = transactions.get(jti);
        if (!apps.containsKey(app)) {
            refuse(c, "AZ03", "App non registrata");
        } else if (tx == null || !"pending".equals(Store.str(tx, "_state"))
                || !Store.str(tx, "transaction-challenge").equals(Store.str(d, "transaction-challenge"))) {
            refuse(c, "AZ04", "Transazione non trovata");
        } else if (!posteIdOn() || (!pin().equals(Store.str(d, "userPIN")) && !(tx.has("_bank") && Store.blank(Store.str(d, "userPIN"))))) {
            // no code signs while the PosteID is off; the code the signing and authorising screens
            // answer with "Codice PosteID errato"
            refuse(c, "PIN-ERR-3", "Codice PosteID errato");
        } else if (!otp(jti + ":" + apps.get(app), Long.parseLong(Store.str(tx, "randK"))).equals(Store.str(d, "otp"))) {
            refuse(c, "OT02", "OTP non valido");
        } else {
            tx.addProperty("_state", "signed");
            // the enrolled device alone signs the bank's challenge, which the customer's codes confirmed
            if (tx.has("_bank")) store.bookletConfirmed(Store.str(tx, "_bank"));
            JsonObject signed = new JsonObject();
            signed.addProperty("jti", jti);
            signed.addProperty("transaction-challenge", Store.str(tx, "transaction-challenge"));
            signed.addProperty("appRegisterID", app);
            signed.addProperty("authzTool", Store.str(d, "authzTool"));
            String jws = jws(signed.toString());
            tx.addProperty("_signature", jws);
            JsonObject out = new JsonObject();
            out.addProperty("signature", jws);
            success(c, out.toString());
        }
    }

    private void success(Call c, String result) {
        JsonObject out = new JsonObject();
        out.addProperty("command-success", true);
        out.addProperty("command-result-type", "JSON");
        out.addProperty("command-result", result);
        c.json(200, out);
    }

    private void refuse(Call c, String code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("command-success", false);
        out.addProperty("command-error-code", code);
        out.addProperty("command-error-message", message);
        c.json(200, out);
    }

    // ---- secure tool ----

    /**
     * A login challenge for a registered app, as a JWS of its transaction; or one carrying the
     * bank's challenge of a booklet association, which needs the customer's PosteID (PIN-ERR-1).
     */
    private void challenge(Call c) throws Exception {
        String bank = Store.str(data(c), "challenge");
        if (!apps.containsKey(Store.str(data(c), "appRegisterID"))) {
            c.json(200, "{\"error\":\"App non registrata\",\"errorCode\":\"GC03\"}");
            return;
        } else if (bank != null && !store.bookletPending(bank)) {
            c.json(200, "{\"error\":\"Challenge non valida\",\"errorCode\":\"GC01\"}");
            return;
        } else if (bank != null && !posteIdOn()) {
            c.json(200, "{\"error\":\"Codice PosteID non presente\",\"errorCode\":\"PIN-ERR-1\"}");
            return;
        }
        String jti = issue("http://" + c.header("Host") + "/", "login", operation("Accesso all'app"));
        if (bank != null) transactions.get(jti).addProperty("_bank", bank);
        c.text(200, jws(payload(transactions.get(jti)).toString()));
    }

    /** The pending transaction of a jti, or of a sid for the app registered, as a JWS of its payload. */
    private void dataPush(Call c) throws Exception {
        JsonObject d = data(c);
        JsonObject tx = transactions.get(Store.str(d, "jti"));
        String sid = Store.str(d, "sid");
        if (tx == null && sid != null && apps.containsKey(Store.str(d, "appRegisterID"))) {
            for (JsonObject t : transactions.values()) if (sid.equals(Store.str(t, "sid"))) tx = t;
        }
        if (tx == null || !"pending".equals(Store.str(tx, "_state"))) {
            c.json(200, "{\"error\":\"Transazione non trovata\",\"errorCode\":\"TP04\"}");
            return;
        }
        c.text(200, jws(payload(tx).toString()));
    }

    /**
     * A transaction for the app to sign with the secure holder (an operation started on the web or
     * another device): the JSON text of its payload, which the app hands to signTransaction.
     */
    public String issueForSigning(String description) {
        synchronized (store) {
            String jti = issue("", "dispositive", operation(description));
            transactions.get(jti).addProperty("_online", true);
            return payload(transactions.get(jti)).toString();
        }
    }

    /** The text given to issueForSigning, when the value is the secure holder's own signature of that transaction (not yet used); else null. */
    String signedText(String value) {
        synchronized (store) {
            for (JsonObject tx : transactions.values()) {
                if (tx.has("_online") && "signed".equals(Store.str(tx, "_state")) && value.equals(Store.str(tx, "_signature"))) {
                    return Store.str(tx, "description");
                }
            }
            return null;
        }
    }

    /** True, once, when the value is the signature the secure holder gave for one of those transactions. */
    public boolean takeSigned(String value) {
        synchronized (store) {
            if (value == null) return false;
            for (JsonObject tx : transactions.values()) {
                String sig = Store.str(tx, "_signature");
                if (sig != null && "signed".equals(Store.str(tx, "_state")) && value.contains(sig)) {
                    tx.addProperty("_state", "done");
                    return true;
                }
            }
            return false;
        }
    }

    /** True, once, when the value is the signature the secure holder gave for a login challenge. */
    boolean takeLogin(String value) {
        synchronized (store) {
            for (JsonObject tx : transactions.values()) {
                if ("login".equals(Store.str(tx, "sigtype")) && "signed".equals(Store.str(tx, "_state")) && value.contains(Store.str(tx, "_signature"))) {
                    tx.addProperty("_state", "done");
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * datapushpending (DataPushPendingResponse): the transactions still waiting for the app's answer,
     * with the JSON text of their transaction container.
     */
    public boolean pendingPush(Call c) {
        synchronized (store) {
            // the customer whose access token the request carries
            String user;
            try {
                user = store.sessions.get(Store.str(data(c), "access_token"));
            } catch (Exception e) {
                user = null;
            }
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject tx : transactions.values()) {
                if (!"pending".equals(Store.str(tx, "_state")) || tx.has("_online") || user == null || !user.equals(Store.str(tx, "_user"))) continue;
                JsonObject t = new JsonObject();
                t.addProperty("jti", Store.str(tx, "jti"));
                t.addProperty("sigtype", Store.str(tx, "sigtype"));
                t.addProperty("ctype", Store.str(tx, "sigtype"));
                t.addProperty("status", "pending");
                t.addProperty("timestamp", System.currentTimeMillis());
                t.addProperty("transaction-description", Store.str(tx, "transaction-description"));
                list.add(t);
            }
            JsonObject out = new JsonObject();
            out.add("transactions", list);
            c.json(200, out);
            return true;
        }
    }

    /** The az-uri of a transaction: confirms with the signature the secure holder gave, or denies. */
    private void authorize(Call c, String jti) throws Exception {
        JsonObject tx = transactions.get(jti);
        String signature = Store.str(data(c), "signature");
        if (tx == null || !"pending".equals(Store.str(tx, "_state")) && !"signed".equals(Store.str(tx, "_state"))) {
            c.json(200, "{\"error\":\"Transazione non trovata\"}");
        } else if ("az_rejected".equals(signature) || "az_user_error".equals(signature)) {
            // the app's answer is kept: a denied operation stays denied, never confirmed ("done")
            tx.addProperty("_state", signature);
            c.json(200, "{\"result\":\"" + signature + "\"}");
        } else if (signature != null && Store.str(tx, "_signature") != null && signature.contains(Store.str(tx, "_signature"))) {
            tx.addProperty("_state", "done");
            c.json(200, "{\"result\":\"az_user_confirmed\"}");
        } else {
            c.json(200, "{\"error\":\"Firma non valida\"}");
        }
    }

    private String issue(String baseUrl, String sigtype, JsonObject operation) {
        String description = Store.str(operation, "operation");
        String jti = Store.newId("TX");
        JsonObject tx = new JsonObject();
        tx.addProperty("jti", jti);
        tx.addProperty("transaction-challenge", Store.token());
        tx.addProperty("sigtype", sigtype);
        tx.addProperty("randK", String.valueOf(RND.nextInt(Integer.MAX_VALUE)));
        // the PSU session the operation was started in, and the customer it is for
        tx.addProperty("sid", Store.token());
        tx.addProperty("_user", Store.str(store.customer(), "username"));
        tx.addProperty("az-uri", baseUrl + "jod-idp-retail/securetool/v1/az/" + jti);
        tx.addProperty("description", description);
        // what the push screen shows: the operation, as the JSON text of its transaction container
        JsonObject detail = new JsonObject();
        JsonObject container = new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : operation.entrySet()) {
            // the paying product belongs to the container, the rest to the transaction
            if (e.getKey().startsWith("acr_") || e.getKey().startsWith("debtor")) container.add(e.getKey(), e.getValue());
            else detail.add(e.getKey(), e.getValue());
        }
        if (!detail.has("descoperation")) detail.addProperty("descoperation", description);
        container.add("transaction", detail);
        tx.addProperty("transaction-description", container.toString());
        tx.addProperty("_state", "pending");
        transactions.put(jti, tx);
        return jti;
    }

    private static JsonObject payload(JsonObject tx) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : tx.entrySet()) {
            if (!e.getKey().startsWith("_")) p.add(e.getKey(), e.getValue());
        }
        return p;
    }

    private String jws(String payload) throws Exception {
        String head = B64U.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8));
        // The payload part in the standard alphabet: the client decodes it with android.util.Base64
        // DEFAULT, which refuses '-' and '_'.
        String body = Base64.getEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(key());
        s.update((head + "." + body).getBytes(StandardCharsets.US_ASCII));
        return head + "." + body + "." + B64U.encodeToString(s.sign());
    }

    /** HOTP (RFC 4226, HMAC-SHA1, 6 digits) of the secret text at the counter. */
    static String otp(String secret, long counter) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(counter).array());
        int o = h[h.length - 1] & 0xF;
        int bin = ((h[o] & 0x7F) << 24) | ((h[o + 1] & 0xFF) << 16) | ((h[o + 2] & 0xFF) << 8) | (h[o + 3] & 0xFF);
        return String.format("%06d", bin % 1000000);
    }
}
