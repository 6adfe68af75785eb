/*
 * Pairs the inherited envelope with a ListaProdottiBodyResponse body, which stays null until it is
 * set.
 */
package sybevel.posteapp.appbpol.model.ws.lista_prodotti;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ListaProdottiResponse extends BaseResponse {

    private ListaProdottiBodyResponse body;

    public ListaProdottiBodyResponse getBody() {
        return body;
    }

    public void setBody(ListaProdottiBodyResponse body) {
        this.body = body;
    }
}
