// Stand-in for the bank's web services: the in-memory state (customer, products, movements, OTPs, challenges, sessions), seeded from stubs/server/data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * All money is in euro cents. Products are JSON objects of the data file and are changed in
 * place; every handler works under the store's lock.
 */
public class Store {

    static final int OTP_TRIES = 3;
    private static final SecureRandom RND = new SecureRandom();
    private static final AtomicLong SEQ = new AtomicLong(1000);

    final JsonObject data;
    /** flow key → pending OTP. */
    private final Map<String, Otp> otps = new HashMap<>();
    /** issued challenge → the operation it was issued for. */
    private final Map<String, JsonObject> challenges = new java.util.LinkedHashMap<>();
    /** session token (SMSESSION / access token / X-KEY uid) → username. */
    final Map<String, String> sessions = new HashMap<>();
    /** SMSESSION → time of its last use (ms). */
    private final Map<String, Long> sessionUse = new HashMap<>();
    /** SMSESSION values this server has ended (idle past the timeout). */
    private final java.util.Set<String> endedSessions = new java.util.HashSet<>();
    /** The finance service's tokens handed out (phone/authorizationJwt), sent with the attachment uploads. */
    final java.util.Set<String> ssoTokens = new java.util.HashSet<>();
    /** The secure holder, whose signatures answer the challenges it carries. */
    ScaHandler sca;

    Store(JsonObject data) {
        this.data = data;
    }

