package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSRequest;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSResponse;
import sybevel.posteapp.appbpol.model.ws.cgs.SalvaCGSRequest;
import sybevel.posteapp.appbpol.model.ws.cgs.SalvaCGSResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * API interface for CGS operations.
 * <p>
 * This interface defines the REST API endpoints to recover and save
 * CGS information.
 * </p>
 *
 * @see RecCGSResponse
 * @see SalvaCGSResponse
 * @see RecCGSRequest
 * @see SalvaCGSRequest
 */
public interface CgsApi {
    
    /**
     * Recovers CGS information.
     *
     * @param xKey the API key for authentication
     * @param body the request body
     * @return a Call object representing the recovery request
     */
    @POST("recuperaCGS")
    Call<RecCGSResponse> recoverCgs(
            @Header("X-KEY") String xKey,
            @Body RecCGSRequest body
    );

    /**
     * Saves CGS information.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the information to save
     * @return a Call object representing the save request
     */
    @POST("salvaCGS")
    Call<SalvaCGSResponse> saveCgs(
            @Header("X-KEY") String xKey,
            @Body SalvaCGSRequest body
    );
}
