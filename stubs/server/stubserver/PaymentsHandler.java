// Stand-in for the bank's web services: the payments engine (bill verify, cart summary and amounts, challenge, payCart) and the bill address book of payers and payees.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Answers in the engine's own shape: top-level "code" ("0" on success, else a PA/MP/FS code) and
 * "message", beside the fields of each response. getChallengeMDP and the address book also carry
 * the JOD header (command-result). Bills are the engine's Product objects; amounts are in cents.
 * A payment must answer the challenge issued for the same cart: a wrong, reused or foreign token
 * gives PA001 (the app asks for a new challenge); the third one in a row gives PA9999 (PosteID
 * blocked).
 */
public class PaymentsHandler implements StubServer.Handler {

    static final int SIGN_TRIES = 3;
    private final Store store;
    ScaHandler sca;
    private int wrongSignatures;
    private int carts;

    PaymentsHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            switch (c.op()) {
                case "getCustomerData-v1": customerData(c); return true;
                case "verifyBollettino-v1": verify(c); return true;
                case "getCartPaymentSummary-v1": summary(c); return true;
                case "getCartPaymentAmounts-v1": amounts(c); return true;
                case "getChallengeMDP": challenge(c); return true;
                case "payCart-v3": pay(c); return true;
                case "getRubricaBollettiniBeneficiari": book(c, "bollettiniBeneficiari", null); return true;
                case "getRubricaBollettiniEsecutori": book(c, "bollettiniEsecutori", null); return true;
                case "addRubricaBollettiniBeneficiari": book(c, "bollettiniBeneficiari", "add"); return true;
                case "addRubricaBollettiniEsecutori": book(c, "bollettiniEsecutori", "add"); return true;
                case "deleteRubricaBollettiniBeneficiari": book(c, "bollettiniBeneficiari", "delete"); return true;
                case "deleteRubricaBollettiniEsecutori": book(c, "bollettiniEsecutori", "delete"); return true;
                default: return false;
            }
        }
    }

    // ---- answers ----

    private static JsonObject answer(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private void refuse(Call c, String code, String message) {
        c.json(200, answer(code, message));
    }

    /** True when the request names no customer or the logged one (username, custId or tax code). */
    private boolean knownCustomer(JsonObject r) {
        String id = Store.str(r, "custId");
        if (Store.blank(id)) return true;
        JsonObject cu = store.customer();
        for (String f : new String[]{"username", "custId", "taxCode"}) {
            if (id.equalsIgnoreCase(Store.str(cu, f))) return true;
        }
        return false;
    }

    private void customerData(Call c) {
        JsonObject r = c.json();
        if (!knownCustomer(r)) {
            refuse(c, "PA010", "Cliente non riconosciuto");
            return;
        }
        JsonObject cu = store.customer();
        JsonObject o = answer("0", "OK");
        o.addProperty("custId", Store.str(cu, "custId"));
        o.addProperty("name", Store.str(cu, "name"));
        o.addProperty("surname", Store.str(cu, "surname"));
        o.addProperty("address", Store.str(cu, "address"));
        o.addProperty("city", Store.str(cu, "city"));
        o.addProperty("cap", Store.str(cu, "cap"));
        o.addProperty("province", Store.str(cu, "province"));
        o.addProperty("cf", Store.str(cu, "taxCode"));
        c.json(200, o);
    }

    // ---- bills ----

    private static boolean isPa(JsonObject p) {
        String doc = Store.str(p, "docType");
        return "PA".equals(doc) || !Store.blank(Store.str(p, "paNoticeCode"));
    }

    /** The PA notice the bill names (agency tax code and notice code), or null. */
    private JsonObject notice(JsonObject p) {
        for (JsonElement e : store.list("paNotices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("paNoticeCode").getAsString().equals(Store.str(p, "paNoticeCode"))
                    && (Store.blank(Store.str(p, "paAgencyCF")) || n.get("paAgencyCF").getAsString().equals(Store.str(p, "paAgencyCF")))) {
                return n;
            }
        }
        return null;
    }

    /** Null when the bill can be paid as written, else the refusal text. */
    private String checkBill(JsonObject p) {
        if (p == null) return "Bollettino mancante";
        if (isPa(p)) {
            if (Store.blank(Store.str(p, "paNoticeCode")) || !Store.str(p, "paNoticeCode").matches("\\d{18}")) return "Codice avviso non valido";
            return null;
        }
        String account = Store.str(p, "payeeAccount");
        if (account == null || !account.matches("\\d{8,12}")) return "Numero di conto corrente del beneficiario non valido";
        if (Store.num(p, "amount") <= 0) return "Importo non valido";
        switch (Store.str(p, "docType") == null ? "" : Store.str(p, "docType")) {
            case "123": return Store.blank(Store.str(p, "reason")) ? "Causale mancante" : null;
            case "247": return Store.blank(Store.str(p, "mavCode")) ? "Codice MAV mancante" : null;
            default: return Store.blank(Store.str(p, "clientCode")) ? "Codice bollettino mancante" : null;
        }
    }

    /** The code that identifies a pre-printed bill (client code, or MAV code), or null for a blank bill. */
    private static String billCode(JsonObject p) {
        if (!Store.blank(Store.str(p, "paNoticeCode"))) return Store.str(p, "paNoticeCode");
        return !Store.blank(Store.str(p, "clientCode")) ? Store.str(p, "clientCode") : Store.str(p, "mavCode");
    }

    private boolean alreadyPaid(JsonObject p) {
        if (Store.blank(billCode(p))) return false;
        for (JsonElement e : store.list("paidBills")) {
            JsonObject b = e.getAsJsonObject();
            if (java.util.Objects.equals(Store.str(p, "payeeAccount"), Store.str(b, "payeeAccount")) && billCode(p).equals(Store.str(b, "clientCode"))) return true;
        }
        return false;
    }

    private void verify(Call c) {
        JsonObject r = c.json();
        JsonObject p = r.has("bollettino") && r.get("bollettino").isJsonObject() ? r.getAsJsonObject("bollettino") : null;
        String bad = checkBill(p);
        if (bad != null) {
            refuse(c, "MP002", bad);
            return;
        }
        if (isPa(p)) {
            verifyPa(c, p);
            return;
        }
        JsonObject o = alreadyPaid(p) ? answer("MP001", "Bollettino già pagato") : answer("0", "OK");
        o.addProperty("amountExpected", Store.num(p, "amount"));
        c.json(200, o);
    }

    /**
     * Step 0 (checkFesp "0"): the notice is looked up on the PA node (data.json paNotices); an
     * unknown one gives MP003, after which the app lets the user type agency, IUV and amount
     * (checkFesp "2"), accepted when complete, or checked against the notice when it is known.
     */
    private void verifyPa(Call c, JsonObject p) {
        JsonObject n = notice(p);
        boolean manual = "2".equals(Store.str(p, "checkFesp"));
        if (n != null && n.get("paid").getAsBoolean() || n == null && alreadyPaid(p)) {
            refuse(c, "FS101", "Avviso già pagato");
            return;
        }
        if (n == null && !manual) {
            refuse(c, "MP003", "Dati dell'avviso non disponibili: inseriscili a mano");
            return;
        }
        if (manual) {
            String bad = Store.str(p, "paAgencyCF") == null || !Store.str(p, "paAgencyCF").matches("\\d{11}") ? "Codice fiscale dell'ente non valido"
                    : Store.blank(Store.str(p, "IUV")) ? "Codice IUV mancante"
                    : Store.num(p, "amount") <= 0 ? "Importo non valido"
                    : n != null && Store.num(p, "amount") != n.get("amount").getAsLong() ? "L'importo non corrisponde a quello dell'avviso" : null;
            if (bad != null) {
                refuse(c, "MP002", bad);
                return;
            }
        }
        JsonObject o = answer("0", "OK");
        o.addProperty("amount", n != null ? n.get("amount").getAsLong() : Store.num(p, "amount"));
        o.addProperty("paAgencyCF", n != null ? Store.str(n, "paAgencyCF") : Store.str(p, "paAgencyCF"));
        o.addProperty("paNoticeCode", Store.str(p, "paNoticeCode"));
        o.addProperty("iuvcode", n != null ? Store.str(n, "iuv") : Store.str(p, "IUV"));
        if (n != null) o.addProperty("payeeAccount", n.get("payeeAccount").getAsInt());
        o.addProperty("checkFesp", manual ? 2 : 0);
        o.add("reasons", n != null ? n.get("reasons").deepCopy() : p.has("reasons") ? p.get("reasons").deepCopy() : new JsonArray());
        c.json(200, o);
    }

    /** The bill as the engine completes it: payee name from the PA notice or the payee book, amount of a notice. */
    private JsonObject completed(JsonObject p) {
        JsonObject out = p.deepCopy();
        if (isPa(p)) {
            JsonObject n = notice(p);
            if (n != null) {
                out.addProperty("payeeAccountName", Store.str(n, "payee"));
                out.addProperty("amount", n.get("amount").getAsLong());
                out.addProperty("IUV", Store.str(n, "iuv"));
            }
        } else if (Store.blank(Store.str(p, "payeeAccountName"))) {
            for (JsonElement e : store.obj("addressBook").getAsJsonArray("bollettiniBeneficiari")) {
                if (Store.str(p, "payeeAccount").equals(Store.str(e.getAsJsonObject(), "numeroConto"))) {
                    out.addProperty("payeeAccountName", Store.str(e.getAsJsonObject(), "intestatario"));
                }
            }
        }
        return out;
    }

    private static JsonArray items(JsonObject r) {
        if (r.has("items") && r.get("items").isJsonArray()) return r.getAsJsonArray("items");
        if (r.has("cart") && r.get("cart").isJsonObject() && r.getAsJsonObject("cart").has("items")) return r.getAsJsonObject("cart").getAsJsonArray("items");
        return new JsonArray();
    }

    /** Checks every item's bill; null when all can be paid. */
    private String checkItems(JsonArray items) {
        if (items.size() == 0) return "Carrello vuoto";
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = it.has("product") && it.get("product").isJsonObject() ? it.getAsJsonObject("product") : null;
            String bad = checkBill(p);
            if (bad != null) return bad;
            if (isPa(p) && notice(p) == null && (Store.num(p, "amount") <= 0 || Store.blank(Store.str(p, "paAgencyCF")))) return "Dati dell'avviso incompleti";
        }
        return null;
    }

    private long total(JsonArray items) {
        long sum = 0;
        for (JsonElement e : items) sum += Store.num(completed(e.getAsJsonObject().getAsJsonObject("product")), "amount");
        return sum;
    }

    private long fee(JsonArray items) {
        return Store.num(store.obj("fees"), "bollettino") * items.size();
    }

    private void summary(Call c) {
        JsonObject r = c.json();
        JsonArray items = items(r);
        String bad = checkItems(items);
        if (bad != null) {
            refuse(c, "MP002", bad);
            return;
        }
        JsonArray products = new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject cp = new JsonObject();
            cp.addProperty("id", Store.str(it, "id"));
            cp.add("product", completed(it.getAsJsonObject("product")));
            products.add(cp);
        }
        long due = total(items) + fee(items);
        JsonArray instruments = new JsonArray();
        for (JsonElement e : store.list("accounts")) instruments.add(instrument(e.getAsJsonObject(), false, due));
        for (JsonElement e : store.list("cards")) instruments.add(instrument(e.getAsJsonObject(), true, due));
        JsonObject o = answer("0", "OK");
        o.add("cartProducts", products);
        o.add("cartPaymentInstruments", instruments);
        c.json(200, o);
    }

    /** A CartPayment for an account (accountNumber) or a prepaid card (ppyAlias); status 1 when the balance does not cover due. */
    private static JsonObject instrument(JsonObject p, boolean card, long due) {
        JsonObject i = new JsonObject();
        i.addProperty("paymentInstrument", card ? "PPY" : "CC");
        JsonArray sec = new JsonArray();
        sec.add("PIA");
        i.add("securityInstruments", sec);
        if (card) {
            i.addProperty("ppyAlias", Store.str(p, "alias"));
            i.addProperty("ppyNumber", Store.str(p, "maskedPan"));
            i.addProperty("cardScheme", Store.str(p, "circuito"));
        } else {
            i.addProperty("accountNumber", Long.parseLong(Store.str(p, "numero")));
        }
        boolean enough = Store.balance(p) >= due;
        i.addProperty("status", enough ? 0 : 1);
        i.addProperty("statusMsg", enough ? "" : "Saldo insufficiente");
        return i;
    }

    /** The paying product of a CartPayment or a cart: account number (as a number) or prepaid alias. */
    private JsonObject payer(JsonObject r) {
        if (r == null) return null;
        String number = Store.str(r, "accountNumber") != null ? Store.str(r, "accountNumber") : Store.str(r, "payerAccountNumber");
        if (!Store.blank(number)) {
            for (JsonElement e : store.list("accounts")) {
                try {
                    if (Long.parseLong(Store.str(e.getAsJsonObject(), "numero")) == Long.parseLong(number.trim())) return e.getAsJsonObject();
                } catch (NumberFormatException bad) {
                    return null;
                }
            }
            return null;
        }
        String alias = Store.str(r, "ppyAlias") != null ? Store.str(r, "ppyAlias") : Store.str(r, "payerPpyAlias");
        for (JsonElement e : store.list("cards")) {
            if (alias != null && alias.equals(Store.str(e.getAsJsonObject(), "alias"))) return e.getAsJsonObject();
        }
        return null;
    }

    private void amounts(Call c) {
        JsonObject r = c.json();
        JsonArray items = items(r);
        String bad = checkItems(items);
        if (bad != null) {
            refuse(c, "MP002", bad);
            return;
        }
        JsonObject in = r.has("cartPaymentInstrument") && r.get("cartPaymentInstrument").isJsonObject() ? r.getAsJsonObject("cartPaymentInstrument") : null;
        JsonObject from = payer(in);
        // a saved bill run again names the account by its kind alone ("CC", no number): priced, its balance checked by payCart
        if (from == null && !(in != null && "CC".equals(Store.str(in, "paymentInstrument")) && Store.blank(Store.str(in, "accountNumber")))) {
            refuse(c, "PA003", "Strumento di pagamento non valido");
            return;
        }
        long amount = total(items);
        long fee = fee(items);
        if (from != null && Store.balance(from) < amount + fee) {
            refuse(c, "PA004", "Saldo disponibile insufficiente");
            return;
        }
        JsonObject o = answer("0", "OK");
        o.addProperty("amount", amount);
        o.addProperty("commission", fee);
        o.addProperty("totalAmount", amount + fee);
        c.json(200, o);
    }

    // ---- challenge and payment ----

    /** Issues a challenge bound to the pay request carried as transactionData. */
    private void challenge(Call c) {
        JsonObject body = c.body();
        JsonObject pay;
        try {
            pay = new JsonParser().parse(Store.str(body, "transactionData")).getAsJsonObject();
        } catch (RuntimeException e) {
            pay = null;
        }
        if (pay == null || checkItems(items(pay)) != null) {
            c.json(200, c.envelope("1", "PA-1", "Dati della transazione non validi", new JsonObject()));
            return;
        }
        String ref = Store.newId("TX");
        pay.addProperty("_ref", ref);
        pay.addProperty("_total", total(items(pay)));
        JsonObject b = new JsonObject();
        String ch = store.issueChallenge("payCart", pay);
        b.addProperty("challenge", sca != null && !store.oldWallet() ? sca.issueForSigning(ch) : ch);
        b.addProperty("transactionData", ref);
        c.json(200, c.envelope("0", "", "", b));
    }

    private void pay(Call c) {
        JsonObject r = c.json();
        JsonObject cart = r.has("cart") && r.get("cart").isJsonObject() ? r.getAsJsonObject("cart") : new JsonObject();
        JsonArray tokens = cart.has("secureTokens") && cart.get("secureTokens").isJsonArray() ? cart.getAsJsonArray("secureTokens") : new JsonArray();
        String token = tokens.size() > 0 && !tokens.get(0).isJsonNull() ? tokens.get(0).getAsString() : null;
        // the legacy path sends the signature joined to transactionData by ':'
        JsonObject op = store.takeChallenge("payCart", token != null && token.contains(":") ? token.substring(0, token.lastIndexOf(':')) : token);
        String ref = token != null && token.contains(":") ? token.substring(token.lastIndexOf(':') + 1) : null;
        JsonArray items = items(r);
        if (op == null || (!Store.blank(ref) && !ref.equals(Store.str(op, "_ref")))
                || checkItems(items) != null || total(items) != Store.num(op, "_total")) {
            wrongSignatures++;
            if (wrongSignatures >= SIGN_TRIES) {
                wrongSignatures = 0;
                store.customer().addProperty("posteIdBlocked", true);
                refuse(c, "PA9999", "Codice PosteID bloccato");
            } else {
                refuse(c, "PA001", "Autorizzazione non valida");
            }
            return;
        }
        wrongSignatures = 0;
        JsonObject from = payer(cart);
        long amount = total(items);
        long fee = fee(items);
        if (from == null || Store.balance(from) < amount + fee) {
            JsonObject o = answer("PA004", from == null ? "Strumento di pagamento non valido" : "Saldo disponibile insufficiente");
            JsonArray outItems = new JsonArray();
            JsonObject it = new JsonObject();
            it.addProperty("message", Store.str(o, "message"));
            it.addProperty("pic", 0);
            outItems.add(it);
            o.add("items", outItems);
            c.json(200, o);
            return;
        }
        JsonArray outItems = new JsonArray();
        for (JsonElement e : items) {
            JsonObject p = completed(e.getAsJsonObject().getAsJsonObject("product"));
            long a = Store.num(p, "amount");
            JsonObject mov = store.book(from, a, true, "PAGAMENTO BOLLETTINO",
                    "C/C " + Store.str(p, "payeeAccount") + " " + (Store.str(p, "payeeAccountName") == null ? "" : Store.str(p, "payeeAccountName")));
            if (isPa(p) && notice(p) != null) {
                notice(p).addProperty("paid", true);
            } else if (!Store.blank(billCode(p))) {
                JsonObject paid = new JsonObject();
                paid.addProperty("payeeAccount", Store.str(p, "payeeAccount"));
                paid.addProperty("clientCode", billCode(p));
                store.list("paidBills").add(paid);
            }
            JsonObject it = new JsonObject();
            it.addProperty("id", Store.str(e.getAsJsonObject(), "id"));
            it.addProperty("pic", 0);
            it.addProperty("message", "Pagamento eseguito");
            it.addProperty("movementId", Store.str(mov, "id"));
            it.add("product", p);
            outItems.add(it);
        }
        if (fee > 0) store.book(from, fee, true, "COMMISSIONI", "PAGAMENTO BOLLETTINO");
        JsonObject o = answer("0", "OK");
        o.addProperty("cartId", ++carts);
        o.add("items", outItems);
        c.json(200, o);
    }

    // ---- bill address book ----

    /** Lists one book; "add" first adds or updates the sent contatto, "delete" first removes the named one. */
    private void book(Call c, String name, String action) {
        JsonArray list = store.obj("addressBook").getAsJsonArray(name);
        JsonObject b = c.body();
        boolean payees = "bollettiniBeneficiari".equals(name);
        if ("add".equals(action)) {
            JsonObject k = b.has("contatto") && b.get("contatto").isJsonObject() ? b.getAsJsonObject("contatto").deepCopy() : null;
            String bad = k == null ? "Contatto mancante"
                    : payees ? (Store.str(k, "numeroConto") == null || !Store.str(k, "numeroConto").matches("\\d{8,12}") ? "Numero di conto non valido"
                    : Store.blank(Store.str(k, "intestatario")) ? "Intestatario mancante" : null)
                    : Store.blank(Store.str(k, "nome")) || Store.blank(Store.str(k, "cognome")) ? "Nome e cognome obbligatori" : null;
            if (bad != null) {
                c.json(200, bookAnswer(c, "1", "RUB-2", bad, name, list));
                return;
            }
            int at = -1;
            for (int i = 0; i < list.size(); i++) {
                JsonObject e = list.get(i).getAsJsonObject();
                boolean same = payees ? Store.str(k, "numeroConto").equals(Store.str(e, "numeroConto"))
                        : (k.has("id") && !k.get("id").isJsonNull() && Store.num(k, "id") == Store.num(e, "id"))
                        || (!Store.blank(Store.str(k, "codiceFiscale")) && Store.str(k, "codiceFiscale").equalsIgnoreCase(Store.str(e, "codiceFiscale")));
                if (same) at = i;
            }
            if (at >= 0) {
                k.addProperty("id", Store.num(list.get(at).getAsJsonObject(), "id"));
                list.set(at, k);
            } else {
                long max = 0;
                for (JsonElement e : list) max = Math.max(max, Store.num(e.getAsJsonObject(), "id"));
                k.addProperty("id", max + 1);
                list.add(k);
            }
        } else if ("delete".equals(action)) {
            boolean removed = false;
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject e = list.get(i).getAsJsonObject();
                boolean match = payees ? Store.str(b, "numeroConto") != null && Store.str(b, "numeroConto").equals(Store.str(e, "numeroConto"))
                        : b.has("id") && !b.get("id").isJsonNull() && Store.num(b, "id") == Store.num(e, "id");
                if (match) {
                    list.remove(i);
                    removed = true;
                }
            }
            if (!removed) {
                c.json(200, bookAnswer(c, "1", "RUB-1", "Contatto non presente in rubrica", name, list));
                return;
            }
        }
        c.json(200, bookAnswer(c, "0", "", "", name, list));
    }

    private static JsonObject bookAnswer(Call c, String result, String reason, String details, String name, JsonArray list) {
        JsonObject body = new JsonObject();
        body.add("bollettiniBeneficiari".equals(name) ? "contattiRubricaBollettiniBeneficiari" : "contattiRubricaBollettiniEsecutori", list.deepCopy());
        JsonObject env = c.envelope(result, reason, details, body);
        env.addProperty("code", "0".equals(result) ? "0" : reason);
        env.addProperty("message", "0".equals(result) ? "OK" : details);
        return env;
    }
}
