/*
 * Response wrapper whose body is declared as Object, so Gson maps the JSON body to generic maps,
 * lists, strings, numbers or booleans rather than a typed class. It has no setter.
 */
package sybevel.posteapp.appbpol.model.ws.bfp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;

public class RimborsoBuonoResponse extends BaseResponse {
    @SerializedName("body")
    @Expose
    private Object body;

    public Object getBody() {
        return body;
    }
}
