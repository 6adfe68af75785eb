/*
 * Displays an incoming push authorization request and lets the user approve or deny it.
 * loadPayload reads the raw payload string from the arguments, parses it in one of two formats and
 * titles the screen with the requester's label. Deny sends denyTransaction with the stored string
 * and finishes the activity. Approve starts an identifier-entry activity with request code 1002,
 * and onActivityResult then calls authorizeTransaction with the entered value. Outcomes go to
 * ConfirmPushNavFragment as a type-0 result bundle, so payloadString must be loaded before either
 * button acts.
 */
package sybevel.posteapp.melvetor.SecureHolder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;

import sybevel.posteapp.melvetor.SecureHolder.PushActivity;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.SecureHolder.model.SCApayload;
import sybevel.posteapp.melvetor.SecureHolder.model.SCApayloadWithContainer;
import sybevel.posteapp.melvetor.SecureHolder.model.Transaction;
import sybevel.posteapp.melvetor.SecureHolder.model.TransactionContainer;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.LibInsertPosteIdActivity;
import sybevel.posteapp.melvetor.utils.SessionLogger;
import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class DetailPushAuthFragment extends BaseFragment {
    CustomTextView titleText;
    CustomDrawMeButton denyButton;
    private SCApayload payload;
    private TransactionContainer transactionContainer;
    private Transaction transaction;
    private SCApayloadWithContainer payloadWithContainer;
    /**
     * Raw payload kept as received. Both authorize and deny send this string rather than the
     * parsed objects, and it stays empty until loadPayload reads a non-empty value.
     */
    String payloadString = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_push_auth;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        bindListeners(view);

        loadPayload();
    }

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.tv_title);
        denyButton = view.findViewById(R.id.bt_nega);
    }

    /**
     * An empty or missing payload finishes the activity, though the toolbar setup below still
     * runs. Parsing first tries the flat format, whose transaction description is itself parsed
     * into a container. If that yields null, the format with an embedded container is tried, and
     * when both fail the method returns early, leaving the title and toolbar untouched.
     */
    public void loadPayload() {
        if( TextUtils.isEmpty(getArguments().getString(PushActivity.PAYLOAD_KEY,"")) ) {
            getActivity().finish();
        }else{
            payloadString = getArguments().getString(PushActivity.PAYLOAD_KEY, "");
            payload = PushActivity.parseScaPayload(payloadString);
            if(payload != null){
                transactionContainer = PushActivity.parseTransactionContainer(payload.getTransaction_description());
            }else{
                payloadWithContainer = PushActivity.parseScaPayloadWithContainer(payloadString);
                if(payloadWithContainer != null) {
                    transactionContainer = payloadWithContainer.getTransaction_description();
                }else{
                    return;
                }
            }


            // transaction stays null when no container could be obtained.
            transaction = transactionContainer != null ? transactionContainer.getTransaction() : null;
            updateTitle();
        }
        getToolbar().setTitleText(getString(R.string.autorizzaoperazione));
        getToolbar().hideLeftActions();
        getToolbar().hideRightActions();
    }


    /**
     * Falls back to a generic sentence when there is no container or the label is empty; otherwise
     * the label is appended after "da".
     */
    private void updateTitle() {
        if(transactionContainer == null || TextUtils.isEmpty(getTppLabel(transactionContainer))){
            titleText.setText("E' stata richiesta un'autorizzazione ad accedere");
        }else{
            titleText.setText("E' stata richiesta un'autorizzazione ad accedere da " + getTppLabel(transactionContainer));
        }
    }

    /**
     * Prefers rp, then the transaction's tppname, and returns an empty string rather than null
     * when neither is set. For example, an empty rp with tppname "X" gives "X".
     */
    private String getTppLabel(TransactionContainer transactionContainer) {
        if (!TextUtils.isEmpty(transactionContainer.getRp())) {
            return transactionContainer.getRp();
        } else {
            if (transactionContainer.getTransaction() == null) {
                return "";
            } else {
                if (!TextUtils.isEmpty(transactionContainer.getTransaction().getTppname())) {
                    return transactionContainer.getTransaction().getTppname();
                } else {
                    return "";
                }
            }
        }
    }

    /**
     * The loading indicator is hidden first for every request code. For request 2000, result codes
     * 2010, 2020, 2030, 2040 and 2050 forward a failed result, and any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogUtils.hideLoading();
        switch (requestCode) {
            case 2000:
                if (resultCode == 2010 ||
                        resultCode == 2020 ||
                        resultCode == 2030 ||
                        resultCode == 2040 ||
                        resultCode == 2050) {
                    returnResult(false);
                }
                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // Authorization runs only on RESULT_OK with a non-empty EXTRA_POSTE_ID;
                    // otherwise the screen stays as it is.
                    if (!TextUtils.isEmpty(data.getStringExtra("EXTRA_POSTE_ID"))) {
                        DialogUtils.showLoading(getActivity());
                        String posteId = data.getStringExtra("EXTRA_POSTE_ID");
                        SecureHolderClient.authorizeTransaction(getActivity(), payloadString, posteId, new ScaResultCallback() {
                            @Override
                            public void onResult(boolean isSuccess, String errorMessage) {
                                DialogUtils.hideLoading();
                                if (!isSuccess) {
                                    // PIN-ERR-3 skips the shared error handler and reports failure
                                    // directly. Any other error goes to
                                    // ScaUtils.gestioneErroriNew, and navigation happens only when
                                    // its closing code is neither 0 nor 4; for 0 or 4 the user
                                    // stays on this screen.
                                    if( errorMessage.contentEquals("PIN-ERR-3")){
                                        returnResult(false);
                                        return;
                                    }
                                    ScaUtils.gestioneErroriNew(getActivity(), errorMessage, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                        @Override
                                        public void onFinish(int chiusura) {
                                            if (chiusura != 0 && chiusura != 4) {
                                                returnResult(isSuccess);
                                            }
                                        }
                                    });
                                } else {
                                    returnResult(isSuccess);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Encodes the outcome the way ConfirmPushNavFragment reads it: EXTRA_SUCCESS is 0 for success
     * and 1 for failure, and EXTRA_TYPE 0 selects its authentication texts. No title or message is
     * passed, so its fallback headers apply.
     */
    private void returnResult(boolean success) {
        Bundle result = new Bundle();
        result.putInt("EXTRA_SUCCESS", !success ? 1 : 0);
        result.putInt("EXTRA_TYPE", 0);
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_DetailPushAuthFragment_to_ConfirmPushNavFragment, result);
    }

    /**
     * Logs the outcome and finishes the activity whether or not the deny succeeded. The null check
     * covers a callback that arrives after the fragment has left its activity.
     */
    protected void rejectAuthorization() {
        DialogUtils.showLoading(getActivity());
        SecureHolderClient.denyTransaction(getActivity(), payloadString, "", new ScaResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String errorMessage) {
                SessionLogger.logDebug("DetailPushAuthFragment", "Esito: " + isSuccess + " messaggio: " + errorMessage);
                DialogUtils.hideLoading();
                if( getActivity() != null ){
                    getActivity().finish();
                }
            }
        });
    }

    protected void authorizeWithPosteId() {
        launchPosteIdActivity();
    }

    private void bindListeners(View view) {
        view.findViewById(R.id.bt_nega).setOnClickListener(v -> onDenyClick(v));
        view.findViewById(R.id.bt_paga).setOnClickListener(v -> onPayClick(v));
    }

    private void onDenyClick(View view) {
        rejectAuthorization();
    }

    private void onPayClick(View view) {
        authorizeWithPosteId();
    }

    /**
     * Started through the activity rather than the fragment, with request code 1002, the code that
     * onActivityResult matches.
     */
    private void launchPosteIdActivity() {
        Intent intent = new Intent(getActivity().getApplicationContext(), LibInsertPosteIdActivity.class);
        intent.putExtra("title", "PosteID");
        intent.putExtra("EXTRA_POSTEID_ACCESSO", true);
        getActivity().startActivityForResult(intent, 1002);

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return true;
    }
}
