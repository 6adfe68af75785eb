// Stand-in for the bank's web services: booklet SuperSmart offers (activatable, active, activation challenge, activate, deactivate, new-liquidity balance) and the booklet-wallet association (app-code check, light and standard init, OTP resend, associate).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activating an offer sets the amount aside: it leaves the booklet's available balance (movement
 * "ACCANTONAMENTO SUPERSMART") and is kept in the booklet's "offerte" with its rate, term and
 * interest; deactivating gives it back. data.json "superSmartOffers" are the activatable terms;
 * "nuovaLiquidita" terms need new money, i.e. credits on the booklet not yet set aside. The
 * association flow is bound to the booklet named by the last init call.
 */
public class SuperSmartHandler implements StubServer.Handler {

    private static final double TAX = 0.26;
    private final Store store;
    /** Makes the activation's challenge a transaction the secure holder can sign. */
    ScaHandler sca;
    private String pendingBooklet;

    SuperSmartHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            switch (c.op()) {
                case "offerteSuperSmartAttivabili": activatable(c); return true;
                case "offerteSuperSmartAttive": active(c); return true;
                case "getChallengeAttivazioneOffertaSuperSmart": challenge(c); return true;
                case "attivaOffertaSuperSmart": activate(c); return true;
                case "disattivaOffertaSuperSmart": deactivate(c); return true;
                case "saldoNuovaliquidita": newLiquidity(c); return true;
                case "verificaCodiceAppLibretto": appCode(c); return true;
                case "initAssociaLibrettoWalletLight": init(c, false); return true;
                case "initAssociaLibrettoWalletNormale": init(c, true); return true;
                case "reinviaOtp": resend(c); return true;
                case "associaLibrettoWallet": associate(c); return true;
                default: return false;
            }
        }
    }

    private JsonObject booklet(String key) {
        JsonObject p = store.product(key);
        return p != null && store.list("booklets").contains(p) ? p : null;
    }

    private static JsonArray offers(JsonObject booklet) {
        if (!booklet.has("offerte")) booklet.add("offerte", new JsonArray());
        return booklet.getAsJsonArray("offerte");
    }

    private static long setAside(JsonObject booklet) {
        long sum = 0;
        for (JsonElement e : offers(booklet)) sum += Store.num(e.getAsJsonObject(), "importo");
        return sum;
    }

    /** Credits on the booklet less what was set aside as new money. */
    private static long newMoney(JsonObject booklet) {
        long credits = 0;
        for (JsonElement e : booklet.has("movimenti") ? booklet.getAsJsonArray("movimenti") : new JsonArray()) {
            if ("A".equals(Store.str(e.getAsJsonObject(), "segno"))) credits += Store.num(e.getAsJsonObject(), "importo");
        }
        long used = 0;
        for (JsonElement e : offers(booklet)) {
            if (e.getAsJsonObject().get("nuovaLiquidita").getAsBoolean()) used += Store.num(e.getAsJsonObject(), "importo");
        }
        return Math.max(0, credits - used);
    }

    private JsonObject term(String id) {
        for (JsonElement e : store.list("superSmartOffers")) {
            if (Store.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject smartBooklet(Call c, String key) {
        JsonObject b = booklet(key);
        if (b == null || !b.has("smart") || !b.get("smart").getAsBoolean()) {
            c.ko("LIB-1", "Libretto Smart non trovato");
            return null;
        }
        return b;
    }

    private static String euro(long cents) {
        // the app reads these amounts with Long/Integer.parseInt: whole cents
        return String.valueOf(cents);
    }

    private void activatable(Call c) {
        JsonObject b = smartBooklet(c, Store.str(c.body(), "numeroRapporto"));
        if (b == null) return;
        JsonArray list = new JsonArray();
        long min = Long.MAX_VALUE;
        for (JsonElement e : store.list("superSmartOffers")) {
            JsonObject t = e.getAsJsonObject();
            boolean fresh = t.get("nuovaLiquidita").getAsBoolean();
            long max = fresh ? Math.min(newMoney(b), Store.balance(b)) : Store.balance(b);
            if (max < Store.num(t, "importoMinimo")) continue;
            min = Math.min(min, Store.num(t, "importoMinimo"));
            JsonObject o = new JsonObject();
            o.addProperty("idDurataAttivabile", Store.str(t, "id"));
            o.addProperty("durata", Store.str(t, "durataGiorni"));
            // hundredths of a percent: the app reads it with Long.parseLong
            o.addProperty("tasso", String.valueOf(Store.num(t, "tassoAnnuo")));
            o.addProperty("importoMinimo", String.valueOf(Store.num(t, "importoMinimo")));
            o.addProperty("importoMassimo", String.valueOf(max));
            o.addProperty("nuovaLiquidita", fresh);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("idOffertaSuperSmart", "SUPERSMART");
        out.addProperty("numeroOfferte", String.valueOf(store.list("superSmartOffers").size()));
        out.addProperty("numeroOfferteAttivabili", String.valueOf(list.size()));
        out.addProperty("numeroOfferteAttivabiliInGiornata", String.valueOf(list.size()));
        out.addProperty("taglioMinimo", list.size() == 0 ? "0" : String.valueOf(min));
        out.add("listaOfferteAttivabili", list);
        c.ok(out);
    }

    private void active(Call c) {
        JsonObject b = smartBooklet(c, Store.str(c.body(), "numeroRapporto"));
        if (b == null) return;
        JsonObject out = new JsonObject();
        out.add("listaOfferteSuperSmart", offers(b).deepCopy());
        out.addProperty("intestazione", Store.str(b, "intestazione"));
        out.addProperty("saldoContabile", euro(Store.balance(b) + setAside(b)));
        out.addProperty("segnoSaldoContabile", "+");
        out.addProperty("saldoDisponibile", euro(Store.balance(b)));
        out.addProperty("segnoSaldoDisponibile", Store.balance(b) < 0 ? "-" : "+");
        out.addProperty("numeroOfferteAttive", offers(b).size());
        out.addProperty("totaleImportoOfferteAttive", euro(setAside(b)));
        out.addProperty("fineLista", true);
        c.ok(out);
    }

    /** Null when the activation request can be carried out, else the refusal text. */
    private String checkActivation(JsonObject r) {
        JsonObject b = booklet(Store.str(r, "numeroRapporto"));
        if (b == null || !b.has("smart") || !b.get("smart").getAsBoolean()) return "Libretto Smart non trovato";
        JsonObject t = term(Store.str(r, "idDurataAttivabile"));
        if (t == null) return "Durata non attivabile";
        long amount = Store.num(r, "importo");
        if (amount < Store.num(t, "importoMinimo")) return "Importo inferiore al minimo dell'offerta";
        if (amount > Store.balance(b)) return "Saldo disponibile insufficiente";
        if (t.get("nuovaLiquidita").getAsBoolean() && amount > newMoney(b)) return "Importo superiore alla nuova liquidità";
        return null;
    }

    private void challenge(Call c) {
        JsonObject r = c.body();
        String bad = checkActivation(r);
        if (bad != null) {
            c.ko("LIB-2", bad);
            return;
        }
        JsonObject b = new JsonObject();
        String ch = store.issueChallenge("attivaSuperSmart", r);
        b.addProperty("challenge", sca != null && !store.oldWallet() ? sca.issueForSigning(ch) : ch);
        c.ok(b);
    }

    /** The operation the signed challenge answers: one bound to this flow, else the generic PosteID challenge. */
    private JsonObject signed(JsonObject r, String flow) {
        String s = Store.str(r, "signedChallenge");
        JsonObject op = store.takeChallenge(flow, s);
        if (op == null && store.takeChallenge("posteid", s) != null) op = r;
        return op;
    }

    private void activate(Call c) {
        JsonObject r = c.body();
        JsonObject op = signed(r, "attivaSuperSmart");
        if (op == null) {
            c.ko("PID-10", "Autorizzazione non valida: ripeti l'operazione");
            return;
        }
        String bad = checkActivation(op);
        if (bad != null) {
            c.ko("LIB-2", bad);
            return;
        }
        JsonObject b = booklet(Store.str(op, "numeroRapporto"));
        JsonObject t = term(Store.str(op, "idDurataAttivabile"));
        long amount = Store.num(op, "importo");
        int days = t.get("durataGiorni").getAsInt();
        long gross = Math.round(amount * (Store.num(t, "tassoAnnuo") / 10000.0) * days / 365.0);
        long net = Math.round(gross * (1 - TAX));
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, days);
        JsonObject o = new JsonObject();
        o.addProperty("idOfferta", Store.newId("SS"));
        o.addProperty("nomeOfferta", Store.str(t, "descrizione"));
        o.addProperty("descrizione", Store.str(t, "descrizione"));
        o.addProperty("idDurataAttivabile", Store.str(t, "id"));
        o.addProperty("importo", amount);
        o.addProperty("durata", String.valueOf(days));
        o.addProperty("tasso", String.valueOf(Store.num(t, "tassoAnnuo")));
        o.addProperty("dataAdesione", Store.today());
        o.addProperty("dataScadenza", df.format(end.getTime()));
        o.addProperty("dataSvincolo", df.format(end.getTime()));
        o.addProperty("interessiLordiScadenza", euro(gross));
        o.addProperty("interessiNettiScadenza", euro(net));
        o.addProperty("interessiLordi", euro(gross));
        o.addProperty("interessiNetti", euro(net));
        o.addProperty("interessiLordiMaturati", euro(0));
        o.addProperty("interessiNettiMaturari", euro(0));
        for (String k : new String[]{"segnoInteressiLordiScadenza", "segnoInteressiNettiScadenza", "segnoInteressiLordiMaturati", "segnoInteressiNettiMaturari"}) {
            o.addProperty(k, "+");
        }
        o.addProperty("nuovaLiquidita", t.get("nuovaLiquidita").getAsBoolean());
        offers(b).add(o);
        store.book(b, amount, true, "ACCANTONAMENTO SUPERSMART", Store.str(t, "descrizione"));
        c.ok(o);
    }

    /** Gives the amount back to the booklet; interest is paid only at maturity, so none here. */
    private void deactivate(Call c) {
        JsonObject r = c.body();
        if (signed(r, "disattivaSuperSmart") == null) {
            c.ko("PID-10", "Autorizzazione non valida: ripeti l'operazione");
            return;
        }
        JsonObject b = booklet(Store.str(r, "numeroRapporto"));
        if (b != null) {
            JsonArray list = offers(b);
            for (int i = 0; i < list.size(); i++) {
                JsonObject o = list.get(i).getAsJsonObject();
                if (Store.str(o, "idOfferta").equals(Store.str(r, "idOfferta"))) {
                    list.remove(i);
                    store.book(b, Store.num(o, "importo"), false, "SVINCOLO SUPERSMART", Store.str(o, "nomeOfferta"));
                    c.ok(o);
                    return;
                }
            }
        }
        c.ko("LIB-3", "Offerta non trovata");
    }

    private void newLiquidity(Call c) {
        JsonObject r = c.body();
        JsonObject b = booklet(Store.str(r, "numeroLibretto"));
        if (b == null) b = booklet(Store.str(r, "numeroConto"));
        if (b == null) {
            c.ko("LIB-1", "Libretto non trovato");
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("saldoNuovaLiquidita", euro(Math.min(newMoney(b), Store.balance(b))));
        out.addProperty("segnoSaldo", "+");
        c.ok(out);
    }

    // ---- booklet ↔ wallet ----

    /** The smart booklets not yet in the wallet, whose app code can be used. */
    private void appCode(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("booklets")) {
            JsonObject b = e.getAsJsonObject();
            if (b.has("codiceApp") && !(b.has("linked") && b.get("linked").getAsBoolean())) list.add(Store.str(b, "numero"));
        }
        JsonObject out = new JsonObject();
        out.add("listaRapporti", list);
        c.ok(out);
    }

    private void init(Call c, boolean withCode) {
        JsonObject r = c.body();
        JsonObject b = booklet(Store.str(r, "numeroLibretto"));
        if (b == null) {
            c.ko("LIB-1", "Libretto non trovato");
            return;
        }
        if (withCode && !Store.str(b, "codiceApp").equals(Store.str(r, "codiceApp"))) {
            c.ko("LIB-4", "Codice app errato");
            return;
        }
        pendingBooklet = Store.str(b, "numero");
        JsonObject cu = store.customer();
        String phone = Store.str(cu, "phone");
        JsonObject out = new JsonObject();
        out.addProperty("createPosteID", !(cu.has("posteIdActive") && cu.get("posteIdActive").getAsBoolean()));
        out.addProperty("suggestedAlias", Store.str(store.obj("wallet"), "alias"));
        out.addProperty("telephoneNumber", Store.str(cu, "prefix") + " ******" + phone.substring(Math.max(0, phone.length() - 4)));
        out.addProperty("otpDebug", store.issueOtp("libretto", 8));
        c.ok(out);
    }

    private void resend(Call c) {
        if (pendingBooklet == null) {
            c.ko("OTP-2", "Nessuna operazione in corso");
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("otpDebug", store.issueOtp("libretto", 8));
        out.addProperty("otpRetry", String.valueOf(Store.OTP_TRIES));
        c.ok(out);
    }

    private void associate(Call c) {
        JsonObject r = c.body();
        if (pendingBooklet == null) {
            c.ko("LIB-5", "Nessuna associazione in corso");
            return;
        }
        int left = store.checkOtp("libretto", Store.str(r, "smsOTP"));
        if (left >= 0) {
            JsonObject err = new JsonObject();
            err.addProperty("otpRetry", String.valueOf(left));
            err.addProperty("smsOtpRetry", String.valueOf(left));
            c.ko("OTP-1", left > 0 ? "Codice OTP errato" : "Codice OTP scaduto: richiedine uno nuovo", err);
            if (left == 0) pendingBooklet = null;
            return;
        }
        JsonObject cu = store.customer();
        String pin = Store.str(r, "posteIDPin");
        boolean active = cu.has("posteIdActive") && cu.get("posteIdActive").getAsBoolean();
        if (!Store.blank(pin)) {
            if (active && !pin.equals(Store.str(cu, "posteIdPin"))) {
                c.ko("PID-1", "Codice PosteID errato");
                return;
            }
            if (!active && !pin.matches("\\d{6,}")) {
                c.ko("PID-3", "Il codice PosteID deve avere almeno 6 cifre");
                return;
            }
        }
        String alias = Store.str(r, "aliasWallet");
        if (Store.blank(alias)) {
            JsonObject err = new JsonObject();
            JsonArray alt = new JsonArray();
            alt.add(Store.str(cu, "name") + " " + Store.str(cu, "surname"));
            alt.add("Wallet " + Store.str(cu, "name"));
            err.add("aliasAlternativi", alt);
            c.ko("WAL-2", "Alias del wallet mancante", err);
            return;
        }
        JsonObject out = new JsonObject();
        if (!Store.blank(pin) && !active) {
            cu.addProperty("posteIdPin", pin);
            cu.addProperty("posteIdActive", true);
            out.addProperty("posteIDPukDebug", String.format(Locale.ROOT, "%08d", Math.abs(Store.token().hashCode()) % 100000000));
        }
        store.obj("wallet").addProperty("alias", alias);
        if (store.oldWallet() || !Store.blank(pin)) {
            // the legacy screens: linked at once
            booklet(pendingBooklet).addProperty("linked", true);
            store.obj("wallet").addProperty("associato", true);
            out.addProperty("registerToken", Store.token());
        } else {
            // an SCA customer: linked once the secure holder signs this challenge, or registers
            // the device with it (a customer with no PosteID yet creates it then)
            JsonObject op = new JsonObject();
            op.addProperty("numero", pendingBooklet);
            out.addProperty("registerToken", store.issueChallenge("libretto", op));
            store.obj("wallet").addProperty("registerToken", Store.str(out, "registerToken"));
        }
        pendingBooklet = null;
        out.addProperty("posteIDcertificate", java.util.Base64.getEncoder().encodeToString(
                ("{\"user\":\"" + Store.str(cu, "taxCode") + "\",\"wallet\":\"" + Store.str(store.obj("wallet"), "id") + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        c.ok(out);
    }
}
