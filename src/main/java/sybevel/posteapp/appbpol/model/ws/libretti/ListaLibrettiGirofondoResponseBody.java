/*
 * Result of the giro-fund listing: a list of passbooks that starts as an empty LinkedList, so it
 * reads empty rather than null until the setter replaces it.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;

public class ListaLibrettiGirofondoResponseBody  extends BaseResponse implements Serializable {

    private List<Libretto> listaLibretti = new LinkedList<>();

    public List<Libretto> getListaLibretti() {
        return listaLibretti;
    }

    public void setListaLibretti(List<Libretto> listaLibretti) {
        this.listaLibretti = listaLibretti;
    }

}
