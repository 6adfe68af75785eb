/*
 * Declares the Retrofit interface for the address-book endpoints: each of its six methods POSTs a
 * BaseRequestJOD body to a relative path under the rubrica base URL and parses a
 * RubricaBollettiniResponse.
 */
package sybevel.posteapp.paymentsengine.api;

import sybevel.posteapp.paymentsengine.model.BaseRequestJOD;
import sybevel.posteapp.paymentsengine.model.rubrica.RubricaBollettiniResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RubricaApi {

    /**
     * Each header parameter is sent as given, and Retrofit leaves out a header whose value is
     * null. X-KEY carries the apiKey passed through PaymentApi, and LoggingInterceptor strips it
     * from its logs.
     */
    @POST("getRubricaBollettiniBeneficiari")
    Call<RubricaBollettiniResponse> getRubricaBeneficiari(@Body BaseRequestJOD params, @Header("Content-Type") String contentType, @Header("Mdp-Channel") String mdpChannel, @Header("X-KEY") String x_key);

    @POST("getRubricaBollettiniEsecutori")
    Call<RubricaBollettiniResponse> getRubricaEsecutori(@Body BaseRequestJOD params, @Header("Content-Type") String contentType, @Header("Mdp-Channel") String mdpChannel, @Header("X-KEY") String x_key);

    /**
     * Path names follow get, add and delete with the same suffix, so adding or removing a list
     * keeps that pattern.
     */
    @POST("addRubricaBollettiniBeneficiari")
    Call<RubricaBollettiniResponse> addRubricaBeneficiari(@Body BaseRequestJOD params, @Header("Content-Type") String contentType, @Header("Mdp-Channel") String mdpChannel, @Header("X-KEY") String x_key);

    @POST("addRubricaBollettiniEsecutori")
    Call<RubricaBollettiniResponse> addRubricaEsecutori(@Body BaseRequestJOD params, @Header("Content-Type") String contentType, @Header("Mdp-Channel") String mdpChannel, @Header("X-KEY") String x_key);

    @POST("deleteRubricaBollettiniBeneficiari")
    Call<RubricaBollettiniResponse> deleteRubricaBeneficiari(@Body BaseRequestJOD params, @Header("Content-Type") String contentType, @Header("Mdp-Channel") String mdpChannel, @Header("X-KEY") String x_key);

    /**
     * Shares the parameter layout of the other five methods.
     */
    @POST("deleteRubricaBollettiniEsecutori")
    Call<RubricaBollettiniResponse> deleteRubricaEsecutori(@Body BaseRequestJOD params, @Header("Content-Type") String contentType, @Header("Mdp-Channel") String mdpChannel, @Header("X-KEY") String x_key);

}
