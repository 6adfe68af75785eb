/*
 * Shows the outcome screen of a push-confirmed operation. The argument bundle supplies a text
 * type, a result code and an optional title and message, and the view is restyled to match them.
 * onViewCreated binds the views and click handlers, then readArguments stores the arguments in
 * fields and calls updateResultView. updateResultView first fills the texts through setTexts, then
 * picks the icon, background, toolbar colour and which button container is visible. Every close
 * button finishes the hosting activity, and only the try-again path sets RESULT_CANCELED first.
 */
package sybevel.posteapp.melvetor.SecureHolder.fragment;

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

import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;

public class ConfirmPushNavFragment extends BaseFragment {
    /**
     * Result icon, header and description, plus the root layout whose background colour follows
     * the result code.
     */
    protected ImageView imageView;
    protected TextView headerText;
    protected TextView descriptionText;
    protected RelativeLayout baseLayout;
    //OK
    protected LinearLayout okContainer;
    protected Button okCloseButton;
    //TIMEOUT
    protected Button tryAgainButton;
    /**
     * Container shown only for result code 4; every other handled code sets it to GONE.
     */
    protected RelativeLayout timeoutContainer;
    protected Button timeoutCloseButton;
    //DENIED
    protected LinearLayout deniedContainer;
    /**
     * Close button inside the container that is shown only for result code 3.
     */
    protected Button deniedCloseButton;
    //CALLCENTER
    protected TextView callCenterText;
    /**
     * Its listener dials the call-center number, even though callCenterText is set to GONE in
     * every handled result state.
     */
    protected Button callButton;
    //Value
    protected int successCode;
    /**
     * Optional caller-supplied texts. When non-empty they win over the fallback header and
     * description chosen in setTexts, and a null from a missing key counts as empty.
     */
    protected String message;
    protected String title;

    protected int gotoUseCase;
    protected String alias;

    /**
     * When true, updateResultView hides the description even if it has text.
     */
    protected boolean hideDescription;
    /**
     * Selects the text set in setTexts: 0 and 1 use fixed literal headers, and any other value,
     * including the -1 default, uses the transaction string resources.
     */
    private int type;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_nav;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before readArguments, because readArguments renders into them at
        // once through updateResultView.
        bindViews(view);
        bindListeners(view);

