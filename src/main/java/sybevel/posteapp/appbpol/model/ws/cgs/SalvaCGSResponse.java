package sybevel.posteapp.appbpol.model.ws.cgs;

import java.io.Serializable;

public class SalvaCGSResponse implements Serializable {
}
