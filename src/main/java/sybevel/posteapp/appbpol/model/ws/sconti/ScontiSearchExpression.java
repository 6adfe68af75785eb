package sybevel.posteapp.appbpol.model.ws.sconti;

import java.io.Serializable;

public class ScontiSearchExpression implements Serializable {
}
