package sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera;

import java.io.Serializable;

public class RecuperaAbilitazioniBodyRequest implements Serializable {
    private String alias;

    public void setAlias(String alias) {
        this.alias = alias;
    }

}
