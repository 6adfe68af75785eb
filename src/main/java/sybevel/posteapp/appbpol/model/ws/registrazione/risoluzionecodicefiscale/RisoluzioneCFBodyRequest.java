package sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale;

import java.io.Serializable;

public class RisoluzioneCFBodyRequest implements Serializable {
}
