/*
 * Appointment payload serialized with Gson: status and reason codes are integers, products and
 * reasons are lists, and the schedule is strings; every property is nullable and starts null.
 */
package sybevel.posteapp.appbpol.model.infoConsulente

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because it implements Serializable, Java serialization of an instance also needs Room, Seller,
 * PostOffice and the list element types to be serializable.
 */
class AppuntamentoRequest: Serializable {

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("cancelled_Reason")
    var cancelledReason: Int? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("first_Contact")
    var firstContact: Int? = null

    /**
     * Called oggetto in Kotlin, but written and read under the JSON key object.
     */
    @SerializedName("object")
    var oggetto: String? = null

    @SerializedName("not_Selled_Reason")
    var notSelledReason: Int? = null

    @SerializedName("channel_Type")
    var channelType: Int? = null

    @SerializedName("macro_Product")
    var macroProduct: List<MacroProduct>? = null

    @SerializedName("appointment_Reason")
    var appointmentReason: List<AppointmentReason>? = null

    @SerializedName("appointment_Type")
    var appointmentType: AppointmentType? = null

    @SerializedName("reference")
    var reference: Int? = null

    var room: Room? = null
    var seller: Seller? = null
    @SerializedName("post_Office")
    var postOffice: PostOffice? = null
    @SerializedName("scheduled_End")
    var scheduledEnd: String? = null
    @SerializedName("scheduled_Start")
    var scheduledStart: String? = null
}
