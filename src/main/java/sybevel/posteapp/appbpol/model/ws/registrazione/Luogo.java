package sybevel.posteapp.appbpol.model.ws.registrazione;

import java.io.Serializable;

/**
 * A country, province or town: its code and its name.
 */
public class Luogo implements Serializable {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
