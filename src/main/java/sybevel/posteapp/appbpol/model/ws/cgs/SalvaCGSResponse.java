package sybevel.posteapp.appbpol.model.ws.cgs;

import java.io.Serializable;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class SalvaCGSResponse extends BaseResponse implements Serializable {
}
