// Stand-in for the bank's web services: customer registration (places, tax-code resolution and check, password check, consents, data recovery, confirmation that creates a user who can then sign in).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One registration in progress per app (keyed by the app uid that starts its X-KEY header,
 * "uid:otp:movingFactor"): verificaCodiceFiscale keeps
 * the personal data, verificaPassword the password, setConsensiPrivacy the consents and phone
 * and sends the SMS OTP (otpDebug), confermaRegistrazione checks the OTP and creates the user in
 * data.json "users" (username nome.cognome). A signed-in customer (SMSESSION) completing the
 * registration needs no OTP and sets the password of that customer. Places answer Luogo items
 * with both {codice, descrizione} and {name, description}.
 */
public class RegistrationHandler implements StubServer.Handler {

    private static final String MONTHS = "ABCDEHLMPRST";
    private static final int[] ODD = {1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23};
    private final Store store;
    private final Map<String, JsonObject> pending = new HashMap<>();

    RegistrationHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Call c) {
        synchronized (store) {
            switch (c.op()) {
                case "nazioni": places(c, "countries", null, null, "nazioni"); return true;
                case "province": places(c, "provinces", "nazione", Store.str(c.body(), "codiceNazione"), "province"); return true;
                case "comuni": places(c, "towns", "provincia", Store.str(c.body(), "codiceProvincia"), "comuni"); return true;
                case "risoluzioneCodiceFiscale": resolve(c); return true;
                case "verificaCodiceFiscale": check(c); return true;
                case "verificaPassword": password(c); return true;
                case "setConsensiPrivacy": consents(c); return true;
                case "confermaRegistrazione": confirm(c); return true;
                case "recuperaDati": recover(c); return true;
                default: return false;
            }
        }
    }

    /** The app's uid from its X-KEY ("uid:otp:movingFactor"), "-" without one. */
    private static String app(Call c) {
        String key = c.header("X-KEY");
        return Store.blank(key) ? "-" : key.split(":")[0];
    }

    private JsonObject state(Call c) {
        return pending.computeIfAbsent(app(c), k -> new JsonObject());
    }

    /** The signed-in user (SMSESSION cookie), or null. */
    private String sessionUser(Call c) {
        String sm = c.cookie("SMSESSION");
        return sm == null ? null : store.sessions.get(sm);
    }

    private static JsonObject luogo(JsonObject p) {
        JsonObject l = new JsonObject();
        l.addProperty("codice", Store.str(p, "codice"));
        l.addProperty("descrizione", Store.str(p, "descrizione"));
        l.addProperty("name", Store.str(p, "codice"));
        l.addProperty("description", Store.str(p, "descrizione"));
        return l;
    }

    private void places(Call c, String list, String parentField, String parent, String out) {
        if (parentField != null && Store.blank(parent)) {
            c.ko("REG-1", "Codice mancante");
            return;
        }
        JsonArray l = new JsonArray();
        for (JsonElement e : store.list(list)) {
            JsonObject p = e.getAsJsonObject();
            if (parentField == null || parent.equalsIgnoreCase(Store.str(p, parentField))) l.add(luogo(p));
        }
        JsonObject b = new JsonObject();
        b.add(out, l);
        c.ok(b);
    }

    // ---- tax code ----

    private static String letters(String s, boolean consonants) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toUpperCase(Locale.ITALY).toCharArray()) {
            if (ch < 'A' || ch > 'Z') continue;
            boolean vowel = "AEIOU".indexOf(ch) >= 0;
            if (vowel != consonants) b.append(ch);
        }
        return b.toString();
    }

    private static String part(String s, boolean name) {
        String cons = letters(s, true);
        if (name && cons.length() >= 4) return "" + cons.charAt(0) + cons.charAt(2) + cons.charAt(3);
        return (cons + letters(s, false) + "XXX").substring(0, 3);
    }

    static char checkChar(String first15) {
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            char ch = first15.charAt(i);
            int v = Character.isDigit(ch) ? ch - '0' : ch - 'A';
            sum += i % 2 == 0 ? ODD[v] : v;
        }
        return (char) ('A' + sum % 26);
    }

    /** The tax code of the data (date dd/MM/yyyy, yyyy-MM-dd or the app's "dd MMM yyyy" in Italian, sex M/F, place code), or null when incomplete. */
    static String taxCode(String surname, String name, String date, String sex, String place) {
        if (Store.blank(surname) || Store.blank(name) || Store.blank(date) || Store.blank(sex) || Store.blank(place)) return null;
        try {
            String[] d = date.contains("-") ? new String[]{date.substring(8, 10), date.substring(5, 7), date.substring(0, 4)} : date.split(date.contains("/") ? "/" : " ");
            if (d.length != 3 || d[2].trim().length() != 4) return null;
            int day = Integer.parseInt(d[0].trim()) + (sex.toUpperCase(Locale.ITALY).startsWith("F") ? 40 : 0);
            String s = part(surname, false) + part(name, true) + d[2].trim().substring(2) + MONTHS.charAt((d[1].trim().matches("\\d+") ? Integer.parseInt(d[1].trim()) : 1 + java.util.Arrays.asList("gen", "feb", "mar", "apr", "mag", "giu", "lug", "ago", "set", "ott", "nov", "dic").indexOf(d[1].trim().toLowerCase(Locale.ITALY))) - 1)
                    + String.format(Locale.ROOT, "%02d", day) + place.toUpperCase(Locale.ITALY);
            return s.matches("[A-Z]{6}\\d{2}[A-Z]\\d{2}[A-Z0-9]{4}") ? s + checkChar(s) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Birth data read from a tax code (date, sex, place); null when it is malformed or its check letter is wrong. */
    private JsonObject decode(String cf) {
        if (cf == null) return null;
        cf = cf.trim().toUpperCase(Locale.ITALY);
        if (!cf.matches("[A-Z]{6}\\d{2}[ABCDEHLMPRST]\\d{2}[A-Z]\\d{3}[A-Z]") || checkChar(cf.substring(0, 15)) != cf.charAt(15)) return null;
        int year = Integer.parseInt(cf.substring(6, 8));
        int day = Integer.parseInt(cf.substring(9, 11));
        boolean female = day > 40;
        int century = year > Integer.parseInt(new java.text.SimpleDateFormat("yy", Locale.ROOT).format(new java.util.Date())) ? 1900 : 2000;
        JsonObject a = new JsonObject();
        a.addProperty("codiceFiscale", cf);
        a.addProperty("sesso", female ? "F" : "M");
        a.addProperty("dataNascita", String.format(Locale.ROOT, "%02d/%02d/%d", female ? day - 40 : day, MONTHS.indexOf(cf.charAt(8)) + 1, century + year));
        String place = cf.substring(11, 15);
        if (place.startsWith("Z")) {
            for (JsonElement e : store.list("countries")) {
                JsonObject n = e.getAsJsonObject();
                if (place.equals(Store.str(n, "belfiore"))) {
                    a.addProperty("nazioneNascitaCodice", Store.str(n, "codice"));
                    a.addProperty("nazioneNascitaDescrizione", Store.str(n, "descrizione"));
                }
            }
        } else {
            for (JsonElement e : store.list("towns")) {
                JsonObject t = e.getAsJsonObject();
                if (!place.equals(Store.str(t, "codice"))) continue;
                a.addProperty("comuneNascitaCodice", place);
                a.addProperty("comuneNascitaDescrizione", Store.str(t, "descrizione"));
                a.addProperty("provinciaNascitaCodice", Store.str(t, "provincia"));
                for (JsonElement p : store.list("provinces")) {
                    if (Store.str(t, "provincia").equals(Store.str(p.getAsJsonObject(), "codice"))) {
                        a.addProperty("provinciaNascitaDescrizione", Store.str(p.getAsJsonObject(), "descrizione"));
                    }
                }
                a.addProperty("nazioneNascitaCodice", "IT");
                a.addProperty("nazioneNascitaDescrizione", "Italia");
            }
        }
        if (!a.has("nazioneNascitaCodice")) return null;
        return a;
    }

    /** A user (the customer or a registered one) whose tax code is cf, or null. */
    private JsonObject userByTaxCode(String cf) {
        JsonObject cu = store.customer();
        if (cf.equalsIgnoreCase(Store.str(cu, "taxCode"))) return cu;
        for (JsonElement e : store.list("users")) {
            if (cf.equalsIgnoreCase(Store.str(e.getAsJsonObject(), "taxCode"))) return e.getAsJsonObject();
        }
        return null;
    }

    private void resolve(Call c) {
        JsonObject a = decode(Store.str(c.body(), "codiceFiscale"));
        if (a == null) {
            c.ko("REG-2", "Codice fiscale non valido");
            return;
        }
        JsonObject b = new JsonObject();
        b.add("anagrafica", a);
        c.ok(b);
    }

    private void check(Call c) {
        JsonObject r = c.body();
        String cf = Store.str(r, "codiceFiscale");
        String place = !Store.blank(Store.str(r, "comuneNascitaCodice")) ? Store.str(r, "comuneNascitaCodice") : null;
        if (place == null) {
            for (JsonElement e : store.list("countries")) {
                if (Store.str(e.getAsJsonObject(), "codice").equalsIgnoreCase(Store.str(r, "nazioneNascitaCodice"))) place = Store.str(e.getAsJsonObject(), "belfiore");
            }
        }
        String expected = taxCode(Store.str(r, "cognome"), Store.str(r, "nome"), Store.str(r, "dataNascita"), Store.str(r, "sesso"), place);
        if (expected == null || cf == null || !expected.equalsIgnoreCase(cf.trim())) {
            c.ko("REG-3", "Il codice fiscale non corrisponde ai dati inseriti");
            return;
        }
        String signedIn = sessionUser(c);
        JsonObject owner = userByTaxCode(cf);
        if (owner != null && (signedIn == null || !signedIn.equalsIgnoreCase(Store.str(owner, "username")))) {
            c.ko("REG-4", "Utente già registrato");
            return;
        }
        JsonObject s = state(c);
        s.add("anagrafica", r.deepCopy());
        c.ok(new JsonObject());
    }

    private void password(Call c) {
        JsonObject r = c.body();
        String p = Store.str(r, "password");
        String bad = null;
        if (p == null || p.length() < 8) bad = "La password deve avere almeno 8 caratteri";
        else if (!p.matches(".*[A-Za-z].*") || !p.matches(".*\\d.*")) bad = "La password deve contenere lettere e numeri";
        else if (!p.equals(Store.str(r, "confirmedPassword"))) bad = "Le password non coincidono";
        if (bad != null) {
            c.ko("REG-5", bad);
            return;
        }
        state(c).addProperty("password", p);
        JsonObject b = new JsonObject();
        b.add("consensiList", store.list("consents").deepCopy());
        c.ok(b);
    }

    private void consents(Call c) {
        JsonObject r = c.body();
        JsonArray given = r.has("consensi") && r.get("consensi").isJsonArray() ? r.getAsJsonArray("consensi") : new JsonArray();
        for (JsonElement e : store.list("consents")) {
            JsonObject k = e.getAsJsonObject();
            if (!k.get("obbligatorio").getAsBoolean()) continue;
            boolean ok = false;
            for (JsonElement g : given) {
                JsonObject x = g.getAsJsonObject();
                if (Store.str(k, "codice").equals(Store.str(x, "codice")) && x.has("accettato") && !x.get("accettato").isJsonNull() && x.get("accettato").getAsBoolean()) ok = true;
            }
            if (!ok) {
                c.ko("REG-6", "Il consenso \"" + Store.str(k, "testoBreve") + "\" è obbligatorio");
                return;
            }
        }
        String number = Store.str(r, "numero");
        if (number == null || !number.replace(" ", "").matches("\\d{9,11}")) {
            c.ko("REG-7", "Numero di telefono non valido");
            return;
        }
        JsonObject s = state(c);
        s.add("consensi", given.deepCopy());
        s.addProperty("prefix", Store.str(r, "prefisso"));
        s.addProperty("phone", number.replace(" ", ""));
        String otp = store.issueOtp("registrazione:" + app(c));
        JsonObject b = new JsonObject();
        b.addProperty("otpDebug", otp);
        b.addProperty("prefisso", Store.str(r, "prefisso"));
        b.addProperty("numero", number);
        if (s.has("anagrafica")) {
            for (String f : new String[]{"nome", "cognome", "codiceFiscale"}) b.add(f, s.getAsJsonObject("anagrafica").get(f));
        }
        c.ok(b);
    }

    private void confirm(Call c) {
        JsonObject s = state(c);
        String signedIn = sessionUser(c);
        if (!s.has("anagrafica") || !s.has("password") || !s.has("phone")) {
            c.ko("REG-8", "Registrazione incompleta: ripeti la procedura");
            return;
        }
        if (signedIn == null) {
            int left = store.checkOtp("registrazione:" + app(c), Store.str(c.body(), "otp"));
            if (left >= 0) {
                JsonObject err = new JsonObject();
                err.addProperty("otpRetry", String.valueOf(left));
                c.ko("OTP-1", left > 0 ? "Codice OTP errato" : "Codice OTP scaduto: ripeti la registrazione", err);
                return;
            }
        }
        JsonObject a = s.getAsJsonObject("anagrafica");
        JsonObject user = signedIn != null ? store.findUser(signedIn) : null;
        if (user == null) {
            user = new JsonObject();
            String base = (Store.str(a, "nome") + "." + Store.str(a, "cognome")).toLowerCase(Locale.ITALY).replaceAll("[^a-z.]", "");
            String name = base;
            for (int i = 2; store.findUser(name) != null; i++) name = base + i;
            user.addProperty("username", name);
            user.addProperty("custId", Store.newId("").trim());
            user.addProperty("name", Store.str(a, "nome"));
            user.addProperty("surname", Store.str(a, "cognome"));
            user.addProperty("taxCode", Store.str(a, "codiceFiscale").toUpperCase(Locale.ITALY));
            user.addProperty("email", name + "@example.it");
            store.list("users").add(user);
        }
        user.addProperty("password", Store.str(s, "password"));
        user.addProperty("prefix", Store.str(s, "prefix"));
        user.addProperty("phone", Store.str(s, "phone"));
        user.add("consensi", s.get("consensi"));
        pending.remove(app(c));
        JsonObject b = new JsonObject();
        b.addProperty("userName", Store.str(user, "username"));
        c.ok(b);
    }

    /** Personal data of the signed-in customer. */
    private void recover(Call c) {
        JsonObject user = sessionUser(c) == null ? null : store.findUser(sessionUser(c));
        if (user == null) {
            c.ko("REG-9", "Sessione non valida: accedi di nuovo");
            return;
        }
        JsonObject a = decode(Store.str(user, "taxCode"));
        if (a == null) a = new JsonObject();
        a.addProperty("codiceFiscale", Store.str(user, "taxCode"));
        a.addProperty("nome", Store.str(user, "name"));
        a.addProperty("cognome", Store.str(user, "surname"));
        JsonObject b = new JsonObject();
        b.add("anagrafica", a);
        c.ok(b);
    }
}
