/*
 * Holds an aggregated position: overall counters and totals, two status strings, a date string, an
 * update timestamp and three lists of per-position bodies. Callers fill it through setters or by
 * deserialisation and read it back through getters. No method computes or checks anything, so the
 * totals are whatever the source supplied and need not match the sums of the list entries.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import java.io.Serializable;
import java.util.List;

public class PosizioneBuoniAggregataBodyResponse implements Serializable {

    private int totaleBuoni;
    private long totaleNominale;
    private long totaleLordo;
    private String dataAggiornamento;
    private String statoSemaforoBfp;
    private String statoSemaforoDr;
    /**
     * Set from the clock when the object is constructed, so a new instance carries its creation
     * time in milliseconds; one built when the clock reads 5000 holds 5000. A value read from JSON
     * or passed to setUpdateTime replaces it, and Java deserialisation restores the stored value
     * instead of running this initialiser again.
     */
    private long updateTime =System.currentTimeMillis();

    public String getDataAggiornamento() {
        return dataAggiornamento;
    }

    public void setDataAggiornamento(String dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento;
    }
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTotaleBuoni() {
        return totaleBuoni;
    }

    public void setTotaleBuoni(int totaleBuoni) {
        this.totaleBuoni = totaleBuoni;
    }

    public long getTotaleNominale() {
        return totaleNominale;
    }

    public void setTotaleNominale(long totaleNominale) {
        this.totaleNominale = totaleNominale;
    }

    public long getTotaleLordo() {
        return totaleLordo;
    }

    public void setTotaleLordo(long totaleLordo) {
        this.totaleLordo = totaleLordo;
    }

    public List<PosizioneBuoniBodyResponse> getPosizioneConti() {
        return posizioneConti;
    }

    public void setPosizioneConti(List<PosizioneBuoniBodyResponse> posizioneConti) {
        this.posizioneConti = posizioneConti;
    }

    public List<PosizioneBuoniBodyResponse> getPosizioneLibretti() {
        return posizioneLibretti;
    }

    public void setPosizioneLibretti(List<PosizioneBuoniBodyResponse> posizioneLibretti) {
        this.posizioneLibretti = posizioneLibretti;
    }

    public List<PosizioneBuoniBodyResponse> getListaPosizioneBuoni() {
        return listaPosizioneBuoni;
    }

    public void setListaPosizioneBuoni(List<PosizioneBuoniBodyResponse> listaPosizioneBuoni) {
        this.listaPosizioneBuoni = listaPosizioneBuoni;
    }

    /**
     * These lists are declared below the accessors but act like the other fields. Each is null
     * until set, and the getters return the stored list itself, so changes made through it show up
     * in this object.
     */
    private List<PosizioneBuoniBodyResponse> posizioneConti;
    private List<PosizioneBuoniBodyResponse> posizioneLibretti;
    private List<PosizioneBuoniBodyResponse> listaPosizioneBuoni;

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
