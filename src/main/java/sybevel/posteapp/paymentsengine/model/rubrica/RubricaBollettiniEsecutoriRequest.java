/*
 * Request carrying one Contatto and a numeric id, built on BaseRequestJOD rather than BaseRequest.
 */
package sybevel.posteapp.paymentsengine.model.rubrica;

import sybevel.posteapp.paymentsengine.model.BaseRequestJOD;

public class RubricaBollettiniEsecutoriRequest extends BaseRequestJOD {

    private Contatto contatto;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long id;

    public Contatto getContatto() {
        return contatto;
    }

    public void setContatto(Contatto contatto) {
        this.contatto = contatto;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
