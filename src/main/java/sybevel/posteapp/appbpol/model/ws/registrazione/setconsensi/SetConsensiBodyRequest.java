package sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi;

import java.io.Serializable;

public class SetConsensiBodyRequest implements Serializable {
}
