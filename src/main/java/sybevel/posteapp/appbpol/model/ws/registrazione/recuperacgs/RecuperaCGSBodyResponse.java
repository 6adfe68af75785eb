package sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs;

import java.io.Serializable;

public class RecuperaCGSBodyResponse implements Serializable {
    private String testo;

    public String getTesto() {
        return testo;
    }

}
