package sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale;

import java.io.Serializable;

public class RisoluzioneCFBodyRequest implements Serializable {
    private String codiceFiscale;

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

}
