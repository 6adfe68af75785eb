/*
 * Offers static entry points that each build a Retrofit service for one endpoint and enqueue the
 * call, so it runs asynchronously and its result or failure reaches the given Callback. Base URLs
 * and the channel are read from the PaymentsEngine config on every call, so a change applies to
 * the next request. Payment methods target the payments base URL through PaymentsApi, sending a
 * JSON content type and the configured Mdp channel. The challenge call has its own base URL, and
 * the address-book methods target the rubrica base URL through RubricaApi with the caller's
 * apiKey. Methods return nothing and keep no reference to the Call.
 */
package sybevel.posteapp.paymentsengine.api;

import android.content.Context;

import sybevel.posteapp.paymentsengine.PaymentsEngine;
import sybevel.posteapp.paymentsengine.model.BaseRequestJOD;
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
import sybevel.posteapp.paymentsengine.model.rubrica.RubricaBollettiniResponse;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoRequest;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoResponse;
import sybevel.posteapp.paymentsengine.model.verifyBollettino.VerifyBollettinoResponsePA;

import retrofit2.Callback;

/**
 * Holds no state; a new service instance is requested from ApiClientFactory for every call.
 */
public class PaymentApi {

    /**
     * The false, null, null and JSON arguments are the same in every createService call here,
     * except that getChallengeMdp passes one more boolean.
     */
    public static void getCustomerData(Context context, GetCustomerDataRequest request, Callback<GetCustomerDataResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getPaymentsBaseUrl(), false, PaymentsApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .getCustomerData(request, "application/json", PaymentsEngine.getConfig().getMdpChannel())
                .enqueue(callback);
    }

    /**
     * Same setup as getCustomerData; only the interface method and the response type differ.
     */
    public static void verifyBollettino(Context context, VerifyBollettinoRequest request, Callback<VerifyBollettinoResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getPaymentsBaseUrl(), false, PaymentsApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .verifyBollettino(request, "application/json", PaymentsEngine.getConfig().getMdpChannel())
                .enqueue(callback);
    }

    /**
     * Takes the same request type as verifyBollettino but calls a separate interface method whose
     * result is parsed as VerifyBollettinoResponsePA, so callers pick the variant by the response
     * they need.
     */
    public static void verifyBollettinoPA(Context context, VerifyBollettinoRequest request, Callback<VerifyBollettinoResponsePA> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getPaymentsBaseUrl(), false, PaymentsApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .verifyBollettinoPa(request, "application/json", PaymentsEngine.getConfig().getMdpChannel())
                .enqueue(callback);
    }

    /**
     * Uses the payments base URL, JSON content type and configured Mdp channel like the other
     * payment calls.
     */
    public static void getCartPaymentSummary(Context context, GetCartPaymentSummaryRequest request, Callback<GetCartPaymentSummaryResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getPaymentsBaseUrl(), false, PaymentsApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .getCartPaymentSummary(request, "application/json", PaymentsEngine.getConfig().getMdpChannel())
                .enqueue(callback);
    }

    /**
     * Same pattern as getCartPaymentSummary, with its own request and response types.
     */
    public static void getCartPaymentAmounts(Context context, GetCartPaymentAmountsRequest request, Callback<GetCartPaymentAmountsResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getPaymentsBaseUrl(), false, PaymentsApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .getCartPaymentAmounts(request, "application/json", PaymentsEngine.getConfig().getMdpChannel())
                .enqueue(callback);
    }

    /**
     * Same pattern; in stub mode LoggingInterceptor answers URLs containing payCart-v3 from the
     * payCart asset.
     */
    public static void payCart(Context context, PayCartRequest request, Callback<PayCartResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getPaymentsBaseUrl(), false, PaymentsApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .payCart(request, "application/json", PaymentsEngine.getConfig().getMdpChannel())
                .enqueue(callback);
    }

    /**
     * Uses the challenge base URL and the createService overload with one more boolean, and passes
     * only the request and apiKey, with no content type or channel. LoggingInterceptor adds no
     * bearer token to URLs containing this base URL.
     */
    public static void getChallengeMdp(Context context, ChallengeMdpRequest request, String apiKey, Callback<ChallengeMdpResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getChallengeBaseUrl(), false, PaymentsApi.class, null, null, ApiClientFactory.ResponseFormat.JSON, false)
                .getChallengeMdp(request, apiKey)
                .enqueue(callback);
    }

    /**
     * apiKey goes out as the X-KEY header declared in RubricaApi, next to the JSON content type
     * and the configured Mdp channel.
     */
    public static void getRubricaBeneficiari(Context context, BaseRequestJOD request, String apiKey, Callback<RubricaBollettiniResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getRubricaBaseUrl(), false, RubricaApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .getRubricaBeneficiari(request, "application/json", PaymentsEngine.getConfig().getMdpChannel(), apiKey)
                .enqueue(callback);
    }

    /**
     * Same as getRubricaBeneficiari but for the executor list; the response type is shared.
     */
    public static void getRubricaEsecutori(Context context, BaseRequestJOD request, String apiKey, Callback<RubricaBollettiniResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getRubricaBaseUrl(), false, RubricaApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .getRubricaEsecutori(request, "application/json", PaymentsEngine.getConfig().getMdpChannel(), apiKey)
                .enqueue(callback);
    }

    /**
     * Adds to the beneficiary list; the entry to add travels inside the BaseRequestJOD body.
     */
    public static void addRubricaBeneficiari(Context context, BaseRequestJOD request, String apiKey, Callback<RubricaBollettiniResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getRubricaBaseUrl(), false, RubricaApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .addRubricaBeneficiari(request, "application/json", PaymentsEngine.getConfig().getMdpChannel(), apiKey)
                .enqueue(callback);
    }

    /**
     * Executor counterpart of addRubricaBeneficiari, with the same headers and response type.
     */
    public static void addRubricaEsecutori(Context context, BaseRequestJOD request, String apiKey, Callback<RubricaBollettiniResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getRubricaBaseUrl(), false, RubricaApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .addRubricaEsecutori(request, "application/json", PaymentsEngine.getConfig().getMdpChannel(), apiKey)
                .enqueue(callback);
    }

    /**
     * Removes from the beneficiary list; the body type and the three headers match the add and get
     * calls.
     */
    public static void deleteRubricaBeneficiari(Context context, BaseRequestJOD request, String apiKey, Callback<RubricaBollettiniResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getRubricaBaseUrl(), false, RubricaApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .deleteRubricaBeneficiari(request, "application/json", PaymentsEngine.getConfig().getMdpChannel(), apiKey)
                .enqueue(callback);
    }

    /**
     * Executor counterpart of deleteRubricaBeneficiari.
     */
    public static void deleteRubricaEsecutori(Context context, BaseRequestJOD request, String apiKey, Callback<RubricaBollettiniResponse> callback) {
        ApiClientFactory.createService(context, PaymentsEngine.getConfig().getRubricaBaseUrl(), false, RubricaApi.class, null, null, ApiClientFactory.ResponseFormat.JSON)
                .deleteRubricaEsecutori(request, "application/json", PaymentsEngine.getConfig().getMdpChannel(), apiKey)
                .enqueue(callback);
    }
}
