package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;

/**
 * Serializable service entry with an id, channels, a code and a description. The channels are held
 * as one String, with no splitting here.
 */
public class ServiceItem implements Serializable {
    private int id;
    private String channels;
    private String codice;
    private String descrizione;

    public int getId() {
        return id;
    }

    public String getChannels() {
        return channels;
    }

    public String getCodice() {
        return codice;
    }

    public String getDescrizione() {
        return descrizione;
    }
}
