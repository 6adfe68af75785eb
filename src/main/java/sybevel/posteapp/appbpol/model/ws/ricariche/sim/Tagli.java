package sybevel.posteapp.appbpol.model.ws.ricariche.sim;

import java.io.Serializable;

public class Tagli implements Serializable {
    private String descrizione;

    public String getDescrizione() {
        return descrizione;
    }

}
