/*
 * Three POSTs with the X-KEY header, each taking SearchUpRequest. The two geo searches return
 * SearchUpResponse, and upDetails returns SearchUpDetailsResponse.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponse;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequest;
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SearchUpApi {

    @POST("upGeoSearch")
    Call<SearchUpResponse> upGeoSearch(@Header("X-KEY") String code, @Body SearchUpRequest body);

    /**
     * Same types as upGeoSearch, so only the path selects the clustered variant.
     */
    @POST("upGeoSearchClustered")
    Call<SearchUpResponse> upGeoSearchClustered(@Header("X-KEY") String code, @Body SearchUpRequest body);

    @POST("upDetails")
    Call<SearchUpDetailsResponse> upDetails(@Header("X-KEY") String code, @Body SearchUpRequest body);

}
