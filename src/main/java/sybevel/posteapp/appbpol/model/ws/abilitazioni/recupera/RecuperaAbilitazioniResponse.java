/*
 * Response envelope whose body is a RecuperaAbilitazioniBodyResponse. No header is created here,
 * so the header stays null unless it is set or deserialized.
 */
package sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RecuperaAbilitazioniResponse extends BaseResponse {

    private RecuperaAbilitazioniBodyResponse body;

    public RecuperaAbilitazioniBodyResponse getBody() {
        return body;
    }

    public void setBody(RecuperaAbilitazioniBodyResponse body) {
        this.body = body;
    }
}
