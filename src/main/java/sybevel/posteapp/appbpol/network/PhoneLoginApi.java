/*
 * Phone login calls that send the phone number and OTP as query parameters with no body. The two
 * POSTs return Call<Void>, so only the status counts.
 */
package sybevel.posteapp.appbpol.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PhoneLoginApi {

    @POST("phonelogin/request")
    Call<Void> requestPhoneLoginOtp(@Query("phonenumber") String phoneNumber);

    @POST("phonelogin/validate")
    Call<Void> validatePhoneLoginOtp(@Query("otp") String otp, @Header("X-RSA") String key);

    /**
     * Returns a raw ResponseBody, which the caller must read and close.
     */
    @GET("authorizationJwt")
    Call<ResponseBody> getAuthorizationJwt(@Header("X-RJWT") String header);

}
