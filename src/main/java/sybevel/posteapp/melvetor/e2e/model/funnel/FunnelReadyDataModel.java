/*
 * Holds one boxed Boolean flag, so it can be null as well as true or false.
 */
package sybevel.posteapp.melvetor.e2e.model.funnel;

import java.io.Serializable;

public class FunnelReadyDataModel implements Serializable {

    private Boolean cofPaymentDone;

    public Boolean getCofPaymentDone() {
        return cofPaymentDone;
    }

    public void setCofPaymentDone(Boolean cofPaymentDone) {
        this.cofPaymentDone = cofPaymentDone;
    }
}
