/*
 * Detail response envelope for a post office search, extending BaseResponse; Gson maps the JSON
 * key body onto mBody, which holds the office details.
 */
package sybevel.posteapp.appbpol.model.ws.searchup;

import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

/**
 * Classe SearchUpDetailsResponse
 */
public class SearchUpDetailsResponse extends BaseResponse {
    @SerializedName("body")
    private SearchUpDetailsResponseBody mBody;

    public SearchUpDetailsResponseBody getBody() {
        return mBody;
    }

    public void setBody(SearchUpDetailsResponseBody mBody) {
        this.mBody = mBody;
    }

}
