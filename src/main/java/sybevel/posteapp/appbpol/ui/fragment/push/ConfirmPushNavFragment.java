/*
 * Shows the outcome screen of a push request. After the views are bound, the argument bundle is
 * copied into fields. The header and description texts are chosen from the type and success codes,
 * and the success code then picks the image, the background colours and which button row is
 * visible. A title or message passed in the arguments takes precedence, and the fixed texts are
 * used only when the passed value is empty. The three close buttons finish the host activity, the
 * retry button first sets a cancelled result, and the call button dials a number taken from
 * resources.
 */
package sybevel.posteapp.appbpol.ui.fragment.push;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

/**
 * Keeps no state beyond the bound views and copies of the arguments, and rebuilds the whole screen
 * from the arguments each time the view is created.
 */
public class ConfirmPushNavFragment extends BaseFragment {

    /**
     * Root layout whose background is switched between primary2 and sfondo_grey by the success
     * code.
     */
    @BindView(R.id.confirm_checkout_transaction_base_layout)
    protected RelativeLayout mconfirm_transaction_base_layout;
    /**
     * Button row shown for success codes 0, 1 and 2 and hidden for 3 and 4.
     */
    @BindView(R.id.container_bt_ok)
    protected LinearLayout rl_ok;
    /**
     * Visible only for success code 4.
     */
    @BindView(R.id.container_bt_timeout)
    protected RelativeLayout rl_timeout;
    /**
     * Visible only for success code 3.
     */
    @BindView(R.id.container_bt_denied)
    protected LinearLayout ll_denied;
    /**
     * A click dials the call-centre number through onClickCall; setupViews never changes this
     * button's visibility.
     */
    @BindView(R.id.bt_call)
    protected Button mCallCallCenter;
    @BindView(R.id.bt_close_ok)
    protected Button mCloseOk;
    /**
     * Unlike the three close buttons, this one sets RESULT_CANCELED before the activity finishes.
     */
    @BindView(R.id.bt_try_again)
    protected Button bt_try_again;
    @BindView(R.id.bt_close_denied)
    protected Button mCloseDenied;
    @BindView(R.id.bt_close_timeout)
    protected Button mCloseTimeout;
    @BindView(R.id.iv_checkout_transaction)
    protected ImageView mImageTransaction;
    @BindView(R.id.tv_checkout_transaction_header)
    protected TextView mTransactionHeader;
    /**
     * setTexts sets its text first, and setupViews decides its visibility afterwards from that
     * text.
     */
    @BindView(R.id.tv_checkout_transaction_description)
    protected TextView mTransactionDescription;
    /**
     * Hidden for every success code that setupViews handles.
     */
    @BindView(R.id.tv_checkout_call_center)
    protected TextView mtv_transaction_assistenza;

    protected String alias;
    /**
     * Selects the wording family in setTexts. Values 0 and 1 have their own fixed headers, and any
     * other value, including the -1 default when the key is absent, uses the transaction texts
     * from resources.
     */
    private int type;

    /**
     * Outcome code 0 to 4 that drives both the texts and the layout. Bundle.getInt returns 0 when
     * the key is missing, so a bundle without it is shown as code 0.
     */
    protected int success;
    /**
     * When true, setupViews hides the description even if it has text.
     */
    protected boolean descriptionHidden;
    protected int onboardingUseCase;
    /**
     * Optional header override; a null or empty value lets setTexts fall back to the default
     * header for the case.
     */
    protected String title;
    /**
     * Optional description text; with the default type and success 1, the standard error message
     * is appended to it.
     */
    protected String message;


    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before readArguments runs, because it ends in setupViews, which
        // writes to the bound fields.
        ButterKnife.bind(this, view);

