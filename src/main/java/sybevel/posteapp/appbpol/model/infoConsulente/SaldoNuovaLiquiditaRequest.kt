/*
 * Request wrapping a SaldoNuovaLiquiditaBodyRequest of four nullable strings, with a header from
 * BaseResponse that is filled in on construction.
 */
package sybevel.posteapp.appbpol.model.infoConsulente

import java.util.UUID

import sybevel.posteapp.appbpol.model.ws.BaseResponse
import sybevel.posteapp.appbpol.model.ws.Header

class SaldoNuovaLiquiditaRequest : BaseResponse() {

    var body: SaldoNuovaLiquiditaBodyRequest? = null

    class SaldoNuovaLiquiditaBodyRequest {
        var numeroConto: String? = null
        var numeroLibretto: String? = null
        var idOffertaSuperSmart: String? = null
        var tipoBuono: String? = null
    }

    init {
        val header = Header()
        // Every new instance gets a fresh random UUID as its client id, so each request carries
        // its own.
        header.setClientid(UUID.randomUUID().toString())
        header.setRequestid("")
        headerResponse = header
    }
}
