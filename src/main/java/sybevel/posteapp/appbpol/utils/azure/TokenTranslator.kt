/*
 * Exchanges a bearer token through a blocking Retrofit call. It always returns a response, whose
 * STATUS marks a network error, a backend error or success.
 */
package sybevel.posteapp.appbpol.utils.azure

import sybevel.posteapp.appbpol.BancoPostaApplication
import sybevel.posteapp.appbpol.network.a.EndpointFactory
import sybevel.posteapp.melvetor.utils.AppLogger
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object TokenTranslator {
    suspend fun exchangeToken(token: String?): ExchangeTokenResponse {
        // This default is returned unchanged for a null or empty token, or when execute throws.
        var response = ExchangeTokenResponse("", "", "", "Errore di rete", ExchangeTokenResponse.NETWORK_ERROR)
        if (token.isNullOrEmpty()) return response
        val retrofit = Retrofit.Builder()
            .baseUrl("https://www.google.it/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val service = retrofit.create(ExchangeTokenService::class.java)
        val url = EndpointFactory.create(BancoPostaApplication.getInstance()).getTokenExchangeUrl()
        val call = service.fetchToken(url, "Bearer $token")

        try  {
            // execute blocks the calling thread, because being a suspend function switches no
            // dispatcher here.
            val exchangeTokenResponse = call.execute()

            // A parsed body replaces the default. A failed response without a body therefore keeps
            // the network-error text but gets BE_ERROR.
            if (exchangeTokenResponse.body() != null) response = exchangeTokenResponse.body()!!
            if (exchangeTokenResponse.isSuccessful) {
                response.STATUS = ExchangeTokenResponse.SUCCESS
            } else {
                response.STATUS = ExchangeTokenResponse.BE_ERROR
                if (response.message.isNullOrEmpty()) response.message = "Errore generico"
            }
        } catch (exception: Exception) {
            AppLogger.logInfo("TOKEN_TRANSLATOR", "${call.request().url()} call failed")
        }
        return response
    }
}
