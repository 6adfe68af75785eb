/*
 * Shows one appointment taken from the fragment arguments (name, time, date, address), lets the
 * user switch a reminder on or off and choose how long before the meeting it fires, and offers a
 * button that opens the dialer on the appointment's phone number. onViewCreated fills the views,
 * then restores the checkbox and the chosen reminder from any meeting MeetingScheduler already
 * holds for this appointment id, and only after that wires the reminder text, the checkbox and the
 * call button. The shared state is selectedReminder, an index that is turned into a label, into a
 * scheduling offset, or recovered back from a stored meeting. When the screen is opened from a
 * push, the reminder group is hidden and its handlers are never set up.
 */
package sybevel.posteapp.appbpol.ui.fragment.consulente

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment
import sybevel.posteapp.appbpol.utils.AppUiUtils
import sybevel.posteapp.appbpol.utils.scheduling.MeetingScheduler
import sybevel.posteapp.melvetor.utils.AppUtils
import sybevel.posteapp.melvetor.utils.FragmentNavigator
import sybevel.posteapp.melvetor.utils.view.BaseFragment
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton
import sybevel.posteapp.melvetor.utils.view.CustomTextView
import sybevel.posteapp.melvetor.utils.view.NoUnderlineSpan
import sybevel.posteapp.melvetor.utils.view.PosteToolbar

class AppointmentDetailFragment : BaseFragment() {
    companion object {
        @JvmField var appointmentExtraKey    = "extra_appuntamento"
        @JvmField var isPushExtraKey         = "extra_is_push"
        /**
         * Reminder indices 0 to 3 are shared by getReminderLabel, getReminderOffset and
         * findReminderIndex; the picker dialog lists only indices 0 to 2, in index order.
         */
        private var TWO_DAYS_INDEX  = 3
        private var ONE_HOUR_INDEX  = 2
        private var TWO_HOURS_INDEX = 1
        private val ONE_DAY_INDEX   = 0
        private val TAG = AppointmentDetailFragment::class.java.simpleName
    }

    private var appointment: Appuntamento? = null
    private var fromPush = false
    /**
     * Starts at one day before, and is overwritten in onViewCreated when a stored meeting exists.
     */
    var selectedReminder = ONE_DAY_INDEX
    /**
     * Maps a view id to the view found for it, which may be null if the id is not in the current
     * layout.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_consulente_dettaglio
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appointment = arguments?.getSerializable(appointmentExtraKey) as Appuntamento?
        fromPush = arguments?.getBoolean(isPushExtraKey, false) ?: false
        appointment?.let {
            val df = SimpleDateFormat("EEE dd MMM", Locale.ITALIAN)
            val tf = SimpleDateFormat("HH:mm", Locale.ITALIAN)
            findCachedView<CustomTextView>(R.id.nomeConsulente)!!.apply {
                text = it.nome
            }

            findCachedView<CustomTextView>(R.id.ora_value)?.apply {
                text = tf.format(it.data)
            }

            findCachedView<CustomTextView>(R.id.data_value)?.apply {
                text = df.format(it.data)
            }

            findCachedView<CustomTextView>(R.id.indirizzo_value)?.apply {
                text = it.indirizzo
            }

            // The checkbox is checked here, before setupReminderCheckbox attaches its listener, so
            // restoring the state does not schedule the meeting a second time.
            context?.let { context ->
                MeetingScheduler.getMeeting(context, it.id)?.let { meeting ->
                    findCachedView<CheckBox>(R.id.checkbox)!!.apply {
                        isChecked = true
                    }

                    // For example, a stored meeting of 2 with Calendar.HOUR gives TWO_HOURS_INDEX,
                    // which is 1.
                    selectedReminder = findReminderIndex(meeting.scheduledNotification, meeting.scheduledNotificationCalendarType)
                }
            }
        }

        findCachedView<Group>(R.id.groupReminder)!!.apply {
            visibility = if (fromPush) View.GONE else View.VISIBLE
        }

        // The reminder text and checkbox are wired only when their group is visible.
        if (!fromPush) {
            setupReminderText()
            setupReminderCheckbox()
        }
        setupCallButton()
    }

    fun setupReminderText() {
        // With the default index this gives "1 giorno prima", the tail of the sentence that is
        // coloured and made clickable.
        val toAppend = getReminderLabel(selectedReminder) + " prima"

        val textToDisplay = String.format(Locale.ITALY, "Avvisami dell'appuntamento %s", toAppend)

        try {
            val listener = object : NoUnderlineSpan() {
                override fun onClick(widget: View) {
                    val labels = ArrayList<String>()
                    // Builds labels for indices 0, 1 and 2, so a dialog position is also the
                    // reminder index passed to onResult.
                    for (i in 0..2) {
                        labels.add(getReminderLabel(i))
                    }

                    AppUiUtils.showSingleChoiceDialog(activity as AppCompatActivity, "DialogTagli", selectedReminder, labels, object: SingleChoiceDialogFragment.ResultListener {
                        override fun onResult(selected: Int) {
                            selectedReminder = selected
                            // Picking a reminder also switches it on, so the checkbox is checked
                            // to match.
                            findCachedView<CheckBox>(R.id.checkbox)!!.apply {
                                isChecked = true
                            }

                            AppUtils.hideKeyboard(activity, null)

                            // Rebuilds the sentence so the clickable tail shows the newly chosen
                            // label.
                            setupReminderText()

                            scheduleReminder(true)
                        }
                    })
                }
            }
            val spannableString = SpannableString(textToDisplay)
            // The span runs from the text length minus the tail length to the end, so only the
            // reminder label and "prima" are coloured and clickable.
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity!!, R.color.blue_poste)), textToDisplay.length-toAppend.length, textToDisplay.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(listener, textToDisplay.length-toAppend.length, textToDisplay.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findCachedView<CustomTextView>(R.id.reminder)!!.apply {
                text = spannableString
                // Without LinkMovementMethod the TextView would not pass taps to the clickable
                // span.
                movementMethod = LinkMovementMethod.getInstance()
            }
        } catch (e: Exception) {

        }
    }

    fun setupReminderCheckbox() {
        findCachedView<CheckBox>(R.id.checkbox)!!.apply {
            setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Checking schedules the meeting with the current selectedReminder offset, and
                    // unchecking cancels it.
                    if (isChecked) {
                        scheduleReminder(true)
                    } else {
                        scheduleReminder(false)
                    }
                }
            })
        }
    }

    /**
     * Does nothing when the fragment has no context or no appointment, and passes an empty id when
     * the appointment id is null.
     */
    fun scheduleReminder(enabled: Boolean) {
        context?.let { context ->
            appointment?.let {
                if (enabled) {

                    // The Calendar is set to the appointment date, and the offset says how long
                    // before that date the reminder is due.
                    MeetingScheduler.scheduleMeeting(context, it.id ?: "", Calendar.getInstance().apply {
                        time = it.data
                    }, getReminderOffset(selectedReminder))
                } else {
                    MeetingScheduler.cancelMeeting(context, it.id ?: "")
                }
            }
        }
    }

