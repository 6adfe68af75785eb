package sybevel.posteapp.appbpol.model.ws.autorizzazionebpol;

import java.io.Serializable;

public class AutorizzazioneRequestBody implements Serializable {
}
