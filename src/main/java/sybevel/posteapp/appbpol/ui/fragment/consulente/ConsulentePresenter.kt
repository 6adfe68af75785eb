/*
 * Connects ConsulenteView to the ConsulenteRepository singleton. Each load method starts a
 * repository request with an anonymous callback that turns the outcome into one view call. The
 * view is nullable and every call on it is safe-called, so with a null view the results are
 * dropped. getDays and getConsulenteBody read repository state directly and trigger no load.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import android.content.Context
import android.support.v4.app.FragmentActivity
import org.joda.time.DateTime
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponseBody

class ConsulentePresenter(private val view: ConsulenteView?) {

    fun getDays() = ConsulenteRepository.getRepository().getGiorni()

    fun getConsulenteBody() = ConsulenteRepository.getRepository().consulenteBody

    fun loadDays(activity: FragmentActivity) {
        ConsulenteRepository.getRepository().loadConsulente(activity, object : ConsulenteResponseCallback {
            // The code and messaggioErrore are ignored, and only the success flag picks the view
            // method.
            override fun onResponse(success: Boolean, code: Int, messaggioErrore: String) {
                if (success) {
                    view?.showSuccess(true)
                } else {
                    view?.showError(true)
                }
            }
        })
    }

    fun loadAppointmentCount(context: Context) {
        ConsulenteRepository.getRepository().loadAppointmentList(context, object : ConsulenteResponseCallback {
            override fun onResponse(success: Boolean, code: Int, messaggioErrore: String) {
                if (success) {
                    // The count is read from the repository's appointments at callback time, not
                    // from the callback's arguments.
                    view?.showCount(ConsulenteRepository.getRepository().appointments.size)
                } else {
                    view?.showError(true)
                }
            }
        })
    }

    fun loadSearchDetails(context: Context, frazionario: String, showDetail: Boolean) {
        ConsulenteRepository.getRepository().loadUpDetail(context, frazionario, object : SearchUpCallback {
            override fun onSearchResult(body: SearchUpDetailsResponseBody?, code: Int, errorMessage: String) {
                // A null body is the only failure test here, and the code and errorMessage are not
                // passed on.
                if (body != null) {
                    view?.showSearchDetails(body, showDetail)
                } else {
                    view?.showSearchError(false)
                }
            }
        })
    }

    /**
     * The caller's callback goes straight to the repository, so the view is not notified.
     */
    fun fetchAppointment(context: Context, appointmentId: String, callback: AppuntamentoCallback) {
        ConsulenteRepository.getRepository().loadAppointment(context, appointmentId, callback)
    }

    /**
     * Calls the repository's createAppointment with the range, and only the success flag reaches
     * the view.
     */
    fun loadAppointmentsBetween(context: Context, start: DateTime, end: DateTime) {
        ConsulenteRepository.getRepository().createAppointment(context, start, end, object : ConsulenteResponseCallback {
            override fun onResponse(success: Boolean, code: Int, messaggioErrore: String) {
                view?.showRangeResult(success)
            }
        })
    }
}