        readArguments();
    }

    private void readArguments() {
        // Every value is read from getArguments(), so an argument bundle must be set before the
        // view is created.
        alias = getArguments().getString("EXTRA_ALIAS");
        onboardingUseCase = getArguments().getInt("ONBOARDINGUSECASE");
        title = getArguments().getString("title");
        message = getArguments().getString("EXTRA_MESSAGE");
        success = getArguments().getInt("EXTRA_SUCCESS");
        // Defaulting to -1 sends a missing type to the default branch of setTexts.
        type = getArguments().getInt("type", -1);

        // Called last so that the texts and the layout see every field read above.
        setupViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_nav;
    }

    /**
     * Texts are set first so that the description visibility check below sees the final text
     * rather than the one the layout was inflated with.
     */
    protected void setupViews() {

        setTexts(type, success);

        // Example: type 0, success 0 and no message set the description to an empty string, so it
        // is hidden. A non-empty message keeps it visible unless descriptionHidden is true.
        if (!descriptionHidden && !TextUtils.isEmpty(mTransactionDescription.getText().toString()))
            mTransactionDescription.setVisibility(View.VISIBLE);
        else
            mTransactionDescription.setVisibility(View.GONE);


        // Both toolbar action areas are hidden for every outcome.
        getToolbar().hideLeftActions();
        getToolbar().hideRightActions();

        // A code outside 0 to 4 matches no case and leaves the image, colours and button rows as
        // the layout inflated them.
        switch (success) {
            // Only this case uses primary2 for the background and toolbar; every other case uses
            // sfondo_grey.
            case 0:
                mImageTransaction.setImageResource(R.drawable.ic_transazione_ok);
                mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primary2));
                getToolbar().setBGColor(R.color.primary2);
                mtv_transaction_assistenza.setVisibility(View.GONE);
                rl_ok.setVisibility(View.VISIBLE);
                rl_timeout.setVisibility(View.GONE);
                ll_denied.setVisibility(View.GONE);
                break;
            // Codes 1 and 2 differ from each other only in the image, and they share the ok button
            // row with code 0.
            case 1:
                mImageTransaction.setImageResource(R.drawable.ic_transaction_bad);
                mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                getToolbar().setBGColor(R.color.sfondo_grey);
                mtv_transaction_assistenza.setVisibility(View.GONE);
                rl_ok.setVisibility(View.VISIBLE);
                rl_timeout.setVisibility(View.GONE);
                ll_denied.setVisibility(View.GONE);
                break;
            case 2:
                mImageTransaction.setImageResource(R.drawable.ic_support_landing_no_connection);
                mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                getToolbar().setBGColor(R.color.sfondo_grey);
                mtv_transaction_assistenza.setVisibility(View.GONE);
                rl_ok.setVisibility(View.VISIBLE);
                rl_timeout.setVisibility(View.GONE);
                ll_denied.setVisibility(View.GONE);
                break;
            // Code 3 replaces the ok row with the denied row.
            case 3:
                mImageTransaction.setImageResource(R.drawable.ic_transaction_denied);
                mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                getToolbar().setBGColor(R.color.sfondo_grey);
                mtv_transaction_assistenza.setVisibility(View.GONE);
                rl_ok.setVisibility(View.GONE);
                rl_timeout.setVisibility(View.GONE);
                ll_denied.setVisibility(View.VISIBLE);
                break;


            // Code 4 shows the timeout row instead.
            case 4:
                mImageTransaction.setImageResource(R.drawable.ic_timeout);
                mconfirm_transaction_base_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                getToolbar().setBGColor(R.color.sfondo_grey);
                mtv_transaction_assistenza.setVisibility(View.GONE);
                rl_ok.setVisibility(View.GONE);
                rl_timeout.setVisibility(View.VISIBLE);
                ll_denied.setVisibility(View.GONE);
                break;
        }

        updateStatus(success);
    }

    /**
     * Each branch first applies a non-empty title and message. It then fills in a fixed header,
     * and in some cases a fixed description, only where the passed value is empty.
     */
    private void setTexts(int type, int success) {
        switch (type) {

            // Type 0 uses authentication headers, and an empty message leaves the description
            // blank instead of supplying a default.
            case 0:
                //HEADER
                if (!TextUtils.isEmpty(title))
                    mTransactionHeader.setText(title);

                //MESSAGE
                if (!TextUtils.isEmpty(message))
                    mTransactionDescription.setText(message);

                // Success codes outside 0 to 4 get no fallback, so an empty title leaves the
                // header text as the layout had it.
                switch (success) {
                    case 0:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autenticazione eseguita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autenticazione fallita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                    // Codes 2 and 4 use the same header in this branch.
                    case 2:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autenticazione non riuscita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autenticazione negata");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                    case 4:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autenticazione non riuscita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                }
                break;

            // Type 1 follows the same pattern with authorization headers, and codes 1 and 2 share
            // a header here.
            case 1:
                //HEADER
                if (!TextUtils.isEmpty(title))
                    mTransactionHeader.setText(title);

                //MESSAGE
                if (!TextUtils.isEmpty(message))
                    mTransactionDescription.setText(message);

                switch (success) {
                    case 0:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autorizzazione eseguita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autorizzazione non concessa");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autorizzazione non concessa");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autorizzazione negata");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                    case 4:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Autorizzazione scaduta");
                        }

                        if (TextUtils.isEmpty(message)) {
                            mTransactionDescription.setText("");
                        }
                        break;
                }
                break;

            // Any other type, including -1, uses resource strings and, unlike types 0 and 1,
            // supplies a default description when none is passed.
            default:
                //HEADER
                if (!TextUtils.isEmpty(title))
                    mTransactionHeader.setText(title);

                //MESSAGE
                if (!TextUtils.isEmpty(message)) {

                    // Example: success 1 with message "X" gives "X", a blank line, then the
                    // message_transaction_error string; every other code shows the message
                    // unchanged.
                    switch (success) {
                        case 0:
                            mTransactionDescription.setText(message);
                            break;
                        case 1:
                            mTransactionDescription.setText(message + "\n\n" + getString(R.string.message_transaction_error));
                            break;
                        case 2:
                        case 3:
                        case 4:
                        default:
                            mTransactionDescription.setText(message);
                            break;
                    }

                }

                // Runs after the message handling, and every default is guarded by an emptiness
                // check, so passed title and message values are never overwritten.
                switch (success) {

                    case 0:
                        if (TextUtils.isEmpty(title)) {
                            mTransactionHeader.setText("Transazione eseguita!");
                        }

                        if (TextUtils.isEmpty(message))
                            mTransactionDescription.setText("L'operazione è andata a buon fine. \n Verifica l'esito dell'operazione con l'esercente");

                        break;

                    case 1:
                        if (TextUtils.isEmpty(title))
                            mTransactionHeader.setText(R.string.header_transaction_error);

                        if (TextUtils.isEmpty(message))
                            mTransactionDescription.setText(getString(R.string.message_transaction_error));

                        break;
                    case 2:
                        if (TextUtils.isEmpty(title))
                            mTransactionHeader.setText(R.string.header_transaction_unknown);

                        if (TextUtils.isEmpty(message))
                            mTransactionDescription.setText(R.string.message_transaction_unknown);
                        break;
                    case 3:
                        if (TextUtils.isEmpty(title))
                            mTransactionHeader.setText(R.string.header_transaction_denied);

                        if (TextUtils.isEmpty(message))
                            mTransactionDescription.setText(getString(R.string.message_transaction_denied));

                        break;
                    case 4:
                        if (TextUtils.isEmpty(title))
                            mTransactionHeader.setText(R.string.header_transaction_timeout);

                        if (TextUtils.isEmpty(message))
                            mTransactionDescription.setText(R.string.message_transaction_timeout);
                        break;
                }
                break;
        }
    }

    /**
     * Finishes the activity without setting a result in this handler; the timeout and denied close
     * buttons behave the same way.
     */
    @OnClick(R.id.bt_close_ok)
    protected void onClickClose() {
        getActivity().finish();
    }

    /**
     * setResult is called before finish so that the cancelled result is the one delivered to the
     * caller.
     */
    private void finishWithFailure() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @OnClick(R.id.bt_close_timeout)
    protected void onClickCloseTimeout() {
        getActivity().finish();
    }

    /**
     * Ends the activity with RESULT_CANCELED through finishWithFailure; this is the only click
     * handler here that sets a result.
     */
    @OnClick(R.id.bt_try_again)
    protected void onClickRetry() {
        finishWithFailure();
    }

    @OnClick(R.id.bt_close_denied)
    protected void onClickCloseDenied() {
        getActivity().finish();
    }

    /**
     * Reads the number from string resources on each click and passes it with the activity to
     * AppUtils.dialNumber.
     */
    @OnClick(R.id.bt_call)
    protected void onClickCall() {
        AppUtils.dialNumber(getString(R.string.tel_call_center_disable_poste_id), getActivity());
    }

    private void updateStatus(int success) {
    }

}
