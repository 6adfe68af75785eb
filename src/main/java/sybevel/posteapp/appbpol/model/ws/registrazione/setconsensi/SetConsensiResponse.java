/*
 * Response envelope for setting consents, declared Serializable, combining what BaseResponse holds
 * with a SetConsensiBodyResponse body that is null until set.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi;

import java.io.Serializable;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class SetConsensiResponse extends BaseResponse implements Serializable {

    private SetConsensiBodyResponse body;

    public SetConsensiBodyResponse getBody() {
        return body;
    }

    public void setBody(final SetConsensiBodyResponse body) {
        this.body = body;
    }
}
