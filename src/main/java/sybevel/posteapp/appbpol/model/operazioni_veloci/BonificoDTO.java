package sybevel.posteapp.appbpol.model.operazioni_veloci;

import java.io.Serializable;

public class BonificoDTO implements Serializable {
}
