/*
 * Retrofit contract for the BFP and buono endpoints; each is a POST carrying the X-KEY header and
 * a request body. Two pairs share request types. emissioneBfp and getChallengeEmissioneBfp both
 * take EmissioneBfpRequest, and rimborsoBuono and getChallengeRimborsoBuono both take
 * RimborsoBuonoRequest. One request object can therefore be built once and sent to each call of
 * its pair.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.BfpEmettibiliResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.EmissioneBfpRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.EmissioneBfpResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.InfoTagliRimborsoResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.PosizioneBuoniAggregataResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.RimborsoBuonoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.RimborsoBuonoResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoResponse;
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BfpApi {

    @POST("listaBFPEmettibili")
    Call<BfpEmettibiliResponse> listaBfpEmettibili(@Header("X-KEY") String code, @Body BfpEmettibiliRequest body);

    @POST("emissioneBFP")
    Call<EmissioneBfpResponse> emissioneBfp(@Header("X-KEY") String code, @Body EmissioneBfpRequest body);

    @POST("infoTagliRimborso")
    Call<InfoTagliRimborsoResponse> infoTagliRimborso(@Header("X-KEY") String code, @Body InfoTagliRimborsoRequest body);

    /**
     * The path ends in H24 while the method name does not, so match this call to server traffic by
     * its path.
     */
    @POST("posizioneBuoniTotaleH24")
    Call<PosizioneBuoniAggregataResponse> posizioneBuoniTotale(@Header("X-KEY") String code, @Body PosizioneBuoniAggregataRequest body);

    @POST("rimborsoBuono")
    Call<RimborsoBuonoResponse> rimborsoBuono(@Header("X-KEY") String code, @Body RimborsoBuonoRequest body);

    @POST("valoreRimborso")
    Call<ValoreRimborsoResponse> valoreRimborso(@Header("X-KEY") String code, @Body ValoreRimborsoRequest body);

    /**
     * The reply is parsed as ChallengeResponse, a different type from emissioneBfp's reply, even
     * though the request type is the same.
     */
    @POST("getChallengeEmissioneBFP")
    Call<ChallengeResponse> getChallengeEmissioneBfp(@Header("X-KEY") String code, @Body EmissioneBfpRequest body);

    /**
     * The same pattern holds for refunds: RimborsoBuonoRequest goes in and ChallengeResponse comes
     * out.
     */
    @POST("getChallengeRimborsoBuono")
    Call<ChallengeResponse> getChallengeRimborsoBuono(@Header("X-KEY") String code, @Body RimborsoBuonoRequest body);
}
