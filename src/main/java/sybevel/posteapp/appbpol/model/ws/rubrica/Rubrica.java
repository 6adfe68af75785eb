package sybevel.posteapp.appbpol.model.ws.rubrica;

import java.io.Serializable;

public class Rubrica implements Serializable {
}
