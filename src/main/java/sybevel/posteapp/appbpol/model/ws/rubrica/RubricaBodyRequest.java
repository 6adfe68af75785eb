package sybevel.posteapp.appbpol.model.ws.rubrica;

import java.io.Serializable;

public class RubricaBodyRequest implements Serializable {
}
