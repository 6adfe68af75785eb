package sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica;

import java.io.Serializable;

public class AreaGeograficaRequest implements Serializable {
}
