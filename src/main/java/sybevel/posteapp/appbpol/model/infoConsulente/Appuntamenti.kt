/*
 * Holds one appointment as Gson maps it from JSON: annotated properties take the underscored keys,
 * the rest match by name, and any absent key leaves its property null.
 */
package sybevel.posteapp.appbpol.model.infoConsulente

import com.google.gson.annotations.SerializedName

class Appuntamenti {

    @SerializedName("appointment_Id")
    var appointmentId: String? = null
    var client: String? = null
    @SerializedName("post_Office")
    var postOffice: PostOffice? = null
    var room: Room? = null
    @SerializedName("scheduled_End")
    var scheduledEnd: String? = null
    @SerializedName("scheduled_Start")
    var scheduledStart: String? = null
    var seller: Seller? = null
    var status : Int? = null
}
