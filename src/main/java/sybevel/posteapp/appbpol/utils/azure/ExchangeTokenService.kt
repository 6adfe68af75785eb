/*
 * A Retrofit GET that takes its full address per call through @Url and sends the token as the
 * Authorization header.
 */
package sybevel.posteapp.appbpol.utils.azure

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface ExchangeTokenService {
    @GET
    fun fetchToken(@Url url: String, @Header("Authorization") token: String): Call<ExchangeTokenResponse>
}
