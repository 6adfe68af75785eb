package sybevel.posteapp.paymentsengine.model.challenge;

/**
 * Holds a challenge reply: a Header carrying the result fields and a ChallengeMdpBodyResponse. It
 * has no constructor, so both stay null until set.
 */
public class ChallengeMdpResponse {
    public static final String COMPLETED= "COMPLETED";
    public static final String INPROGRESS= "INPROGRESS";
    public static final String ABORTED= "ABORTED";

    private ChallengeMdpBodyResponse body;
    protected Header header;

    /**
     * The accessor pair is named getHeaderResponse and setHeaderResponse, the same names
     * ChallengeMdpRequest uses.
     */
    public Header getHeaderResponse() {
        return header;
    }

    public void setHeaderResponse(Header headerResponse) {
        this.header = headerResponse;
    }

    public ChallengeMdpBodyResponse getBody() {
        return body;
    }

    public void setBody(ChallengeMdpBodyResponse body) {
        this.body = body;
    }
}
