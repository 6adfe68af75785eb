/*
 * Envelope for a girofondo response; its getBody returns the typed GiroFondoBodyResponse.
 */
package sybevel.posteapp.appbpol.model.ws.ricariche.girofondo;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class GiroFondoResponse extends BaseResponse{

    private GiroFondoBodyResponse body;


    @Override
    public GiroFondoBodyResponse getBody() {

        return body;
    }

    public void setBody(GiroFondoBodyResponse body) {
        this.body = body;
    }

}
