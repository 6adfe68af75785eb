package sybevel.posteapp.appbpol.model.ws.rubrica;

import java.io.Serializable;

/**
 * An address book contact: a conto, an IBAN or a card.
 */
public class Rubrica implements Serializable {
    private String intestatario;
    private String numeroConto;
    private String iban;
    private String pan;
    private String alias;
    private String paese;
    private String paeseDescrizione;

    public String getIntestatario() {
        return intestatario;
    }

    public String getNumeroConto() {
        return numeroConto;
    }

    public String getIban() {
        return iban;
    }

    public String getPan() {
        return pan;
    }

    public String getAlias() {
        return alias;
    }

    public String getPaese() {
        return paese;
    }

    public String getPaeseDescrizione() {
        return paeseDescrizione;
    }

}
