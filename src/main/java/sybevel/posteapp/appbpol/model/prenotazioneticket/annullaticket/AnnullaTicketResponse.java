package sybevel.posteapp.appbpol.model.prenotazioneticket.annullaticket;

import java.io.Serializable;

public class AnnullaTicketResponse implements Serializable {
    private int error;
    private String message;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

}
