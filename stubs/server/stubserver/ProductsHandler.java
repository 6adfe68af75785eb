// Stand-in for the bank's web services: product list, balances and movements of accounts and cards, card enablements.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ProductsHandler implements StubServer.Handler {

    private static final int CONTO = 0, POSTEPAY = 1, LIBRETTO = 2;
    private final Store store;
    /** Makes the change's challenge a transaction the secure holder can sign. */
    ScaHandler sca;

    ProductsHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            switch (c.op()) {
                case "listaProdotti": products(c); return true;
                case "ricercaListaMovimentiConto": movements(c, "accounts"); return true;
                case "ricercaListaMovimentiCarta": movements(c, "cards"); return true;
                case "recuperaAbilitazioniCarta": enablements(c); return true;
                case "verificaModificaAbilitazioniCarta": verifyEnablements(c); return true;
                case "eseguiModificaAbilitazioniCarta": executeEnablements(c); return true;
                default: return false;
            }
        }
    }

    /** The wire form of a product (the app's Strumento); the bank's SMS codes go to the customer's phone. */
    static JsonObject strumento(JsonObject p, int tipo, JsonObject customer) {
        JsonObject s = new JsonObject();
        long saldo = Store.balance(p);
        s.addProperty("alias", Store.str(p, "alias"));
        s.addProperty("tipo", tipo);
        s.addProperty("tipologia", Store.str(p, "tipologia") != null ? Store.str(p, "tipologia") : Store.str(p, "tipoConto"));
        s.addProperty("intestazione", Store.str(p, "intestazione"));
        s.addProperty("saldoDisponibile", Math.abs(saldo));
        s.addProperty("saldoContabile", Math.abs(saldo));
        s.addProperty("segno", saldo < 0 ? "-" : "+");
        s.addProperty("segnoContabile", saldo < 0 ? "-" : "+");
        s.addProperty("ultimoAggiornamento", Store.today());
        s.addProperty("ultimoAggiornamentoTime", System.currentTimeMillis());
        s.addProperty("enable", true);
        s.addProperty("attivo", !p.has("attivo") || p.get("attivo").getAsBoolean());
        s.addProperty("saldoH24", true);
        s.addProperty("presenzaPrenotate", uncleared(p));
        s.addProperty("numeroRapporto", Store.str(p, "numero") != null ? Store.str(p, "numero") : Store.str(p, "pan"));
        s.addProperty("prefissoTelefono", Store.str(customer, "prefix"));
        s.addProperty("numeroTelefono", Store.str(customer, "phone"));
        if (tipo == CONTO) {
            s.addProperty("numeroConto", Store.str(p, "numero"));
            s.addProperty("iban", Store.str(p, "iban"));
            s.addProperty("bic", Store.str(p, "bic"));
            s.addProperty("tipoConto", Store.str(p, "tipoConto"));
            s.addProperty("categoria", Store.str(p, "categoria"));
            s.addProperty("filiale", Store.str(p, "filiale"));
            s.addProperty("presenzaPCR", true);
            s.addProperty("postamatAttivo", true);
            s.addProperty("aliasPostamat", Store.str(p.getAsJsonObject("postamat"), "alias"));
        } else if (tipo == POSTEPAY) {
            s.addProperty("maskedPan", Store.str(p, "maskedPan"));
            s.addProperty("circuito", Store.str(p, "circuito"));
            s.addProperty("dataScadenza", Store.str(p, "dataScadenza"));
            s.addProperty("iban", Store.str(p, "iban"));
            // the app reads a card's kind from its tipologia: "86" Evolution, "89" Business, else a Postepay
            if (p.has("tipo")) s.addProperty("tipologia", Store.str(p, "tipo"));
        } else {
            s.addProperty("librettoSmart", p.has("smart") && p.get("smart").getAsBoolean());
        }
        return s;
    }

    private void products(Call c) {
        if (store.termsOpen()) {
            c.ko("CGS-1", "Condizioni generali da accettare");
            return;
        }
        JsonArray cards = new JsonArray();
        for (JsonElement e : store.list("cards")) cards.add(strumento(e.getAsJsonObject(), POSTEPAY, store.customer()));
        JsonArray accounts = new JsonArray();
        for (JsonElement e : store.list("accounts")) accounts.add(strumento(e.getAsJsonObject(), CONTO, store.customer()));
        JsonObject b = new JsonObject();
        b.add("listaCarte", cards);
        b.add("listaConti", accounts);
        b.addProperty("pfmEnabled", true);
        c.ok(b);
    }

    /**
     * Balance and movements of one product, filtered by the request's amount range (importoDa,
     * importoA, in cents, with their signs) and date range (dataDa, dataA, dd/MM/yyyy), then paged
     * (numeroPagina from 1, numeroMovimentiPagina per page).
     */
    private void movements(Call c, String kind) {
        JsonObject r = c.body();
        JsonObject p = null;
        for (String k : new String[]{"alias", "numeroConto", "pan"}) {
            if (p == null) p = store.product(Store.str(r, k));
        }
        if (p == null && Store.blank(Store.str(r, "cvv2"))) p = store.first(kind);
        if (p == null) {
            c.ko("MOV-1", "Rapporto non trovato");
            return;
        }
        // a card known only by its data (anonymous card): PAN, CVV2 and expiry must all match
        if (!Store.blank(Store.str(r, "cvv2")) && !(Store.str(r, "cvv2").equals(Store.str(p, "cvv2"))
                && (Store.str(r, "scadenzaMM") + "/" + Store.str(r, "scadenzaAA")).equals(Store.str(p, "dataScadenza")))) {
            c.ko("MOV-2", "Dati della carta non corretti");
            return;
        }
        JsonArray all = p.has("movimenti") ? p.getAsJsonArray("movimenti") : new JsonArray();
        JsonArray kept = new JsonArray();
        long from = r.has("importoDa") && !r.get("importoDa").isJsonNull() ? r.get("importoDa").getAsLong() * ("-".equals(Store.str(r, "segnoImportoDa")) ? -1 : 1) : Long.MIN_VALUE;
        long to = r.has("importoA") && !r.get("importoA").isJsonNull() ? r.get("importoA").getAsLong() * ("-".equals(Store.str(r, "segnoImportoA")) ? -1 : 1) : Long.MAX_VALUE;
        String dFrom = iso(Store.str(r, "dataDa")), dTo = iso(Store.str(r, "dataA"));
        for (JsonElement e : all) {
            JsonObject m = e.getAsJsonObject();
            long signed = m.get("importo").getAsLong() * ("D".equals(Store.str(m, "segno")) ? -1 : 1);
            String d = iso(Store.str(m, "dataContabile"));
            // a movement not yet accounted is listed by the "da contabilizzare" screen, not here
            if (d == null) continue;
            if (signed < from || signed > to) continue;
            if (dFrom != null && d != null && d.compareTo(dFrom) < 0) continue;
            if (dTo != null && d != null && d.compareTo(dTo) > 0) continue;
            JsonObject row = m.deepCopy();
            // the account and card lists carry the sign as "+" / "-" (the booklets keep A/D)
            row.addProperty("segno", signed < 0 ? "-" : "+");
            kept.add(row);
        }
        int perPage = r.has("numeroMovimentiPagina") && !r.get("numeroMovimentiPagina").isJsonNull() ? Math.max(1, r.get("numeroMovimentiPagina").getAsInt()) : kept.size() == 0 ? 1 : kept.size();
        int page = r.has("numeroPagina") && !r.get("numeroPagina").isJsonNull() ? Math.max(1, r.get("numeroPagina").getAsInt()) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(kept.size(), page * perPage); i++) out.add(kept.get(i));
        long saldo = Store.balance(p);
        JsonObject s = new JsonObject();
        s.addProperty("saldoDisponibile", Math.abs(saldo));
        s.addProperty("saldoContabile", Math.abs(saldo));
        s.addProperty("segnoSaldoDisponibile", saldo < 0 ? "-" : "+");
        s.addProperty("segnoSaldoContabile", saldo < 0 ? "-" : "+");
        s.addProperty("dataSaldo", Store.today());
        JsonObject b = new JsonObject();
        b.addProperty("iban", Store.str(p, "iban"));
        b.addProperty("bic", Store.str(p, "bic"));
        b.addProperty("alias", Store.str(p, "alias"));
        b.addProperty("numeroMovimentiEstratti", out.size());
        b.addProperty("numeroMovimentiTotali", kept.size());
        b.add("saldo", s);
        b.addProperty("saldoH24", true);
        b.addProperty("updateTime", System.currentTimeMillis());
        b.addProperty("presenzaPrenotate", uncleared(p));
        b.add("movimenti", out);
        c.ok(b);
    }

    /** True when the product holds a movement booked but not yet accounted (no dataContabile). */
    static boolean uncleared(JsonObject p) {
        if (p.has("movimenti")) for (JsonElement m : p.getAsJsonArray("movimenti")) if (Store.blank(Store.str(m.getAsJsonObject(), "dataContabile"))) return true;
        return false;
    }

    /** dd/MM/yyyy (or ddMMyyyy) to yyyyMMdd for comparing; null when absent or unreadable. */
    static String iso(String d) {
        if (Store.blank(d)) return null;
        String digits = d.replaceAll("[^0-9]", "");
        if (digits.length() != 8) return null;
        return digits.substring(4) + digits.substring(2, 4) + digits.substring(0, 2);
    }

    private JsonObject card(Call c) {
        JsonObject p = store.card(Store.str(c.body(), "alias"));
        return p != null ? p : store.first("cards");
    }

    /**
     * The card's settings as the app reads them (RecuperaAbilitazioniBodyResponse), kept on the
     * product; made on first use from data.json's "enabledInternet"/"enabledAbroad" flags. Limits
     * are in cents: MAX001/MAX002 withdrawals a day/month, MAX003/MAX004 spending a day/month.
     */
    private static JsonObject settings(JsonObject p) {
        if (p.has("abilitazioni")) return p.getAsJsonObject("abilitazioni");
        boolean web = !p.has("enabledInternet") || p.get("enabledInternet").getAsBoolean();
        JsonObject a = new JsonObject();
        a.addProperty("intestazione", Store.str(p, "intestazione"));
        a.addProperty("descrizioneProdotto", Store.str(p, "tipologia"));
        a.addProperty("descrizioneStato", "ATTIVA");
        a.addProperty("abilitazioneModificaContactless", true);
        a.addProperty("abilitazioneModificaMCC", true);
        a.addProperty("abilitazioneModificaMassimali", true);
        a.addProperty("abilitazioneModificaAreeGeo", true);
        a.addProperty("operativitaContactless", true);
        JsonArray max = new JsonArray();
        max.add(limit("MAX001", "Prelievo giornaliero", 75000, 25000, 100000, 25000));
        max.add(limit("MAX002", "Prelievo mensile", 250000, 50000, 300000, 50000));
        max.add(limit("MAX003", "Spesa giornaliera", 150000, 50000, 300000, 50000));
        max.add(limit("MAX004", "Spesa mensile", 500000, 100000, 1000000, 100000));
        a.add("massimali", max);
        JsonArray mcc = new JsonArray();
        String[][] groups = {{"MCC002", "Viaggi"}, {"MCC003", "Alimentari"}, {"MCC007", "Commercio"}};
        for (String[] g : groups) {
            JsonObject o = new JsonObject();
            o.addProperty("codice", g[0]);
            o.addProperty("descrizione", g[1]);
            o.addProperty("abilitazioneTerminaliVirtuali", web);
            o.addProperty("abilitazioneTerminaliFisici", true);
            o.addProperty("defaultTerminaliVirtuali", true);
            o.addProperty("defaultTerminaliFisici", true);
            mcc.add(o);
        }
        a.add("gruppiMCC", mcc);
        JsonArray geo = new JsonArray();
        JsonObject g = new JsonObject();
        g.addProperty("codice", "GEO002");
        g.addProperty("descrizione", "Mondo");
        g.addProperty("abilitazione", p.has("enabledAbroad") && p.get("enabledAbroad").getAsBoolean());
        g.addProperty("defaultAbilitazione", false);
        geo.add(g);
        a.add("areeGeografiche", geo);
        p.add("abilitazioni", a);
        return a;
    }

    private static JsonObject limit(String code, String text, long value, long min, long max, long step) {
        JsonObject m = new JsonObject();
        m.addProperty("codice", code);
        m.addProperty("descrizione", text);
        m.addProperty("valoreMassimale", value);
        m.addProperty("defaultMassimale", value);
        m.addProperty("valoreMinimoRange", min);
        m.addProperty("valoreMassimoRange", max);
        m.addProperty("importoMultiploMassimale", step);
        return m;
    }

    private static JsonObject byCode(JsonArray list, String code) {
        for (JsonElement e : list) {
            if (code != null && code.equals(Store.str(e.getAsJsonObject(), "codice"))) return e.getAsJsonObject();
        }
        return null;
    }

    private void enablements(Call c) {
        c.ok(settings(card(c)).deepCopy());
    }

    /** Checks each limit against its range and step, then binds the change to a challenge. */
    private void verifyEnablements(Call c) {
        JsonObject r = c.body();
        JsonObject p = card(c);
        if (p == null) {
            c.ko("ABI-2", "Carta non trovata");
            return;
        }
        JsonObject s = settings(p);
        if (r.has("massimali") && r.get("massimali").isJsonArray()) {
            for (JsonElement e : r.getAsJsonArray("massimali")) {
                JsonObject m = byCode(s.getAsJsonArray("massimali"), Store.str(e.getAsJsonObject(), "codice"));
                long v = e.getAsJsonObject().get("valore").getAsLong();
                if (m == null || v < Store.num(m, "valoreMinimoRange") || v > Store.num(m, "valoreMassimoRange")
                        || (v - Store.num(m, "valoreMinimoRange")) % Store.num(m, "importoMultiploMassimale") != 0) {
                    c.ko("ABI-1", "Massimale fuori intervallo");
                    return;
                }
            }
        }
        r.addProperty("alias", Store.str(p, "alias"));
        JsonObject b = new JsonObject();
        String ch = store.issueChallenge("abilitazioni", r);
        b.addProperty("challenge", sca != null && !store.oldWallet() ? sca.issueForSigning(ch) : ch);
        b.addProperty("commissioni", 0);
        c.ok(b);
    }

    /** Applies the verified change the signed challenge answers. */
    private void executeEnablements(Call c) {
        JsonObject op = store.takeChallenge("abilitazioni", Store.str(c.body(), "signedChallenge"));
        if (op == null) {
            c.ko("PID-10", "Firma della richiesta non valida: riprova");
            return;
        }
        JsonObject s = settings(store.card(Store.str(op, "alias")));
        if (op.has("massimali") && op.get("massimali").isJsonArray()) {
            for (JsonElement e : op.getAsJsonArray("massimali")) {
                JsonObject m = byCode(s.getAsJsonArray("massimali"), Store.str(e.getAsJsonObject(), "codice"));
                if (m != null) m.addProperty("valoreMassimale", e.getAsJsonObject().get("valore").getAsLong());
            }
        }
        if (op.has("gruppiMCC") && op.get("gruppiMCC").isJsonArray()) {
            for (JsonElement e : op.getAsJsonArray("gruppiMCC")) {
                JsonObject g = byCode(s.getAsJsonArray("gruppiMCC"), Store.str(e.getAsJsonObject(), "codice"));
                if (g != null) g.add("abilitazioneTerminaliVirtuali", e.getAsJsonObject().get("abilitazioneTerminaliVirtuali"));
            }
        }
        if (op.has("areeGeografiche") && op.get("areeGeografiche").isJsonArray()) {
            for (JsonElement e : op.getAsJsonArray("areeGeografiche")) {
                JsonObject g = byCode(s.getAsJsonArray("areeGeografiche"), Store.str(e.getAsJsonObject(), "codice"));
                if (g != null) g.add("abilitazione", e.getAsJsonObject().get("valore"));
            }
        }
        if (op.has("operativitaContactless") && !op.get("operativitaContactless").isJsonNull()) {
            s.add("operativitaContactless", op.get("operativitaContactless"));
        }
        c.ok(new JsonObject());
    }
}
