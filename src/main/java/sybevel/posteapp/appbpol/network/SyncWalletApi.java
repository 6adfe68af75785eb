/*
 * Eight sync wallet endpoints, each a POST with the X-KEY header that takes SyncWalletRequest and
 * returns SyncWalletResponse. Because every call shares these two types, the path alone selects
 * the step, and one request object can be reused across calls. The interface itself sets no call
 * order.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequest;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SyncWalletApi {

    @POST("initSyncWallet")
    Call<SyncWalletResponse> initSyncWallet(@Header("X-KEY") String code, @Body SyncWalletRequest body);

    @POST("requestOtpSyncWallet")
    Call<SyncWalletResponse> requestOtpSyncWallet(@Header("X-KEY") String code, @Body SyncWalletRequest body);

    @POST("verifyOtpSyncWallet")
    Call<SyncWalletResponse> verifyOtpSyncWallet(@Header("X-KEY") String code, @Body SyncWalletRequest body);

    /**
     * The method is listCertificatiSyncWallet, but the path is listaNumeriCertificatiSyncWallet.
     */
    @POST("listaNumeriCertificatiSyncWallet")
    Call<SyncWalletResponse> listCertificatiSyncWallet(@Header("X-KEY") String code, @Body SyncWalletRequest body);

    /**
     * Method names write PosteId while the paths keep PosteID; the path strings are what the
     * server matches.
     */
    @POST("sendOtpPosteIDSyncWallet")
    Call<SyncWalletResponse> sendOtpPosteIdSyncWallet(@Header("X-KEY") String code, @Body SyncWalletRequest body);

    @POST("creaPosteIDSyncWallet")
    Call<SyncWalletResponse> creaPosteIdSyncWallet(@Header("X-KEY") String code, @Body SyncWalletRequest body);

    @POST("recuperaSyncWalletRequest")
    Call<SyncWalletResponse> recuperaSyncWalletRequest(@Header("X-KEY") String code, @Body SyncWalletRequest body);

    @POST("eseguiSyncWalletRequest")
    Call<SyncWalletResponse> eseguiSyncWalletRequest(@Header("X-KEY") String code, @Body SyncWalletRequest body);
}
