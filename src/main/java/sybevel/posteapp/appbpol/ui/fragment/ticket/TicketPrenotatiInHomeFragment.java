/*
 * Shows a Ticket from the home screen in the confirmation QR layout, filled once when the view is
 * created and not changed afterwards. onCreateView binds the views, keeps the Unbinder and reads
 * the ticket from the arguments. onViewCreated copies the ticket's fields into the labels, draws
 * the QR at its default size and writes a fixed reminder sentence, and onDestroyView releases the
 * bindings. The reminder checkbox gets no listener here, so ticking it neither schedules an alarm
 * nor saves anything.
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
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.ticket.Ticket;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.StringUtils;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.NoUnderlineSpan;

/**
 * Read-only ticket card with the QR code. It reuses the confirmation QR layout, hides its save
 * button and title, and shows the reminder text with no working link. The arguments must hold a
 * Serializable Ticket under "EXTRA_TICKET_PRENOTATO".
 */
public class TicketPrenotatiInHomeFragment extends BaseFragment {

    private static final String TAG = TicketPrenotatiInHomeFragment.class.getSimpleName();
    @BindView(R.id.background)
    RelativeLayout mBackground;
    @BindView(R.id.tv_passbook_title)
    CustomTextView mTvTitle;
    @BindView(R.id.tv_passbook_name)
    CustomTextView mTvName;
    @BindView(R.id.tv_passbook_address)
    CustomTextView mTvAddress;
    @BindView(R.id.tv_passbook_data)
    CustomTextView mTvData;
    @BindView(R.id.iv_passbook_qr)
    ImageView mIvQr;
    @BindView(R.id.tv_passbook_hour)
    CustomTextView mTvHour;
    @BindView(R.id.tv_passbook_ticketid)
    CustomTextView mTvTicketId;
    @BindView(R.id.cb_ricorda)
    AppCompatCheckBox mCbRicorda;
    @BindView(R.id.bt_save)
    CustomDrawMeButton mBSave;
    /**
     * Kept from bind so that onDestroyView can release the same bindings.
     */
    private Unbinder unbinder;
    /**
     * Ticket model read from the arguments; only its getters are used.
     */
    private Ticket ticket;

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
        // Binding needs rootView, which is read only after the superclass call.
        unbinder = ButterKnife.bind(this, rootView);

        try {
            // A wrong or unreadable argument is logged and ticket is not set.
            ticket = (Ticket) getArguments().getSerializable("EXTRA_TICKET_PRENOTATO");
        } catch (final Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvName.setText(ticket.getNome());
        mTvAddress.setText(ticket.getIndirizzo());
        mTvHour.setText(ticket.getOrario());
        mTvTicketId.setText(ticket.getTicketId());
        // The date words are capitalised before display, as on the pass screen.
        mTvData.setText(StringUtils.capitalizeWords(ticket.getData(), (char[]) null));
        mBSave.setVisibility(View.GONE);
        // The card background is forced to white here.
        mBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        mTvTitle.setVisibility(View.GONE);

        try {
            // Unlike the pass screen, the QR is drawn at the utility's default size rather than
            // sized from the measured layout, so no layout listener is needed.
            final Bitmap qrBitmap = AppUtils.createQrBitmap(getActivity(), ticket.getStringQr());
            // The image is set only while the view field is bound.
            if (mIvQr != null) {
                mIvQr.setImageBitmap(qrBitmap);
            }
        } catch (final Exception e) {
            AppLog.errorWithThrowable(TAG, "Exception", e);
        }

        // The label is always the 15-minute one, whatever reminder the ticket may hold.
        final String mAlarmTime = getString(R.string.alarm_15_minuti);
        final String templateString = getString(R.string.ticket_confermaqr_checkbox_2);
        final String info = String.format(Locale.ITALY, templateString, mAlarmTime);

        try {

            // The span has an empty click handler and no movement method is set, so the text looks
            // like a link but does nothing.
            final NoUnderlineSpan clickSpan = new NoUnderlineSpan() {
                @Override
                public void onClick(final View widget) {
                }
            };

            final Spannable spannable = new SpannableString(info);

            // Both spans cover the last mAlarmTime.length() characters of info, so only a label
            // placed at the end of the template is coloured.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.blue_poste)), info.length() - mAlarmTime.length(), info.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(clickSpan, info.length() - mAlarmTime.length(), info.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Here the sentence becomes the checkbox's own text rather than a separate label.
            mCbRicorda.setText(spannable);

        } catch (final Exception e) {
            AppLog.errorWithThrowable(TAG, e.getLocalizedMessage(), e);
            // On failure, the plain sentence is shown.
            mCbRicorda.setText(info);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_ticket_conferma_qr;
    }

    @Override
    public boolean handleArguments(final Bundle extras) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the base class has handled view destruction; the
        // Unbinder throws if it is called twice.
        unbinder.unbind();
    }
}
