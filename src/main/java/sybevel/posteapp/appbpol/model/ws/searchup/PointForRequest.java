package sybevel.posteapp.appbpol.model.ws.searchup;

import java.io.Serializable;

public class PointForRequest implements Serializable {
}
