/*
 * Result of a passbook movement query: an update-date string, a balance object, the movement list
 * and two status-light strings, each held as assigned behind plain accessors.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;
import java.util.ArrayList;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.MovimentoRisparmioPostale;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.Saldo;

public class ListaMovimentiLibrettoResponseBody extends BaseResponse implements Serializable {
    private String dataAggiornamento;
    /**
     * Explicitly null until set, so a response without a balance leaves getSaldo returning null.
     */
    private Saldo saldo=null;
    /**
     * Unlike the linked-IBAN body, this list is not pre-created: the getter returns null for a
     * response that never set it, so callers must null-check before iterating.
     */
    private ArrayList<MovimentoRisparmioPostale> listaMovimentoRisparmioPostale=null;
    private String statoSemaforoBfp;
    private String statoSemaforoDr;


    public String getDataAggiornamento() {
        return dataAggiornamento;
    }

    public void setDataAggiornamento(String dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento;
    }

    public Saldo getSaldo() {
        return saldo;
    }

    public void setSaldo(Saldo saldo) {
        this.saldo = saldo;
    }

    public ArrayList<MovimentoRisparmioPostale> getListaMovimentoRisparmioPostale() {
        // Returns the stored list itself, so changes made by the caller show in this body.
        return listaMovimentoRisparmioPostale;
    }

    public void setListaMovimentoRisparmioPostale(ArrayList<MovimentoRisparmioPostale> listaMovimentoRisparmioPostale) {
        this.listaMovimentoRisparmioPostale = listaMovimentoRisparmioPostale;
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
