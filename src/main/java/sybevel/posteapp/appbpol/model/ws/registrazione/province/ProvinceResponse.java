/*
 * Reply envelope whose body holds the province list; the body is null until setBody is called.
 */
package sybevel.posteapp.appbpol.model.ws.registrazione.province;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class ProvinceResponse extends BaseResponse {
    private ProvinceBodyResponse body;

    public ProvinceBodyResponse getBody() {
        return body;
    }

    public void setBody(final ProvinceBodyResponse body) {
        this.body = body;
    }
}
