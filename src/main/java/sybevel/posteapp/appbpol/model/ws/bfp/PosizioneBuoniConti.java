/*
 * Position subtype that declares its own private tipoBuono, fixed at 1.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import java.io.Serializable;

public class PosizioneBuoniConti extends PosizioneBuoniBodyResponse implements Serializable {

    private int tipoBuono = 1;
}
