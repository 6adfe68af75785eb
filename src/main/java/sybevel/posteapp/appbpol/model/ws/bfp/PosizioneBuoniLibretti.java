/*
 * Position subtype that declares its own private tipoBuono, fixed at 2.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import java.io.Serializable;

public class PosizioneBuoniLibretti extends PosizioneBuoniBodyResponse implements Serializable
{
    private int tipoBuono = 2;
}
