/*
 * Request item that pairs a code with a long value; both are set in the constructor and can be
 * replaced through setters.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica;

public class MassimaleRequest {
    public MassimaleRequest(String codice, long valore)
    {
        this.codice = codice;
        this.valore = valore;
    }
    private String codice;
    /**
     * Held as a primitive long, so it is never null and defaults to zero only if set that way.
     */
    private long valore;

    public String getCodice() {
        return codice;
    }

    public long getValore() {
        return valore;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public void setValore(long valore) {
        this.valore = valore;
    }
}
