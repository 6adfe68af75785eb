/*
 * Single POST to appconfig that sends the X-KEY header with an AppConfigRequest body and parses
 * the reply as AppConfigResponse.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.appconfig.AppConfigRequest;
import sybevel.posteapp.appbpol.model.appconfig.AppConfigResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AppConfigApi {

    @POST("appconfig")
    Call<AppConfigResponse> getAppConfig(@Header("X-KEY") String code, @Body AppConfigRequest body);
}
