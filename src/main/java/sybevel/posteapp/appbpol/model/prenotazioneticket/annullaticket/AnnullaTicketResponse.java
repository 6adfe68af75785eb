package sybevel.posteapp.appbpol.model.prenotazioneticket.annullaticket;

import java.io.Serializable;

public class AnnullaTicketResponse implements Serializable {
}
