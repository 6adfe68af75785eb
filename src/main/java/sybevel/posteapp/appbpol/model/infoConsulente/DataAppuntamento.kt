/*
 * Full appointment record as Gson reads it; it adds the author, the change author, the change and
 * creation dates and the client to the fields of AppuntamentoRequest, and each property is
 * nullable, so absent keys stay null.
 */
package sybevel.posteapp.appbpol.model.infoConsulente

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DataAppuntamento : Serializable {

    @SerializedName("appointment_Id")
    @Expose
    var appointmentId: String? = null

    @SerializedName("appointment_Reason")
    @Expose
    var appointmentReason: List<AppointmentReason>? = null

    @SerializedName("appointment_Type")
    @Expose
    var appointmentType: AppointmentType? = null

    @SerializedName("author")
    @Expose
    var author: Author? = null

    @SerializedName("cancelled_Reason")
    @Expose
    var cancelledReason: Int? = null

    @SerializedName("change_Author")
    @Expose
    var changeAuthor: ChangeAuthor? = null

    @SerializedName("change_Date")
    @Expose
    var changeDate: String? = null

    @SerializedName("channel_Type")
    @Expose
    var channelType: Int? = null

    @SerializedName("client")
    @Expose
    var client: String? = null

    @SerializedName("creation_Date")
    @Expose
    var creationDate: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("first_Contact")
    @Expose
    var firstContact: Int? = null

    @SerializedName("macro_Product")
    @Expose
    var macroProduct: List<MacroProduct>? = null

    @SerializedName("not_Selled_Reason")
    @Expose
    var notSelledReason: Int? = null

    /**
     * The backticks are needed because object is a Kotlin keyword, and Kotlin callers must use
     * them too.
     */
    @SerializedName("object")
    @Expose
    var `object`: String? = null

    @SerializedName("post_Office")
    @Expose
    var postOffice: PostOffice? = null

    @SerializedName("reference")
    @Expose
    var reference: Int? = null

    @SerializedName("room")
    @Expose
    var room: Room? = null

    /**
     * Schedule, creation and change times are kept as raw strings, and this class does no parsing
     * or format check on them.
     */
    @SerializedName("scheduled_End")
    @Expose
    var scheduledEnd: String? = null

    @SerializedName("scheduled_Start")
    @Expose
    var scheduledStart: String? = null

    @SerializedName("seller")
    @Expose
    var seller: Seller? = null

    @SerializedName("status")
    @Expose
    var status: Int? = null

}
