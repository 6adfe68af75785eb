/*
 * Retrofit service declaring two form-encoded POST calls. The first decodes its reply into an
 * IdpAuthResult, and the second returns the raw OkHttp ResponseBody. Both paths are relative, so
 * they resolve against the base URL of the Retrofit instance that creates this interface.
 */
package sybevel.posteapp.melvetor.login.network.retrofit;

import okhttp3.ResponseBody;

import sybevel.posteapp.melvetor.login.network.model.tacitlogin.IdpAuthResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginOpenidInterface {

    /**
     * Retrofit leaves out any form field whose argument is null, so hints that don't apply can be
     * passed as null.
     */
    @FormUrlEncoded
    @POST("jod-idp-retail/federation/v2/openid-az")
    Call<IdpAuthResult> idpAuthorizationRequest(@Field("request") String request,
                                                @Field("response_type") String response_type,
                                                @Field("reg_signed_challenge") String reg_signed_challenge,
                                                @Field("token_hint") String token_hint,
                                                @Field("token_type_hint") String token_type_hint);

    /**
     * The caller gets an undecoded ResponseBody and must read and close it.
     */
    @FormUrlEncoded
    @POST("jod-oidc-proxy/federation/mobile/v1/az-req")
    Call<ResponseBody> spAuthorizationRequest(@Field("app_name") String app_name,
                                              @Field("sub") String sub,
                                              @Field("scope") String scope,
                                              @Field("acr_values") String acr_values,
                                              @Field("grant_type") String grant_type);

}
