/*
 * Upload contract with two calls: requestUpload POSTs a RequestUploadRequest with caller-supplied
 * headers, and uploadFile PUTs a raw body to a URL given at call time.
 */
package sybevel.posteapp.appbpol.network;

import java.util.Map;

import sybevel.posteapp.appbpol.model.pfm.allegatiPfm.RequestUploadBodyResponse;
import sybevel.posteapp.appbpol.model.pfm.allegatiPfm.RequestUploadRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerficaModificaAbilitazioniResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface RequestUploadApi {

    /**
     * The code query parameter is fixed inside the path annotation, so every request carries the
     * same value.
     */
    @POST ("RequestUpload?code=YOUR_FUNCTION_KEY")
    Call<RequestUploadBodyResponse> requestUpload(@HeaderMap Map<String,String> header, @Body RequestUploadRequest body);

    /**
     * The url argument replaces the relative path, and an absolute url bypasses the base URL. The
     * reply is parsed as VerficaModificaAbilitazioniResponse.
     */
    @PUT
    Call<VerficaModificaAbilitazioniResponse> uploadFile(@HeaderMap Map<String,String> header, @Url String url, @Body RequestBody file);
}
