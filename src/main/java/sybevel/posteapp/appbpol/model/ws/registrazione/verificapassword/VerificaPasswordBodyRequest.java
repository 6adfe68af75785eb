package sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword;

import java.io.Serializable;

public class VerificaPasswordBodyRequest implements Serializable {
}
