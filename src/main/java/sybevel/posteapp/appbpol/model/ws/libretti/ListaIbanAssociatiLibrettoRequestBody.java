/*
 * Payload naming the passbook whose linked IBANs are requested; the number is null until
 * setNumeroLibretto is called.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

public class ListaIbanAssociatiLibrettoRequestBody {
    private String numeroLibretto;

    public String getNumeroLibretto() {
        return numeroLibretto;
    }

    public void setNumeroLibretto(String numeroLibretto) {
        this.numeroLibretto = numeroLibretto;
    }
}
