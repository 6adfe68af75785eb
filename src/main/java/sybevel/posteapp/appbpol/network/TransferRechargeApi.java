package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.bonifico.BonificoResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostaGiroResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.postagiro.PostagiroRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.postepay.RicaricaPostePayResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimResponse;
import sybevel.posteapp.appbpol.model.ws.rubrica.RubricaRequest;
import sybevel.posteapp.appbpol.model.ws.rubrica.RubricaResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * API interface for transfer and recharge operations.
 * <p>
 * This interface defines the REST API endpoints for various financial transfer
 * and recharge services including bank transfers (bonifico), postal transfers
 * (postagiro), fund moves (girofondo), PostePay recharges, and SIM card recharges.
 * It provides both verification and execution endpoints for these operations,
 * as well as address book endpoints.
 * </p>
 *
 * @see BonificoRequest
 * @see BonificoResponse
 * @see GiroFondoRequest
 * @see GiroFondoResponse
 * @see PostagiroRequest
 * @see PostaGiroResponse
 * @see RicaricaPostePayRequest
 * @see RicaricaPostePayResponse
 * @see RicaricaSimRequest
 * @see RicaricaSimResponse
 * @see RubricaRequest
 * @see RubricaResponse
 */
public interface TransferRechargeApi {
    
    /**
     * Verifies a bank transfer (bonifico) operation before it is executed.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the transfer details
     * @return a Call object representing the verification request
     */
    @POST("verificaBonifico")
    Call<BonificoResponse> verifyBonifico(
            @Header("X-KEY") String xKey,
            @Body BonificoRequest body
    );

    /**
     * Verifies a fund move (girofondo) operation before it is executed.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the fund move details
     * @return a Call object representing the verification request
     */
    @POST("verificaGirofondo")
    Call<GiroFondoResponse> verifyGiroFondo(
            @Header("X-KEY") String xKey,
            @Body GiroFondoRequest body
    );

    /**
     * Verifies a postal transfer (postagiro) operation before it is executed.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the postal transfer details
     * @return a Call object representing the verification request
     */
    @POST("verificaPostagiro")
    Call<PostaGiroResponse> verifyPostagiro(
            @Header("X-KEY") String xKey,
            @Body PostagiroRequest body
    );

    /**
     * Verifies a PostePay recharge operation before it is executed.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the recharge details
     * @return a Call object representing the verification request
     */
    @POST("verificaRicaricaPostepay")
    Call<RicaricaPostePayResponse> verifyPostePayRecharge(
            @Header("X-KEY") String xKey,
            @Body RicaricaPostePayRequest body
    );

    /**
     * Lists available SIM card recharge operators.
     *
     * @param xKey the API key for authentication
     * @param body the request body for operator list request
     * @return a Call object representing the operator list request
     */
    @POST("listaOperatoriRicaricaSIM")
    Call<RicaricaSimResponse> listSimRechargeOperators(
            @Header("X-KEY") String xKey,
            @Body RicaricaSimRequest body
    );

    /**
     * Retrieves the PostePay address book entries.
     *
     * @param xKey the API key for authentication
     * @param body the request body for address book request
     * @return a Call object representing the address book request
     */
    @POST("getRubricaPostepay")
    Call<RubricaResponse> getPostePayAddressBook(
            @Header("X-KEY") String xKey,
            @Body RubricaRequest body
    );


    /**
     * Executes a bank transfer (bonifico) operation.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the transfer details
     * @return a Call object representing the execution request
     */
    @POST("eseguiBonifico")
    Call<BonificoResponse> executeBonifico(
            @Header("X-KEY") String xKey,
            @Body BonificoRequest body
    );

    /**
     * Verifies a DrCc fund move (girofondo) operation before it is executed.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the fund move details
     * @return a Call object representing the verification request
     */
    @POST("verificaGirofondoDrCc")
    Call<GiroFondoResponse> verifyGiroFondoDrCc(
            @Header("X-KEY") String xKey,
            @Body GiroFondoRequest body
    );