    /**
     * Reads the data file: the given path, else the system property stub.data, else data.json on
     * the class path, else stubs/server/data.json under the working directory.
     */
    public static Store load(String path) {
        try {
            if (path == null) path = System.getProperty("stub.data");
            Reader r;
            InputStream res = path == null ? Store.class.getResourceAsStream("/data.json") : null;
            if (res != null) r = new InputStreamReader(res, StandardCharsets.UTF_8);
            else r = Files.newBufferedReader(new File(path != null ? path : "stubs/server/data.json").toPath(), StandardCharsets.UTF_8);
            try (Reader in = r) {
                return new Store(new JsonParser().parse(in).getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub data file not readable: " + e, e);
        }
    }

    // ---- data access ----

    JsonObject customer() {
        return data.getAsJsonObject("customer");
    }

    /** True while some of the customer's terms (data.json "cgs") are not accepted: the bank then answers CGS-1. */
    boolean termsOpen() {
        for (JsonElement e : list("cgs")) {
            if (!e.getAsJsonObject().get("accepted").getAsBoolean()) return true;
        }
        return false;
    }

    /** The customer or a registered user (data.json "users") whose username or tax code is key; null if none. */
    JsonObject findUser(String key) {
        if (blank(key)) return null;
        JsonObject cu = customer();
        if (key.equalsIgnoreCase(str(cu, "username")) || key.equalsIgnoreCase(str(cu, "taxCode"))) return cu;
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (key.equalsIgnoreCase(str(u, "username")) || key.equalsIgnoreCase(str(u, "taxCode"))) return u;
        }
        return null;
    }

    JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public JsonObject obj(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** A current account, card or booklet whose alias, number, IBAN or PAN equals key; null if none. */
    public JsonObject product(String key) {
        if (key == null || key.isEmpty()) return null;
        for (String kind : new String[]{"accounts", "cards", "booklets"}) {
            for (JsonElement e : list(kind)) {
                JsonObject p = e.getAsJsonObject();
                for (String f : new String[]{"alias", "numero", "iban", "pan"}) {
                    if (p.has(f) && key.equalsIgnoreCase(str(p, f))) return p;
                }
            }
        }
        return null;
    }

    /** The product key names (see product), else the card of an account (its "postamat") whose alias is key; null if none. */
    JsonObject card(String key) {
        JsonObject p = product(key);
        if (p != null || blank(key)) return p;
        for (JsonElement e : list("accounts")) {
            JsonObject pm = e.getAsJsonObject().getAsJsonObject("postamat");
            if (pm != null && key.equalsIgnoreCase(str(pm, "alias"))) return pm;
        }
        return null;
    }

    /** The first product of a kind ("accounts", "cards", "booklets"), used when a request names none. */
    JsonObject first(String kind) {
        return list(kind).size() > 0 ? list(kind).get(0).getAsJsonObject() : null;
    }

    static long balance(JsonObject p) {
        return p.get("saldo").getAsLong();
    }

    /** Moves amount (cents, positive) out of or into p and records the movement. */
    JsonObject book(JsonObject p, long amount, boolean debit, String header1, String header2) {
        long saldo = balance(p) + (debit ? -amount : amount);
        p.addProperty("saldo", saldo);
        JsonObject m = new JsonObject();
        m.addProperty("id", newId("M"));
        m.addProperty("dataContabile", today());
        m.addProperty("dataValuta", today());
        m.addProperty("header1", header1);
        m.addProperty("header2", header2);
        m.addProperty("importo", amount);
        m.addProperty("segno", debit ? "D" : "A");
        if (!p.has("movimenti")) p.add("movimenti", new JsonArray());
        JsonArray movs = p.getAsJsonArray("movimenti");
        JsonArray newer = new JsonArray();
        newer.add(m);
        newer.addAll(movs);
        p.add("movimenti", newer);
        return m;
    }

    // ---- sessions ----

    /** Opens the SMSESSION of a signed-in user. */
    synchronized void openSession(String sm, String user) {
        sessions.put(sm, user);
        sessionUse.put(sm, System.currentTimeMillis());
    }

    /**
     * True when sm is a session of this server that has ended: left idle longer than the timeout
     * (seconds: system property stub.session.idle, else data.json "sessionIdleSeconds") it is
     * ended here. A live session is marked as used now; no cookie or one this server never issued
     * gives false.
     */
    synchronized boolean sessionEnded(String sm) {
        if (sm == null) return false;
        if (endedSessions.contains(sm)) return true;
        Long last = sessionUse.get(sm);
        if (last == null) return false;
        long now = System.currentTimeMillis();
        long idle = Long.getLong("stub.session.idle", data.has("sessionIdleSeconds") ? data.get("sessionIdleSeconds").getAsLong() : 600);
        if (now - last > idle * 1000) {
            sessions.remove(sm);
            sessionUse.remove(sm);
            endedSessions.add(sm);
            return true;
        }
        sessionUse.put(sm, now);
        return false;
    }

    /** True when sm is a session this server opened and has not ended (see sessionEnded). */
    synchronized boolean sessionLive(String sm) {
        return sm != null && !sessionEnded(sm) && sessionUse.containsKey(sm);
    }

    // ---- one-time codes and challenges ----

    static final class Otp {
        final String code;
        int triesLeft = OTP_TRIES;

        Otp(String code) {
            this.code = code;
        }
    }

    /** Issues a new 6-digit OTP for the flow, replacing any earlier one. */
    String issueOtp(String flow) {
        return issueOtp(flow, 6);
    }

    /** Issues a new OTP of the given length (up to 9 digits) for the flow, replacing any earlier one. */
    String issueOtp(String flow, int digits) {
        int bound = (int) Math.pow(10, digits);
        String code = String.format(Locale.ROOT, "%0" + digits + "d", RND.nextInt(bound));
        otps.put(flow, new Otp(code));
        return code;
    }

    /** -1 when the code is right (and consumed); else the tries left (0: the OTP is burnt). */
    int checkOtp(String flow, String code) {
        Otp o = otps.get(flow);
        if (o == null) return 0;
        if (o.code.equals(code)) {
            otps.remove(flow);
            return -1;
        }
        o.triesLeft--;
        if (o.triesLeft <= 0) otps.remove(flow);
        return Math.max(o.triesLeft, 0);
    }

    /** The pending OTP of the flow, or null: the code the customer reads in the SMS. */
    public String pendingOtp(String flow) {
        Otp o = otps.get(flow);
        return o == null ? null : o.code;
    }

    boolean hasOtp(String flow) {
        return otps.containsKey(flow);
    }

    /** Issues a challenge bound to the operation (its verified request), to be signed by the device. */
    String issueChallenge(String flow, JsonObject operation) {
        byte[] b = new byte[24];
        String ch;
        // Base64 with '+' written as '_', the form the device's PosteID wallet signs: the
        // URL-safe text qualifies when it holds no '-'
        do {
            RND.nextBytes(b);
            ch = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        } while (ch.indexOf('-') >= 0);
        JsonObject op = operation == null ? new JsonObject() : operation.deepCopy();
        op.addProperty("_flow", flow);
        challenges.put(ch, op);
        return ch;
    }

    /**
     * True while the customer's PosteID is still on the device's old PosteID wallet (data.json
     * wallet "migrationRequired", or "quaterenWorkMode": working with that wallet alone): the
     * device signs the plain challenge, not a secure-holder transaction carrying it.
     */
    boolean oldWallet() {
        JsonObject w = obj("wallet");
        return w.has("migrationRequired") && w.get("migrationRequired").getAsBoolean()
                || w.has("quaterenWorkMode") && w.get("quaterenWorkMode").getAsBoolean();
    }

    /**
     * Consumes the pending challenge of the flow that the signed value answers; null when the
     * value is no answer this server can verify to a pending challenge of this flow. Answers are
     * the secure holder's own signature of the transaction that carries the challenge, or the
     * device's PosteID wallet signature of the challenge, checked with the public key of the
     * wallet this server issued (data.json "wallet" posteIDpublicKey).
     */
    /** True while the bank's challenge of a booklet association waits for the secure holder. */
    boolean bookletPending(String ch) {
        return ch != null && challenges.containsKey(ch) && "libretto".equals(str(challenges.get(ch), "_flow"));
    }

    /** The secure holder signed (or registered with) the challenge: the booklet it stands for is linked. */
    void bookletConfirmed(String ch) {
        if (!bookletPending(ch)) return;
        product(str(challenges.remove(ch), "numero")).addProperty("linked", true);
        obj("wallet").addProperty("associato", true);
    }

    JsonObject takeChallenge(String flow, String signed) {
        if (blank(signed)) return null;
        String ch = sca != null ? sca.signedText(signed) : null;
        if (ch == null) ch = walletSigned(signed);
        if (ch == null || !challenges.containsKey(ch) || !flow.equals(str(challenges.get(ch), "_flow"))) return null;
        if (sca != null) sca.takeSigned(signed);
        return challenges.remove(ch);
    }

    /**
     * The challenge that the value (Base64, '+' written as '_', of the wallet's SignatureEntry:
     * SEQUENCE {version, header, SEQUENCE {OCTET STRING challenge, algorithm, BIT STRING
     * signature}}) signs, when the signature (SHA1withRSA of the encoded OCTET STRING) checks with
     * the registered wallet key; else null.
     */
    private String walletSigned(String signed) {
        String key = str(obj("wallet"), "posteIDpublicKey");
        if (key == null) return null;
        try {
            byte[] b = java.util.Base64.getMimeDecoder().decode(signed.replace('_', '+'));
            int[] entry = der(b, 0);
            int[] content = der(b, der(b, der(b, entry[0])[1])[1]);
            int[] challenge = der(b, content[0]);
            int[] bits = der(b, der(b, challenge[1])[1]);
            java.security.Signature v = java.security.Signature.getInstance("SHA1withRSA");
            v.initVerify(java.security.KeyFactory.getInstance("RSA").generatePublic(
                    new java.security.spec.X509EncodedKeySpec(java.util.Base64.getDecoder().decode(key))));
            v.update(b, content[0], challenge[1] - content[0]);
            if (!v.verify(java.util.Arrays.copyOfRange(b, bits[0] + 1, bits[1]))) return null;
            byte[] text = java.util.Arrays.copyOfRange(b, challenge[0], challenge[1]);
            return java.util.Base64.getEncoder().withoutPadding().encodeToString(text).replace('+', '_');
        } catch (Exception e) {
            return null;
        }
    }

    /** {content start, end} of the DER element at off. */
    private static int[] der(byte[] b, int off) {
        int len = b[off + 1] & 0xff, start = off + 2;
        if (len > 0x80) {
            int n = len & 0x7f;
            len = 0;
            for (int i = 0; i < n; i++) len = (len << 8) | (b[start++] & 0xff);
        }
        if (start + len > b.length) throw new IllegalArgumentException("truncated DER");
        return new int[]{start, start + len};
    }

    // ---- helpers ----

    static String newId(String prefix) {
        return prefix + SEQ.incrementAndGet();
    }

    static String token() {
        byte[] b = new byte[18];
        RND.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(new Date());
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static long num(JsonObject o, String name) {
        try {
            return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
