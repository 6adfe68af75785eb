package sybevel.posteapp.appbpol.ui.activity.syncwallet;

import android.app.Activity;

import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletResponse;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletResponse;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequest;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Contiene le chiamate ai servizi di Wallet Sync SCA.
 * Esiti passati alle callback: 0 successo, 1 errore della chiamata, 2 fallimento.
 */
public class SyncWalletManager {

    /**
     * Created lazily on the first getInstance() call. The manager holds no other state, so every
     * caller shares one stateless instance.
     */
    private static SyncWalletManager instance = null;

    public static SyncWalletManager getInstance() {
        if (instance == null) {
            instance = new SyncWalletManager();
        }
        return instance;
    }

    /**
     * Permette di ottenere il token OTP per l'esclusione di un wallet sync
     * @param activity l'activity principale
     */
    public void sendOtpForWalletRemoval(Activity activity, SendOtpEliminaWalletCallback callback) {
        // The request is sent with no body set.
        SendOtpEliminaWalletRequest request = new SendOtpEliminaWalletRequest();
        ServiceRequests.sendOtpRemoveWallet(activity, request, new ScaResponseCallback<SendOtpEliminaWalletResponse>() {
            @Override public void onRejected(Response<SendOtpEliminaWalletResponse> response) {
                DialogUtils.hideLoading();
                SendOtpEliminaWalletResponse res = response.body();
                // On rejection the server's response body is passed through with result 1. On
                // network failure (2) the response is always null.
                callback.onSendOtpResult(1, res, "");
            }

            @Override public void onFailure(Call<SendOtpEliminaWalletResponse> call, Throwable e) {
                DialogUtils.hideLoading();
                callback.onSendOtpResult(2, null, "");
            }

            @Override public void onSuccess(Response<SendOtpEliminaWalletResponse> response) {
                DialogUtils.hideLoading();
                SendOtpEliminaWalletResponse res = response.body();
                callback.onSendOtpResult(0, res, "");
            }
        });
    }

    /**
     * Permette di Escludere il Wallet Sync sulla banca dati
     * @param activity l'activity principale
     * @param otp il token otp necessario per confermare l'utenza
     * @param callback un instance dell'interfaccia composta dal solo metodo onEliminaWalletResult
     */
    public void removeWallet(Activity activity, String otp, EliminaWalletCallback callback) {
        // The loading dialog is hidden in every outcome before the callback runs, so the callback
        // can open its own dialogs.
        DialogUtils.showLoading(activity);
        EliminaWalletRequest request = new EliminaWalletRequest();
        EliminaWalletRequestBody body = new EliminaWalletRequestBody();
        body.setSmsOTP(otp);
        request.setBody(body);
        ServiceRequests.removeWallet(activity, request, new ScaResponseCallback<EliminaWalletResponse>() {
            @Override public void onRejected(Response<EliminaWalletResponse> response) {
                DialogUtils.hideLoading();
                // Here errorMessage is null, while the other calls pass an empty string. Callbacks
                // should handle both.
                callback.onEliminaWalletResult(1, response.body(), null);
            }

            @Override public void onFailure(Call<EliminaWalletResponse> call, Throwable e) {
                DialogUtils.hideLoading();
                callback.onEliminaWalletResult(2, null, null);
            }

            @Override public void onSuccess(Response<EliminaWalletResponse> response) {
                DialogUtils.hideLoading();
                callback.onEliminaWalletResult(0, response.body(), null);
            }
        });
    }

    /**
     * Richiede il sync del wallet senza corpo della richiesta
     * @param activity l'activity principale
     * @param callback un instance dell'interfaccia composta dai metodi onSyncWalletResult
     */
    public void requestSyncWalletWithoutBody(Activity activity, SyncWalletCallback callback) {
        // Uses requestOtpSyncWallet with no body. requestSyncWallet calls initSyncWallet with an empty
        // body, and requestSyncWalletWithOtp calls verifyOtpSyncWallet. These are three separate
        // endpoints.
        DialogUtils.showLoading(activity);
        SyncWalletRequest request = new SyncWalletRequest();
        ServiceRequests.requestOtpSyncWallet(activity, request, new ScaResponseCallback<SyncWalletResponse>() {
            @Override public void onRejected(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                SyncWalletResponse res = response.body();
                callback.onSyncWalletResult(1, res, "");
            }

            @Override public void onFailure(Call<SyncWalletResponse> call, Throwable e) {
                DialogUtils.hideLoading();
                callback.onSyncWalletResult(2, null, "");
            }

            @Override public void onSuccess(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                SyncWalletResponse res = response.body();
                callback.onSyncWalletResult(0, res, "");
            }
        });
    }

    /**
     * Richiede il sync del wallet con un corpo vuoto
     * @param activity l'activity principale
     * @param callback un instance dell'interfaccia composta dai metodi onSyncWalletResult
     */
    public void requestSyncWallet(Activity activity, SyncWalletCallback callback) {
        DialogUtils.showLoading(activity);
        SyncWalletRequest request = new SyncWalletRequest();
        SyncWalletRequestBody body = new SyncWalletRequestBody();
        request.setBody(body);
        ServiceRequests.initSyncWallet(activity, request, new ScaResponseCallback<SyncWalletResponse>() {

            @Override public void onRejected(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                SyncWalletResponse res = response.body();
                callback.onSyncWalletResult(1, res, "");
            }

            // The raw Call type is accepted here. It is ignored like the throwable, and only
            // result 2 is reported.
            @Override public void onFailure(Call call, Throwable e) {
                DialogUtils.hideLoading();
                callback.onSyncWalletResult(2, null, "");
            }

            @Override public void onSuccess(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                SyncWalletResponse res = response.body();
                callback.onSyncWalletResult(0, res, "");
            }
        });
    }
    /**
     * Richiede il sync del wallet inviando il codice OTP
     * @param activity l'activity principale
     * @param otp il codice OTP
     * @param callback un instance dell'interfaccia composta dai metodi onSyncWalletResult
     */
    public void requestSyncWalletWithOtp(Activity activity, String otp, SyncWalletCallback callback) {
        DialogUtils.showLoading(activity);
        SyncWalletRequest request = new SyncWalletRequest();
        SyncWalletRequestBody body = new SyncWalletRequestBody();
        body.setOtp(otp);
        request.setBody(body);
        ServiceRequests.verifyOtpSyncWallet(activity, request,  new ScaResponseCallback<SyncWalletResponse>() {

            @Override public void onRejected(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                SyncWalletResponse res = response.body();
                callback.onSyncWalletResult(1, res, "");
            }

            @Override public void onFailure(Call<SyncWalletResponse> call, Throwable e) {
                DialogUtils.hideLoading();
                callback.onSyncWalletResult(2, null, "");
            }

            @Override public void onSuccess(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                SyncWalletResponse res = response.body();
                callback.onSyncWalletResult(0, res, "");
            }
        });
    }

    /**
     * result is 1, 0 or 2 as described on the class. res is null only for 2; for 0 it is whatever
     * body the rejected response carried.
     */
    public interface SendOtpEliminaWalletCallback {
        public void onSendOtpResult(int result, SendOtpEliminaWalletResponse res, String errorMessage);
    }

    public interface EliminaWalletCallback {
        public void onEliminaWalletResult(int result, EliminaWalletResponse res, String errorMessage);
    }

    public interface SyncWalletCallback {
        public void onSyncWalletResult(int result, SyncWalletResponse res, String errorMessage);
    }

}
