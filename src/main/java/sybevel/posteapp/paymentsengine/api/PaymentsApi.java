/*
 * Retrofit interface for the payment backend: each method posts a JSON body to a path relative to
 * the base URL given to ApiClientFactory.createService and returns a Call for the caller to
 * execute. The challenge request carries an X-KEY header, and the other requests take Content-Type
 * and Mdp-Channel values on every call.
 */
package sybevel.posteapp.paymentsengine.api;

import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.GetCartPaymentAmountsRequest;
import sybevel.posteapp.paymentsengine.model.cartpaymentamounts.GetCartPaymentAmountsResponse;
import sybevel.posteapp.paymentsengine.model.cartpaymentsummary.GetCartPaymentSummaryRequest;
import sybevel.posteapp.paymentsengine.model.cartpaymentsummary.GetCartPaymentSummaryResponse;
import sybevel.posteapp.paymentsengine.model.challenge.ChallengeMdpRequest;
import sybevel.posteapp.paymentsengine.model.challenge.ChallengeMdpResponse;
import sybevel.posteapp.paymentsengine.model.customerdata.GetCustomerDataRequest;
import sybevel.posteapp.paymentsengine.model.customerdata.GetCustomerDataResponse;
import sybevel.posteapp.paymentsengine.model.paycart.PayCartRequest;
import sybevel.posteapp.paymentsengine.model.paycart.PayCartResponse;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoRequest;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoResponse;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoResponsePA;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PaymentsApi {

    /**
     * Unlike the others, this path has no mdp-be prefix and the call sends no Mdp-Channel header.
     */
    @POST("getChallengeMDP")
    Call<ChallengeMdpResponse> getChallengeMdp(@Body ChallengeMdpRequest request,
        @Header("X-KEY") String apikey);

    /**
     * A Content-Type passed here replaces the one the Gson converter puts on the body.
     */
    @POST("mdp-be/customer/getCustomerData-v1")
    Call<GetCustomerDataResponse> getCustomerData(@Body GetCustomerDataRequest request,
        @Header("Content-Type") String contentType,
        @Header("Mdp-Channel") String mdpChannel);

    @POST("mdp-be/payment/getCartPaymentSummary-v1")
    Call<GetCartPaymentSummaryResponse> getCartPaymentSummary(@Body GetCartPaymentSummaryRequest request,
        @Header("Content-Type") String contentType,
        @Header("Mdp-Channel") String mdpChannel);

    @POST("mdp-be/payment/getCartPaymentAmounts-v1")
    Call<GetCartPaymentAmountsResponse> getCartPaymentAmounts(@Body GetCartPaymentAmountsRequest request,
        @Header("Content-Type") String contentType,
        @Header("Mdp-Channel") String mdpChannel);

    /**
     * Shares its path with verifyBollettinoPa; the two differ only in the type Gson parses the
     * reply into, so the caller picks the method matching the reply it expects.
     */
    @POST("mdp-be/bollettino/verifyBollettino-v1")
    Call<VerifyBollettinoResponse> verifyBollettino(@Body VerifyBollettinoRequest request,
        @Header("Content-Type") String contentType,
        @Header("Mdp-Channel") String mdpChannel);

    /**
     * Same request and headers as verifyBollettino, parsed into VerifyBollettinoResponsePA.
     */
    @POST("mdp-be/bollettino/verifyBollettino-v1")
    Call<VerifyBollettinoResponsePA> verifyBollettinoPa(@Body VerifyBollettinoRequest request,
                                                      @Header("Content-Type") String contentType,
                                                      @Header("Mdp-Channel") String mdpChannel);

    /**
     * Uses the v3 endpoint, while every other mdp-be call here uses v1.
     */
    @POST("mdp-be/payment/payCart-v3")
    Call<PayCartResponse> payCart(@Body PayCartRequest request,
        @Header("Content-Type") String contentType,
                                  @Header("Mdp-Channel") String mdpChannel);
}
