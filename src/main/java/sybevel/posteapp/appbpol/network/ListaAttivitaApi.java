/*
 * Single POST to listaAttivita with the X-KEY header and a ListaAttivitaRequest body, parsed as
 * ListaAttivitaResponse when the Call is executed.
 */
package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.listaattivita.ListaAttivitaRequest;
import sybevel.posteapp.appbpol.model.ws.listaattivita.ListaAttivitaResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ListaAttivitaApi {

    @POST("listaAttivita")
    Call<ListaAttivitaResponse> getListaAttivita(@Header("X-KEY") String code, @Body ListaAttivitaRequest body);
}
