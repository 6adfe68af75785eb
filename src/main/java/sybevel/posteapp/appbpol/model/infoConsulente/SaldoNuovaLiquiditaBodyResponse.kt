/*
 * Balance reply body: two nullable strings, saldoNuovaLiquidita and segnoSaldo, matched by name.
 */
package sybevel.posteapp.appbpol.model.infoConsulente

class SaldoNuovaLiquiditaBodyResponse {
    var saldoNuovaLiquidita: String? = null

    var segnoSaldo: String? = null
}
