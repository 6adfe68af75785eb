/*
 * Appointment endpoints that authenticate with an Authorization header instead of the X-KEY header
 * used elsewhere in this package: a paged, filtered list, a fetch by id and an insert.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.infoConsulente.AppuntamentiListResponse;
import sybevel.posteapp.appbpol.model.infoConsulente.AppuntamentoRequest;
import sybevel.posteapp.appbpol.model.infoConsulente.AppuntamentoResponse;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppuntamentiApi {

    /**
     * Every filter goes in the query string. The int parameters are primitives, so they are always
     * sent, even as 0, while a null inizio or fine is left out.
     */
    @GET("list")
    Call<AppuntamentiListResponse> listAppuntamenti(@Header("Authorization") String token,
                                                    @Query("top") int top,
                                                    @Query("page") int page,
                                                    @Query("stato") int stato,
                                                    @Query("inizio") String inizio,
                                                    @Query("fine") String fine,
                                                    @Query("canale") int canale);

    @GET("get")
    Call<AppuntamentoResponse> getAppuntamento(@Header("Authorization") String token,
                                               @Query("id") String idAppuntamento);

    /**
     * Only BaseResponse comes back, with no typed body for the inserted appointment.
     */
    @POST("insert")
    Call<BaseResponse> insertAppuntamento(@Header("Authorization") String token,
                                          @Body AppuntamentoRequest body);

}
