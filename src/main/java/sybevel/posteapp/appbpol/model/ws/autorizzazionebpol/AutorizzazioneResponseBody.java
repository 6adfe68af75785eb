package sybevel.posteapp.appbpol.model.ws.autorizzazionebpol;

import java.io.Serializable;

public class AutorizzazioneResponseBody implements Serializable {
    private String transactionId;
    private String challenge;
    private String numeroConto;
    private String dataRichiesta;
    private String descrizione;
    private long importo;
    private String valuta;

    public String getTransactionId() {
        return transactionId;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getNumeroConto() {
        return numeroConto;
    }

    public String getDataRichiesta() {
        return dataRichiesta;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public long getImporto() {
        return importo;
    }

    public String getValuta() {
        return valuta;
    }

}
