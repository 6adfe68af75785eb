/*
 * Search request envelope for post offices: the constructor gives each instance a header with a
 * random UUID client id, and Gson writes the body under the JSON key body.
 */
package sybevel.posteapp.appbpol.model.ws.searchup;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

/**
 * Classe SearchUpRequest
 */
public class SearchUpRequest extends BaseResponse {
    @SerializedName("body")
    private SearchUpRequestBody mBody;

    public SearchUpRequest(){
        Header header = new Header();
        // Generated once per instance, so reusing one object reuses its client id while a new
        // object gets a new one.
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        setHeaderResponse(header);
    }

    public SearchUpRequestBody getBody() {
        return mBody;
    }

    /**
     * The search parameters are set here after construction; the header is already in place.
     */
    public void setBody(SearchUpRequestBody mBody) {
        this.mBody = mBody;
    }

}
