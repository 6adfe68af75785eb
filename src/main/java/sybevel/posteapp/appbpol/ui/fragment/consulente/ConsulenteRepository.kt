/*
 * Holds the advisor data, the bookable days and the appointment list for the advisor screens in
 * one shared instance, and calls the web services through ServiceRequests. loadConsulente fills
 * consulenteBody, which later calls read: mapAppointment and loadAppointment take the contact
 * phone from it, and createAppointment takes the seller matricola and email from it, so it should
 * be loaded first. The appointment reads first exchange the session token on an IO coroutine and
 * go on to the network only when the exchange reports STATUS 3. Results go back through callbacks
 * with a success flag and a numeric code whose meaning differs per method.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import android.content.Context
import android.text.TextUtils

import java.util.Locale
import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import sybevel.posteapp.appbpol.model.Giorni
import sybevel.posteapp.appbpol.model.infoConsulente.AppointmentReason
import sybevel.posteapp.appbpol.model.infoConsulente.AppointmentType
import sybevel.posteapp.appbpol.model.infoConsulente.Appuntamenti
import sybevel.posteapp.appbpol.model.infoConsulente.AppuntamentiListResponse
import sybevel.posteapp.appbpol.model.infoConsulente.AppuntamentoRequest
import sybevel.posteapp.appbpol.model.infoConsulente.AppuntamentoResponse
import sybevel.posteapp.appbpol.model.infoConsulente.MacroProduct
import sybevel.posteapp.appbpol.model.infoConsulente.PostOffice
import sybevel.posteapp.appbpol.model.infoConsulente.Room
import sybevel.posteapp.appbpol.model.infoConsulente.Seller
import sybevel.posteapp.appbpol.model.ws.BaseResponse
import sybevel.posteapp.appbpol.model.ws.consulente.ConsulenteBodyResponse
import sybevel.posteapp.appbpol.model.ws.consulente.ConsulenteResponse
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequest
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpRequestBody
import sybevel.posteapp.appbpol.network.ServiceRequests
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity
import sybevel.posteapp.appbpol.utils.ScaResponseCallback
import sybevel.posteapp.appbpol.utils.azure.TokenTranslator
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin
import sybevel.posteapp.melvetor.utils.AppSession

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor is private, so the only instance is INSTANCE in the companion, reached through
 * getRepository; every caller therefore shares the cached days, advisor and appointments.
 */
class ConsulenteRepository private constructor() {

    /**
     * Built lazily by getGiorni and then reused, so the range stays anchored to the date of the
     * first call; disableDay edits its entries in place.
     */
    private var giorni : ArrayList<Giorni>? = null

    /**
     * Starts as an unfilled ConsulenteBodyResponse until loadConsulente replaces it; reads before
     * that see the unfilled object.
     */
    var consulenteBody: ConsulenteBodyResponse = ConsulenteBodyResponse()
        private set

    /**
     * Replaced by a fresh list only when an appointment list fetch returns data; a failed fetch
     * keeps the previous contents.
     */
    var appointments = ArrayList<Appuntamento>()

    /**
     * Covers 30 consecutive days starting tomorrow, with Sundays dropped; for example, if tomorrow
     * is a Monday, offsets 6, 13, 20 and 27 are Sundays and 26 days remain.
     */
    fun getGiorni(): ArrayList<Giorni> {
        if (giorni == null) {
            val today = DateTime.now().plusDays(1)
            giorni = ArrayList()
            for (i in 0..29) {
                if (!isSunday(today.plusDays(i))) {
                    val dt = today.plusDays(i).toDateTime()
                    giorni!!.add(Giorni(dt))
                }
            }
        }
        return giorni!!
    }

    /**
     * When the web service list is STUB, fixed advisor data is set at once with no network call;
     * otherwise the advisor service is asked. Codes: 0 success, 1 null response or transport
     * failure, 2 rejection reported by ScaResponseCallback.
     */
    fun loadConsulente(context: Context, callback: ResultCallback) {
        if (SettingsActivity.getWsList(context) == ConstantsLogin.WS_LIST.STUB) {
            val response = ConsulenteBodyResponse()
            response.setNome("Marco")
            response.setCognome("Bianchi")
            response.setTelCellulare("3299999999")
            response.setEmail("consulente@mail.example")
            // The booking flag is random in stub mode, so the booking feature shows as enabled on
            // some runs and not on others.
            response.setAttivaFunzionePrenotaAppuntamento(Random().nextBoolean())
            response.setFrazionarioUp("55977")
            consulenteBody = response
            callback.onResult(true, 0, "")
            return
        }

        ServiceRequests.fetchAdvisor(context, object : ScaResponseCallback<ConsulenteResponse>() {
            override fun onSuccess(response: Response<ConsulenteResponse>?) {
                if (response == null) {
                    callback.onResult(false, 1, "")
                    return
                }
                consulenteBody = response.body()!!.body
                callback.onResult(true, 0, "")
            }

            override fun onFailure(call: Call<ConsulenteResponse>, t: Throwable) {
                callback.onResult(false, 1, "")
            }

            override fun onRejected(response: Response<ConsulenteResponse>) {
                callback.onResult(false, 2, "")
            }
        })
    }