    /**
     * Executes a postal transfer (postagiro) operation.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the postal transfer details
     * @return a Call object representing the execution request
     */
    @POST("eseguiPostagiro")
    Call<PostaGiroResponse> executePostagiro(
            @Header("X-KEY") String xKey,
            @Body PostagiroRequest body
    );

    /**
     * Executes a PostePay recharge operation.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the recharge details
     * @return a Call object representing the execution request
     */
    @POST("eseguiRicaricaPostepay")
    Call<RicaricaPostePayResponse> executePostePayRecharge(
            @Header("X-KEY") String xKey,
            @Body RicaricaPostePayRequest body
    );

    /**
     * Verifies a SIM card recharge operation before it is executed.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the recharge details
     * @return a Call object representing the verification request
     */
    @POST("verificaRicaricaSIM")
    Call<RicaricaSimResponse> verifySimRecharge(
            @Header("X-KEY") String xKey,
            @Body RicaricaSimRequest body
    );

    /**
     * Deletes a PostePay address book entry.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the entry to delete
     * @return a Call object representing the delete request
     */
    @POST("deleteRubricaPostepay")
    Call<RubricaResponse> deletePostePayAddressBook(
            @Header("X-KEY") String xKey,
            @Body RubricaRequest body
    );

    
    /**
     * Verifies a DrDr fund move (girofondo) operation before it is executed.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the fund move details
     * @return a Call object representing the verification request
     */
    @POST("verificaGirofondoDrDr")
    Call<GiroFondoResponse> verifyGiroFondoDrDr(
            @Header("X-KEY") String xKey,
            @Body GiroFondoRequest body
    );

    /**
     * Executes a SIM card recharge operation.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the recharge details
     * @return a Call object representing the execution request
     */
    @POST("eseguiRicaricaSIM")
    Call<RicaricaSimResponse> executeSimRecharge(
            @Header("X-KEY") String xKey,
            @Body RicaricaSimRequest body
    );

    /**
     * Retrieves the postagiro address book entries.
     *
     * @param xKey the API key for authentication
     * @param body the request body for address book request
     * @return a Call object representing the address book request
     */
    @POST("getRubricaPostagiro")
    Call<RubricaResponse> getPostagiroAddressBook(
            @Header("X-KEY") String xKey,
            @Body RubricaRequest body
    );

    /**
     * Executes a fund move (girofondo) operation.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the fund move details
     * @return a Call object representing the execution request
     */
    @POST("eseguiGirofondo")
    Call<GiroFondoResponse> executeGiroFondo(
            @Header("X-KEY") String xKey,
            @Body GiroFondoRequest body
    );

    /**
     * Deletes a postagiro address book entry.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the entry to delete
     * @return a Call object representing the delete request
     */
    @POST("deleteRubricaPostagiro")
    Call<RubricaResponse> deletePostagiroAddressBook(
            @Header("X-KEY") String xKey,
            @Body RubricaRequest body
    );

    /**
     * Executes a DrCc fund move (girofondo) operation.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the fund move details
     * @return a Call object representing the execution request
     */
    @POST("eseguiGirofondoDrCc")
    Call<GiroFondoResponse> executeGiroFondoDrCc(
            @Header("X-KEY") String xKey,
            @Body GiroFondoRequest body
    );

    /**
     * Retrieves the bank transfer address book entries.
     *
     * @param xKey the API key for authentication
     * @param body the request body for address book request
     * @return a Call object representing the address book request
     */
    @POST("getRubricaBonifici")
    Call<RubricaResponse> getBonificiAddressBook(
            @Header("X-KEY") String xKey,
            @Body RubricaRequest body
    );

    /**
     * Executes a DrDr fund move (girofondo) operation.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the fund move details
     * @return a Call object representing the execution request
     */
    @POST("eseguiGirofondoDrDr")
    Call<GiroFondoResponse> executeGiroFondoDrDr(
            @Header("X-KEY") String xKey,
            @Body GiroFondoRequest body
    );

    /**
     * Deletes a bank transfer address book entry.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the entry to delete
     * @return a Call object representing the delete request
     */
    @POST("deleteRubricaBonifici")
    Call<RubricaResponse> deleteBonificiAddressBook(
            @Header("X-KEY") String xKey,
            @Body RubricaRequest body
    );
}
