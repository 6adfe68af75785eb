/*
 * Serializable holder for three strings that describe a notification: tipoTransazione,
 * tipoNotifica and idTransazione. All three are fixed at construction and have no setters. The
 * public constants are fixed string and int values kept with the class so callers can compare
 * against them.
 */
package sybevel.posteapp.appbpol.model.notifications;

import java.io.Serializable;

public class NotificationData implements Serializable{

    public static final String INFORMATIVA = "INFORMATIVA";
    public static final String AUTORIZZAZIONE_BANCOPOSTA = "AUTORIZZAZIONE_BANCOPOSTA";
    public static final String PULSANTEBANCOPOSTA = "PULSANTEBANCOPOSTA";
    /**
     * The value differs from the constant's name, so always compare against the constant itself.
     */
    public static final String CONSULENTE = "pren";
    public static final String MEETING = "meetingId";

    public static final String NOTIFICA_PFM = "pfm";
    public static final int EXTRA_NOTIFICA_PFM = 1;

    public static final String MEETING_TIME = "meeting_time";


    private String tipoTransazione;
    private String tipoNotifica;
    private String idTransazione;


    public static final String SYNC_WALLET = "SYNC_WALLET";



    /**
     * Stores the arguments as given; null values are accepted.
     */
    public NotificationData(String tipoTransazione,String tipoNotifica,String idTransazione){
        this.tipoTransazione=tipoTransazione;
        this.tipoNotifica = tipoNotifica;
        this.idTransazione = idTransazione;
    }

    public String getTipoTransazione() {
        return tipoTransazione;
    }

    public String getTipoNotifica() {
        return tipoNotifica;
    }

    public String getIdTransazione() {
        return idTransazione;
    }
}