    /**
     * Wraps the frazionario in a SearchUp request; the result arrives through
     * SearchUpDetailCallback, which turns the outcome into a code for upDetailInterface.
     */
    fun loadUpDetail(context: Context, frazionario: String, upDetailInterface: SearchUpCallback) {
        val upDetailsRequest = SearchUpRequest()
        val body = SearchUpRequestBody()
        body.frazionario = frazionario
        upDetailsRequest.body = body
        ServiceRequests.fetchUpDetails(context, upDetailsRequest, SearchUpDetailCallback(upDetailInterface))
    }

    /**
     * Codes sent to the callback: 0 for token STATUS 1 and for any list failure, and 1 with the
     * service message for STATUS 2; a STATUS outside 1 to 3 also leaves the callback uncalled.
     */
    fun loadAppointmentList(context: Context, callback: ResultCallback) {
        GlobalScope.launch(Dispatchers.Main) {
            // The token exchange runs on the IO dispatcher and is awaited from the main-thread
            // coroutine, so the STATUS branch below runs on the main thread.
            val job = CoroutineScope(Dispatchers.IO).async {
                TokenTranslator.exchangeToken(AppSession.getInstance().getSessionToken())
            }

            val tokenResponse = job.await()

            // a null token response leaves the callback uncalled
            if (tokenResponse != null) {
                when (tokenResponse.STATUS) {
                    1 -> {
                        callback.onResult(false, 0, "")
                    }
                    2 -> {
                        callback.onResult(false, 1, tokenResponse.message ?: "")
                    }
                    3 -> {
                        // The exchanged access token is saved as the session challenge code before
                        // the list request is sent.
                        AppSession.getInstance().setChallengeCode(tokenResponse.access_token)

                        // The window runs from today's local midnight to the same midnight one
                        // year later, printed with a literal Z suffix.
                        val start = DateTime.now().withTimeAtStartOfDay().toString("yyyy-MM-dd'T'HH:mm:ss'Z'")
                        val end = DateTime.now().withTimeAtStartOfDay().plusYears(1).toString("yyyy-MM-dd'T'HH:mm:ss'Z'")

                        ServiceRequests.fetchAppuntamenti(context, 50, 1, 5, start, end, channelType, object : Callback<AppuntamentiListResponse?> {
                            override fun onResponse(call: Call<AppuntamentiListResponse?>, response: Response<AppuntamentiListResponse?>) {
                                if (response.body() != null && response.body()!!.data != null) {
                                    // A new list is built so entries from an earlier load do not
                                    // remain; mapAppointment returns null for entries lacking a
                                    // seller or id, and those are skipped.
                                    appointments = ArrayList()
                                    for (appuntamenti in response.body()!!.data!!) {
                                        val a = mapAppointment(appuntamenti)
                                        a?.let { appointments.add(a) }
                                    }

                                    callback.onResult(true, 0, "")

                                } else {
                                    callback.onResult(false, 0, "")
                                }
                            }

                            override fun onFailure(call: Call<AppuntamentiListResponse?>, t: Throwable) {
                                callback.onResult(false, 0, "")
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Reports only success with the built Appuntamento or a bare failure; token STATUS 1 and 2
     * both map to onFailure, and any other status leaves the callback uncalled.
     */
    fun loadAppointment(context: Context, appointmentId: String, callback: AppuntamentoCallback) {

        GlobalScope.launch(Dispatchers.Main) {
            val job = CoroutineScope(Dispatchers.IO).async {
                TokenTranslator.exchangeToken(AppSession.getInstance().getSessionToken())
            }

            val tokenResponse = job.await()
            // a null token response leaves the callback uncalled
            if (tokenResponse != null) {
                when (tokenResponse.STATUS) {
                    1, 2 -> {
                        callback.onFailure()
                    }
                    3 -> {
                        ServiceRequests.fetchAppuntamento(context, appointmentId, object : Callback<AppuntamentoResponse?> {
                            override fun onResponse(call: Call<AppuntamentoResponse?>, response: Response<AppuntamentoResponse?>) {
                                // A seller is required because the advisor name comes from it.
                                if (response.body() != null && response.body()!!.data != null && response.body()!!.data!!.seller != null) {
                                    val a = response.body()!!.data

                                    // The office text is three lines taken from the post office,
                                    // else the room, else left empty; a null zip code prints as a
                                    // dash, so the last line reads "- City".
                                    var office = ""
                                    if (a!!.postOffice != null) {
                                        office = a.postOffice!!.name + "\n" + a.postOffice!!.address + "\n" + (if (a.postOffice!!.zipCode != null) a.postOffice!!.zipCode else "-") + " " + a.postOffice!!.city
                                    } else if (a.room != null) {
                                        office = a.room!!.name + "\n" + a.room!!.address + "\n" + (if (a.room!!.zipCode != null) a.room!!.zipCode else "-") + " " + a.room!!.city
                                    }

                                    // The phone falls back to the landline when the mobile in
                                    // consulenteBody is empty, so loadConsulente should have run
                                    // first.
                                    val appointment = Appuntamento(a.appointmentId ?: "", DateTime.parse(a.scheduledStart).toDate(), a.seller!!.fullname ?: "", office, if (TextUtils.isEmpty(consulenteBody.telCellulare)) { consulenteBody.getTelFisso() } else { consulenteBody.telCellulare })
                                    callback.onSuccess(appointment)

                                } else {
                                    callback.onFailure()
                                }
                            }

                            override fun onFailure(call: Call<AppuntamentoResponse?>, t: Throwable) {
                                callback.onFailure()
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Converts one list entry; entries without a seller or with an empty id map to null and are
     * dropped by loadAppointmentList. Unlike loadAppointment, this leaves the office field empty.
     */
    fun mapAppointment(appuntamenti: Appuntamenti): Appuntamento? {
        if (appuntamenti.seller == null) {
            return null
        }
        if (TextUtils.isEmpty(appuntamenti.appointmentId)) {
            return null
        }
        val a = Appuntamento(appuntamenti.appointmentId ?: "", DateTime.parse(appuntamenti.scheduledStart).toDate(), appuntamenti.seller!!.fullname ?: "", "", if (TextUtils.isEmpty(consulenteBody.telCellulare)) { consulenteBody.getTelFisso() } else { consulenteBody.telCellulare })
        return a
    }

    /**
     * Builds a booking request with fixed type, reason, status and channel codes plus empty
     * product, office and room codes, with the seller taken from consulenteBody. If the booking
     * fails, the day of start is marked unbookable in the cached days list before the callback
     * runs.
     */
    fun createAppointment(context: Context, start: DateTime, end: DateTime, callback: ResultCallback) {
        val request = AppuntamentoRequest()
        request.oggetto = "Appuntamento Private"
        request.channelType = channelType

        val type = AppointmentType()
        type.setCode("ZAIR")
        request.appointmentType = type

        val arrayList = ArrayList<AppointmentReason>()
        val theme = AppointmentReason()
        theme.setCode("A1_ZWEBRMOT_ZM20")
        arrayList.add(theme)
        request.appointmentReason = arrayList

        // Times are converted to UTC first, so the Z suffix matches the printed clock time; for
        // example, 10:00 at UTC+1 is sent as 09:00Z.
        request.scheduledStart = start.toDateTime(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z'")
        request.scheduledEnd = end.toDateTime(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss'Z'")

        request.status = 11

        val macroProduct = MacroProduct()
        macroProduct.setCode("")

        val seller = Seller()
        seller.setVendorNumber(consulenteBody.matricola)
        seller.setUsername(consulenteBody.email)

        val postOffice = PostOffice()
        postOffice.setCode("")
        val room = Room()
        room.setCode("")

        request.macroProduct = listOf(macroProduct)
        request.seller = seller
        request.firstContact = 1
        request.postOffice = postOffice
        request.room = room

        ServiceRequests.bookAppuntamento(context, request, object : Callback<BaseResponse?> {
            override fun onResponse(call: Call<BaseResponse?>, response: Response<BaseResponse?>) {
                // A non-2xx reply also counts as a failure and disables the day.
                if (!response.isSuccessful) disableDay(start)
                callback.onResult(response.isSuccessful, 0, "")
            }

            override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                disableDay(start)
                callback.onResult(false, 0, "")
            }
        })
    }

    /**
     * Matches on day of year only; the cached range spans 30 days, so no two entries share a day
     * of year. Calling getGiorni builds the list if it does not exist yet.
     */
    fun disableDay(giorno: DateTime) {
        val list = getGiorni()
        for (day in list) {
            if (day.dateTime.dayOfYear() == giorno.dayOfYear()) {
                day.setPrenotabile(false)
            }
        }
    }

    /**
     * Joda day-of-week numbers run from 1 for Monday to 7 for Sunday, so 6 is Saturday and 7 is
     * Sunday.
     */
    fun isSaturday(giorno: DateTime): Boolean {
        return giorno.dayOfWeek == 6
    }

    fun isSunday(giorno: DateTime): Boolean {
        return giorno.dayOfWeek == 7
    }

    companion object {

        /**
         * Created eagerly when the companion is initialised.
         */
        private val INSTANCE = ConsulenteRepository()
        /**
         * Italian day and month with the abbreviated weekday, so a Wednesday 5 March prints as
         * "05/03 mer".
         */
        val dateTimeFormatter = DateTimeFormat.forPattern("dd/MM EEE").withLocale(Locale.ITALIAN)
        /**
         * Channel code sent with both the appointment list query and new bookings.
         */
        val channelType = 892570004


        fun getRepository(): ConsulenteRepository {
            return INSTANCE
        }
    }
}
