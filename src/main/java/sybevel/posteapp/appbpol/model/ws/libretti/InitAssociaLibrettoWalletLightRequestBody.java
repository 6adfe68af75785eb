/*
 * Body for InitAssociaLibrettoWalletLight requests holding one numeroLibretto String, null until
 * set.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class InitAssociaLibrettoWalletLightRequestBody {

    private String numeroLibretto;

    public String getNumeroLibretto() {
        return numeroLibretto;
    }

    public void setNumeroLibretto(String numeroLibretto) {
        this.numeroLibretto = numeroLibretto;
    }
}
