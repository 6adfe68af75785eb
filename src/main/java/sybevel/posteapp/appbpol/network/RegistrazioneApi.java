/*
 * Registration endpoints: each is a POST that sends the X-KEY header and a request body and parses
 * the reply into its own response type. They cover nazioni, province and comuni, codice fiscale
 * resolution and verification, password verification, privacy consents, recovery of data and CGS,
 * and confermaRegistrazione. The interface sets no call order; that is left to the caller.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.nazioni.NazioniRequest;
import sybevel.posteapp.appbpol.model.ws.nazioni.NazioniResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.comune.ComuneRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.comune.ComuneResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione.ConfermaRegistrazioneRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.confermaregistrazione.ConfermaRegistrazioneResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.province.ProvinceRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.province.ProvinceResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs.RecuperaCGSRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperacgs.RecuperaCGSResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperadati.RecuperaDatiRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.recuperadati.RecuperaDatiResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale.RisoluzioneCFRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.risoluzionecodicefiscale.RisoluzioneCFResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi.SetConsensiRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.setconsensi.SetConsensiResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale.VerificaCFRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificacodicefiscale.VerificaCFResponse;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword.VerificaPasswordRequest;
import sybevel.posteapp.appbpol.model.ws.registrazione.verificapassword.VerificaPasswordResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RegistrazioneApi {

    /**
     * The get-prefixed methods still POST a body rather than using GET with query parameters.
     */
    @POST("nazioni")
    Call<NazioniResponse> getNazioni(@Header("X-KEY") String key, @Body NazioniRequest body);

    /**
     * The path is comuni while the method is getComuni; the annotations, not the method names,
     * pick the endpoint.
     */
    @POST("comuni")
    Call<ComuneResponse> getComuni(@Header("X-KEY") String key, @Body ComuneRequest body);

    @POST("confermaRegistrazione")
    Call<ConfermaRegistrazioneResponse> confermaRegistrazione(@Header("X-KEY") String key, @Body ConfermaRegistrazioneRequest body);

    @POST("province")
    Call<ProvinceResponse> getProvince(@Header("X-KEY") String key, @Body ProvinceRequest body);

    /**
     * The path keeps CGS in capitals while the method uses Cgs. URL paths are case-sensitive, so
     * the annotation string must not be changed to match the method.
     */
    @POST("recuperaCGS")
    Call<RecuperaCGSResponse> recuperaCgs(@Header("X-KEY") String key, @Body RecuperaCGSRequest body);

    /**
     * The method name adds Registrazione, but the request goes to recuperaDati.
     */
    @POST("recuperaDati")
    Call<RecuperaDatiResponse> recuperaDatiRegistrazione(@Header("X-KEY") String key, @Body RecuperaDatiRequest body);

    /**
     * risoluzioneCodiceFiscale and verificaCodiceFiscale hit separate paths with separate request
     * and response types, so their bodies cannot be swapped.
     */
    @POST("risoluzioneCodiceFiscale")
    Call<RisoluzioneCFResponse> risoluzioneCodiceFiscale(@Header("X-KEY") String key, @Body RisoluzioneCFRequest body);

    @POST("setConsensiPrivacy")
    Call<SetConsensiResponse> setConsensiPrivacy(@Header("X-KEY") String key, @Body SetConsensiRequest body);

    @POST("verificaCodiceFiscale")
    Call<VerificaCFResponse> verificaCodiceFiscale(@Header("X-KEY") String key, @Body VerificaCFRequest body);

    /**
     * Like every method here, the header argument is named key, but it still fills X-KEY.
     */
    @POST("verificaPassword")
    Call<VerificaPasswordResponse> verificaPassword(@Header("X-KEY") String key, @Body VerificaPasswordRequest body);

}
