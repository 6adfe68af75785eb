/*
 * Single POST to appcheck with the X-KEY header and an AppCheckRequest body, giving a Call that
 * runs only when executed or enqueued.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.appcheck.AppCheckRequest;
import sybevel.posteapp.appbpol.model.appcheck.AppCheckResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AppCheckApi {

    @POST("appcheck")
    Call<AppCheckResponse> checkAppVersion(@Header("X-KEY") String code, @Body AppCheckRequest body);
}
