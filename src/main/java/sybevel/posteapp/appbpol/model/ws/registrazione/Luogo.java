package sybevel.posteapp.appbpol.model.ws.registrazione;

import java.io.Serializable;

public class Luogo implements Serializable {
}
