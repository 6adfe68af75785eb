/*
 * Holds one pending push transaction as Gson deserializes it, with the JSON key
 * transaction-description mapped onto transactionDescription. That field holds a second, nested
 * JSON document. parseTransactionContainer decodes it into a TransactionContainer only when it is
 * called.
 */
package sybevel.posteapp.melvetor.SecureHolder.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import sybevel.posteapp.melvetor.utils.SessionLogger

data class DataPushPendingTransaction(

    var sigtype: String?,

    var appname: String?,

    var ctype: String?,

    var jti: String?,

    var status: String?,

    var timestamp: Long?,

    @SerializedName("transaction-description")
    var transactionDescription: String?

) : Serializable {

    // Parses the JSON transaction description; returns null when it cannot be parsed
    fun parseTransactionContainer(): TransactionContainer? {
        return try {
            // Each call builds a new Gson instance. A malformed description throws here, and the
            // catch below handles it.
            val json = Gson().fromJson(transactionDescription, TransactionContainer::class.java)
            return json
        } catch (e: Exception) {
            SessionLogger.logErrorWithCause(
                DataPushPendingTransaction::class.java.simpleName,
                e.message,
                e
            )
            // The failure is logged under this class's simple name, and the caller sees only null,
            // so it must handle a null result.
            null
        }
    }


}
