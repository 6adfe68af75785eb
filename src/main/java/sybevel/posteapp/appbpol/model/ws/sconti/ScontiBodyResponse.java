package sybevel.posteapp.appbpol.model.ws.sconti;

import java.io.Serializable;

public class ScontiBodyResponse implements Serializable {
}
