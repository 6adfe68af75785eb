/*
 * Sconti endpoints, each a POST with the X-KEY header. geoSearch, search and geoList share
 * ScontiRequest and ScontiResponse, so the path alone decides which server operation runs.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.sconti.RendicontazioneRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.RendicontazioneResponse;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiRequest;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiResponse;
import sybevel.posteapp.appbpol.model.ws.sconti.ScontiResponseField;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ScontiApi {

    @POST("geoSearch")
    Call<ScontiResponse> searchScontiGeo(@Header("X-KEY") String code, @Body ScontiRequest body);

    @POST("search")
    Call<ScontiResponse> searchSconti(@Header("X-KEY") String code, @Body ScontiRequest body);

    @POST("geoList")
    Call<ScontiResponse> listScontiGeo(@Header("X-KEY") String code, @Body ScontiRequest body);

    /**
     * Takes the same ScontiRequest but parses the reply as ScontiResponseField.
     */
    @POST("getFieldOptions")
    Call<ScontiResponseField> getScontiFieldOptions(@Header("X-KEY") String code, @Body ScontiRequest body);

    /**
     * The only call with its own request type, RendicontazioneRequest.
     */
    @POST("rendicontazione")
    Call<RendicontazioneResponse> rendicontazione(@Header("X-KEY") String code, @Body RendicontazioneRequest body);
}
