/*
 * Two POSTs, recupera and esegui, on the authorization request endpoints, each sending the X-KEY
 * header and an AutorizzazioneRequest body.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequest;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AutorizzazioneBancopostaApi {

    @POST("recuperaRichiestaAutorizzazionePulsanteBancoposta")
    Call<AutorizzazioneResponse> recuperaRichiestaAutorizzazione(@Header("X-KEY") String code, @Body AutorizzazioneRequest body);
    /**
     * Same request and response types as the call above, so only the path decides which operation
     * the server runs.
     */
    @POST("eseguiRichiestaAutorizzazionePulsanteBancoposta")
    Call<AutorizzazioneResponse> eseguiRichiestaAutorizzazione(@Header("X-KEY") String code, @Body AutorizzazioneRequest body);

}
