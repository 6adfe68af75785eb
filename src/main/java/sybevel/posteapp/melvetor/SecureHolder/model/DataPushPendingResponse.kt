/*
 * Gson-mapped reply that lists pending push transactions, binds the az-uri key to azUri and
 * carries an error string.
 */
package sybevel.posteapp.melvetor.SecureHolder.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DataPushPendingResponse(

    @SerializedName("az-uri")
    var azUri: String?,

    var error: String?,

    var transactions: List<DataPushPendingTransaction>?

) : Serializable
