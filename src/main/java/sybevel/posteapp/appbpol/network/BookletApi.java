/*
 * Declares the Retrofit contract for booklet services. Each method maps to one POST endpoint whose
 * path is resolved against the client's base URL, sends the caller's key in the X-KEY header, and
 * serializes the given request object as the body. Calling a method only builds a Call; nothing is
 * sent until the caller executes or enqueues it, and a Call runs once, so a retry needs a clone or
 * a fresh call. The methods share no state, so the interface itself imposes no order on calls.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.infoConsulente.SaldoNuovaLiquiditaRequest;
import sybevel.posteapp.appbpol.model.infoConsulente.SaldoNuovaLiquiditaResponse;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaIbanLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaIbanLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaLibrettoWalletRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AssociaLibrettoWalletResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.AttivaOffertaSuperSmartRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.AttivaOffertaSuperSmartResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.DisattivaOffertaSuperSmartRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.DisattivaOffertaSuperSmartResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletLightRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletLightResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletNormaleRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.InitAssociaLibrettoWalletNormaleResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaIbanAssociatiLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaIbanAssociatiLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaLibrettiRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaLibrettiResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaMovimentiLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttivabiliResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttiveRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.OfferteSuperSmartAttiveResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.RevocaIbanLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.RevocaIbanLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaCodiceAppLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaCodiceAppLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaOnboardingLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.VerificaOnboardingLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.otp_retry.OtpRetryRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * API interface for booklet (libretto) operations.
 * <p>
 * This interface defines the REST API endpoints for managing booklets
 * ("libretti") including linking and unlinking IBANs, checking balances,
 * listing movements, and activating SuperSmart offers.
 * It also provides methods to initialize the process of associating booklets with
 * a wallet (normal or light).
 * </p>
 *
 * @see SaldoNuovaLiquiditaRequest
 * @see SaldoNuovaLiquiditaResponse
 * @see AssociaIbanLibrettoRequest
 * @see ListaLibrettiResponse
 * @see OtpRetryRequest
 * @see BaseResponse
 */
public interface BookletApi {

    /**
     * Unlike the other calls here, this request and response come from the infoConsulente model
     * package, not ws.libretti. Retrofit sends the path string exactly as written.
     */
    @POST("saldoNuovaliquidita")
    Call<SaldoNuovaLiquiditaResponse> getNewLiquidityBalance(
            @Header("X-KEY") String xKey,
            @Body SaldoNuovaLiquiditaRequest body
    );

    /**
     * Links for the same booklet are read back through listBookletIbans and removed through
     * revokeBookletIban, each with its own request and response types.
     */
    @POST("associaIbanLibretto")
    Call<AssociaIbanLibrettoResponse> linkIbanToBooklet(
            @Header("X-KEY") String xKey,
            @Body AssociaIbanLibrettoRequest body
    );

    /**
     * Kept separate from the two init endpoints below, which take their own request types for the
     * light and standard variants.
     */
    @POST("associaLibrettoWallet")
    Call<AssociaLibrettoWalletResponse> linkBookletToWallet(
            @Header("X-KEY") String xKey,
            @Body AssociaLibrettoWalletRequest body
    );

    /**
     * Takes the same request type as getSuperSmartActivationChallenge, so one built body can be
     * sent to both endpoints.
     */
    @POST("attivaOffertaSuperSmart")
    Call<AttivaOffertaSuperSmartResponse> activateSuperSmartOffer(
            @Header("X-KEY") String xKey,
            @Body AttivaOffertaSuperSmartRequest body
    );

    /**
     * Has request and response types of its own, distinct from the activation types.
     */
    @POST("disattivaOffertaSuperSmart")
    Call<DisattivaOffertaSuperSmartResponse> deactivateSuperSmartOffer(
            @Header("X-KEY") String xKey,
            @Body DisattivaOffertaSuperSmartRequest body
    );

