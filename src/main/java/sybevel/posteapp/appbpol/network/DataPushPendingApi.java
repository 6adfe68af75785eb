/*
 * POSTs a caller-built OkHttp RequestBody to datapushpending with no header, so its media type and
 * content come entirely from that body.
 */
package sybevel.posteapp.appbpol.network;

import okhttp3.RequestBody;

import sybevel.posteapp.melvetor.SecureHolder.model.DataPushPendingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DataPushPendingApi {

    @POST("datapushpending")
    Call<DataPushPendingResponse> pushPendingData(@Body RequestBody requestBody);
}
