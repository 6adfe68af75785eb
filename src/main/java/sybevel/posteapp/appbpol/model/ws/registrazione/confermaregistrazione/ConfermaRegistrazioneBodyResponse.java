package sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione;

import java.io.Serializable;

public class ConfermaRegistrazioneBodyResponse implements Serializable {
}
