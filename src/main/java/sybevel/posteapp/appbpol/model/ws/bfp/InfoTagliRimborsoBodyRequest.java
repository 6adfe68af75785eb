package sybevel.posteapp.appbpol.model.ws.bfp;

import java.io.Serializable;

public class InfoTagliRimborsoBodyRequest implements Serializable {
    private String tipologia;

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

}
