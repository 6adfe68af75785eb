/*
 * Wraps a ChallengeMdpBodyRequest together with a Header. The constructor gives each new request
 * its own random client id and an empty request id, and these last until setHeaderResponse
 * replaces the header.
 */
package sybevel.posteapp.paymentsengine.model.challenge;

import java.util.UUID;

public class ChallengeMdpRequest {
    /**
     * ChallengeMdpResponse declares the same three status strings.
     */
    public static final String COMPLETED= "COMPLETED";
    public static final String INPROGRESS= "INPROGRESS";
    public static final String ABORTED= "ABORTED";

    private ChallengeMdpBodyRequest body;
    protected Header header;

    public ChallengeMdpRequest() {
        Header headerResponse = new Header();
        // A new random UUID is made on every construction, so two requests never share a client id
        // unless a header is set by hand.
        headerResponse.setClientid(UUID.randomUUID().toString());
        headerResponse.setRequestid("");
        setHeaderResponse(headerResponse);
    }

    public Header getHeaderResponse() {
        return header;
    }

    public void setHeaderResponse(Header headerResponse) {
        this.header = headerResponse;
    }

    public ChallengeMdpBodyRequest getBody() {
        return body;
    }

    public void setBody(ChallengeMdpBodyRequest body) {
        this.body = body;
    }
}
