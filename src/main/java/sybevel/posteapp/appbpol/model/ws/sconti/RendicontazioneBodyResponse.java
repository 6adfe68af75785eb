/*
 * Reporting response body with the join date, the discounts credited since the program started,
 * the discounts still to be credited and the list of discount movements; it has getters only.
 */
package sybevel.posteapp.appbpol.model.ws.sconti;

import java.util.List;

public class RendicontazioneBodyResponse {

    private String dataAdesione;
    private String scontiAccreditatiDaInizioProgramma;
    private String scontiDaAccreditare;
    /**
     * Returned as stored; it may be null, since nothing here initializes it.
     */
    private List<MovimentoSconto> movimenti;

    public String getScontiAccreditatiDaInizioProgramma() {
        return scontiAccreditatiDaInizioProgramma;
    }

    public String getScontiDaAccreditare() {
        return scontiDaAccreditare;
    }

    public List<MovimentoSconto> getMovimenti() {
        return movimenti;
    }

    public String getDataAdesione() {
        return dataAdesione;
    }

}
