/*
 * Response wrapper for the map search: BaseResponse supplies the shared fields and the payload
 * sits under the JSON key body as a SearchUpResponseBody.
 */
package sybevel.posteapp.appbpol.model.ws.searchup;

import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

/**
 * POJO for body response.
 */
public class SearchUpResponse extends BaseResponse {

    @SerializedName("body")
    private SearchUpResponseBody mBody;

    public SearchUpResponseBody getBody() { return mBody; }

    public void setBody(SearchUpResponseBody mBody) { this.mBody = mBody; }
}
