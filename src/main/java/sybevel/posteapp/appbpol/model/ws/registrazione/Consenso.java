/*
 * Serializable bean for one consent entry: a code, two texts and three flags. The flags are boxed
 * Boolean fields, but most accessors take or return primitive boolean, so a flag that was never
 * set stays null until a setter runs.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione;

import java.io.Serializable;

public class Consenso implements Serializable {
    private String codice;
    private Boolean obbligatorio;
    private Boolean accettato;
    private String testo;
    private String testoBreve;
    private Boolean editabile;

    public String getCodice() {
        return codice;
    }

    public void setCodice(final String codice) {
        this.codice = codice;
    }

    /**
     * Unboxes the field, so it throws NullPointerException when obbligatorio was never set.
     */
    public boolean isObbligatorio() {
        return obbligatorio;
    }

    public void setObbligatorio(final boolean obbligatorio) {
        this.obbligatorio = obbligatorio;
    }

    /**
     * Returns the boxed value, so callers may get null here.
     */
    public Boolean isAccettato() {
        return accettato;
    }

    public void setAccettato(final boolean accettato) {
        this.accettato = accettato;
    }

    public String getTesto() {
        return testo;
    }

    public void setTesto(final String testo) {
        this.testo = testo;
    }

    public String getTestoBreve() {
        return testoBreve;
    }

    public void setTestoBreve(final String testoBreve) {
        this.testoBreve = testoBreve;
    }

    /**
     * Unboxes like isObbligatorio, so it throws NullPointerException if editabile is unset.
     */
    public boolean isEditabile() {
        return editabile;
    }

    public void setEditabile(final boolean editabile) {
        this.editabile = editabile;
    }
}
