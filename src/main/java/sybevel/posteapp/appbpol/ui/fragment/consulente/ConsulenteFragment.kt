/*
 * Shows an advisor's profile, bookable time slots and upcoming appointments, with a presenter
 * doing the loading and reporting back through the ConsulenteView methods. onViewCreated reads the
 * meeting arguments, creates the presenter and asks it for the days and the appointment count.
 * showSuccess then binds the advisor, builds the slot list and the day tabs, and opens a pending
 * meeting first if one was passed in. A slot tap asks for appointments in a fixed time window.
 * showRangeResult then either refreshes the slots or moves to the booking screen, and loading
 * dialogs shown before requests are hidden in the callbacks that handle their outcome.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ogaclejapan.smarttablayout.SmartTabLayout
import kotlinx.android.synthetic.main.fragment_consulente.*
import org.joda.time.DateTime
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.appbpol.model.Giorni
import sybevel.posteapp.appbpol.model.ws.consulente.ConsulenteBodyResponse
import sybevel.posteapp.appbpol.model.ws.searchup.SearchUpDetailsResponseBody
import sybevel.posteapp.appbpol.ui.activity.MainActivity
import sybevel.posteapp.appbpol.ui.activity.searchup.DettaglioUpActivity
import sybevel.posteapp.appbpol.utils.AppLog
import sybevel.posteapp.melvetor.utils.FragmentNavigator
import sybevel.posteapp.melvetor.utils.TypefaceCache
import sybevel.posteapp.melvetor.utils.view.BaseFragment
import sybevel.posteapp.melvetor.utils.view.DialogUtils
import sybevel.posteapp.melvetor.utils.view.StyleTypefaceSpan

class ConsulenteFragment : BaseFragment(), ConsulenteView {
    private lateinit var presenter: ConsulentePresenter
    /**
     * Taken from the presenter in showSuccess, and used both as the adapter data and as the source
     * of the tab labels, one label per day.
     */
    private var giorni: ArrayList<Giorni>? = null
    /**
     * Stays null until showSuccess runs, so until then the share action and the card click do
     * nothing.
     */
    private var consulente: ConsulenteBodyResponse? = null
    /**
     * Reset to 0 on each showSuccess and set by tab clicks, where it is also used as the recycler
     * position.
     */
    private var selectedTabIndex = 0
    private var adapter: ConsulenteOrariAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var meetingId: String? = null
    /**
     * One-shot flag: showSuccess clears it before opening the meeting, so a later showSuccess does
     * not open the same appointment again.
     */
    private var hasMeetingId = false
    /**
     * Passed to the detail screen once and then reset to false, so later detail screens are not
     * marked as opened from a reminder.
     */
    private var isReminder = false

    override fun onAttach(context: Context) {
        AppLog.verbose(TAG, "onAttach")
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        AppLog.verbose(TAG, "onCreateView")
        super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLog.verbose(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        presenter = ConsulentePresenter(this)
        meetingId = arguments?.getString("EXtra_meeting")
        isReminder = arguments?.getBoolean("extra_meeting_is_reminder", false) ?: false
        // Clearing the arguments means a recreated view reads no meeting id, so the appointment is
        // not opened a second time.
        arguments?.clear()

        // TextUtils.isEmpty treats null and "" alike, so either one leaves hasMeetingId false.
        if (!TextUtils.isEmpty(meetingId)) {
            hasMeetingId = true
        }

        // Both requests need a live activity and context; if either is null, nothing is loaded and
        // no result callback follows.
        if (activity != null && context != null) {
            if (hasMeetingId) {
                // The loading indicator is shown here only when a meeting must be opened;
                // bookAppointment hides it once the fetch ends.
                DialogUtils.showLoading(activity)
            }
            presenter.loadDays(activity!!)
            presenter.loadAppointmentCount(context!!)
        }
    }

    private fun setupCardClickListener() {
        consulente_card_id.setOnClickListener {
            DialogUtils.showLoading(activity)
            if (activity != null) {
                consulente?.frazionarioUp?.let {
                    // Passing true makes showSearchDetails open the office detail screen instead
                    // of only filling in the address.
                    presenter.loadSearchDetails(activity!!, it, true)
                }
            }
        }
    }

    override fun onResume() {
        AppLog.verbose(TAG, "onResume")
        super.onResume()
        setupToolbar()
    }

    override fun onDestroyView() {
        AppLog.verbose(TAG, "onDestroyView")
        super.onDestroyView()
    }

    /**
     * When the fragment is shown again, it restores its toolbar and jumps back to the first day,
     * both in the tabs and in the list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupToolbar()
            tab_layout?.scrollAndSelectdTab(0)
            recycler?.scrollToPosition(0)
        }
    }

    override fun onDestroy() {
        // Puts the toolbar back into its default branded state before the fragment goes away,
        // because the toolbar outlives this fragment.
        toolbar?.hideRightActions()
        toolbar?.setBGColor(R.color.primary2)

        if (context != null) {
            // The one-character title gets the brand font, the logo size and the brand color, each
            // spanning its whole range [0, 1).
            val str = SpannableString("a")

            val typeface = TypefaceCache.getTypeface("fonts/BancoPosta-Regular.otf", context)
            val cts = StyleTypefaceSpan("", typeface)
            str.setSpan(cts, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val sp = context!!.resources.getDimension(R.dimen.brand_logo_sp)
            val fontSizeAbsoluteIntSpanSize = AbsoluteSizeSpan(sp.toInt())
            str.setSpan(fontSizeAbsoluteIntSpanSize, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val color = ContextCompat.getColor(context!!, R.color.blue_poste)
            str.setSpan(ForegroundColorSpan(color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            toolbar?.setTitleWithDescription(str, R.string.app_name)
        }
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_consulente
    }

    override fun handleArguments(bundle: Bundle?): Boolean {
        return false
    }

    /**
     * Called from onViewCreated, onResume and onHiddenChanged, so the title, the white background
     * and the share action are set again each time the fragment becomes visible.
     */
    private fun setupToolbar() {
        (activity as MainActivity?)?.setupToolbarButtons()

        toolbar?.setTitleResWithColor(
            R.string.ui_label_menu_consulente,
            ContextCompat.getColor(context!!, R.color.primary)
        )
        toolbar?.setTitleContentDescription(R.string.ui_label_menu_consulente)
        toolbar?.setBGColor(R.color.white)

        toolbar?.setRightIconAction(R.drawable.ic_bottom_share) {
            if (consulente != null && activity != null) {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                // The shared text is the name and surname followed by the mobile number, or by the
                // landline when the mobile is empty. For example, nome "A", cognome "B", an empty
                // mobile and landline "0612" give "A B 0612".
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT, "${consulente!!.nome} ${consulente!!.cognome} " +
                            if (TextUtils.isEmpty(consulente!!.telCellulare))
                                consulente!!.telFisso
                            else consulente!!.telCellulare
                )
                sendIntent.type = "text/plain"
                startActivity(
                    Intent.createChooser(
                        sendIntent,
                        "Condividi con..."
                    )
                )
            }
        }
    }

    override fun showSuccess(success: Boolean) {
        // The flag is cleared before booking, so only the first showSuccess after a meeting id
        // arrived opens the appointment.
        if (hasMeetingId) {
            hasMeetingId = false
            bookAppointment(meetingId!!)
        }
        selectedTabIndex = 0

        giorni = presenter.getDays()
        consulente = presenter.getConsulenteBody()
        val c = consulente

        if (c != null) {
            bindConsulente(c)
            // The slot list and the tabs are built only when the advisor allows booking; otherwise
            // prenotazione_group keeps its layout visibility.
            if (c.isAttivaFunzionePrenotaAppuntamento) {
                prenotazione_group?.visibility = View.VISIBLE
                val giorniList = giorni
                if (context != null && giorniList != null) {
                    // The adapter is created only when there is a context and a days list;
                    // otherwise the recycler gets whatever adapter was there before, which is null
                    // at first.
                    adapter = ConsulenteOrariAdapter(context!!, giorniList, object : ConsulenteOrariCustomView.BookingCallback {
                        override fun onBooking(morning: Boolean, giorno: Giorni) {
                            val startDate: DateTime
                            val endDate: DateTime
                            // A morning tap asks for 08:00 to 13:00 and an afternoon tap for 14:00
                            // to 18:00 on the tapped day; the answer comes back in
                            // showRangeResult.
                            if (morning) {
                                startDate = giorno.dateTime.withTime(8, 0, 0, 0)
                                endDate = giorno.dateTime.withTime(13, 0, 0, 0)
                            } else {
                                startDate = giorno.dateTime.withTime(14, 0, 0, 0)
                                endDate = giorno.dateTime.withTime(18, 0, 0, 0)
                            }
                            DialogUtils.showLoading(activity)
                            presenter.loadAppointmentsBetween(context!!, startDate, endDate)
                        }
                    })
                }
                // Both directions refuse scrolling, so the user cannot swipe between days; the tab
                // listener moves the list with scrollToPosition.
                layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false // disable vertical scrolling
                    }

                    override fun canScrollHorizontally(): Boolean {
                        return false // disable horizontal scrolling
                    }
                }

                recycler?.layoutManager = layoutManager
                recycler?.adapter = adapter

                // Tab i is labelled with day i, so a tab position can be used directly as the
                // recycler position.
                val dates = ArrayList<String>()
                giorni?.forEach {
                    dates.add(it.dateTime.toString(ConsulenteRepository.dateTimeFormatter))
                }
                tab_layout?.addTabs(dates)
                tab_layout
                    ?.scrollAndSelectdTab(selectedTabIndex)
                tab_layout?.visibility =
                    View.VISIBLE
                tab_layout?.setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
                    override fun onTabClicked(position: Int) {
                        selectedTabIndex = position
                        recycler?.scrollToPosition(selectedTabIndex)
                    }
                })
            }
        }
    }

    /**
     * Private advisors get no card click, no branch name and no address lookup; the call and email
     * buttons are wired in every case.
     */
    private fun bindConsulente(consulente: ConsulenteBodyResponse) {
        tv_nome_consulente.text =
            consulente.nome + " " + consulente.cognome

        if (!consulente.isPrivate) {
            setupCardClickListener()

            tv_nome_filiale.text =
                consulente.upRadicamento

            context?.let {
                // Passing false makes showSearchDetails only fill tv_address with the office
                // address.
                presenter.loadSearchDetails(it,
                    consulente.frazionarioUp, false)
            }
        }

        drm_chiama.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // Dials the mobile number, falling back to the landline when the mobile is empty.
            intent.data = Uri.parse("tel:" + if (TextUtils.isEmpty(consulente.telCellulare)) consulente.telFisso else consulente.telCellulare)
            startActivity(intent)
        }
        drm_invia.setOnClickListener {
            // Builds a mailto to the advisor's address with an empty subject and body, shown
            // through a chooser.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", consulente.email, null))
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, "")
            startActivity(Intent.createChooser(intent, "Invia email..."))
        }
    }

    /**
     * A count of 0 leaves the arrow, the label and the click handler as they are. A count of 1
     * opens the repository's first appointment directly, and any other count opens the list of
     * appointments.
     */
    override fun showCount(count: Int) {
        if (count != 0) {
            arrow?.visibility = View.VISIBLE
            tv_prossimi?.visibility = View.VISIBLE
            cc_prossimi
                ?.setOnClickListener {
                    if (count != 1) {
                        FragmentNavigator.switchFragment(
                            activity,
                            this,
                            R.id.container,
                            TAG,
                            ConsulenteAppuntamentiFragment(),
                            true)
                    } else {
                        bookAppointment(ConsulenteRepository.getRepository().appointments[0].id)
                    }
                }
        }
    }

    /**
     * Fetches the full appointment by id, then switches to AppointmentDetailFragment with the
     * appointment and the reminder flag. On failure it shows a connection error and stays here. It
     * is called for a pending meeting id and for a single upcoming appointment.
     */
    fun bookAppointment(id: String) {
        DialogUtils.showLoading(activity)

        presenter.fetchAppointment(context!!, id, object : AppuntamentoCallback {
            override fun onSuccess(appuntamentoNew: Appuntamento) {
                DialogUtils.hideLoading()

                val detailFragment = AppointmentDetailFragment()
                val bundle = Bundle()
                bundle.putSerializable(AppointmentDetailFragment.appointmentExtraKey, appuntamentoNew)
                bundle.putBoolean(AppointmentDetailFragment.isPushExtraKey, isReminder)
                isReminder = false

                detailFragment.arguments = bundle

                FragmentNavigator.switchFragment(
                    activity,
                    this@ConsulenteFragment,
                    R.id.container,
                    TAG,
                    detailFragment,
                    true)
            }

            override fun onFailure() {
                DialogUtils.hideLoading()
                DialogUtils.showConnectionError(context, null)
            }

        })

    }

    /**
     * When closeOnConfirm is true, confirming the error dialog leaves this screen through the
     * activity's back handling.
     */
    override fun showError(closeOnConfirm: Boolean) {
        DialogUtils.hideLoading()
        DialogUtils.showConnectionError(context, object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                if (closeOnConfirm) {
                    activity?.onBackPressed()
                }
            }
        })
    }

    override fun showSearchError(error: Boolean) {
        DialogUtils.hideLoading()
        DialogUtils.showConnectionError(context, null)
    }

    /**
     * Called after a slot request: a non-empty result refreshes the slot list, while an empty one
     * moves to PrenotaAppuntamentoFragment.
     */
    override fun showRangeResult(empty: Boolean) {
        DialogUtils.hideLoading()
        if (!empty) {
            adapter?.notifyDataSetChanged()
        } else {
            FragmentNavigator.switchFragment(
                activity,
                this@ConsulenteFragment,
                R.id.container,
                TAG,
                PrenotaAppuntamentoFragment(),
                true)
        }
    }

    /**
     * openDetail comes from the loadSearchDetails caller. It is true for a card tap, which opens
     * DettaglioUpActivity with ticket booking hidden, and false during binding, which only sets
     * the address.
     */
    override fun showSearchDetails(detailsResponseBody: SearchUpDetailsResponseBody, openDetail: Boolean) {
        if (openDetail) {
            DialogUtils.hideLoading()
            val intent = Intent(this@ConsulenteFragment.activity, DettaglioUpActivity::class.java)
            intent.putExtra("up_dto", detailsResponseBody)
            intent.putExtra("hide_prenota_ticket", true)
            this@ConsulenteFragment.activity?.startActivity(intent)
        } else {
            tv_address.text = detailsResponseBody.indirizzo
        }
    }

    companion object {
        /**
         * Used as the log tag and as the tag passed to every switchFragment call here.
         */
        private val TAG = ConsulenteFragment::class.java.simpleName
    }
}
