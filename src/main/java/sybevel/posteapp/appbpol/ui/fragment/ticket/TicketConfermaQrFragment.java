/*
 * Shows a booked ticket as a pass with service, office, address, date, time, number and a QR code
 * of the ticket data. It reads EXTRA_TICKET_PRENOTATO and EXTRA_TICKET_SHOW from the arguments,
 * and goes back if there is no ticket. A reminder checkbox and a tappable time in the reminder
 * text drive AlarmDialogHelper. The save button either stores the ticket with its alarm fields
 * through AppPreferences and then reschedules the alarm with AlarmScheduler, or clears the alarm
 * fields and finishes. While resumed, the screen is kept on at full brightness.
 */
package sybevel.posteapp.appbpol.ui.fragment.ticket;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.WriterException;

import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.alarmhelper.AlarmDialogHelper;
import sybevel.posteapp.appbpol.helper.alarmhelper.AlarmScheduler;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.StringUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.NoUnderlineSpan;
import sybevel.posteapp.melvetor.utils.view.StringPair;

public class TicketConfermaQrFragment extends BaseFragment {

    private static final String TAG = TicketConfermaQrFragment.class.getSimpleName();

    private Unbinder unbinder;
    /**
     * Set in onViewCreated and changed in place by onBtnSaveClickListener, which sets or clears
     * its alarm fields.
     */
    private RichiestaTicketResponse ticketResponse;
    @BindView(R.id.cb_ricorda)
    AppCompatCheckBox mCbRicorda;
    @BindView(R.id.tv_ricorda)
    CustomTextView mTvRicorda;
    @BindView(R.id.tv_passbook_title)
    CustomFitTextView mTvTitle;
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
    @BindView(R.id.bt_save)
    CustomDrawMeButton mBtSave;
    @BindView(R.id.ll_passbook_bottom)
    LinearLayout mLlPassbookBottom;
    @BindView(R.id.ll_passbook_top)
    LinearLayout mLlPassbookTop;

    /**
     * Built from the ticket. It decides whether an alarm can be set, shows the picker dialog and
     * supplies the alarm time and minutes read at save time.
     */
    private AlarmDialogHelper alarmHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getToolbar().setBackgroundColor(R.color.BackgroundGrey);
        getToolbar().setVisibility(View.GONE);

        // getArguments() must not be null here. true means an already saved ticket is being
        // viewed: the reminder controls are hidden and the button becomes a close button.
        boolean showTicket = getArguments().getBoolean("EXTRA_TICKET_SHOW", false);

        ticketResponse = (RichiestaTicketResponse) getArguments().getSerializable("EXTRA_TICKET_PRENOTATO");

        // Without a ticket the screen backs out, and the return stops any later code from
        // dereferencing null.
        if (ticketResponse == null) {

            getActivity().onBackPressed();
            return;
        }

        alarmHelper = new AlarmDialogHelper(getActivity(), ticketResponse);

        if (showTicket) {
            // Unchecking forces the save button into its no-alarm branch, which clears the alarm
            // fields and finishes.
            mCbRicorda.setChecked(false);
            mCbRicorda.setVisibility(View.GONE);
            mTvRicorda.setVisibility(View.GONE);
            mBtSave.setText(R.string.chiudi);
        }

        // Disabilita il promemoria se non è possibile impostare un allarme
        if (!alarmHelper.canSetAlarm()) {
            // Only disables the controls. The checkbox keeps its current checked state.
            mCbRicorda.setEnabled(false);
            mTvRicorda.setEnabled(false);
        }

        mTvTitle.setText(ticketResponse.getServizio());
        mTvName.setText(ticketResponse.getNomeUfficio());
        mTvAddress.setText(ticketResponse.getIndirizzoUfficio());
        mTvHour.setText(ticketResponse.getOrarioPrenotazione());
        mTvTicketId.setText(ticketResponse.getNumber());
        // The (char[]) null cast picks the char[] overload of capitalizeWords.
        mTvData.setText(StringUtils.capitalizeWords(ticketResponse.getDataPrenotazione(), (char[]) null));

        // The initial label is the 15-minute string. A time chosen in the alarm dialog replaces
        // it.
        setReminderText(getString(R.string.alarm_15_minuti));

