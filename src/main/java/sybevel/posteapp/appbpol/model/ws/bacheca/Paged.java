package sybevel.posteapp.appbpol.model.ws.bacheca;

import java.io.Serializable;

public class Paged implements Serializable {
}
