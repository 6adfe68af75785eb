package sybevel.posteapp.appbpol.model.infoConsulente;

import java.io.Serializable;

public class Author implements Serializable {
}
