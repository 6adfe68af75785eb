/*
 * Fetches pending push transactions through ServiceRequests.sendDataPushPending and turns each one
 * into an Attivita for the caller. Each transaction's ctype and jti go into a PushSCA. When a
 * transaction parses, it also supplies the date, operation description, amount and currency. The
 * result is delivered once through the onFinish lambda.
 */
package sybevel.posteapp.appbpol.ui.fragment.pendingpush

import android.content.Context
import sybevel.posteapp.appbpol.model.ws.listaattivita.Attivita
import sybevel.posteapp.appbpol.network.ServiceRequests
import sybevel.posteapp.melvetor.SecureHolder.model.DataPushPendingResponse
import sybevel.posteapp.melvetor.SecureHolder.model.PushSCA
import sybevel.posteapp.melvetor.utils.SessionLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PendingPushLoader(private val context: Context) {

    private val tag: String = PendingPushLoader::class.java.simpleName
    private val activityGroups: MutableMap<Attivita?, MutableList<Attivita>> = mutableMapOf()
    private val activities = mutableListOf<Attivita>()

    fun loadPendingPush(onFinish: (List<Attivita>) -> Unit){
        ServiceRequests.sendDataPushPending(context, object : Callback<DataPushPendingResponse?> {
            override fun onResponse(call: Call<DataPushPendingResponse?>, pendingRes: Response<DataPushPendingResponse?>) {
                SessionLogger.logDebug("loadDataForPushSca", "response ${pendingRes.body()}")

                pendingRes.body()

                val atLst = mutableListOf<Attivita>()

                // A missing body or transaction list yields an empty list, which is still passed
                // to onFinish.
                pendingRes.body()?.transactions?.forEach {

                    val obj = Attivita()

                    obj.setPushSCA(
                        PushSCA(it.ctype, "", it.jti, "")
                    )

                    // When the container does not parse to a transaction, the Attivita keeps only
                    // its PushSCA and is still added.
                    val transactionValue = it.parseTransactionContainer()?.transaction
                    if(transactionValue != null){
                        obj.dataEsecuzione = transactionValue.date
                        obj.tipo = transactionValue.descoperation
                        obj.importoSCA = transactionValue.amount
                        obj.valuta = transactionValue.currency
                    }
                    atLst.add(obj)
                }
                onFinish(atLst)
            }

            // On network failure only a debug log is written; onFinish is not called, so the
            // caller receives no result.
            override fun onFailure(call: Call<DataPushPendingResponse?>, t: Throwable) {
                SessionLogger.logDebug("loadDataForPushSca", "response $t")
            }
        })
    }

}
