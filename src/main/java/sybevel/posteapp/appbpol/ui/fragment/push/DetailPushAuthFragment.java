/*
 * Shows an incoming push authorization request and lets the user refuse or approve it. On view
 * creation, the payload string from the arguments is parsed in one of two formats to get a
 * transaction container, whose requester name goes into the title. Approving opens
 * InsertPosteIdActivity with request code 1002, and its result carries a poste_id that is sent
 * with the raw payload to SecureHolderClient.authorizeTransaction. That outcome, or a matching
 * result from an SCA error screen, leads to ConfirmPushNavFragment with type 0, while refusing
 * simply finishes the activity.
 */
package sybevel.posteapp.appbpol.ui.fragment.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.melvetor.SecureHolder.PushActivity;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.SecureHolder.model.SCApayload;
import sybevel.posteapp.melvetor.SecureHolder.model.SCApayloadWithContainer;
import sybevel.posteapp.melvetor.SecureHolder.model.Transaction;
import sybevel.posteapp.melvetor.SecureHolder.model.TransactionContainer;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class DetailPushAuthFragment extends BaseFragment {


    /**
     * The raw payload is kept because the authorization call takes the string itself, not the
     * parsed objects.
     */
    String payload;
    /**
     * Filled by either parsing path in loadPayload and read to build the title.
     */
    private TransactionContainer transactionContainer;
    private Transaction transaction;

    /**
     * After a load, scaPayloadWithContainer stays null whenever this one parsed, because the
     * second format is tried only on failure.
     */
    private SCApayload scaPayload;
    private SCApayloadWithContainer scaPayloadWithContainer;


    @BindView(R.id.bt_nega)
    CustomDrawMeButton bt_nega;
    @BindView(R.id.tv_title)
    CustomTextView tv_title;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before loadPayload, because updateTitle writes to tv_title.
        ButterKnife.bind(this, view);
        loadPayload();

    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return true;
    }

    public void loadPayload() {
        // The "" default makes a missing key and an empty string both count as no payload.
        if (!TextUtils.isEmpty(getArguments().getString(PushActivity.PAYLOAD_KEY, ""))) {
            this.payload = getArguments().getString(PushActivity.PAYLOAD_KEY, "");


            // The plain format is tried first; in that format the transaction description is
            // itself a string that is parsed a second time into the container.
            scaPayload = PushActivity.parseScaPayload(payload);
            if (scaPayload != null) {
                this.transactionContainer = PushActivity.parseTransactionContainer(scaPayload.getTransaction_description());
            } else {
                // Falls back to the format that already embeds the container object.
                scaPayloadWithContainer = PushActivity.parseScaPayloadWithContainer(payload);
                // If neither format parses, the method returns early, so neither the title nor the
                // toolbar is set.
                if (scaPayloadWithContainer == null) {
                    //Payload non valido
                    return;
                }
                this.transactionContainer = scaPayloadWithContainer.getTransaction_description();
            }

            // Global data from payloads
            this.transaction = transactionContainer.getTransaction();
            updateTitle();

        } else {
            // finish does not stop this method, so the toolbar lines below still run for an empty
            // payload.
            getActivity().finish();
        }

        getToolbar().setTitleText(getString(R.string.autorizzaoperazione));
        getToolbar().hideLeftActions();
        getToolbar().hideRightActions();
    }

    private void updateTitle() {
        // Example: with an empty rp and a tppname of "Shop", the title ends with "da Shop"; when
        // both are empty, the shorter sentence without a requester is used.
        if (transactionContainer != null && !TextUtils.isEmpty(getRequesterName(transactionContainer))) {
            tv_title.setText("E' stata richiesta un'autorizzazione ad accedere da " + getRequesterName(transactionContainer));
        } else {
            tv_title.setText("E' stata richiesta un'autorizzazione ad accedere");
        }
    }

    private String getRequesterName(TransactionContainer container) {

        // rp takes precedence over the transaction's tppname, and null or empty values fall
        // through to the next choice.
        if (!TextUtils.isEmpty(container.getRp())) return container.getRp();

        if (container.getTransaction() != null && !TextUtils.isEmpty(container.getTransaction().getTppname())) {
            return container.getTransaction().getTppname();
        }

        return "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_push_auth;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Clears any loading dialog first, for every request code, so none stays on screen once a
        // result arrives.
        DialogUtils.hideLoading();

        switch (requestCode) {
            case 1002:
                // Code 1002 matches startPosteIdActivity. A non-OK result or an empty poste_id
                // does nothing more, leaving the user on this screen.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(data.getStringExtra("poste_id"))) {
                    DialogUtils.showLoading(getActivity());
                    String posteid = data.getStringExtra("poste_id");

                    // A loading dialog is shown again for the duration of the call and cleared at
                    // the start of the callback.
                    SecureHolderClient.authorizeTransaction(getActivity(), payload, posteid, new ScaResultCallback() {
                        @Override
                        public void onResult(boolean result, String message) {
                            DialogUtils.hideLoading();

                            // On failure, ScaUtils supplies the follow-up code. Codes 0 and 4 do
                            // nothing here, 3 asks for the PosteID again, and every other code,
                            // including 1, 2 and 5, opens the confirm screen with success 1.
                            if (!result) {
                                ScaUtils.gestioneErroriNew(getActivity(), message, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                    @Override
                                    public void onFinish(int resultCode) {
                                        switch (resultCode) {
                                            case 0:
                                                break;
                                            case 1:
                                            case 2:
                                            case 5:
                                            // Navigo alla schermata di conferma
                                            default:
                                                navigateToConfirm(result);
                                                break;
                                            case 3:
                                                startPosteIdActivity();
                                                break;
                                            case 4:
                                                break;
                                        }
                                    }
                                });

                            } else {
                                navigateToConfirm(result);
                            }
                        }
                    });
                }
                break;
            case ScaUtils.REQUEST_ERROR_SCA:
                // Any of these SCA error-screen result codes shows the failure outcome; other
                // codes are ignored.
                if (resultCode == ScaUtils.CERTIFICATO_NON_ATTIVO ||
                        resultCode == ScaUtils.CERTIFICATO_BLOCCATO ||
                        resultCode == ScaUtils.LIMITE_DISPOSITIVI_ATTIVABILI ||
                        resultCode == ScaUtils.CERTIFICATO_TEMPORANEAMENTE_BLOCCATO ||
                        resultCode == ScaUtils.CERTIFICATO_NON_PIU_ATTIVO) {
                    navigateToConfirm(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps true to success code 0 and false to 1, and always sends type 0 so that the confirm
     * screen uses the authentication headers. Codes 2 to 4 are never sent from here.
     */
    private void navigateToConfirm(boolean result) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SUCCESS", !result ? 1 : 0);
        bundle.putInt("type", 0);
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_DetailPushAuthFragment_to_ConfirmPushNavFragment, bundle);
    }


    @OnClick(R.id.bt_nega)
    protected void annullaRichiesta() {
        // getActivity() is null when the fragment is not attached, so the check avoids calling
        // finish on null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.bt_paga)
    protected void eseguiRichiesta() {
        startPosteIdActivity();
    }

    /**
     * Started from the host activity with request 1002, the code that onActivityResult checks for,
     * and with a fixed title extra.
     */
    private void startPosteIdActivity() {
        Intent intent = new Intent(getActivity().getApplicationContext(), InsertPosteIdActivity.class);
        intent.putExtra("title", "PosteID");
        getActivity().startActivityForResult(intent, 1002);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
