package sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica;

import java.io.Serializable;

public class AreaGeograficaRequest implements Serializable {
    private String codice;
    private boolean valore;

    public AreaGeograficaRequest() {
    }

    public AreaGeograficaRequest(String codice, boolean valore) {
        this.codice = codice;
        this.valore = valore;
    }

    public String getCodice() {
        return codice;
    }

    public boolean getValore() {
        return valore;
    }

    public void setValore(boolean valore) {
        this.valore = valore;
    }

}
