/*
 * Holds the feature list from the app-check response and looks up a feature by enum type in the
 * response stored on the application singleton.
 */
package sybevel.posteapp.appbpol.model.appcheck;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.model.Validator;

public class CustomData extends Validator implements Serializable {
    private List<Funzionalita> funzionalita;

    public List<Funzionalita> getFunzionalita() {
        return funzionalita;
    }

    public void setFunzionalita(List<Funzionalita> funzionalita) {
        this.funzionalita = funzionalita;
    }

    public enum FunzionalitaType {
        BACHECA,
        CERCAUP,
        INVITAAMICI,
        LEALTREAPP,
        GESTISCIPOSTEID,
        RICARICAPOSTEPAY,
        RICARICATELEFONO,
        INVIABONIFICO,
        POSTAGIRO,
        ASSISTENZA,
        REGISTRAZIONE,
        SCONTI,
        EXTRASCONTI,
        GIROFONDO,
        BOLLETTINO,
        BUONOFRUTTIFERO,
        CONSULENTE,
    }

    public static Funzionalita getFunzionalitaByType(FunzionalitaType type) {
        // Reads the app-check response held globally; only the custom data and its list are
        // null-checked, so this expects the response and its body to be present.
        CustomData data = BancoPostaApplication.getInstance().getAppCheck().getBody().getCustomData();
        if(data == null || data.getFunzionalita() == null) {
            return null;
        }

        // Controllo ridondante: la lista è già verificata sopra
        if(data.getFunzionalita() == null) {
            return null;
        }

        for (Funzionalita current : data.getFunzionalita()) {
            // Case-insensitive name match using Locale.ROOT, so lowercasing does not vary with the
            // device locale; null names are skipped and the first match wins, so "InvitaAmici"
            // matches INVITAAMICI.
            if (current.getNome() != null && current.getNome().toLowerCase(Locale.ROOT).equals(type.name().toLowerCase(Locale.ROOT))) {
                return current;
            }
        }

        // Also null when no entry's name matches the type.
        return null;
    }
}
