// Stand-in for the bank's web services: wallet onboarding and data, product association, PosteID certificate and challenges, OTP resend, wallet sync and deletion.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WalletHandler implements StubServer.Handler {
    /** The secure holder: SCA-signed operations are issued and checked there. */
    ScaHandler sca;


    private final Store store;
    /** The product whose association OTP was sent last. */
    private String pendingProduct;
    /** The card reader challenge of the account being associated. */
    private String pendingPcr;
    /** The wallet-sync request retrieved last (recuperaSyncWalletRequest). */
    private String lastSync;

    WalletHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            switch (c.op()) {
                case "verificaOnboarding": verifyOnboarding(c); return true;
                case "recuperaDatiWallet": walletData(c); return true;
                case "setDevicePreferito": favourite(c); return true;
                case "disassociaProdottiWallet": unlink(c); return true;
                case "initAssociaContoWalletByPCR": pcrChallenge(c); return true;
                case "initAssociaCartaWallet":
                case "initAssociaContoWalletByPCRSendOTP":
                case "initAssociaContoWalletByCodiceDigital":
                    // the association call that follows names no product: it is the one asked for here
                    String asked = Store.str(c.body(), "alias") != null ? Store.str(c.body(), "alias") : Store.str(c.body(), "numeroConto");
                    if (asked != null) pendingProduct = asked;
                    // the digital-code screen takes a 4-digit SMS code (its second 4-digit field)
                    sendOtp(c, "associa", true, c.op().endsWith("CodiceDigital") ? 4 : 6);
                    return true;
                case "listaNumeriCertificatiByPCR":
                    if (!pcrOk(c)) return true;
                    certifiedNumbers(c);
                    return true;
                case "listaNumeriCertificatiSyncWallet": certifiedNumbers(c); return true;
                case "associaContoWalletByPCR":
                    if (pcrOk(c)) link(c);
                    return true;
                case "associaContoWalletByCodiceDigital":
                    if (digitalCodeOk(c)) link(c);
                    return true;
                case "associaCartaWallet": link(c); return true;
                case "migraPosteID": migrate(c); return true;
                case "getChallenge": challenge(c, "posteid"); return true;
                case "getPosteIDCertificate":
                    // no certificate for a PosteID that is off (deleted, or never activated by the app)
                    if (store.customer().has("posteIdActive") && !store.customer().get("posteIdActive").getAsBoolean()) {
                        c.ko("PID-1", "PosteID non attivo");
                        return true;
                    }
                    certificate(c);
                    return true;
                // activation from the profile: the certified numbers, an OTP to the chosen one,
                // then the OTP with the new PosteID code
                case "avvioEnrollmentPosteID": certifiedNumbers(c); return true;
                case "securizzaEnrollmentPosteID": sendOtp(c, "enrollment", false); return true;
                case "terminaEnrollmentPosteID": enrollment(c); return true;
                case "sbloccaPosteID": unlockPosteId(c); return true;
                case "verifyPosteIDChallenge": signedChallenge(c, "posteid"); return true;
                case "sendOtpEliminaPosteID": sendOtp(c, "eliminaPosteID", false); return true;
                case "eliminaPosteID": deletePosteId(c); return true;
                case "reinviaOTP": resendOtp(c); return true;
                case "sendOtpEliminaWallet": sendOtp(c, "eliminaWallet", false); return true;
                case "eliminaWallet": deleteWallet(c); return true;
                case "initSyncWallet": syncInit(c); return true;
                case "requestOtpSyncWallet":
                case "sendOtpPosteIDSyncWallet": sendOtp(c, "sync", false); return true;
                case "verifyOtpSyncWallet":
                case "creaPosteIDSyncWallet": syncVerify(c); return true;
                case "recuperaSyncWalletRequest": syncRequest(c, false); return true;
                case "eseguiSyncWalletRequest": syncRequest(c, true); return true;
                default: return false;
            }
        }
    }

    private JsonObject wallet() {
        return store.obj("wallet");
    }

    private void verifyOnboarding(Call c) {
        if (store.termsOpen()) {
            c.ko("CGS-1", "Condizioni generali da accettare");
            return;
        }
        JsonObject w = wallet();
        // a customer with no wallet yet (no id) is onboarded; a wallet not linked here is synced
        boolean exists = !Store.blank(Store.str(w, "id"));
        boolean onboarded = exists && w.has("associato") && w.get("associato").getAsBoolean();
        JsonObject b = new JsonObject();
        JsonArray cards = new JsonArray();
        for (JsonElement e : store.list("cards")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("key", Store.str(p, "alias"));
            s.addProperty("type", p.has("tipo") ? Store.str(p, "tipo") : Store.str(p, "tipologia"));
            s.addProperty("value", Store.str(p, "maskedPan"));
            cards.add(s);
        }
        JsonArray accounts = new JsonArray();
        for (JsonElement e : store.list("accounts")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("filiale", Store.str(p, "filiale"));
            s.addProperty("numeroConto", Store.str(p, "numero"));
            s.addProperty("categoria", Store.str(p, "categoria"));
            s.addProperty("tipoConto", Store.str(p, "tipoConto"));
            s.addProperty("postamatAttivo", true);
            s.addProperty("aliasPostamat", Store.str(p.getAsJsonObject("postamat"), "alias"));
            s.addProperty("presenzaPCR", true);
            s.addProperty("utenteBloccato", false);
            s.addProperty("attivo", !p.has("attivo") || p.get("attivo").getAsBoolean());
            accounts.add(s);
        }
        b.add("postepay", cards);
        b.add("conti", accounts);
        // the calling device (the app uid of its X-KEY) and the device the wallet is bound to
        String xkey = c.header("X-KEY");
        String device = Store.blank(xkey) ? null : xkey.split(":")[0];
        boolean elsewhere = onboarded && Store.str(w, "device") != null && !Store.str(w, "device").equals(device);
        boolean migration = w.has("migrationRequired") && w.get("migrationRequired").getAsBoolean();
        // a customer still working with the device wallet alone (no secure holder)
        boolean quateren = w.has("quaterenWorkMode") && w.get("quaterenWorkMode").getAsBoolean();
        // a device of an onboarded wallet with no secure-holder registration enrols with a token issued here
        boolean enrol = onboarded && !elsewhere && !migration && !quateren && (sca == null || !sca.registered(device));
        if (enrol && Store.blank(Store.str(w, "registerToken"))) w.addProperty("registerToken", Store.token());
        b.addProperty("syncWalletRequired", elsewhere);
        b.addProperty("deletePosteIDRequired", false);
        b.addProperty("registerToken", Store.str(w, "registerToken") != null ? Store.str(w, "registerToken") : "");
        b.addProperty("migrationRequired", migration);
        b.addProperty("onboardingRequiredSkipTime", 0);
        b.addProperty("onboardingRequired", !exists);
        b.addProperty("sh2LibSyncRequired", enrol);
        b.addProperty("quaterenWorkMode", quateren);
        c.ok(b);
    }

    private JsonObject walletJson() {
        JsonObject w = wallet();
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.str(w, "id"));
        out.addProperty("aliasWallet", Store.str(w, "alias"));
        out.addProperty("associato", w.has("associato") && w.get("associato").getAsBoolean());
        out.addProperty("prefisso", Store.str(store.customer(), "prefix"));
        out.addProperty("telefono", Store.str(store.customer(), "phone"));
        out.addProperty("devicePreferito", store.obj("device").get("favourite").getAsBoolean());
        out.addProperty("riceviRichiesteP2P", false);
        out.add("listaCarte", aliases("cards"));
        out.add("listaConti", aliases("accounts"));
        out.add("listaLibretti", aliases("booklets"));
        return out;
    }

    private JsonArray aliases(String kind) {
        JsonArray a = new JsonArray();
        for (JsonElement e : store.list(kind)) {
            JsonObject p = e.getAsJsonObject();
            // the app matches these against Strumento.getNumeroContoOrAlias(): the number of an
            // account or booklet, the alias of a card
            String key = "cards".equals(kind) || Store.str(p, "numero") == null ? Store.str(p, "alias") : Store.str(p, "numero");
            if (!p.has("linked") || p.get("linked").getAsBoolean()) a.add(key);
        }
        return a;
    }

    private JsonObject walletBody() {
        JsonObject b = new JsonObject();
        b.add("wallet", walletJson());
        b.addProperty("idWallet", Store.str(wallet(), "id"));
        b.addProperty("devicePreferito", store.obj("device").get("favourite").getAsBoolean());
        b.addProperty("numero", Store.str(store.customer(), "phone"));
        b.addProperty("prefisso", Store.str(store.customer(), "prefix"));
        return b;
    }

    private void walletData(Call c) {
        JsonObject b = walletBody();
        // a customer with no wallet (none created, or deleted) gets none
        if (Store.blank(Store.str(wallet(), "id"))) {
            b.remove("wallet");
            b.remove("idWallet");
        }
        c.ok(b);
    }

    /** True when the request's signed challenge answers a pending PosteID challenge; else answers PID-10. */
    private boolean posteIdSigned(Call c) {
        String signed = Store.str(c.body(), "signedChallenge");
        if (store.takeChallenge("posteid", signed) != null) return true;
        c.ko("PID-10", "Firma della richiesta non valida: riprova");
        return false;
    }

    private void favourite(Call c) {
        if (!posteIdSigned(c)) return;
        store.obj("device").addProperty("favourite", true);
        c.ok(walletBody());
    }

    /** Takes the named product (alias) out of the wallet; with none named, every product (profile, signed). */
    private void unlink(Call c) {
        if (Store.blank(Store.str(c.body(), "alias"))) {
            if (!posteIdSigned(c)) return;
            for (String kind : new String[]{"accounts", "cards", "booklets"}) {
                for (JsonElement e : store.list(kind)) e.getAsJsonObject().addProperty("linked", false);
            }
            c.ok(walletBody());
            return;
        }
        JsonObject p = store.product(Store.str(c.body(), "alias"));
        if (p == null) {
            c.ko("WAL-1", "Prodotto non presente nel wallet");
            return;
        }
        p.addProperty("linked", false);
        c.ok(walletBody());
    }

    /** Sends (here: issues and returns as otpDebug) a fresh SMS OTP for the flow. */
    private void sendOtp(Call c, String flow, boolean walletBody) {
        sendOtp(c, flow, walletBody, 6);
    }

    private void sendOtp(Call c, String flow, boolean walletBody, int digits) {
        String otp = store.issueOtp(flow, digits);
        JsonObject b = walletBody ? walletBody() : new JsonObject();
        b.addProperty("otpDebug", otp);
        b.addProperty("otpRetry", String.valueOf(Store.OTP_TRIES));
        b.addProperty("smsOtpRetry", String.valueOf(Store.OTP_TRIES));
        b.addProperty("telefono", Store.str(store.customer(), "prefix") + Store.str(store.customer(), "phone"));
        c.ok(b);
    }

    /** Checks the OTP of the flow; answers OTP-1 with the tries left when wrong. Returns true when right. */
    private boolean otpOk(Call c, String flow) {
        JsonObject b = c.body();
        String code = !Store.blank(Store.str(b, "smsOTP")) ? Store.str(b, "smsOTP") : Store.str(b, "otp");
        int left = store.checkOtp(flow, code);
        if (left < 0) return true;
        JsonObject err = new JsonObject();
        err.addProperty("otpRetry", String.valueOf(left));
        err.addProperty("smsOtpRetry", String.valueOf(left));
        c.ko("OTP-1", left > 0 ? "Codice OTP errato" : "Codice OTP scaduto: richiedine uno nuovo", err);
        return false;
    }

    /** Starts associating an account by card reader: an 8-digit challenge the reader answers. */
    private void pcrChallenge(Call c) {
        pendingProduct = Store.str(c.body(), "numeroConto");
        pendingPcr = String.valueOf(10000000 + new java.security.SecureRandom().nextInt(90000000));
        JsonObject b = walletBody();
        b.addProperty("pcrChallenge", pendingPcr);
        // the account is then confirmed with an SMS code to a certified number
        b.addProperty("mobileNumberRequired", true);
        b.addProperty("createPosteID", Store.blank(Store.str(store.customer(), "posteIdPin")));
        b.addProperty("suggestedAlias", Store.str(wallet(), "alias"));
        c.ok(b);
    }

    /** Checks the account's digital code (the one its contract gives); answers WAL-3 when wrong. */
    private boolean digitalCodeOk(Call c) {
        JsonObject account = store.product(pendingProduct);
        String code = Store.str(c.body(), "codiceDigital");
        if (account != null && code != null && code.equals(Store.str(account, "codiceDigital"))) return true;
        c.ko("WAL-3", "Codice conto errato");
        return false;
    }

    /** Checks the card reader's answer to the pending challenge; answers PCR-1 when wrong. */
    private boolean pcrOk(Call c) {
        JsonObject account = store.product(pendingProduct);
        String answer = Store.str(c.body(), "pcrSignedChallenge");
        if (pendingPcr != null && account != null && answer != null
                && answer.equals(CardReader.respond(Store.str(account, "numero"), pendingPcr))) {
            return true;
        }
        c.ko("PCR-1", "Codice del lettore errato");
        return false;
    }

    private void certifiedNumbers(Call c) {
        JsonObject n = new JsonObject();
        n.addProperty("id", 1);
        n.addProperty("telefono", Store.str(store.customer(), "prefix") + Store.str(store.customer(), "phone"));
        JsonArray list = new JsonArray();
        list.add(n);
        JsonObject b = new JsonObject();
        b.add("numeriCertificati", list);
        c.ok(b);
    }

    /** Associates the product after the OTP (or the PosteID PIN) is confirmed. */
    private void link(Call c) {
        JsonObject b = c.body();
        if (!Store.blank(Store.str(b, "posteIDPin"))) {
            if (!pinOk(c, Store.str(b, "posteIDPin"))) return;
        } else if (!otpOk(c, "associa")) {
            return;
        }
        String key = Store.str(b, "alias") != null ? Store.str(b, "alias") : Store.str(b, "numeroConto");
        JsonObject p = store.product(key != null ? key : pendingProduct);
        if (p == null) {
            c.ko("WAL-1", "Prodotto non trovato");
            return;
        }
        p.addProperty("linked", true);
        // the first product linked creates the customer's wallet, bound to the device that links it
        // (the app uid of its X-KEY)
        if (Store.blank(Store.str(wallet(), "id"))) {
            wallet().addProperty("id", "W" + Store.str(store.customer(), "custId"));
            if (!Store.blank(c.header("X-KEY"))) wallet().addProperty("device", c.header("X-KEY").split(":")[0]);
        }
        wallet().addProperty("associato", true);
        // the token with which this device then registers with the secure holder
        JsonObject out = walletBody();
        out.addProperty("registerToken", Store.token());
        wallet().addProperty("registerToken", Store.str(out, "registerToken"));
        c.ok(out);
    }

    private boolean pinOk(Call c, String pin) {
        if (Store.str(store.customer(), "posteIdPin").equals(pin)) return true;
        c.ko("PID-1", "Codice PosteID errato");
        return false;
    }

    private void migrate(Call c) {
        if (store.takeChallenge("posteid", Store.str(c.body(), "oldSignedChallenge")) == null) {
            c.ko("PID-10", "Firma non valida: riprova");
            return;
        }
        // the wallet moves to the secure holder: the device registers with this token
        wallet().addProperty("migrationRequired", false);
        // the old wallet's PosteID is replaced by a code created with the secure-holder registration
        store.customer().addProperty("posteIdActive", false);
        JsonObject out = walletBody();
        out.addProperty("registerToken", Store.token());
        wallet().addProperty("registerToken", Store.str(out, "registerToken"));
        c.ok(out);
    }

    /**
     * For a device registered with the secure holder the challenge is a transaction it signs,
     * carrying the plain challenge; any other device signs the plain challenge itself.
     */
    private void challenge(Call c, String flow) {
        JsonObject b = new JsonObject();
        String ch = store.issueChallenge(flow, c.body());
        // a device not registered with the secure holder (the app uid of its X-KEY), or a PosteID
        // still on the device's old wallet, signs with the PosteID wallet
        String xkey = c.header("X-KEY");
        boolean registered = sca != null && !Store.blank(xkey) && sca.registered(xkey.split(":")[0]);
        b.addProperty("challenge", registered && !store.oldWallet() ? sca.issueForSigning(ch) : ch);
        c.ok(b);
    }

    /**
     * The PosteID certificate that the device provisions: a wallet for this customer and device
     * ("username_device", the device named by the app uid of its X-KEY) whose key opens with the PIN.
     */
    private void certificate(Call c) {
        String xkey = c.header("X-KEY");
        String device = xkey == null ? "" : xkey.split(":")[0].toLowerCase().replaceAll("[^a-z0-9]", "");
        if (device.isEmpty() || device.contains("default")) device = "dev" + Store.str(wallet(), "id").toLowerCase();
        java.security.KeyPair keys = AidWallet.keys();
        String encoded = AidWallet.issue(Store.str(store.customer(), "username") + "_" + device,
                Store.str(store.customer(), "posteIdPin"), Store.str(store.customer(), "name"), keys.getPrivate());
        wallet().addProperty("posteIDcertificate", encoded);
        // the key the device's signatures are checked with
        wallet().addProperty("posteIDpublicKey", java.util.Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        JsonObject b = new JsonObject();
        b.addProperty("posteIDcertificate", encoded);
        c.ok(b);
    }

    private void enrollment(Call c) {
        if (!otpOk(c, "enrollment")) return;
        String pin = Store.str(c.body(), "pin");
        if (Store.blank(pin) || pin.length() < 6) {
            c.ko("PID-3", "Il codice PosteID deve avere almeno 6 cifre");
            return;
        }
        store.customer().addProperty("posteIdPin", pin);
        store.customer().addProperty("posteIdActive", true);
        certificate(c);
    }

    private void signedChallenge(Call c, String flow) {
        if (store.takeChallenge(flow, Store.str(c.body(), "signedChallenge")) == null) {
            c.ko("PID-10", "Firma della richiesta non valida: riprova");
            return;
        }
        c.ok(new JsonObject());
    }

    /** Unlock of a blocked PosteID: by the customer's PUK (the profile screen sends it) or by a signed challenge. */
    private void unlockPosteId(Call c) {
        String puk = Store.str(c.body(), "puk");
        if (Store.blank(puk)) {
            signedChallenge(c, "posteid");
            return;
        }
        if (!puk.equals(Store.str(store.customer(), "puk"))) {
            c.ko("PID-4", "Codice PUK errato");
            return;
        }
        store.customer().addProperty("posteIdBlocked", false);
        c.ok(new JsonObject());
    }

    private void deletePosteId(Call c) {
        if (!otpOk(c, "eliminaPosteID")) return;
        store.customer().addProperty("posteIdActive", false);
        c.ok(new JsonObject());
    }

    /** Issues a new OTP for the flow named in the request (or the wallet association flow). */
    private void resendOtp(Call c) {
        String flow = Store.str(c.body(), "servizio");
        if (Store.blank(flow)) flow = "associa";
        String otp = store.issueOtp(flow);
        JsonObject b = new JsonObject();
        b.addProperty("otpDebug", otp);
        b.addProperty("otpRetry", String.valueOf(Store.OTP_TRIES));
        c.ok(b);
    }

    private void deleteWallet(Call c) {
        if (!otpOk(c, "eliminaWallet")) return;
        // the wallet is gone: the customer is onboarded again and registers a device anew
        for (String key : new String[]{"id", "device", "registerToken"}) wallet().remove(key);
        wallet().addProperty("associato", false);
        for (String kind : new String[]{"cards", "accounts", "booklets"}) {
            for (JsonElement e : store.list(kind)) e.getAsJsonObject().addProperty("linked", false);
        }
        c.ok(new JsonObject());
    }

    private void syncInit(Call c) {
        // the request waits on the message board of the wallet's device, naming the device that asks
        String xkey = c.header("X-KEY");
        String name = Store.blank(xkey) ? null : Store.str(store.obj("deviceNames"), xkey.split(":")[0]);
        JsonObject row = new JsonObject();
        row.addProperty("tipo", "SYNC_WALLET");
        row.addProperty("stato", "DA_AUTORIZZARE");
        row.addProperty("transactionId", Store.newId("S"));
        row.addProperty("titolo", "Richiesta di sincronizzazione");
        row.addProperty("sottotitolo", name != null ? name : "Nuovo dispositivo");
        row.addProperty("deviceName", Store.str(row, "sottotitolo"));
        row.addProperty("dataCreazione", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date()));
        store.list("activities").add(row);
        JsonObject b = new JsonObject();
        // this device, and the one the wallet is bound to, by the names their registrations sent
        String bound = Store.str(store.obj("deviceNames"), String.valueOf(Store.str(wallet(), "device")));
        b.addProperty("deviceName", Store.str(row, "deviceName"));
        b.addProperty("favouriteDeviceName", bound != null ? bound : Store.str(store.obj("device"), "name"));
        b.addProperty("showQRCODE", false);
        // a PosteID to create when the customer has none, or has it switched off
        JsonObject cu = store.customer();
        b.addProperty("createPosteID", Store.blank(Store.str(cu, "posteIdPin")) || cu.has("posteIdActive") && !cu.get("posteIdActive").getAsBoolean());
        b.addProperty("challenge", store.issueChallenge("sync", c.body()));
        c.ok(b);
    }

    private void syncVerify(Call c) {
        if (!otpOk(c, "sync")) return;
        JsonObject b = new JsonObject();
        String pin = Store.str(c.body(), "posteIDPin");
        if (!Store.blank(pin)) store.customer().addProperty("posteIdPin", pin);
        // the code read from the favourite device: the wallet is linked here, bound to the device
        // that sends it (the app uid of its X-KEY)
        wallet().addProperty("associato", true);
        String xkey = c.header("X-KEY");
        if (!Store.blank(xkey)) wallet().addProperty("device", xkey.split(":")[0]);
        b.addProperty("registerToken", Store.token());
        wallet().addProperty("registerToken", Store.str(b, "registerToken"));
        c.ok(b);
    }

    /**
     * The sync request named (transactionId), else for an answer the one retrieved last, else the
     * first one waiting: a SYNC_WALLET row of the board.
     */
    private JsonObject syncAsked(Call c, boolean execute) {
        String id = Store.str(c.body(), "transactionId");
        if (id == null && execute) id = lastSync;
        for (JsonElement e : store.list("activities")) {
            JsonObject a = e.getAsJsonObject();
            if ("SYNC_WALLET".equals(Store.str(a, "tipo")) && (id == null ? "DA_AUTORIZZARE".equals(Store.str(a, "stato")) : id.equals(Store.str(a, "transactionId")))) return a;
        }
        return null;
    }

    private void syncRequest(Call c, boolean execute) {
        JsonObject b = new JsonObject();
        JsonObject asked = syncAsked(c, execute);
        if (asked == null) {
            c.ko("SYN-1", "Nessuna richiesta di sincronizzazione");
            return;
        }
        if (execute) {
            JsonObject req = c.body();
            if (!(req.has("annulla") && req.get("annulla").getAsBoolean())
                    && store.takeChallenge("sync", Store.str(req, "signedChallenge")) == null) {
                c.ko("PID-10", "Firma della richiesta non valida: riprova");
                return;
            }
            // the code the new device reads (QR) and sends back: its pending sync OTP
            String code = store.pendingOtp("sync");
            b.addProperty("codice", code != null ? code : store.issueOtp("sync"));
            asked.addProperty("stato", req.has("annulla") && req.get("annulla").getAsBoolean() ? "RIFIUTATA" : "AUTORIZZATA");
        } else {
            String ch = store.issueChallenge("sync", c.body());
            b.addProperty("challenge", sca != null ? sca.issueForSigning(ch) : ch);
            // the device that asked
            b.addProperty("deviceName", Store.str(asked, "deviceName"));
            lastSync = Store.str(asked, "transactionId");
        }
        c.ok(b);
    }
}
