package org.syroto.mobile.android.xkey.values;

/**
 * Outcome of an xkey operation: esito "0" on success, with error code and description otherwise.
 */
public class BaseReturnData {

    private String esitoOperazione;
    private String codiceErrore;
    private String descrizioneErrore;

    public String getEsitoOperazione() {
        return esitoOperazione;
    }

    public void setEsitoOperazione(String esitoOperazione) {
        this.esitoOperazione = esitoOperazione;
    }

    public String getCodiceErrore() {
        return codiceErrore;
    }

    public void setCodiceErrore(String codiceErrore) {
        this.codiceErrore = codiceErrore;
    }

    public String getDescrizioneErrore() {
        return descrizioneErrore;
    }

    public void setDescrizioneErrore(String descrizioneErrore) {
        this.descrizioneErrore = descrizioneErrore;
    }
}
