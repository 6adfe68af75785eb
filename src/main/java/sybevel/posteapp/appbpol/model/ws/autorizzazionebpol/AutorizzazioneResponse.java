/*
 * Authorization response: whatever BaseResponse carries, plus a body object read and written
 * through a getter and setter.
 */
package sybevel.posteapp.appbpol.model.ws.autorizzazionebpol;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class AutorizzazioneResponse  extends BaseResponse {

    private AutorizzazioneResponseBody body;

    public AutorizzazioneResponseBody getBody() {
        return body;
    }

    public void setBody(AutorizzazioneResponseBody body) {
        this.body = body;
    }
}
