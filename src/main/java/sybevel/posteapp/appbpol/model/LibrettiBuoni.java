/*
 * Serializable container pairing two results: the list of Libretto objects and the aggregated
 * buoni response object. The setters only assign references, and both fields stay null until set.
 */
package sybevel.posteapp.appbpol.model;

import java.io.Serializable;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataBodyResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;

public class LibrettiBuoni implements Serializable {

    private List<Libretto> listaLibretti;
    private PosizioneBuoniAggregataBodyResponse listaBuoni;

    public PosizioneBuoniAggregataBodyResponse getListaBuoni() {
        return listaBuoni;
    }

    public void setListaBuoni(PosizioneBuoniAggregataBodyResponse listaBuoni) {
        this.listaBuoni = listaBuoni;
    }

    public List<Libretto> getListaLibretti() {
        return listaLibretti;
    }

    public void setListaLibretti(List<Libretto> listaLibretti) {
        this.listaLibretti = listaLibretti;
    }
}
