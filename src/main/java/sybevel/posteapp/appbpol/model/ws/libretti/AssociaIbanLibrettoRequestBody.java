/*
 * Body for AssociaIbanLibretto requests holding three Strings that are set independently. Nothing
 * here checks their format or presence, so each stays null until its setter is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class AssociaIbanLibrettoRequestBody {

    private String numeroLibretto;
    private String codiceIban;
    /**
     * Copied into the request as given; this class neither produces nor checks it.
     */
    private String signedChallenge;

    public String getNumeroLibretto() {
        return numeroLibretto;
    }

    public void setNumeroLibretto(String numeroLibretto) {
        this.numeroLibretto = numeroLibretto;
    }

    public String getCodiceIban() {
        return codiceIban;
    }

    public void setCodiceIban(String codiceIban) {
        this.codiceIban = codiceIban;
    }

    public String getSignedChallenge() {
        return signedChallenge;
    }

    public void setSignedChallenge(String signedChallenge) {
        this.signedChallenge = signedChallenge;
    }
}
