/*
 * Response envelope for the activatable offers call; it wraps a body that stays null until setBody
 * assigns it.
 */
package sybevel.posteapp.appbpol.model.ws.libretti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class OfferteSuperSmartAttivabiliResponse extends BaseResponse{
    private OfferteSuperSmartAttivabiliResponseBody body;


    public OfferteSuperSmartAttivabiliResponseBody getBody() {
        return body;
    }

    public void setBody(OfferteSuperSmartAttivabiliResponseBody body) {
        this.body = body;
    }
}
