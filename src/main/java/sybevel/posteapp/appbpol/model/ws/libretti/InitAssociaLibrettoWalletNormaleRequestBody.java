/*
 * Payload of the wallet-association request: the passbook number and app code, both null until
 * their setters are called on the body the envelope created.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class InitAssociaLibrettoWalletNormaleRequestBody {
    private String numeroLibretto;
    private String codiceApp;


    public String getNumeroLibretto() {
        return numeroLibretto;
    }

    public String getCodiceApp() {
        return codiceApp;
    }


    public void setCodiceApp(String codiceApp) {
        this.codiceApp = codiceApp;
    }

    public void setNumeroLibretto(String numeroLibretto) {
        this.numeroLibretto = numeroLibretto;
    }
}
