package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.consulente.ConsulenteResponse;
import sybevel.posteapp.appbpol.model.ws.privacy.EmptyRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * API interface for consultant operations.
 * <p>
 * This interface defines the REST API endpoint for retrieving information about
 * the consultant assigned to a user.
 * </p>
 *
 * @see ConsulenteResponse
 * @see EmptyRequest
 */
public interface AdvisorApi {
    
    /**
     * Retrieves information about the assigned consultant.
     *
     * @param xKey the API key for authentication
     * @param body an empty request body
     * @return a Call object representing the advisor information request
     */
    @POST("getConsulente")
    Call<ConsulenteResponse> getAdvisor(
            @Header("X-KEY") String xKey,
            @Body EmptyRequest body
    );
}
