package sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera;

import java.io.Serializable;

public class RecuperaAbilitazioniBodyRequest implements Serializable {
}
