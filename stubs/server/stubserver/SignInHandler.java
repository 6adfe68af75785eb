// Stand-in for the sign-in services (OpenID provider, xkey app registry, secure holder server, phone login): accepts the registered user, refuses others, issues the tokens and cookies the app reads.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInHandler implements StubServer.Handler {

    private final Store store;
    /** az-req session id → its form (sub, grant_type, app_name). */
    private final Map<String, Map<String, String>> authn = new HashMap<>();
    /** Unused authorization code → {its code_challenge, the customer it was issued to}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** xkey app-uuid → its OTP secret, and the phone login OTP. */
    private final Map<String, String> apps = new HashMap<>();
    /** The user whose phone asked for the pending phone-login OTP. */
    private String phoneUser;

    SignInHandler(Store store) {
        this.store = store;
    }

    private JsonObject idp() {
        return store.obj("idp");
    }

    private PrivateKey key() throws Exception {
        return Jwe.privateKey(Store.str(idp(), "privateKey"));
    }

    private X509Certificate cert() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(Store.str(idp(), "certificate"))));
    }

    @Override
    public boolean handle(Call c) {
        String p = c.fullPath();
        synchronized (store) {
            try {
                if (p.endsWith("federation/v2/metadata")) metadata(c);
                else if (p.endsWith("federation/mobile/v1/az-req")) authN(c);
                else if (p.endsWith("federation/v2/openid-az")) authorize(c);
                else if (p.contains("jod-app-registry/")) registry(c, c.op());
                else if (p.contains("jod-secure-holder2-web/")) secureHolder(c, c.op());
                else if (p.contains("securetool/")) secureTool(c, c.op());
                else return false;
            } catch (Exception e) {
                c.text(500, "sign-in stand-in: " + e);
            }
            return true;
        }
    }

    // ---- OpenID provider ----

    private void metadata(Call c) throws Exception {
        JsonObject k = new JsonObject();
        k.addProperty("use", "enc");
        k.addProperty("kty", "RSA");
        k.addProperty("kid", Store.str(idp(), "kid"));
        com.google.gson.JsonArray x5c = new com.google.gson.JsonArray();
        x5c.add(Base64.getEncoder().encodeToString(cert().getEncoded()));
        k.add("x5c", x5c);
        com.google.gson.JsonArray keys = new com.google.gson.JsonArray();
        keys.add(k);
        JsonObject sig = k.deepCopy();
        sig.addProperty("use", "sig");
        keys.add(sig);
        JsonObject out = new JsonObject();
        out.add("keys", keys);
        out.addProperty("issuer", "stub-idp");
        c.json(200, out);
    }

    /** Step 1: the login intent (sub, grant_type); answers the session id as plain text. */
    private void authN(Call c) {
        Map<String, String> f = c.form();
        if (!Store.blank(f.get("code_challenge"))) {
            authCode(c, f);
            return;
        }
        if (Store.blank(f.get("grant_type"))) {
            c.json(200, "{\"error\":\"invalid_request\"}");
            return;
        }
        String id = Store.token();
        authn.put(id, f);
        c.text(200, id);
    }

    /**
     * Step 1 asking for an authorization code (PKCE): code_challenge with code_challenge_method
     * S256, from a signed-in customer (the SMSESSION cookie, or the access token as token_hint).
     * Answers the code as plain text, bound to the challenge and the customer, for one exchange.
     */
    private void authCode(Call c, Map<String, String> f) {
        String sm = c.cookie("SMSESSION");
        String user = store.sessionLive(sm) ? store.sessions.get(sm) : store.sessions.get(f.get("token_hint"));
        if (user == null || !"S256".equals(f.get("code_challenge_method"))) {
            c.json(200, "{\"error\":\"invalid_request\"}");
            return;
        }
        String code = Store.token();
        codes.put(code, new String[]{f.get("code_challenge"), user});
        c.text(200, code);
    }

    /**
     * Step 2: the session id plus the credentials. With grant_type password the credentials are
     * a JWE of {username, password} for the provider's key; with the challenge grants they are the
     * device's signed challenge. An authorization code comes instead of the session id, with its
     * code_verifier, whose SHA-256 (base64url) must be the code's challenge. On success: access
     * token JSON, SMSESSION cookie, X-PI and X-QAV.
     */
    private void authorize(Call c) throws Exception {
        Map<String, String> f = c.form();
        Map<String, String> session = authn.remove(f.get("request"));
        String user = null;
        if (!Store.blank(f.get("code_verifier"))) {
            String[] code = codes.remove(f.get("request"));
            String hash = Base64.getUrlEncoder().withoutPadding().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(f.get("code_verifier").getBytes(StandardCharsets.US_ASCII)));
            if (code == null || !code[0].equals(hash)) {
                c.json(200, "{\"error\":\"Codice di autorizzazione non valido\"}");
                return;
            }
            user = code[1];
        } else if (session == null && !Store.blank(f.get("token_hint")) && store.sessions.containsKey(f.get("token_hint"))) {
            user = store.sessions.get(f.get("token_hint"));
        } else if (session == null) {
            c.json(200, "{\"error\":\"invalid_request\"}");
            return;
        } else if ("password".equals(session.get("grant_type"))) {
            JsonObject cred;
            try {
                cred = new JsonParser().parse(Jwe.decrypt(f.get("credentials"), key())).getAsJsonObject();
            } catch (Exception e) {
                c.json(200, "{\"error\":\"decrypt_error\"}");
                return;
            }
            JsonObject cu = store.findUser(Store.str(cred, "username"));
            if (cu == null || !Store.str(cu, "password").equals(Store.str(cred, "password"))) {
                c.json(200, "{\"error\":\"Credenziali non valide\"}");
                return;
            }
            user = Store.str(cu, "username");
        } else if ("reg_signed_challenge".equals(session.get("grant_type"))) {
            // the signed-in user's access token renewed, for a device this registry registered
            user = signedByRegisteredApp(f.get("reg_signed_challenge")) ? store.sessions.get(f.get("token_hint")) : null;
            if (user == null) {
                c.json(401, "{\"error\":\"Firma della challenge non valida\"}");
                return;
            }
        } else {
            String signed;
            try {
                signed = Store.str(new JsonParser().parse(Jwe.decrypt(f.get("credentials"), key())).getAsJsonObject(), session.get("grant_type"));
            } catch (Exception e) {
                c.json(200, "{\"error\":\"decrypt_error\"}");
                return;
            }
            if (!signedByCustomer(session.get("grant_type"), signed)) {
                c.json(200, "{\"error\":\"Firma della challenge non valida\"}");
                return;
            }
            user = Store.str(store.customer(), "username");
        }
        String access = Store.token(), sm = Store.token();
        store.sessions.put(access, user);
        store.openSession(sm, user);
        c.setCookie("SMSESSION", sm);
        JsonObject who = store.findUser(user);
        c.addHeader("X-PI", Store.str(who != null ? who : store.customer(), "username"));
        c.addHeader("X-QAV", "L1");
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("id_token", access);
        out.addProperty("expires_in", "3600");
        out.addProperty("token_type", "Bearer");
        c.json(200, out);
    }

    /**
     * The challenge grants: the secure holder's signature of a login challenge (signed with the
     * customer's PosteID code), the PosteID wallet's signature of a pending PosteID challenge
     * (quateren), or an L0 token of an app this registry registered.
     */
    private boolean signedByCustomer(String grant, String signed) {
        if (Store.blank(signed)) return false;
        if ("signed_challenge".equals(grant)) return store.sca != null && store.sca.takeLogin(signed);
        if ("signed_challenge_quateren".equals(grant)) return store.takeChallenge("posteid", signed) != null;
        if (!"reg_appid_challenge".equals(grant)) return false;
        try {
            Jwe.decrypt(signed, key());
            JsonObject head = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(signed.split("\\.")[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            return apps.containsKey(Store.str(head, "kid"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A token the device signed with its xkey registration: a JWE for the provider's key whose kid
     * is an app uid this registry registered, carrying the OTP of that app's secret at its moving
     * factor ("otp-specs").
     */
    private boolean signedByRegisteredApp(String signed) {
        try {
            JsonObject head = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(signed.split("\\.")[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            String secret = apps.get(Store.str(head, "kid"));
            JsonObject spec = new JsonParser().parse(Jwe.decrypt(signed, key())).getAsJsonObject().getAsJsonObject("otp-specs");
            return secret != null && xkeyOtp(secret, spec.get("movingFactor").getAsLong()).equals(Store.str(spec, "otp"));
        } catch (Exception e) {
            return false;
        }
    }

    /** The xkey OTP: HOTP (RFC 4226, HMAC-SHA1, 8 digits) at the counter, keyed by the base32 secret. */
    private static String xkeyOtp(String secret, long counter) throws Exception {
        java.io.ByteArrayOutputStream key = new java.io.ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char ch : secret.toCharArray()) {
            buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(ch);
            bits += 5;
            if (bits >= 8) {
                key.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
                buffer &= (1 << bits) - 1;
            }
        }
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec(key.toByteArray(), "HmacSHA1"));
        byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(counter).array());
        int o = h[h.length - 1] & 0xF;
        int bin = ((h[o] & 0x7F) << 24) | ((h[o + 1] & 0xFF) << 16) | ((h[o + 2] & 0xFF) << 8) | (h[o + 3] & 0xFF);
        return String.format("%08d", bin % 100000000);
    }

    // ---- xkey app registry ----

    private void registry(Call c, String op) throws Exception {
        switch (op) {
            case "registerInit": {
                JsonObject out = new JsonObject();
                out.addProperty("pubServerKey", Base64.getEncoder().encodeToString(cert().getPublicKey().getEncoded()));
                c.json(200, out);
                return;
            }
            case "register":
            case "registerUpdate": {
                JsonObject claims = new JsonParser().parse(Jwe.decrypt(c.raw, key())).getAsJsonObject();
                JsonObject data = claims.getAsJsonObject("data");
                byte[] appKey = Base64.getMimeDecoder().decode(Store.str(data, "pubAppKey"));
                String uid = UUID.randomUUID().toString();
                String secret = base32(new byte[20]);
                apps.put(uid, secret);
                store.obj("device").addProperty("appUuid", uid);
                // the device's model, from "deviceId::os:version:model:appVersion:rooted"
                String[] xdevice = String.valueOf(Store.str(data, "xdevice")).split("::");
                String[] traits = xdevice.length > 1 ? xdevice[1].split(":") : new String[0];
                if (traits.length > 2) store.obj("deviceNames").addProperty(uid, traits[2]);
                JsonObject res = new JsonObject();
                res.addProperty("otpSecretKey", secret);
                res.addProperty("app-uuid", uid);
                JsonObject wrap = new JsonObject();
                wrap.add("data", res);
                c.text(200, Jwe.encrypt(wrap.toString(), Jwe.publicKey(appKey), null));
                return;
            }
            case "activation":
            case "update":
                c.json(200, "{}");
                return;
            default:
                c.notFound();
        }
    }

    private static String base32(byte[] seed) {
        new java.security.SecureRandom().nextBytes(seed);
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder sb = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : seed) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                sb.append(abc.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        return sb.toString();
    }

    // ---- secure holder (SCA) ----

    /** registerApp, checkRegisterApp, authorizeTransaction, isFavoriteApp, setFavoriteApp. */
    private void secureHolder(Call c, String op) {
        JsonObject out = new JsonObject();
        JsonObject device = store.obj("device");
        switch (op) {
            case "registerApp": {
                String id = Store.newId("APP");
                device.addProperty("appRegisterID", id);
                device.addProperty("secretAPP", Store.token());
                out.addProperty("appRegisterID", id);
                out.addProperty("secretAPP", Store.str(device, "secretAPP"));
                break;
            }
            case "checkRegisterApp":
                out.addProperty("valid", device.has("appRegisterID"));
                break;
            case "authorizeTransaction":
                out.addProperty("transactionResult", "OK");
                break;
            case "isFavoriteApp":
                out.addProperty("favourite", device.get("favourite").getAsBoolean());
                break;
            case "setFavoriteApp":
                device.addProperty("favourite", true);
                out.addProperty("favourite", true);
                break;
            default:
                c.notFound();
                return;
        }
        c.json(200, out);
    }

    /** The secure tool: a login challenge (v1/challenge) and its authorization (v1/az). */
    private void secureTool(Call c, String op) {
        JsonObject out = new JsonObject();
        if ("challenge".equals(op)) {
            out.addProperty("challenge", store.issueChallenge("login", new JsonObject()));
        } else if ("az".equals(op)) {
            if (store.takeChallenge("login", c.raw) == null) {
                out.addProperty("error", "Challenge non valida");
            } else {
                String access = Store.token();
                store.sessions.put(access, Store.str(store.customer(), "username"));
                out.addProperty("access_token", access);
            }
        } else if ("datapush".equals(op)) {
            out.add("pending", store.list("activities").deepCopy());
        } else {
            c.notFound();
            return;
        }
        c.json(200, out);
    }

    // ---- phone login ----

    /** phonelogin/request, phonelogin/validate, authorizationJwt (under the "phone" area). */
    boolean phoneLogin(Call c) {
        synchronized (store) {
            String op = c.op();
            if ("request".equals(op)) {
                String phone = c.query.get("phonenumber");
                phoneUser = null;
                java.util.List<JsonObject> users = new java.util.ArrayList<>();
                users.add(store.customer());
                for (com.google.gson.JsonElement e : store.list("users")) users.add(e.getAsJsonObject());
                for (JsonObject u : users) {
                    String mine = Store.str(u, "phone");
                    if (phone != null && mine != null && phone.replace(" ", "").endsWith(mine)) phoneUser = Store.str(u, "username");
                }
                if (phoneUser == null) {
                    c.text(401, "numero non registrato");
                    return true;
                }
                String otp = store.issueOtp("phonelogin");
                c.addHeader("DEBUG-OTP", otp);
                c.text(200, "");
            } else if ("validate".equals(op)) {
                if (store.checkOtp("phonelogin", c.query.get("otp")) >= 0) {
                    c.text(401, "OTP errato");
                    return true;
                }
                String sm = Store.token();
                store.openSession(sm, phoneUser != null ? phoneUser : Store.str(store.customer(), "username"));
                c.setCookie("SMSESSION", sm);
                c.setCookie("SMAUTHTYPE", "PHONE");
                c.text(200, "");
            } else if ("authorizationJwt".equals(op)) {
                String sm = c.cookie("SMSESSION");
                if (sm == null || !store.sessions.containsKey(sm)) {
                    c.text(401, "sessione non valida");
                    return true;
                }
                JsonObject claims = new JsonObject();
                claims.addProperty("sub", store.sessions.get(sm));
                claims.addProperty("scope", c.header("X-RJWT"));
                String enc = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
                String jwt = "eyJhbGciOiJub25lIn0." + enc + ".";
                store.ssoTokens.add(jwt);
                c.text(200, jwt);
            } else {
                return false;
            }
            return true;
        }
    }
}
