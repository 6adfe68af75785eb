/*
 * Serializable reply body that declares no fields of its own and carries only what BaseResponse
 * defines.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class AttivaOffertaSuperSmartResponseBody extends BaseResponse implements Serializable {


    public AttivaOffertaSuperSmartResponseBody() {
        super();

    }

}
