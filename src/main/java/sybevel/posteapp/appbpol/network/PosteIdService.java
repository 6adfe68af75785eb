/*
 * Declares the Retrofit POST calls for one challenge request and for the PosteID certificate,
 * enrollment, unlock, challenge verification, OTP and deletion operations. Each method takes an
 * X-KEY header value and a request body, and returns an unexecuted Call that the caller must
 * execute or enqueue. Paths are relative, so they resolve against the base URL of the Retrofit
 * instance that creates the proxy.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeRequest;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeResponse;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PosteIdService {

    /**
     * The only call with its own request and response types; the other eight methods all send a
     * PosteIDRequest and parse a PosteIDResponse.
     */
    @POST("getChallenge")
    Call<ChallengeResponse> getChallenge(@Header("X-KEY") String key, @Body ChallengeRequest request);

    @POST("getPosteIDCertificate")
    Call<PosteIDResponse> getPosteIdCertificate(@Header("X-KEY") String key, @Body PosteIDRequest request);

    /**
     * These three enrollment endpoints share one body type, so the fields each needs must be
     * filled on the PosteIDRequest before the call.
     */
    @POST("avvioEnrollmentPosteID")
    Call<PosteIDResponse> startPosteIdEnrollment(@Header("X-KEY") String key, @Body PosteIDRequest request);

    @POST("securizzaEnrollmentPosteID")
    Call<PosteIDResponse> securePosteIdEnrollment(@Header("X-KEY") String key, @Body PosteIDRequest request);

    @POST("terminaEnrollmentPosteID")
    Call<PosteIDResponse> terminatePosteIdEnrollment(@Header("X-KEY") String key, @Body PosteIDRequest request);

    @POST("sbloccaPosteID")
    Call<PosteIDResponse> unlockPosteId(@Header("X-KEY") String key, @Body PosteIDRequest request);

    @POST("verifyPosteIDChallenge")
    Call<PosteIDResponse> verifyPosteIdChallenge(@Header("X-KEY") String key, @Body PosteIDRequest request);

    @POST("sendOtpEliminaPosteID")
    Call<PosteIDResponse> sendEliminationOtp(@Header("X-KEY") String key, @Body PosteIDRequest request);

    @POST("eliminaPosteID")
    Call<PosteIDResponse> deletePosteId(@Header("X-KEY") String key, @Body PosteIDRequest request);
}
