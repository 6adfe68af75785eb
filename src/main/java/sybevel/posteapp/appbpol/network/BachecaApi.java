/*
 * Message board endpoints with no header parameters, unlike the X-KEY APIs in this package. Most
 * are GETs scoped by a context query parameter.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.bacheca.CategoriesResponse;
import sybevel.posteapp.appbpol.model.ws.bacheca.DetailMessageResponse;
import sybevel.posteapp.appbpol.model.ws.bacheca.InfoContextResponse;
import sybevel.posteapp.appbpol.model.ws.bacheca.SearchRequest;
import sybevel.posteapp.appbpol.model.ws.bacheca.SearchResponse;
import sybevel.posteapp.appbpol.model.ws.bacheca.ServicesResponse;
import sybevel.posteapp.appbpol.model.ws.bacheca.ShowcaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BachecaApi {

    @GET("infoContext")
    Call<InfoContextResponse> getInfoContext(@Query("context") String context);


    @GET("detailMessage")
    Call<DetailMessageResponse> getDetailMessage(@Query("context") String context,
                                           @Query("idMessage") String idMessage);


    /**
     * The only POST here, and the only call without a context query parameter, so all its input
     * travels in SearchRequest.
     */
    @POST("search")
    Call<SearchResponse> searchBacheca(@Body SearchRequest body);

    @GET("getServices")
    Call<ServicesResponse> getServices(@Query("context") String context);

    /**
     * Deletion runs as a GET with context and idMessage in the query string, and its reply is
     * parsed as ShowcaseResponse.
     */
    @GET("deleteMessage")
    Call<ShowcaseResponse> deleteMessage(@Query("context") String context,
                                         @Query("idMessage") String idMessage);

    @GET("getCategories")
    Call<CategoriesResponse> getCategories(@Query("context") String context);
}
