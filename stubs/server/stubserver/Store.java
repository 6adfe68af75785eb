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

    JsonObject obj(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** A current account, card or booklet whose alias, number, IBAN or PAN equals key; null if none. */
    JsonObject product(String key) {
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
        String code = String.format(Locale.ROOT, "%06d", RND.nextInt(1000000));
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

    /** The pending OTP of the flow, or null. */
    String pendingOtp(String flow) {
        Otp o = otps.get(flow);
        return o == null ? null : o.code;
    }

    boolean hasOtp(String flow) {
        return otps.containsKey(flow);
    }

    /** Issues a challenge bound to the operation (its verified request), to be signed by the device. */
    String issueChallenge(String flow, JsonObject operation) {
        byte[] b = new byte[24];
        RND.nextBytes(b);
        String ch = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        JsonObject op = operation == null ? new JsonObject() : operation.deepCopy();
        op.addProperty("_flow", flow);
        challenges.put(ch, op);
        return ch;
    }

    /**
     * Consumes the pending challenge of the flow that the signed value answers; null when the
     * value is blank, when no challenge of the flow is pending (never issued, or already used), or
     * when the value carries a challenge text (plain or in its Base64 form) other than a pending
     * one of this flow. An opaque signature answers the latest pending challenge of the flow.
     */
    JsonObject takeChallenge(String flow, String signed) {
        if (blank(signed)) return null;
        String decoded = "";
        try {
            decoded = new String(java.util.Base64.getMimeDecoder().decode(signed.replace('_', '/').replace('-', '+')), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException ignored) {
            // not Base64: compared as it is
        }
        String latest = null;
        for (Map.Entry<String, JsonObject> e : challenges.entrySet()) {
            boolean carried = signed.contains(e.getKey()) || decoded.contains(e.getKey());
            boolean mine = flow.equals(str(e.getValue(), "_flow"));
            if (carried) return mine ? challenges.remove(e.getKey()) : null;
            if (mine) latest = e.getKey();
        }
        if (looksLikeChallenge(signed, decoded)) return null;
        return latest == null ? null : challenges.remove(latest);
    }

    /** True when the value is a bare challenge-shaped text (32 URL-safe chars) that was never issued. */
    private static boolean looksLikeChallenge(String signed, String decoded) {
        return signed.trim().matches("[A-Za-z0-9_-]{32}") || decoded.trim().matches("[A-Za-z0-9_-]{32}");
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
