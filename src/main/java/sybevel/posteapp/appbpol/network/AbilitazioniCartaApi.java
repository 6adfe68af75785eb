/*
 * Retrofit contract for three card permission endpoints: recupera, verifica and esegui. Each
 * method POSTs its request object as the body, passes the key argument as the X-KEY header, and
 * returns an unexecuted Call that does nothing until execute or enqueue is called. A Call runs
 * only once, so a retry needs clone.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.abilitazioni.EseguiModificaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.EseguiModificaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerficaModificaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerificaModificaAbilitazioniRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AbilitazioniCartaApi {

    /**
     * Paths are relative and resolve against the base URL the Retrofit instance was built with.
     */
    @POST("verificaModificaAbilitazioniCarta")
    Call<VerficaModificaAbilitazioniResponse> verificaModificaAbilitazioni(@Header("X-KEY") String code, @Body VerificaModificaAbilitazioniRequest body);

    @POST("eseguiModificaAbilitazioniCarta")
    Call<EseguiModificaAbilitazioniResponse> eseguiModificaAbilitazioni(@Header("X-KEY") String code, @Body EseguiModificaAbilitazioniRequest body);

    @POST("recuperaAbilitazioniCarta")
    Call<RecuperaAbilitazioniResponse> recuperaAbilitazioni(@Header("X-KEY") String code, @Body RecuperaAbilitazioniRequest body);

}
