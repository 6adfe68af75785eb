// Stand-in for the bank's web services: transfers (bonifico, postagiro, girofondo), Postepay and phone top-ups, and their address books.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;

/**
 * Each operation is a pair: the verify call checks the input and the balance, computes fee and
 * total and issues a challenge bound to the verified request; the execute call must answer that
 * challenge with the same amount, and then moves the money and records the movements.
 */
public class TransfersHandler implements StubServer.Handler {

    private final Store store;
    ScaHandler sca;

    TransfersHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            String op = c.op();
            switch (op) {
                case "verificaBonifico": verify(c, "bonifico"); return true;
                case "eseguiBonifico": execute(c, "bonifico"); return true;
                case "verificaPostagiro": verify(c, "postagiro"); return true;
                case "eseguiPostagiro": execute(c, "postagiro"); return true;
                case "verificaRicaricaPostepay": verify(c, "ricaricaPostepay"); return true;
                case "eseguiRicaricaPostepay": execute(c, "ricaricaPostepay"); return true;
                case "listaOperatoriRicaricaSIM": simOperators(c); return true;
                case "verificaRicaricaSIM": verify(c, "ricaricaSim"); return true;
                case "eseguiRicaricaSIM": execute(c, "ricaricaSim"); return true;
                case "verificaGirofondo":
                case "verificaGirofondoDrCc":
                case "verificaGirofondoDrDr": verify(c, "girofondo"); return true;
                case "eseguiGirofondo":
                case "eseguiGirofondoDrCc":
                case "eseguiGirofondoDrDr": execute(c, "girofondo"); return true;
                case "getRubricaPostepay": addressBook(c, "postepay", null); return true;
                case "getRubricaPostagiro": addressBook(c, "postagiro", null); return true;
                case "getRubricaBonifici": addressBook(c, "bonifici", null); return true;
                case "deleteRubricaPostepay": addressBook(c, "postepay", "pan"); return true;
                case "deleteRubricaPostagiro": addressBook(c, "postagiro", "numeroConto"); return true;
                case "deleteRubricaBonifici": addressBook(c, "bonifici", "iban"); return true;
                default: return false;
            }
        }
    }

    // ---- verify / execute ----

    /** The paying product named by the request. */
    private JsonObject payer(JsonObject r, String kind) {
        if ("girofondo".equals(kind)) {
            String lib = Store.str(r, "numeroLibrettoOrdinante");
            return store.product(!Store.blank(lib) ? lib : Store.str(r, "numeroContoOrdinante"));
        }
        JsonObject p = store.product(Store.str(r, "aliasOrdinante"));
        if (p == null) p = store.product(Store.str(r, "contoOrdinante"));
        if (p == null) p = store.product(Store.str(r, "librettoOrdinante"));
        if (p == null) p = store.product(Store.str(r, "ibanOrdinante"));
        return p;
    }

    /** An own product that receives the money, or null when the beneficiary is outside. */
    private JsonObject ownBeneficiary(JsonObject r, String kind) {
        switch (kind) {
            case "bonifico": return store.product(Store.str(r, "ibanBeneficiario"));
            case "postagiro": return store.product(Store.str(r, "numeroContoBeneficiario"));
            case "ricaricaPostepay": return store.product(Store.str(r, "panBeneficiario"));
            case "girofondo": {
                String lib = Store.str(r, "numeroLibrettoBeneficiario");
                return store.product(!Store.blank(lib) ? lib : Store.str(r, "numeroContoBeneficiario"));
            }
            default: return null;
        }
    }

    /** Null when the input is acceptable, else the text of the refusal. */
    private String check(JsonObject r, String kind, JsonObject payer, long amount) {
        if (payer == null) return "Rapporto di addebito non trovato";
        if (amount <= 0) return "Importo non valido";
        switch (kind) {
            case "bonifico":
                if (!validIban(Store.str(r, "ibanBeneficiario"))) return "IBAN del beneficiario non valido";
                if (Store.blank(Store.str(r, "anagraficaBeneficiario"))) return "Beneficiario mancante";
                if (Store.blank(Store.str(r, "causale"))) return "Causale mancante";
                break;
            case "postagiro":
                String conto = Store.str(r, "numeroContoBeneficiario");
                if (conto == null || !conto.matches("\\d{8,12}")) return "Numero di conto del beneficiario non valido";
                break;
            case "ricaricaPostepay":
                String pan = Store.str(r, "panBeneficiario");
                if (pan == null || !pan.replace(" ", "").matches("\\d{16}")) return "Numero di carta non valido";
                if (amount > 300000) return "Importo superiore al massimo ricaricabile";
                break;
            case "ricaricaSim":
                if (Store.blank(Store.str(r, "telefono")) || !Store.str(r, "telefono").replace("+", "").matches("\\d{9,13}")) return "Numero di telefono non valido";
                if (!simCut(Store.str(r, "operatore"), amount)) return "Taglio di ricarica non disponibile per l'operatore";
                break;
            case "girofondo":
                JsonObject to = ownBeneficiary(r, kind);
                if (to == null) return "Rapporto di accredito non trovato";
                if (to == payer) return "Rapporti di addebito e accredito coincidono";
                break;
            default:
        }
        return null;
    }

    /** The PAN of the Postepay book's entry of that alias, else of the customer's own card of that alias. */
    private String cardOf(String alias) {
        for (JsonElement e : store.obj("addressBook").getAsJsonArray("postepay")) {
            if (alias != null && alias.equals(Store.str(e.getAsJsonObject(), "alias"))) return Store.str(e.getAsJsonObject(), "pan");
        }
        JsonObject own = store.product(alias);
        return own != null ? Store.str(own, "pan") : null;
    }

    private long fee(String kind, long amount) {
        return Store.num(store.obj("fees"), kind);
    }

    private void verify(Call c, String kind) {
        JsonObject r = c.body();
        if ("ricaricaSim".equals(kind) && (r.get("importo") == null || r.get("importo").isJsonNull())) {
            simCuts(c);
            return;
        }
        // a card picked from the book (or one of the customer's own) is sent by its alias alone
        if ("ricaricaPostepay".equals(kind) && Store.blank(Store.str(r, "panBeneficiario"))) r.addProperty("panBeneficiario", cardOf(Store.str(r, "aliasBeneficiario")));
        JsonObject payer = payer(r, kind);
        long amount = Store.num(r, "importo");
        String bad = check(r, kind, payer, amount);
        if (bad != null) {
            c.ko("DISP-1", bad);
            return;
        }
        long fee = fee(kind, amount);
        if (Store.balance(payer) < amount + fee) {
            c.ko("DISP-2", "Saldo disponibile insufficiente");
            return;
        }
        JsonObject op = r.deepCopy();
        op.addProperty("_payer", Store.str(payer, "alias"));
        op.addProperty("_fee", fee);
        String challenge = store.issueChallenge(kind, op);
        if (sca != null && !store.oldWallet()) challenge = sca.issueForSigning(challenge);
        c.ok(answer(kind, r, payer, amount, fee, challenge, null));
    }

    private void execute(Call c, String kind) {
        JsonObject r = c.body();
        JsonObject op = store.takeChallenge(kind, Store.str(r, "signedChallenge"));
        if (op == null) {
            c.ko("PID-10", "Autorizzazione non valida: ripeti l'operazione");
            return;
        }
        long amount = Store.num(op, "importo");
        // a request model with a primitive amount sends 0 when the execute call leaves it unset
        if (r.has("importo") && !r.get("importo").isJsonNull() && Store.num(r, "importo") != 0 && Store.num(r, "importo") != amount) {
            c.ko("DISP-3", "L'importo non corrisponde all'operazione verificata");
            return;
        }
        JsonObject payer = store.product(Store.str(op, "_payer"));
        long fee = Store.num(op, "_fee");
        String bad = check(op, kind, payer, amount);
        if (bad != null) {
            c.ko("DISP-1", bad);
            return;
        }
        if (Store.balance(payer) < amount + fee) {
            c.ko("DISP-2", "Saldo disponibile insufficiente");
            return;
        }
        String[] h = headers(kind, op);
        JsonObject mov = store.book(payer, amount, true, h[0], h[1]);
        if (fee > 0) store.book(payer, fee, true, "COMMISSIONI", h[0]);
        JsonObject to = ownBeneficiary(op, kind);
        if (to != null) store.book(to, amount, false, h[0], "DA " + Store.str(payer, "intestazione"));
        if (op.has("salvaInRubrica") && !op.get("salvaInRubrica").isJsonNull() && op.get("salvaInRubrica").getAsBoolean()) remember(kind, op);
        c.ok(answer(kind, op, payer, amount, fee, null, Store.str(mov, "id")));
    }

    private static String[] headers(String kind, JsonObject r) {
        switch (kind) {
            case "bonifico": return new String[]{"BONIFICO SEPA", "A " + Store.str(r, "anagraficaBeneficiario") + " - " + Store.str(r, "causale")};
            case "postagiro": return new String[]{"POSTAGIRO", "A " + Store.str(r, "intestazioneContoBeneficiario") + " - " + Store.str(r, "causale")};
            case "ricaricaPostepay": return new String[]{"RICARICA POSTEPAY", "CARTA " + Store.str(r, "panBeneficiario")};
            case "ricaricaSim": return new String[]{"RICARICA TELEFONICA", Store.str(r, "operatore") + " " + Store.str(r, "telefono")};
            default: return new String[]{"GIROFONDO", Store.str(r, "causaleTransazione")};
        }
    }

    /** The response body of each kind, for verify (challenge set) and execute (movementId set). */
    private JsonObject answer(String kind, JsonObject r, JsonObject payer, long amount, long fee, String challenge, String movementId) {
        JsonObject b = new JsonObject();
        boolean done = movementId != null;
        switch (kind) {
            case "bonifico":
                // the summary adds the two: the fee execute charges goes in one of them
                b.addProperty("spese", "0");
                b.addProperty("commissioni", String.valueOf(fee));
                b.addProperty("ibanOrdinante", Store.str(payer, "iban"));
                b.addProperty("denominazioneOrdinante", Store.str(payer, "intestazione"));
                b.addProperty("ibanBeneficiario", Store.str(r, "ibanBeneficiario"));
                b.addProperty("bicBeneficiario", Store.str(r, "bicBeneficiario"));
                b.addProperty("denominazioneBeneficiario", Store.str(r, "anagraficaBeneficiario"));
                b.addProperty("paeseBeneficiario", Store.str(r, "ibanBeneficiario").substring(0, 2));
                b.addProperty("cittaBeneficiario", Store.str(r, "citta"));
                b.addProperty("localitaBeneficiario", Store.str(r, "localita"));
                b.addProperty("indirizzoBeneficiario", Store.str(r, "indirizzo"));
                b.addProperty("dataValutaAddebito", Store.today());
                b.addProperty("tipoOperazione", "BONIFICO");
                b.addProperty("pagamentoEffettuato", done);
                if (done) {
                    b.addProperty("stato", "ESEGUITO");
                    b.addProperty("trn", "TRN" + movementId);
                    b.addProperty("pagamentoEffettuatoAlertMessage", "Bonifico eseguito");
                }
                break;
            case "postagiro":
                // the summary shows "spese" as the fee execute charges
                b.addProperty("spese", String.valueOf(fee));
                b.addProperty("commissioni", "0");
                b.addProperty("oneriInterbancari", "0");
                b.addProperty("intestazioneCarta", Store.str(payer, "intestazione"));
                b.addProperty("intestazioneContoBeneficiario", Store.str(r, "intestazioneContoBeneficiario"));
                b.addProperty("tipoOperazione", "POSTAGIRO");
                b.addProperty("pagamentoEffettuato", done);
                if (done) b.addProperty("pagamentoEffettuatoAlertMessage", "Postagiro eseguito");
                break;
            case "ricaricaPostepay":
                b.addProperty("aliasOrdinante", Store.str(payer, "alias"));
                b.addProperty("panOrdinante", Store.str(payer, "pan"));
                b.addProperty("panBeneficiario", Store.str(r, "panBeneficiario"));
                b.addProperty("aliasBeneficiario", Store.str(r, "aliasBeneficiario"));
                b.addProperty("intestatario", Store.str(r, "intestatario"));
                b.addProperty("intestazioneBeneficiario", Store.str(r, "intestatario"));
                b.addProperty("causale", Store.str(r, "causale"));
                b.addProperty("importo", amount);
                b.addProperty("importoRicarica", amount);
                b.addProperty("commissione", fee);
                b.addProperty("importoTotale", amount + fee);
                b.addProperty("transactionId", done ? "T" + movementId : Store.str(r, "transactionId"));
                break;
            case "ricaricaSim":
                break;
            default:
                b.addProperty("commissioni", fee);
                b.addProperty("intestazioneRapportoOrdinante", Store.str(payer, "intestazione"));
                JsonObject to = ownBeneficiary(r, kind);
                b.addProperty("intestazioneRapportoBeneficiario", Store.str(to, "intestazione"));
        }
        if (challenge != null) b.addProperty("challenge", challenge);
        if (movementId != null) b.addProperty("movementId", movementId);
        return b;
    }

    // ---- SIM ----

    private void simOperators(Call c) {
        JsonArray names = new JsonArray();
        for (JsonElement e : store.list("simOperators")) names.add(Store.str(e.getAsJsonObject(), "operatore"));
        JsonObject b = new JsonObject();
        b.add("operatori", names);
        c.ok(b);
    }

    /** The amounts of the chosen operator (verify without an amount). */
    private void simCuts(Call c) {
        JsonObject r = c.body();
        for (JsonElement e : store.list("simOperators")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("operatore").getAsString().equalsIgnoreCase(Store.str(r, "operatore"))) {
                JsonArray cuts = new JsonArray();
                for (JsonElement t : o.getAsJsonArray("tagli")) {
                    JsonObject cut = new JsonObject();
                    cut.addProperty("importo", t.getAsLong());
                    cut.addProperty("descrizione", String.format(java.util.Locale.ITALY, "%d,%02d", t.getAsLong() / 100, t.getAsLong() % 100));
                    cuts.add(cut);
                }
                JsonObject b = new JsonObject();
                b.add("listaTagli", cuts);
                c.ok(b);
                return;
            }
        }
        c.ko("DISP-1", "Operatore non disponibile");
    }

    private boolean simCut(String operator, long amount) {
        for (JsonElement e : store.list("simOperators")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("operatore").getAsString().equalsIgnoreCase(operator)) continue;
            for (JsonElement t : o.getAsJsonArray("tagli")) if (t.getAsLong() == amount) return true;
        }
        return false;
    }

    // ---- address books ----

    private void remember(String kind, JsonObject r) {
        String book = "bonifico".equals(kind) ? "bonifici" : "postagiro".equals(kind) ? "postagiro" : "ricaricaPostepay".equals(kind) ? "postepay" : null;
        if (book == null) return;
        JsonObject e = new JsonObject();
        e.addProperty("id", Store.newId("R"));
        switch (book) {
            case "bonifici":
                e.addProperty("alias", Store.str(r, "anagraficaBeneficiario"));
                e.addProperty("intestatario", Store.str(r, "anagraficaBeneficiario"));
                e.addProperty("iban", Store.str(r, "ibanBeneficiario"));
                break;
            case "postagiro":
                e.addProperty("alias", Store.str(r, "intestazioneContoBeneficiario"));
                e.addProperty("intestatario", Store.str(r, "intestazioneContoBeneficiario"));
                e.addProperty("numeroConto", Store.str(r, "numeroContoBeneficiario"));
                break;
            default:
                e.addProperty("alias", Store.str(r, "aliasBeneficiario") != null ? Store.str(r, "aliasBeneficiario") : Store.str(r, "intestatario"));
                e.addProperty("intestatario", Store.str(r, "intestatario"));
                e.addProperty("pan", Store.str(r, "panBeneficiario"));
        }
        JsonArray list = store.obj("addressBook").getAsJsonArray(book);
        for (JsonElement x : list) {
            JsonObject old = x.getAsJsonObject();
            for (String f : new String[]{"iban", "numeroConto", "pan"}) {
                if (e.has(f) && Store.str(e, f).equals(Store.str(old, f))) return;
            }
        }
        list.add(e);
    }

    /** Lists one address book; with a key field, first deletes the entry the request names. */
    private void addressBook(Call c, String book, String keyField) {
        JsonArray list = store.obj("addressBook").getAsJsonArray(book);
        if (keyField != null) {
            JsonObject r = c.body();
            String key = Store.str(r, keyField);
            if (key == null) key = Store.str(r, "aliasCarta");
            if (key == null) key = Store.str(r, "alias");
            boolean removed = false;
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject e = list.get(i).getAsJsonObject();
                if (key != null && (key.equals(Store.str(e, keyField)) || key.equals(Store.str(e, "alias")))) {
                    list.remove(i);
                    removed = true;
                }
            }
            if (!removed) {
                c.ko("RUB-1", "Contatto non presente in rubrica");
                return;
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.has("iban")) {
                o.addProperty("paese", Store.str(o, "iban").substring(0, 2));
                o.addProperty("paeseDescrizione", "IT".equals(Store.str(o, "paese")) ? "ITALIA" : Store.str(o, "paese"));
            }
            // the card as the app prints it after "•••• ": its last four digits
            if (o.has("pan")) o.addProperty("pan", Store.str(o, "pan").substring(Store.str(o, "pan").length() - 4));
            out.add(o);
        }
        JsonObject b = new JsonObject();
        b.add("postepay".equals(book) ? "contattiRubricaPostepay" : "postagiro".equals(book) ? "contattiRubricaPostagiro" : "contattiRubricaBonifici", out);
        c.ok(b);
    }

    /** ISO 13616 check: country, check digits, mod 97 == 1. */
    static boolean validIban(String iban) {
        if (iban == null) return false;
        String s = iban.replace(" ", "").toUpperCase();
        if (!s.matches("[A-Z]{2}\\d{2}[A-Z0-9]{11,30}")) return false;
        String moved = s.substring(4) + s.substring(0, 4);
        StringBuilder digits = new StringBuilder();
        for (char ch : moved.toCharArray()) digits.append(Character.isDigit(ch) ? String.valueOf(ch) : String.valueOf(ch - 'A' + 10));
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }
}
