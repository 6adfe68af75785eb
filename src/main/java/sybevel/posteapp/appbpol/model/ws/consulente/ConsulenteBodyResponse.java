package sybevel.posteapp.appbpol.model.ws.consulente;

import java.io.Serializable;

public class ConsulenteBodyResponse implements Serializable {
}
