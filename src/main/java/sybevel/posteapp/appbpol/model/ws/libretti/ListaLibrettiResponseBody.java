/*
 * Result of the passbook list: an update-date string, the passbooks and two status-light strings,
 * all stored as given behind plain accessors.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.ArrayList;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;

public class ListaLibrettiResponseBody  extends BaseResponse implements Serializable {

    /**
     * Kept as the raw string; no date parsing or format check happens here.
     */
    private String dataAggiornamento;
    /**
     * Declared as ArrayList rather than List and left null until set, so callers must null-check
     * before iterating, and the setter only accepts an ArrayList.
     */
    private ArrayList<Libretto> listaLibretti;
    private String statoSemaforoBfp;
    private String statoSemaforoDr;


    public String getDataAggiornamento() {
        return dataAggiornamento;
    }

    public void setDataAggiornamento(String dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento;
    }


    public ArrayList<Libretto> getListaLibretti() {
        return listaLibretti;
    }

    public void setListaLibretti(ArrayList<Libretto> listaLibretti) {
        this.listaLibretti = listaLibretti;
    }

    public String getStatoSemaforoBfp() {
        return statoSemaforoBfp;
    }

    public void setStatoSemaforoBfp(String statoSemaforoBfp) {
        this.statoSemaforoBfp = statoSemaforoBfp;
    }

    public String getStatoSemaforoDr() {
        return statoSemaforoDr;
    }

    public void setStatoSemaforoDr(String statoSemaforoDr) {
        this.statoSemaforoDr = statoSemaforoDr;
    }
}
