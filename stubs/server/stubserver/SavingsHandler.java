// Stand-in for the bank's web services: savings booklets (libretti) and postal bonds (BFP): lists, movements, position, issue and refund.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SavingsHandler implements StubServer.Handler {

    private final Store store;
    /** Makes the bond operations' challenges transactions the secure holder can sign. */
    ScaHandler sca;

    SavingsHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            switch (c.op()) {
                case "listaLibrettiH24": booklets(c); return true;
                case "listaMovimentiLibrettoH24": bookletMovements(c); return true;
                case "verificaOnboardingLibretto": bookletOnboarding(c); return true;
                case "listaIbanAssociatiLibrettoH24": ibans(c, null); return true;
                case "associaIbanLibretto": ibans(c, true); return true;
                case "revocaIbanLibretto": ibans(c, false); return true;
                case "listaBFPEmettibili": bondTypes(c); return true;
                case "getChallengeEmissioneBFP": issueChallenge(c, "emissioneBFP"); return true;
                case "emissioneBFP": issueBond(c); return true;
                case "posizioneBuoniTotaleH24": position(c); return true;
                case "infoTagliRimborso": refundCuts(c); return true;
                case "valoreRimborso": refundValue(c); return true;
                case "getChallengeRimborsoBuono": issueChallenge(c, "rimborsoBuono"); return true;
                case "rimborsoBuono": refund(c); return true;
                default: return false;
            }
        }
    }

    private JsonObject booklet(String key) {
        JsonObject p = store.product(key);
        return p != null && store.list("booklets").contains(p) ? p : null;
    }

    private JsonObject libretto(JsonObject p) {
        JsonObject s = ProductsHandler.strumento(p, 2, store.customer());
        JsonArray bonds = p.has("bonds") ? p.getAsJsonArray("bonds") : new JsonArray();
        long gross = 0;
        for (JsonElement b : bonds) gross += Store.num(b.getAsJsonObject(), "valoreRimborso");
        s.addProperty("numeroBuoni", String.valueOf(bonds.size()));
        s.addProperty("totaleLordo", gross);
        s.addProperty("updateTime", System.currentTimeMillis());
        s.addProperty("onBoardable", true);
        s.addProperty("presenzaBfp", bonds.size() > 0);
        s.addProperty("presenzaPvr", false);
        return s;
    }

    private void booklets(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("booklets")) list.add(libretto(e.getAsJsonObject()));
        JsonObject b = new JsonObject();
        b.addProperty("dataAggiornamento", Store.today());
        b.add("listaLibretti", list);
        b.addProperty("statoSemaforoBfp", "VERDE");
        // the booklet service state (data.json "statoSemaforoDr", e.g. "h24" out of hours)
        String dr = Store.str(store.data, "statoSemaforoDr");
        b.addProperty("statoSemaforoDr", dr != null ? dr : "VERDE");
        c.ok(b);
    }

    private void bookletMovements(Call c) {
        JsonObject r = c.body();
        JsonObject p = booklet(Store.str(r, "numeroRapporto"));
        if (p == null) {
            c.ko("LIB-1", "Libretto non trovato");
            return;
        }
        String from = ProductsHandler.iso(Store.str(r, "dataDa")), to = ProductsHandler.iso(Store.str(r, "dataA"));
        int max = r.has("numMovimenti") && r.get("numMovimenti").getAsInt() > 0 ? r.get("numMovimenti").getAsInt() : Integer.MAX_VALUE;
        JsonArray out = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("movimenti")) {
            JsonObject m = e.getAsJsonObject();
            String d = ProductsHandler.iso(Store.str(m, "dataContabile"));
            if (from != null && d != null && d.compareTo(from) < 0) continue;
            if (to != null && d != null && d.compareTo(to) > 0) continue;
            if (out.size() >= max) break;
            JsonObject x = new JsonObject();
            x.addProperty("causale", Store.str(m, "header1"));
            x.addProperty("descrizione", Store.str(m, "header1"));
            x.addProperty("descrizioneEstesa", Store.str(m, "header2"));
            x.addProperty("dataContabile", Store.str(m, "dataContabile"));
            x.addProperty("dataValuta", Store.str(m, "dataValuta"));
            x.addProperty("importo", Store.num(m, "importo"));
            x.addProperty("segno", Store.str(m, "segno"));
            out.add(x);
        }
        JsonObject s = new JsonObject();
        s.addProperty("saldoDisponibile", Store.balance(p));
        s.addProperty("saldoContabile", Store.balance(p));
        s.addProperty("segnoSaldoDisponibile", "+");
        s.addProperty("segnoSaldoContabile", "+");
        s.addProperty("dataSaldo", Store.today());
        JsonObject b = new JsonObject();
        b.addProperty("dataAggiornamento", Store.today());
        b.add("saldo", s);
        b.add("listaMovimentoRisparmioPostale", out);
        c.ok(b);
    }

    private void bookletOnboarding(Call c) {
        JsonObject p = booklet(Store.str(c.body(), "numeroLibretto"));
        if (p == null) {
            c.ko("LIB-1", "Libretto non trovato");
            return;
        }
        JsonObject b = new JsonObject();
        // a booklet with an app code (given at the post office) is enabled with it; one without, light (SMS only)
        boolean appCode = !Store.blank(Store.str(p, "codiceApp"));
        b.addProperty("onboardingLight", !appCode);
        b.addProperty("codiceAppAttivo", appCode);
        c.ok(b);
    }

    /** Lists the IBANs linked to a booklet; add (true) or revoke (false) one first. */
    private void ibans(Call c, Boolean add) {
        JsonObject r = c.body();
        JsonObject p = booklet(Store.str(r, "numeroLibretto") != null ? Store.str(r, "numeroLibretto") : Store.str(r, "numeroRapporto"));
        if (p == null) p = store.first("booklets");
        JsonArray list = p.getAsJsonArray("ibanAssociati");
        String iban = Store.str(r, "codiceIban");
        if (add != null) {
            // signed with the PosteID: the secure holder's signature, or the device's over the challenge
            String signed = Store.str(r, "signedChallenge");
            if (store.takeChallenge("posteid", signed) == null) {
                c.ko("PID-10", "Firma della richiesta non valida: riprova");
                return;
            }
            if (add && !TransfersHandler.validIban(iban)) {
                c.ko("LIB-2", "IBAN non valido");
                return;
            }
            com.google.gson.JsonPrimitive v = new com.google.gson.JsonPrimitive(iban == null ? "" : iban);
            if (add && !list.contains(v)) list.add(v);
            if (!add && !list.remove(v)) {
                c.ko("LIB-3", "IBAN non associato");
                return;
            }
        }
        JsonArray linked = new JsonArray();
        for (JsonElement e : list) {
            // the link's and the revoke's answers list the plain IBANs, the list their details
            if (add != null) {
                linked.add(e.getAsString());
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("codiceIban", e.getAsString());
            x.addProperty("stato", "ATTIVO");
            x.addProperty("dataAssociazioneRevoca", Store.today());
            linked.add(x);
        }
        JsonObject b = new JsonObject();
        b.addProperty("numeroIbanAssociati", String.valueOf(list.size()));
        b.addProperty("codiceIbanRapporto", Store.str(p, "numero"));
        b.addProperty("intestazioneRapporto", Store.str(p, "intestazione"));
        b.add("ibanAssociati", linked);
        c.ok(b);
    }

    // ---- bonds ----

    private JsonObject bondType(String code) {
        for (JsonElement e : store.list("bondTypes")) if (e.getAsJsonObject().get("tipoBuono").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    private void bondTypes(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("bondTypes")) {
            JsonObject t = e.getAsJsonObject(), x = new JsonObject();
            JsonArray cuts = t.getAsJsonArray("tagli");
            x.addProperty("tipoBuono", Store.str(t, "tipoBuono"));
            x.addProperty("descrizione", Store.str(t, "descrizione"));
            x.addProperty("descrizioneBreve", Store.str(t, "descrizione"));
            // in euros, as the app reads them (the issue request's taglio is in cents)
            x.addProperty("taglioMinimo", cuts.get(0).getAsLong() / 100);
            x.addProperty("taglioMassimo", cuts.get(cuts.size() - 1).getAsLong() / 100);
            x.addProperty("taglioStep", cuts.get(0).getAsLong() / 100);
            x.addProperty("nomeFileFIA", Store.str(t, "tipoBuono") + ".pdf");
            x.addProperty("dataAggiornamentoCatalogo", Store.today());
            list.add(x);
        }
        JsonObject b = new JsonObject();
        b.add("bfpEmettibili", list);
        c.ok(b);
    }

    private String checkIssue(JsonObject r, JsonObject[] payer) {
        JsonObject type = bondType(Store.str(r, "tipoBuono"));
        if (type == null) return "Tipo di buono non emettibile";
        long taglio = Store.num(r, "taglio");
        long step = type.getAsJsonArray("tagli").get(0).getAsLong();
        if (taglio < step || taglio % step != 0) return "Taglio non valido";
        String from = !Store.blank(Store.str(r, "librettoOrdinante")) ? Store.str(r, "librettoOrdinante") : Store.str(r, "contoOrdinante");
        payer[0] = store.product(from);
        if (payer[0] == null) return "Rapporto di addebito non trovato";
        if (Store.balance(payer[0]) < taglio) return "Saldo disponibile insufficiente";
        return null;
    }

    /** The challenge of an issue or refund, bound to the request after checking it. */
    private void issueChallenge(Call c, String flow) {
        JsonObject r = c.body();
        if ("emissioneBFP".equals(flow)) {
            String bad = checkIssue(r, new JsonObject[1]);
            if (bad != null) {
                c.ko("BFP-1", bad);
                return;
            }
        } else if (bond(Store.str(r, "numerica")) == null) {
            c.ko("BFP-2", "Buono non trovato");
            return;
        }
        JsonObject b = new JsonObject();
        String ch = store.issueChallenge(flow, r);
        b.addProperty("challenge", sca != null && !store.oldWallet() ? sca.issueForSigning(ch) : ch);
        c.ok(b);
    }

    private void issueBond(Call c) {
        JsonObject op = store.takeChallenge("emissioneBFP", Store.str(c.body(), "signedChallenge"));
        if (op == null) {
            c.ko("PID-10", "Autorizzazione non valida: ripeti l'operazione");
            return;
        }
        JsonObject[] payer = new JsonObject[1];
        String bad = checkIssue(op, payer);
        if (bad != null) {
            c.ko("BFP-1", bad);
            return;
        }
        long taglio = Store.num(op, "taglio");
        JsonObject type = bondType(Store.str(op, "tipoBuono"));
        JsonObject mov = store.book(payer[0], taglio, true, "SOTTOSCRIZIONE BFP", Store.str(type, "descrizione"));
        JsonObject holder = store.list("booklets").contains(payer[0]) ? payer[0] : store.first("booklets");
        JsonObject bond = new JsonObject();
        bond.addProperty("id", Store.newId("B"));
        bond.addProperty("tipoBuono", Store.str(type, "tipoBuono"));
        bond.addProperty("descrizione", Store.str(type, "descrizione"));
        bond.addProperty("taglio", taglio);
        bond.addProperty("dataSottoscrizione", Store.today());
        bond.addProperty("valoreRimborso", taglio);
        holder.getAsJsonArray("bonds").add(bond);
        JsonObject b = new JsonObject();
        b.addProperty("dataEsecuzione", Store.today());
        b.addProperty("movementId", Store.str(mov, "id"));
        b.addProperty("importo", taglio);
        b.addProperty("intestazioneBuono", Store.str(payer[0], "intestazione"));
        b.addProperty("serie", Store.str(bond, "id"));
        c.ok(b);
    }

    private JsonObject bond(String id) {
        for (JsonElement l : store.list("booklets")) {
            for (JsonElement b : l.getAsJsonObject().getAsJsonArray("bonds")) {
                if (b.getAsJsonObject().get("id").getAsString().equals(id)) return b.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject bondOwner(JsonObject bond) {
        for (JsonElement l : store.list("booklets")) if (l.getAsJsonObject().getAsJsonArray("bonds").contains(bond)) return l.getAsJsonObject();
        return null;
    }

    private void position(Call c) {
        JsonArray perBooklet = new JsonArray();
        String today = Store.today();
        int count = 0;
        long nominal = 0, gross = 0;
        for (JsonElement l : store.list("booklets")) {
            JsonObject lib = l.getAsJsonObject();
            JsonArray bonds = new JsonArray();
            for (JsonElement e : lib.getAsJsonArray("bonds")) {
                JsonObject b = e.getAsJsonObject(), x = new JsonObject();
                x.addProperty("numerica", Store.str(b, "id"));
                x.addProperty("tipoBuono", Store.str(b, "tipoBuono"));
                x.addProperty("descrizione", Store.str(b, "descrizione"));
                x.addProperty("valoreNominale", Store.num(b, "taglio"));
                x.addProperty("importoContabile", Store.num(b, "valoreRimborso"));
                x.addProperty("valoreRimborsoLordo", Store.num(b, "valoreRimborso"));
                long[] now = refundOf(b, 0), end = atMaturity(b);
                x.addProperty("ritenutaFiscale", now[2]);
                x.addProperty("valoreRimborsoNetto", now[3]);
                x.addProperty("valoreLordoScadenza", end[0]);
                x.addProperty("ritenutaFiscaleScadenza", end[1]);
                x.addProperty("valoreNettoScadenza", end[2]);
                // dates as the service gives them, "dd/MM/yyyy HH:mm"
                x.addProperty("dataSottoscrizione", Store.str(b, "dataSottoscrizione") + " 00:00");
                x.addProperty("dataScadenza", maturityDate(b) + " 00:00");
                bonds.add(x);
                count++;
                nominal += Store.num(b, "taglio");
                gross += Store.num(b, "valoreRimborso");
            }
            long libNominal = 0, libGross = 0;
            for (JsonElement e : lib.getAsJsonArray("bonds")) {
                libNominal += Store.num(e.getAsJsonObject(), "taglio");
                libGross += Store.num(e.getAsJsonObject(), "valoreRimborso");
            }
            JsonObject pos = new JsonObject();
            pos.addProperty("numeroConto", Store.str(lib, "numero"));
            pos.addProperty("numeroBuoni", String.valueOf(bonds.size()));
            pos.addProperty("totaleNominale", libNominal);
            pos.addProperty("totaleLordo", libGross);
            pos.addProperty("dataAggiornamento", today);
            pos.add("listaBuoni", bonds);
            perBooklet.add(pos);
        }
        JsonObject b = new JsonObject();
        b.addProperty("totaleBuoni", count);
        b.addProperty("totaleNominale", nominal);
        b.addProperty("totaleLordo", gross);
        b.addProperty("dataAggiornamento", Store.today());
        b.addProperty("statoSemaforoBfp", "VERDE");
        b.addProperty("statoSemaforoDr", "VERDE");
        b.addProperty("updateTime", System.currentTimeMillis());
        b.add("posizioneLibretti", perBooklet);
        b.add("posizioneConti", new JsonArray());
        b.add("listaPosizioneBuoni", new JsonArray());
        c.ok(b);
    }

    /** The refund cuts of a bond type (tipologia): its smallest cut as minimum and step, the largest bond held of it as maximum. */
    private void refundCuts(Call c) {
        String code = Store.str(c.body(), "tipologia");
        JsonObject type = code == null ? null : bondType(code);
        if (type == null) {
            c.ko("BFP-3", "Tipologia di buono non trovata");
            return;
        }
        JsonArray cuts = type.getAsJsonArray("tagli");
        long step = cuts.get(0).getAsLong(), max = 0;
        for (JsonElement l : store.list("booklets")) {
            for (JsonElement e : l.getAsJsonObject().getAsJsonArray("bonds")) {
                if (code.equals(Store.str(e.getAsJsonObject(), "tipoBuono"))) max = Math.max(max, Store.num(e.getAsJsonObject(), "taglio"));
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("taglioMinimo", Math.min(step, max));
        b.addProperty("taglioMassimo", max);
        b.addProperty("taglioStep", step);
        c.ok(b);
    }

    /** Gross, 12.5% tax on the interest, stamp duty 0: of the requested part (taglio) or all. */
    /** Gross, tax and net at maturity: the nominal value compounded at the type's yearly rate for its years. */
    private long[] atMaturity(JsonObject bond) {
        JsonObject type = bondType(Store.str(bond, "tipoBuono"));
        long nominal = Store.num(bond, "taglio");
        long gross = Math.round(nominal * Math.pow(1 + Store.num(type, "tassoAnnuo") / 10000.0, Store.num(type, "durataAnni")));
        long tax = (gross - nominal) * 125 / 1000;
        return new long[]{gross, tax, gross - tax};
    }

    private String maturityDate(JsonObject bond) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ITALY);
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(f.parse(Store.str(bond, "dataSottoscrizione")));
            cal.add(java.util.Calendar.YEAR, (int) Store.num(bondType(Store.str(bond, "tipoBuono")), "durataAnni"));
            return f.format(cal.getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static long[] refundOf(JsonObject bond, long requested) {
        long nominal = Store.num(bond, "taglio");
        long part = requested <= 0 || requested > nominal ? nominal : requested;
        long gross = Store.num(bond, "valoreRimborso") * part / nominal;
        long tax = Math.max(0, gross - part) * 125 / 1000;
        return new long[]{part, gross, tax, gross - tax};
    }

    private void refundValue(Call c) {
        JsonObject bond = bond(Store.str(c.body(), "numerica"));
        if (bond == null) {
            c.ko("BFP-2", "Buono non trovato");
            return;
        }
        long[] v = refundOf(bond, Store.num(c.body(), "taglio"));
        JsonObject b = new JsonObject();
        b.addProperty("capitaleRimborsato", v[0]);
        b.addProperty("valoreRichiesto", v[0]);
        b.addProperty("valoreRimborsoLordo", v[1]);
        b.addProperty("ritenutaFiscale", v[2]);
        b.addProperty("impostaDiBollo", 0);
        b.addProperty("valoreRimborsoNetto", v[3]);
        b.addProperty("importoContabile", v[3]);
        c.ok(b);
    }

    private void refund(Call c) {
        JsonObject op = store.takeChallenge("rimborsoBuono", Store.str(c.body(), "signedChallenge"));
        if (op == null) {
            c.ko("PID-10", "Autorizzazione non valida: ripeti l'operazione");
            return;
        }
        JsonObject bond = bond(Store.str(op, "numerica"));
        if (bond == null) {
            c.ko("BFP-2", "Buono non trovato");
            return;
        }
        boolean total = op.has("rimborsoTotale") && op.get("rimborsoTotale").getAsBoolean();
        long[] v = refundOf(bond, total ? 0 : Store.num(op, "importoRimborso"));
        JsonObject owner = bondOwner(bond);
        store.book(owner, v[3], false, "RIMBORSO BFP", Store.str(bond, "descrizione"));
        long left = Store.num(bond, "taglio") - v[0];
        if (left <= 0) owner.getAsJsonArray("bonds").remove(bond);
        else {
            bond.addProperty("valoreRimborso", Store.num(bond, "valoreRimborso") - v[1]);
            bond.addProperty("taglio", left);
        }
        c.ok(new JsonObject());
    }
}
