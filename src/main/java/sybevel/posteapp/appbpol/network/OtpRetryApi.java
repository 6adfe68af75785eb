package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryRequest;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * API interface for OTP (One-Time Password) retry operations.
 * <p>
 * This interface defines the REST API endpoint for requesting
 * that an OTP be sent again.
 * </p>
 *
 * @see OtpRetryResponse
 * @see OtpRetryRequest
 */
public interface OtpRetryApi {
    
    /**
     * Resends an OTP to the user.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the necessary information for OTP resending
     * @return a Call object representing the OTP resend request
     */
    @POST("reinviaOTP")
    Call<OtpRetryResponse> resendOtp(
            @Header("X-KEY") String xKey,
            @Body OtpRetryRequest body
    );
}