    /**
     * The light and standard variants post to different paths and use distinct request and
     * response types.
     */
    @POST("initAssociaLibrettoWalletLight")
    Call<InitAssociaLibrettoWalletLightResponse> initLinkBookletWalletLight(
            @Header("X-KEY") String xKey,
            @Body InitAssociaLibrettoWalletLightRequest body
    );

    /**
     * The Java name says Standard but the server path says Normale; trace this call by its path
     * string.
     */
    @POST("initAssociaLibrettoWalletNormale")
    Call<InitAssociaLibrettoWalletNormaleResponse> initLinkBookletWalletStandard(
            @Header("X-KEY") String xKey,
            @Body InitAssociaLibrettoWalletNormaleRequest body
    );

    /**
     * The path carries the H24 suffix, as listBooklets and listBookletMovements do; a rename must
     * keep the exact server string.
     */
    @POST("listaIbanAssociatiLibrettoH24")
    Call<ListaIbanAssociatiLibrettoResponse> listBookletIbans(
            @Header("X-KEY") String xKey,
            @Body ListaIbanAssociatiLibrettoRequest body
    );

    /**
     * Returns the booklet list that is referenced by the other booklet calls' request types.
     */
    @POST("listaLibrettiH24")
    Call<ListaLibrettiResponse> listBooklets(
            @Header("X-KEY") String xKey,
            @Body ListaLibrettiRequest body
    );

    /**
     * The movements request is a separate type from the product-level SaldoListaRequest used
     * elsewhere.
     */
    @POST("listaMovimentiLibrettoH24")
    Call<ListaMovimentiLibrettoResponse> listBookletMovements(
            @Header("X-KEY") String xKey,
            @Body ListaMovimentiLibrettoRequest body
    );

    /**
     * Activatable offers and active offers come from separate endpoints with separate response
     * types.
     */
    @POST("offerteSuperSmartAttivabili")
    Call<OfferteSuperSmartAttivabiliResponse> listActivatableSuperSmartOffers(
            @Header("X-KEY") String xKey,
            @Body OfferteSuperSmartAttivabiliRequest body
    );

    /**
     * The counterpart of listActivatableSuperSmartOffers: it lists offers already active rather
     * than those still available to activate.
     */
    @POST("offerteSuperSmartAttive")
    Call<OfferteSuperSmartAttiveResponse> listActiveSuperSmartOffers(
            @Header("X-KEY") String xKey,
            @Body OfferteSuperSmartAttiveRequest body
    );

    /**
     * Revocation takes its own request type rather than reusing the link request.
     */
    @POST("revocaIbanLibretto")
    Call<RevocaIbanLibrettoResponse> revokeBookletIban(
            @Header("X-KEY") String xKey,
            @Body RevocaIbanLibrettoRequest body
    );

    /**
     * The result arrives as a typed response, so any pass or fail outcome must be read from its
     * fields.
     */
    @POST("verificaCodiceAppLibretto")
    Call<VerificaCodiceAppLibrettoResponse> verifyBookletAppCode(
            @Header("X-KEY") String xKey,
            @Body VerificaCodiceAppLibrettoRequest body
    );

    /**
     * Uses its own request and response pair, separate from the app-code check above.
     */
    @POST("verificaOnboardingLibretto")
    Call<VerificaOnboardingLibrettoResponse> verifyBookletOnboarding(
            @Header("X-KEY") String xKey,
            @Body VerificaOnboardingLibrettoRequest body
    );

    /**
     * Returns the generic BaseResponse and posts to reinviaOtp, while OtpRetryApi sends the same
     * request type to reinviaOTP; Retrofit keeps each string's case.
     */
    @POST("reinviaOtp")
    Call<BaseResponse> resendOtp(
            @Header("X-KEY") String xKey,
            @Body OtpRetryRequest body
    );

    /**
     * Reuses AttivaOffertaSuperSmartRequest as its body but expects a ChallengeResponse rather
     * than an activation response.
     */
    @POST("getChallengeAttivazioneOffertaSuperSmart")
    Call<ChallengeResponse> getSuperSmartActivationChallenge(
            @Header("X-KEY") String xKey,
            @Body AttivaOffertaSuperSmartRequest body
    );
}
