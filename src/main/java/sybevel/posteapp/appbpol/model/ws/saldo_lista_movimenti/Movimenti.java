package sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti;

import java.io.Serializable;

public class Movimenti implements Serializable {
}
