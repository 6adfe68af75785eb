/*
 * Carries only a header and a placeholder body, for calls that send no data.
 */
package sybevel.posteapp.appbpol.model.ws.privacy;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class EmptyRequest extends BaseResponse {
    /**
     * A bare Object with no fields, so the body is never null.
     */
    private Object body = new Object();

    public EmptyRequest() {
        final Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }
}
