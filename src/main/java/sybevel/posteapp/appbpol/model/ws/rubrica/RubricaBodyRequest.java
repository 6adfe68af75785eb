package sybevel.posteapp.appbpol.model.ws.rubrica;

import java.io.Serializable;

public class RubricaBodyRequest implements Serializable {
    private String numeroConto;
    private String iban;
    private String aliasCarta;

    public void setNumeroConto(String numeroConto) {
        this.numeroConto = numeroConto;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public void setAliasCarta(String aliasCarta) {
        this.aliasCarta = aliasCarta;
    }

}