        // Genera il QR dopo il layout, scalato all'80% dell'altezza del riquadro superiore
        try {
            // Before layout the top panel's height is still 0, so the QR is built on the first
            // global layout. For example, a top panel 500 px high gives a 400 px QR code.
            mLlPassbookBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Removed first so the QR is generated once, not on every later layout pass.
                    mLlPassbookBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    try {
                        Bitmap bitmap = AppUtils.createQrBitmapSized(getActivity(), ticketResponse.getData(), (int) (mLlPassbookTop.getHeight() * 0.8));
                        // Guards against the view being unbound before the layout callback fires.
                        if (mIvQr != null) {
                            mIvQr.setImageBitmap(bitmap);
                        }
                    } catch (WriterException e) {
                        AppLog.errorWithThrowable(TAG, "WriterException", e);
                    }
                }
            });
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }


        AdobeTracker.getInstance().track(AppPages.ticketSummary);

        AnalyticsTracker.track(
                "Prenota_ticket/riepilogo_ticket_prenotato.app",
                "Prenota ticket-riepilogo ticket prenotato",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Prenota Ticket")
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the screen on at maximum brightness while the QR is shown, which helps a scanner
        // read it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.screenBrightness = 1f;
        getActivity().getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // -1f hands brightness back to the user's system setting, undoing onResume.
        params.screenBrightness = -1f;
        getActivity().getWindow().setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnCheckedChanged(R.id.cb_ricorda)
    void onCbSaveCheckedChanged(boolean b) {
        AppLog.verbose(TAG, "onCbSaveCheckedChanged: " + b);
    }

    /**
     * Reached through a debouncing click listener in the generated binding.
     */
    @OnClick(R.id.bt_save)
    void onBtnSaveClickListener() {
        AppLog.verbose(TAG, "onBtnSaveClickListener");

        // salvataggio del ticket con promemoria alla data impostata
        if (mCbRicorda.isChecked()) {
            // Copies the alarm time and interval currently held by alarmHelper onto the ticket
            // before it is saved.
            ticketResponse.setAlarmDate(alarmHelper.getAlarmMillis());
            ticketResponse.setAlarmInterval(alarmHelper.getAlarmMinutes());

            // Salva il ticket e poi imposta l'allarme
            AppPreferences.getInstance(getActivity()).saveTicketRequest(ticketResponse, new AppPreferences.ResultCallback() {
                @Override
                public void onResult(boolean b) {
                    // The activity finishes only after a successful save. When the save fails, the
                    // screen stays open and nothing is shown to the user.
                    if (b) {
                        AppLog.info(TAG, "Ticket " + ticketResponse.getNumber() + " aggiornato con successo!");

                        // Any earlier alarm for this ticket is cancelled before the new one is
                        // scheduled, so a changed time replaces it.
                        AlarmScheduler.cancelAlarm(getActivity(), ticketResponse);

                        AlarmScheduler.scheduleAlarm(getActivity(), ticketResponse);

                        getActivity().finish();
                    }
                }
            });

        } else {
            // Only the in-memory ticket is cleared. Nothing is written to AppPreferences on this
            // path.
            ticketResponse.setAlarmDate(null);
            ticketResponse.setAlarmInterval(null);

            getActivity().finish();
        }


    }

    /**
     * Formats the reminder sentence with the time label, then makes the last time.length()
     * characters blue and clickable. For example, a 40-character sentence with a 10-character time
     * gets spans over characters 30 to 40. The format string must therefore end with its
     * placeholder. Tapping the time opens the alarm dialog, and the chosen label redraws the text
     * by calling this method again.
     */
    private void setReminderText(String time) {
        String linkText = getString(R.string.ticket_confermaqr_checkbox_2);
        // Locale.ITALY fixes the formatting locale, whatever the device locale is.
        String completeString = String.format(Locale.ITALY, linkText, time);
        try {
            NoUnderlineSpan span = new NoUnderlineSpan() {
                @Override
                public void onClick(View view) {

                    alarmHelper.showAlarmDialog(new AlarmDialogHelper.OnAlarmSelectedListener() {
                        @Override
                        public void onAlarmSelected(String time, Integer alarmMinutes, Long alarmTimeMillis) {
                            setReminderText(time);
                        }
                    });
                }
            };

            Spannable correctSpan = new SpannableString(completeString);
            correctSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue_poste)), completeString.length() - time.length(), completeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            correctSpan.setSpan(span, completeString.length() - time.length(), completeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvRicorda.setText(correctSpan);
            // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
            mTvRicorda.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
            // If building the spans fails, the sentence is shown as plain, non-clickable text.
            AppLog.errorWithThrowable(TAG, e.getLocalizedMessage(), e);
            mTvRicorda.setText(completeString);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_ticket_conferma_qr;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return true;
    }
}
