/*
 * Wallet endpoints, each a POST with the X-KEY header. Most take WalletRequest and return
 * WalletResponse. verificaOnboarding and migraPosteId instead take request types ending in SCA,
 * and verificaOnboarding alone returns its own response type with a typed body.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.wallet.MigraRequestSCA;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestSCA;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletVerificaOnboardingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface WalletApi {

    @POST("disassociaProdottiWallet")
    Call<WalletResponse> disassociaProdottiWallet(@Header("X-KEY") String code, @Body WalletRequest body);

    /**
     * Takes WalletRequestSCA, not WalletRequest, and returns WalletVerificaOnboardingResponse,
     * whose getBody exposes the typed result.
     */
    @POST("verificaOnboarding")
    Call<WalletVerificaOnboardingResponse> verificaOnboarding(@Header("X-KEY") String code, @Body WalletRequestSCA body);

    @POST("initAssociaCartaWallet")
    Call<WalletResponse> initAssociaCartaWallet(@Header("X-KEY") String code, @Body WalletRequest body);

    @POST("associaCartaWallet")
    Call<WalletResponse> associaCartaWallet(@Header("X-KEY") String code, @Body WalletRequest body);

    @POST("recuperaDatiWallet")
    Call<WalletResponse> recuperaDatiWallet(@Header("X-KEY") String code, @Body WalletRequest body);

    /**
     * The four ByPCR calls share WalletRequest and WalletResponse. Method names write Pcr while
     * the paths keep PCR, and the paths are what the server matches.
     */
    @POST("initAssociaContoWalletByPCR")
    Call<WalletResponse> initAssociaContoWalletByPcr(@Header("X-KEY") String code, @Body WalletRequest body);

    @POST("listaNumeriCertificatiByPCR")
    Call<WalletResponse> listaNumeriCertificatiByPcr(@Header("X-KEY") String code, @Body WalletRequest body);

    @POST("initAssociaContoWalletByPCRSendOTP")
    Call<WalletResponse> initAssociaContoWalletByPcrSendOtp(@Header("X-KEY") String code, @Body WalletRequest body);

    @POST("associaContoWalletByPCR")
    Call<WalletResponse> associaContoWalletByPcr(@Header("X-KEY") String code, @Body WalletRequest body);

    @POST("setDevicePreferito")
    Call<WalletResponse> setDevicePreferito(@Header("X-KEY") String code, @Body WalletRequest body);

    /**
     * The CodiceDigital pair follows the same init-then-associa naming as the card and PCR calls,
     * with the same types.
     */
    @POST("initAssociaContoWalletByCodiceDigital")
    Call<WalletResponse> initAssociaContoWalletByCodiceDigital(@Header("X-KEY") String code, @Body WalletRequest body);

    @POST("associaContoWalletByCodiceDigital")
    Call<WalletResponse> associaContoWalletByCodiceDigital(@Header("X-KEY") String code, @Body WalletRequest body);

    /**
     * Sends MigraRequestSCA but reads back the common WalletResponse.
     */
    @POST("migraPosteID")
    Call<WalletResponse> migraPosteId(@Header("X-KEY") String code, @Body MigraRequestSCA body);
}
