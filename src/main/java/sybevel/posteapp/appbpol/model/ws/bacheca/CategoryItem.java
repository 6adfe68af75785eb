package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;

/**
 * Serializable category entry with an id, a code and a description, exposed read-only through
 * getters.
 */
public class CategoryItem implements Serializable {
    private int id;
    private String codice;
    private String descrizione;

    public int getId() {
        return id;
    }

    public String getCodice() {
        return codice;
    }

    public String getDescrizione() {
        return descrizione;
    }
}
