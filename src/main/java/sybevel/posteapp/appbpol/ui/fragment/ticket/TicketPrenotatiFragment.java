/*
 * Shows a booked ticket as a pass with office, date, time, number and a QR code, and lets the user
 * turn a reminder on or off and pick how early it fires. onCreateView binds the views and reads a
 * RichiestaTicketResponse from the arguments. onViewCreated then builds an AlarmDialogHelper for
 * that ticket, wires the checkbox, fills the labels and waits for layout before drawing the QR.
 * The one ticket instance is shared state: the checkbox listener and the reminder link both change
 * its alarm date and interval, reschedule through AlarmScheduler and save it with AppPreferences,
 * so the stored copy follows the user's changes.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.WriterException;

import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.alarmhelper.AlarmDialogHelper;
import sybevel.posteapp.appbpol.helper.alarmhelper.AlarmScheduler;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.StringUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.NoUnderlineSpan;

public class TicketPrenotatiFragment extends BaseFragment {

    private static final String TAG = TicketPrenotatiFragment.class.getSimpleName();
    @BindView(R.id.tv_passbook_name)
    CustomFitTextView mTvName;
    @BindView(R.id.tv_passbook_address)
    CustomFitTextView mTvAddress;
    @BindView(R.id.tv_passbook_data)
    CustomFitTextView mTvData;
    @BindView(R.id.iv_passbook_qr)
    ImageView mIvQr;
    @BindView(R.id.tv_passbook_hour)
    CustomFitTextView mTvHour;
    @BindView(R.id.tv_passbook_ticketid)
    CustomFitTextView mTvTicketId;
    @BindView(R.id.cb_ricorda)
    AppCompatCheckBox mCbRicorda;
    @BindView(R.id.tv_ricorda)
    CustomTextView mTvRicorda;
    @BindView(R.id.ll_passbook_bottom)
    LinearLayout mLlPassbookBottom;
    @BindView(R.id.ll_passbook_top)
    LinearLayout mLlPassbookTop;
    /**
     * Built in onViewCreated for the current ticket; it supplies the selected alarm time and the
     * dialog opened by the reminder link.
     */
    private AlarmDialogHelper alarmHelper;
    /**
     * Booking read from the arguments; every later step reads and changes this one instance.
     */
    private RichiestaTicketResponse ticket;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs rootView, which is read only after the superclass call has run.
        ButterKnife.bind(this, rootView);

        try {
            // Any failure reading the argument, such as a wrong type, is logged and leaves ticket
            // unset.
            ticket = (RichiestaTicketResponse) getArguments().getSerializable("EXTRA_TICKET_PRENOTATO");
        } catch (final Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper must exist before the checkbox listener and addReminderLink run, since both
        // read from it.
        alarmHelper = new AlarmDialogHelper(getActivity(), ticket);

        // The box starts checked only when a reminder date is stored; this runs before the
        // listener is attached, so it does not trigger a reschedule.
        mCbRicorda.setChecked(ticket.getAlarmDate() != null);
        mCbRicorda.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The helper's current selection is copied onto the ticket before the branch so
                // scheduling uses it; on uncheck the date is cleared again just below, but the
                // interval stays.
                ticket.setAlarmDate(alarmHelper.getAlarmMillis());
                ticket.setAlarmInterval(alarmHelper.getAlarmMinutes());
                AppLog.verbose(TAG, "onCbSaveCheckedChanged: " + isChecked);
                if (isChecked) {
                    // Cancelling first drops any earlier reminder for this ticket before the new
                    // one is registered.
                    AlarmScheduler.cancelAlarm(getActivity(), ticket);
                    AlarmScheduler.scheduleAlarm(getActivity(), ticket);
                } else {
                    AlarmScheduler.cancelAlarm(getActivity(), ticket);
                    // A null date is what makes the box start unchecked the next time the view is
                    // created.
                    ticket.setAlarmDate(null);
                }
                // Saved in both branches so the stored ticket matches the checkbox.
                AppPreferences.getInstance(getActivity()).saveTicketRequest(ticket, null);
            }
        });

        if (ticket.getAlarmDate() != null) {
            // Only the lead times of 15, 30, 60 and 120 minutes get a label; any other stored
            // interval leaves the reminder text unset.
            switch (ticket.getAlarmInterval()) {
                case 15:
                    addReminderLink(getString(R.string.alarm_15_minuti));
                    break;
                case 30:
                    addReminderLink(getString(R.string.alarm_30_minuti));
                    break;
                case 60:
                    addReminderLink(getString(R.string.alarm_1_ora));
                    break;
                case 120:
                    addReminderLink(getString(R.string.alarm_2_ore));
                    break;
            }
        } else {
            // With no reminder yet, the link shows the 15-minute label as the starting choice.
            addReminderLink(getString(R.string.alarm_15_minuti));
        }

        // When the helper reports that no alarm can be set, both the box and the reminder text are
        // disabled.
        if (!alarmHelper.canSetAlarm()) {
            mCbRicorda.setEnabled(false);
            mTvRicorda.setEnabled(false);
        }

        mTvName.setText(ticket.getNomeUfficio());
        mTvAddress.setText(ticket.getIndirizzoUfficio());
        mTvHour.setText(ticket.getOrarioPrenotazione());
        mTvTicketId.setText(ticket.getNumber());
        // The date has its words capitalised before display.
        mTvData.setText(StringUtils.capitalizeWords(ticket.getDataPrenotazione(), (char[]) null));

        try {
            // The QR code is sized once the layout has been measured
            mLlPassbookBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The listener removes itself first, so the QR is built once on the first
                    // layout pass and not on every later one.
                    mLlPassbookBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    try {
                        // The QR side is 80% of the top section's height; for example, a 500 px
                        // tall section gives a 400 px square.
                        final int qrDimension = (int) (mLlPassbookTop.getHeight() * 0.8);
                        final Bitmap qrBitmap = AppUtils.createQrBitmapSized(getActivity(), ticket.getData(), qrDimension);
                        // The image is set only while the view field is still bound.
                        if (mIvQr != null) {
                            mIvQr.setImageBitmap(qrBitmap);
                        }
                    } catch (final WriterException e) {
                        // An encoding failure is logged and the QR area stays empty.
                        AppLog.errorWithThrowable(TAG, "WriterException", e);
                    }

                }
            });
        } catch (final Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the reminder sentence from a template with mAlarmTime inserted, then makes the alarm
     * text blue and clickable. Tapping it opens the alarm dialog, and the chosen option rewrites
     * the ticket and calls this method again with the new label.
     */
    public void addReminderLink(final String mAlarmTime) {
        final String templateString = getString(R.string.ticket_confermaqr_checkbox_2);
        // Locale.ITALY fixes how the template is formatted, whatever the device locale.
        final String info = String.format(Locale.ITALY, templateString, mAlarmTime);

        try {

            final NoUnderlineSpan clickSpan = new NoUnderlineSpan() {
                @Override
                public void onClick(final View widget) {

                    alarmHelper.showAlarmDialog(new AlarmDialogHelper.OnAlarmSelectedListener() {
                        @Override
                        public void onAlarmSelected(final String stringAlarm, final Integer minutesAlarm, final Long millisAlarm) {
                            ticket.setAlarmInterval(minutesAlarm);
                            ticket.setAlarmDate(millisAlarm);
                            // A new choice is rescheduled and saved only while the reminder is on;
                            // otherwise it is only set on the in-memory ticket.
                            if (mCbRicorda.isChecked()) {
                                AlarmScheduler.cancelAlarm(getActivity(), ticket);
                                AlarmScheduler.scheduleAlarm(getActivity(), ticket);
                                AppPreferences.getInstance(getActivity()).saveTicketRequest(ticket, null);
                            }
                            addReminderLink(stringAlarm);
                        }
                    });
                }
            };

            final Spannable spannable = new SpannableString(info);

            // Both spans cover the last mAlarmTime.length() characters of info, so the link lands
            // on the alarm text only when the template ends with it; for example, a 40-character
            // sentence with a 10-character label gives the range 30 to 40.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue_poste)), info.length() - mAlarmTime.length(), info.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(clickSpan, info.length() - mAlarmTime.length(), info.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            mTvRicorda.setText(spannable);
            // LinkMovementMethod is what routes taps on the text to the click span.
            mTvRicorda.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (final Exception e) {
            AppLog.errorWithThrowable(TAG, e.getLocalizedMessage(), e);
            // If building the spans fails, the plain sentence is shown without a link.
            mTvRicorda.setText(info);
        }
    }

    @Override
    protected int getLayoutResId() {
        // The layout this fragment's bound views come from.
        return R.layout.fragment_ticket_prenotati;
    }

    @Override
    public boolean handleArguments(final Bundle extras) {
        return false;
    }

}
