package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.EliminaWalletResponse;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletRequest;
import sybevel.posteapp.appbpol.model.ws.eliminawallet.SendOtpEliminaWalletResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * API interface for wallet deletion operations.
 * <p>
 * This interface defines the REST API endpoints for deleting a user's wallet
 * and for requesting the OTP for the operation.
 * </p>
 *
 * @see EliminaWalletResponse
 * @see SendOtpEliminaWalletResponse
 * @see EliminaWalletRequest
 * @see SendOtpEliminaWalletRequest
 */
public interface WalletDeletionApi {
    
    /**
     * Deletes a wallet.
     *
     * @param xKey the API key for authentication
     * @param body the request body for the wallet deletion
     * @return a Call object representing the wallet deletion request
     */
    @POST("eliminaWallet")
    Call<EliminaWalletResponse> deleteWallet(
            @Header("X-KEY") String xKey,
            @Body EliminaWalletRequest body
    );

    /**
     * Requests an OTP for wallet deletion.
     *
     * @param xKey the API key for authentication
     * @param body the request body for the OTP request
     * @return a Call object representing the OTP request
     */
    @POST("sendOtpEliminaWallet")
    Call<SendOtpEliminaWalletResponse> sendOtpForWalletDeletion(
            @Header("X-KEY") String xKey,
            @Body SendOtpEliminaWalletRequest body
    );
}
