/*
 * Holds two string lists, numeriConto and numeriLibretto, for a request body. Both start null, and
 * each setter stores the given list itself rather than a copy.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import java.util.List;

public class PosizioneBuoniAggregataBodyRequest {

    private List<String> numeriConto;

    private List<String> numeriLibretto;


    public List<String> getNumeriConto() {
        return numeriConto;
    }

    public void setNumeriConto(List<String> numeriConto) {
        this.numeriConto = numeriConto;
    }

    public List<String> getNumeriLibretto() {
        return numeriLibretto;
    }

    public void setNumeriLibretto(List<String> numeriLibretto) {
        this.numeriLibretto = numeriLibretto;
    }
}