        readArguments();
    }

    private void bindViews(View view) {
        imageView = view.findViewById(R.id.iv_checkout_transaction);
        headerText = view.findViewById(R.id.tv_checkout_transaction_header);
        descriptionText = view.findViewById(R.id.tv_checkout_transaction_description);
        baseLayout = view.findViewById(R.id.confirm_checkout_transaction_base_layout);

        okContainer = view.findViewById(R.id.container_bt_ok);
        okCloseButton = view.findViewById(R.id.bt_close_ok);
        tryAgainButton = view.findViewById(R.id.bt_try_again);

        timeoutContainer = view.findViewById(R.id.container_bt_timeout);
        timeoutCloseButton = view.findViewById(R.id.bt_close_timeout);

        deniedContainer = view.findViewById(R.id.container_bt_denied);
        deniedCloseButton = view.findViewById(R.id.bt_close_denied);

        callCenterText = view.findViewById(R.id.tv_checkout_call_center);
        callButton = view.findViewById(R.id.bt_call);
    }

    /**
     * Needs arguments to be set on the fragment. getInt returns 0 for missing keys, except
     * EXTRA_TYPE, which defaults to -1, so a caller that omits the type gets the generic
     * transaction texts.
     */
    private void readArguments() {
        alias = getArguments().getString("EXTRA_ALIAS");
        gotoUseCase = getArguments().getInt("KEY_GOTO_USE_CASE");
        title = getArguments().getString("EXTRA_TITLE");
        message = getArguments().getString("EXTRA_MESSAGE");
        successCode = getArguments().getInt("EXTRA_SUCCESS");
        type = getArguments().getInt("EXTRA_TYPE", -1);
        updateResultView();
    }

    /**
     * Texts are set first because the visibility check below reads the description just written.
     * For example, type 0 with code 3 and no message writes an empty description, so the
     * description is set to GONE.
     */
    protected void updateResultView() {
        setTexts(type, successCode);

        if(!hideDescription && !TextUtils.isEmpty(descriptionText.getText().toString())){
            descriptionText.setVisibility(View.VISIBLE);
        }else{
            descriptionText.setVisibility(View.GONE);
        }
        // Toolbar actions are hidden in every state; only the toolbar colour changes per code
        // below.
        getToolbar().hideLeftActions();
        getToolbar().hideRightActions();

        // 0 = success, 1 = error, 2 = unknown, 3 = denied, 4 = timeout
        switch (successCode) {
            // Codes 0, 1 and 2 share the OK container and differ only in icon and colour (primary2
            // for success, sfondo_grey otherwise). Code 3 shows the denied container and code 4
            // the timeout container. A code outside 0–4 matches no case, so the icon, colours and
            // containers keep whatever the layout or an earlier render set.
            case 0:
                imageView.setImageResource(R.drawable.ic_transazione_ok);
                baseLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primary2));
                getToolbar().setBGColor(R.color.primary2);
                callCenterText.setVisibility(View.GONE);
                okContainer.setVisibility(View.VISIBLE);
                timeoutContainer.setVisibility(View.GONE);
                deniedContainer.setVisibility(View.GONE);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_transaction_bad);
                baseLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                getToolbar().setBGColor(R.color.sfondo_grey);
                callCenterText.setVisibility(View.GONE);
                okContainer.setVisibility(View.VISIBLE);
                timeoutContainer.setVisibility(View.GONE);
                deniedContainer.setVisibility(View.GONE);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_support_landing_no_connection);
                baseLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                getToolbar().setBGColor(R.color.sfondo_grey);
                callCenterText.setVisibility(View.GONE);
                okContainer.setVisibility(View.VISIBLE);
                timeoutContainer.setVisibility(View.GONE);
                deniedContainer.setVisibility(View.GONE);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_transaction_denied);
                baseLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                getToolbar().setBGColor(R.color.sfondo_grey);
                callCenterText.setVisibility(View.GONE);
                okContainer.setVisibility(View.GONE);
                timeoutContainer.setVisibility(View.GONE);
                deniedContainer.setVisibility(View.VISIBLE);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_timeout);
                baseLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sfondo_grey));
                getToolbar().setBGColor(R.color.sfondo_grey);
                callCenterText.setVisibility(View.GONE);
                okContainer.setVisibility(View.GONE);
                timeoutContainer.setVisibility(View.VISIBLE);
                deniedContainer.setVisibility(View.GONE);
                break;
        }

        onStateChanged(successCode);
    }

    /**
     * Fills the header and description in two passes. A non-empty title or message is written
     * first, then the inner switch on successCode writes a fallback only where that field is still
     * empty. Types 0 and 1 use fixed headers and a blank description. The default branch uses
     * string resources, plus a literal description for success.
     */
    private void setTexts(int type, int successCode) {
        switch(type) {
            case 0:
                if (!TextUtils.isEmpty(title)) {
                    headerText.setText(title);
                }

                if (!TextUtils.isEmpty(message)) {
                    descriptionText.setText(message);
                }

                // If successCode is outside 0–4 and no title or message was given, the header and
                // description keep their layout text.
                switch(successCode) {
                    case 0:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autenticazione eseguita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            // An empty description is later set to GONE by updateResultView, so
                            // types 0 and 1 show only a header unless a message was passed.
                            descriptionText.setText("");
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autenticazione fallita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("");
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autenticazione non riuscita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("");
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autenticazione negata");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("");
                        }
                        break;
                    case 4:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autenticazione non riuscita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("");
                        }
                        break;
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(title)) {
                    headerText.setText(title);
                }

                if (!TextUtils.isEmpty(message)) {
                    descriptionText.setText(message);
                }

                switch(successCode) {
                    case 0:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autorizzazione eseguita");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("");
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autorizzazione non concessa");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("");
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autorizzazione non concessa");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("");
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autorizzazione negata");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("");
                        }
                        break;
                    case 4:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Autorizzazione scaduta");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("");
                        }
                        break;
                }
                break;
            // Reached for any type other than 0 or 1, including the -1 that readArguments uses
            // when EXTRA_TYPE is absent.
            default:
                if (!TextUtils.isEmpty(title)) {
                    headerText.setText(title);
                }

                if (!TextUtils.isEmpty(message)) {
                    // For an error that comes with a caller message, the standard error text is
                    // appended after a blank line: message "X" becomes "X", two newlines, then
                    // message_transaction_error. With no message, case 1 below shows the error
                    // text alone.
                    if (successCode == 1) {
                        descriptionText.setText(message + "\n\n" + getString(R.string.message_transaction_error));
                    } else {
                        descriptionText.setText(message);
                    }
                }

                switch(successCode) {
                    case 0:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText("Transazione eseguita!");
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText("L'operazione è andata a buon fine.\n Verifica l'esito dell'operazione con l'esercente");
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText(R.string.header_transaction_error);
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText(getString(R.string.message_transaction_error));
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText(R.string.header_transaction_unknown);
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText(R.string.message_transaction_unknown);
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText(R.string.header_transaction_denied);
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText(getString(R.string.message_transaction_denied));
                        }
                        break;
                    case 4:
                        if (TextUtils.isEmpty(title)) {
                            headerText.setText(R.string.header_transaction_timeout);
                        }

                        if (TextUtils.isEmpty(message)) {
                            descriptionText.setText(R.string.message_transaction_timeout);
                        }
                        break;
                }
                break;
        }


    }

    /**
     * Close handler for the OK container. It finishes without setting a result, so the caller
     * receives the activity's current result, which is RESULT_CANCELED by default on Android.
     */
    protected void finishActivity() {
        getActivity().finish();
    }

    /**
     * Sets RESULT_CANCELED explicitly before finishing, so the caller receives it even if another
     * result was set earlier.
     */
    private void cancelWithResult() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * Finishes without setting a result, the same way finishActivity does.
     */
    protected void finishOnTimeout() {
        getActivity().finish();
    }

    /**
     * Starts no new attempt here; it ends the screen with RESULT_CANCELED.
     */
    protected void retry() {
        cancelWithResult();
    }

    /**
     * Finishes without setting a result, the same way finishActivity does.
     */
    protected void finishOnDenied() {
        getActivity().finish();
    }

    /**
     * Dials the number stored in the tel_call_center_disable_poste_id string resource through
     * AppUtils.dialNumber.
     */
    protected void callCallCenter() {
        AppUtils.dialNumber(getString(R.string.tel_call_center_disable_poste_id), getActivity());
    }

    private void onStateChanged(int state) {
    }

    /**
     * Listeners are found by id again rather than through the bound fields. Each one forwards to a
     * method that a subclass can override where it is protected, without changing this wiring.
     */
    private void bindListeners(View view) {
        view.findViewById(R.id.bt_call).setOnClickListener(v -> onCallClick(v));
        view.findViewById(R.id.bt_close_denied).setOnClickListener(v -> onDeniedCloseClick(v));
        view.findViewById(R.id.bt_try_again).setOnClickListener(v -> onTryAgainClick(v));
        view.findViewById(R.id.bt_close_timeout).setOnClickListener(v -> onTimeoutCloseClick(v));
        view.findViewById(R.id.bt_close_ok).setOnClickListener(v -> onOkCloseClick(v));
    }

    private void onCallClick(View view) {
            callCallCenter();
    }

    private void onDeniedCloseClick(View view) {
            finishOnDenied();
    }

    private void onTryAgainClick(View view) {
            retry();
    }

    private void onTimeoutCloseClick(View view) {
            finishOnTimeout();
    }

    private void onOkCloseClick(View view) {
            finishActivity();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }
}
