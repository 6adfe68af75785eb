/*
 * Serializable record of one geographic area: a code, a description, an abilitazione flag and a
 * default flag. Getters and setters pass values straight through; unset strings are null and unset
 * flags are false.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera;

import java.io.Serializable;

public class AreaGeografica implements Serializable {

    /**
     * Independent of defaultAbilitazione; neither setter changes the other.
     */
    private boolean abilitazione;
    private String descrizione;
    private boolean defaultAbilitazione;
    private String codice;

    public String getDescrizione() {
        return descrizione;
    }

    public String getCodice() {
        return codice;
    }


    public boolean isAbilitazione() {
        return abilitazione;
    }


    public boolean isDefaultAbilitazione() {
        return defaultAbilitazione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public void setAbilitazione(boolean abilitazione) {
        this.abilitazione = abilitazione;
    }

    public void setDefaultAbilitazione(boolean defaultAbilitazione) {
        this.defaultAbilitazione = defaultAbilitazione;
    }
}
