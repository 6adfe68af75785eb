package sybevel.posteapp.appbpol.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.paymentsengine.model.BaseRequestJOD;
import sybevel.posteapp.paymentsengine.model.rubrica.Contatto;
import sybevel.posteapp.paymentsengine.model.rubrica.RubricaBollettiniBodyRequest;
import sybevel.posteapp.paymentsengine.model.rubrica.RubricaBollettiniResponse;
import sybevel.posteapp.paymentsengine.api.PaymentApi;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RubricaBollettiniSender {

    private final static String logTag = RubricaBollettiniSender.class.getName();

    /**
     * Receives only success or failure; the response body is not passed on.
     */
    public interface SendResultCallback{
        void onResult(boolean success);
    }

    /**
     * Metodo che si occupa di registrare il contatto fra quelle del BPol e dopo chiama callback per notificare
     * l'esito e nel caso in cui sia avvenuto, proseguire con un eventuale logica che deve esserci dopo.
     *
     * @param callback used to notify caller
     */
    public static void saveBeneficiario (Context context, Contatto contatto, @NonNull SendResultCallback callback){
        // The context must be an Activity, or this cast throws.
        DialogUtils.showLoading((Activity) context);
        BaseRequestJOD baseRequestJOD = new BaseRequestJOD();
        RubricaBollettiniBodyRequest rubricaBollettiniBodyRequest = new RubricaBollettiniBodyRequest();
        rubricaBollettiniBodyRequest.setContatto(contatto);
        baseRequestJOD.setBody(rubricaBollettiniBodyRequest);
        // Saves the contact through addRubricaBeneficiari. saveEsecutore uses addRubricaEsecutori
        // with the same request shape.
        PaymentApi.addRubricaBeneficiari(context, baseRequestJOD, ServiceRequests.buildXKey(context), new Callback<RubricaBollettiniResponse>() {
            @Override
            public void onResponse(@Nullable Call<RubricaBollettiniResponse> call, @Nullable Response<RubricaBollettiniResponse> response) {
                // Success means only that a body came back; the body's content is not checked.
                if (response == null || response.body() == null) {
                    // Checks for null even though the parameter is marked @NonNull, so a null
                    // callback is tolerated.
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Call<RubricaBollettiniResponse> call, @NonNull Throwable t) {
                if (callback != null) {
                    callback.onResult(false);
                }
                // The caller is notified before the error is logged.
                AppLog.error(logTag, t.getLocalizedMessage());
            }
        });
    }


    /**
     * Metodo che si occupa di memorizzare il contatto anche tra quelle del BPol e dopo chiama callback per notificare
     * l'esito e nel caso in cui sia avvenuto, proseguire con un eventuale logica che deve esserci dopo.
     *
     * @param callback used to notify caller
     */
    public static void saveEsecutore (Context context, Contatto contatto, @NonNull SendResultCallback callback){
        // The context must be an Activity, or this cast throws.
        DialogUtils.showLoading((Activity) context);
        BaseRequestJOD baseRequestJOD = new BaseRequestJOD();
        RubricaBollettiniBodyRequest rubricaBollettiniBodyRequest = new RubricaBollettiniBodyRequest();
        rubricaBollettiniBodyRequest.setContatto(contatto);
        baseRequestJOD.setBody(rubricaBollettiniBodyRequest);
        // Same request shape as saveBeneficiario, but sent through addRubricaEsecutori.
        PaymentApi.addRubricaEsecutori(context, baseRequestJOD, ServiceRequests.buildXKey(context), new Callback<RubricaBollettiniResponse>() {
            @Override
            public void onResponse(@Nullable Call<RubricaBollettiniResponse> call, @Nullable Response<RubricaBollettiniResponse> response) {
                // Success means only that a body came back; the body's content is not checked.
                if (response == null || response.body() == null) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Call<RubricaBollettiniResponse> call, @NonNull Throwable t) {
                if (callback != null) {
                    callback.onResult(false);
                }
                // The caller is notified before the error is logged.
                AppLog.error(logTag, t.getLocalizedMessage());
            }
        });
    }



}
