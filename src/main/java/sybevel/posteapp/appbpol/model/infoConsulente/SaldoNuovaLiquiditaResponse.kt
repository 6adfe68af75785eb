package sybevel.posteapp.appbpol.model.infoConsulente

import sybevel.posteapp.appbpol.model.ws.BaseResponse

/**
 * Response adding a SaldoNuovaLiquiditaBodyResponse body to the fields inherited from
 * BaseResponse.
 */
class SaldoNuovaLiquiditaResponse : BaseResponse() {
    var body: SaldoNuovaLiquiditaBodyResponse? = null
}