    /**
     * Returns an empty string for any index other than 0 to 3.
     */
    fun getReminderLabel(reminder: Int): String {
        var label = ""
        when (reminder) {
            ONE_HOUR_INDEX -> label = "1 ora"
            TWO_HOURS_INDEX -> label = "2 ore"
            ONE_DAY_INDEX -> label = "1 giorno"
            TWO_DAYS_INDEX -> label = "2 giorni"
        }
        return label
    }

    /**
     * Any unknown index maps to an offset of zero hours.
     */
    fun getReminderOffset(reminder: Int): MeetingScheduler.MeetingReminder {
        return when (reminder) {
            ONE_HOUR_INDEX -> MeetingScheduler.MeetingReminder(1, Calendar.HOUR)
            TWO_HOURS_INDEX -> MeetingScheduler.MeetingReminder(2, Calendar.HOUR)
            ONE_DAY_INDEX -> MeetingScheduler.MeetingReminder(1, Calendar.DAY_OF_YEAR)
            TWO_DAYS_INDEX -> MeetingScheduler.MeetingReminder(2, Calendar.DAY_OF_YEAR)
            else -> MeetingScheduler.MeetingReminder(0, Calendar.HOUR)
        }
    }

    /**
     * Reverses getReminderOffset. Any amount other than 1 or 2 returns 4, which matches no index,
     * so the label is then empty and the offset is zero.
     */
    fun findReminderIndex(amount: Int, calendarType: Int): Int {
        if (amount == 1) {
            return if (calendarType == Calendar.HOUR) ONE_HOUR_INDEX else ONE_DAY_INDEX
        } else if (amount == 2) {
            return if (calendarType == Calendar.HOUR) TWO_HOURS_INDEX else TWO_DAYS_INDEX
        }

        return 4
    }

    fun setupCallButton() {
        findCachedView<CustomDrawMeButton>(R.id.chiama)!!.apply {
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:"+appointment?.telefono)
                    startActivity(intent)
                }
            })
        }
    }

    /**
     * Called from both onResume and onHiddenChanged, so the title, background, back action and
     * hidden right actions are set again each time this screen is shown.
     */
    fun setupToolbar() {
        toolbar?.apply {
            setTitleText("Dettaglio appuntamento")
        }

        toolbar?.apply {
            setBGColor(R.color.white)
        }

        toolbar?.apply {
            setLeftIconActionWithDescription(R.drawable.ic_arrow_back,
                    View.OnClickListener {
                        activity?.let {
                            FragmentNavigator.popBackStackSafely(it)
                        }
                    }, R.string.acs_toolbar_back)
        }

        toolbar?.apply {
            hideRightActions()
        }
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupToolbar()
        }
    }

    /**
     * New arguments are not rebound to this screen; it pops itself off the back stack and reports
     * them as handled.
     */
    override fun handleArguments(arguments: Bundle?): Boolean {
        FragmentNavigator.popBackStackSafely(activity)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed view hierarchy, so they are dropped and looked
        // up again in the next view.
        clearViewCache()
    }

    /* Caching views */
    @Suppress("UNCHECKED_CAST")
    private fun <T>findCachedView(id:Int):T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A cached null also fails this check, so a missing view is searched for again on every
        // call.
        if (view == null) {
            view = this@AppointmentDetailFragment.view?.findViewById(id)
            viewCache!![id] = view
        }
        // The cast is unchecked, so a wrong type argument only fails where the returned view is
        // used.
        return view as T
    }

    private fun clearViewCache() {
        viewCache?.clear()
    }
}
