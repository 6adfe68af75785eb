package sybevel.posteapp.appbpol.model.ws.autorizzazionebpol;

import java.io.Serializable;

public class AutorizzazioneRequestBody implements Serializable {
    private String transactionId;
    private boolean annulla;
    private String signedChallenge;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setAnnulla(boolean annulla) {
        this.annulla = annulla;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }

}
