/*
 * Sends the requests for emitting a BFP, activating a super smart offer and redeeming a buono,
 * each through a ServiceRequests call that reports back through a ScaResponseCallback of
 * ChallengeResponse. emitBfpFromStoredData builds its request from values already stored in the
 * BfpSessionHolder singleton, so importo, strumento and bfpEmettibili must be set there before it
 * is called.
 */
package sybevel.posteapp.appbpol.utils.network

import android.content.Context
import sybevel.posteapp.appbpol.BancoPostaApplication
import sybevel.posteapp.appbpol.model.ws.bfp.EmissioneBfpBodyRequest
import sybevel.posteapp.appbpol.model.ws.bfp.EmissioneBfpRequest
import sybevel.posteapp.appbpol.model.ws.bfp.RimborsoBuonoRequest
import sybevel.posteapp.appbpol.model.ws.challenge.ChallengeResponse
import sybevel.posteapp.appbpol.model.ws.libretti.AttivaOffertaSuperSmartRequest
import sybevel.posteapp.appbpol.network.ServiceRequests
import sybevel.posteapp.appbpol.ui.fragment.bfp.BfpSessionHolder
import sybevel.posteapp.appbpol.utils.ScaResponseCallback

object BfpEmissionRequester {
    fun emitBfp(context: Context, emissioneBfpRequest: EmissioneBfpRequest, callback: ScaResponseCallback<ChallengeResponse>) {
        ServiceRequests.emitBfpWithChallenge(context, emissioneBfpRequest, callback)
    }

    /**
     * Reads every field from one session holder, so the emitted request reflects whatever the
     * session holds at call time.
     */
    fun emitBfpFromStoredData(context: Context, callback: ScaResponseCallback<ChallengeResponse>) {
        val emissioneBfpRequest = EmissioneBfpRequest()
        val body = EmissioneBfpBodyRequest()
        // The non-null assertion throws a NullPointerException when no importo is stored, before
        // anything is sent; the findInstrument result below is asserted the same way.
        body.taglio = BfpSessionHolder.getInstance().importo!!
        // 0: conto corrente, 2: libretto
        when (BancoPostaApplication.getInstance().findInstrument(BfpSessionHolder.getInstance().strumento.numeroContoOrAlias)!!.tipo) {
            // Only tipo 0 and 2 set an ordering field; any other tipo leaves both contoOrdinante
            // and librettoOrdinante unset, and the request is still sent.
            0 -> body.contoOrdinante = BfpSessionHolder.getInstance().strumento.numeroContoOrAlias
            2 -> body.librettoOrdinante = BfpSessionHolder.getInstance().strumento.numeroContoOrAlias
        }
        body.tipoBuono = BfpSessionHolder.getInstance().bfpEmettibili.tipoBuono
        body.nomeFileFIA = BfpSessionHolder.getInstance().bfpEmettibili.nomeFileFIA
        body.descrizione = BfpSessionHolder.getInstance().bfpEmettibili.descrizione
        body.dataAggiornamentoCatalogo = BfpSessionHolder.getInstance().bfpEmettibili.dataAggiornamentoCatalogo
        emissioneBfpRequest.body = (body)
        // Both entry points end in emitBfp, so the same ServiceRequests call is used either way.
        emitBfp(context, emissioneBfpRequest, callback)
    }

    fun activateSuperSmartOffer(context: Context, attivaOSSRequest: AttivaOffertaSuperSmartRequest, callback: ScaResponseCallback<ChallengeResponse>) {
        ServiceRequests.attivaOffertaWithChallenge(context, attivaOSSRequest, callback)
    }

    fun refundBuono(context: Context, rimborsoBuonoRequest: RimborsoBuonoRequest, callback: ScaResponseCallback<ChallengeResponse>) {
        ServiceRequests.redeemBuonoWithChallenge(context, rimborsoBuonoRequest, callback)
    }
}
