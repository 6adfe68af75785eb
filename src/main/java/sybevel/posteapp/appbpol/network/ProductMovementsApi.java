package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.lista_prodotti.ListaProdottiRequest;
import sybevel.posteapp.appbpol.model.ws.lista_prodotti.ListaProdottiResponse;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * API interface for product and movement operations.
 * <p>
 * This interface defines the REST API endpoints for retrieving the user's
 * products and their movements.
 * </p>
 *
 * @see ListaProdottiResponse
 * @see SaldoListaResponse
 * @see ListaProdottiRequest
 * @see SaldoListaRequest
 */
public interface ProductMovementsApi {
    
    /**
     * Retrieves the list of user's products.
     *
     * @param xKey the API key for authentication
     * @param body the request body for product list request
     * @return a Call object representing the product list request
     */
    @POST("listaProdotti")
    Call<ListaProdottiResponse> listProducts(
            @Header("X-KEY") String xKey,
            @Body ListaProdottiRequest body
    );

    /**
     * Searches and lists card movements.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing search parameters
     * @return a Call object representing the transaction list request
     */
    @POST("ricercaListaMovimentiCarta")
    Call<SaldoListaResponse> listCardMovements(
            @Header("X-KEY") String xKey,
            @Body SaldoListaRequest body
    );

    /**
     * Searches and lists account movements.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing search parameters
     * @return a Call object representing the transaction list request
     */
    @POST("ricercaListaMovimentiConto")
    Call<SaldoListaResponse> listAccountMovements(
            @Header("X-KEY") String xKey,
            @Body SaldoListaRequest body
    );
}
