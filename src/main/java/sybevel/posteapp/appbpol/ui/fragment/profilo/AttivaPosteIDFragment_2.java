/*
 * Shows the certificate phone numbers passed in from the previous step as a tappable list. Tapping
 * a number sends an enrollment request for that number's id and then opens AttivaPosteIDFragment_3
 * with any OTP the response carries. onViewCreated must read numeriCertificati from the "risposta"
 * argument before loadPhoneNumbers builds the rows, because both the rows and the tap handler
 * index that list. In STUB mode three fixed masked rows are shown, and a tap opens the next step
 * without any request. The MessageReceiver component is enabled here so the SMS code can be caught
 * on the next screen.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.ArrayList;
import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.posteid.NumeroCertificato;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDBodyResponse;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDRequest;
import sybevel.posteapp.appbpol.model.ws.posteid.PosteIDResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SmsRetrieverHelper;
import sybevel.posteapp.appbpol.utils.network.MessageReceiver;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * step 2 di attivazione PosteId
 */
public class AttivaPosteIDFragment_2 extends BaseFragment implements Validator.ValidationListener {

    /**
     * Response handed over under the "risposta" argument; it is only read outside STUB mode and
     * only when arguments exist.
     */
    PosteIDBodyResponse bodyResponse;
    /**
     * Source of both the list rows and the tap lookup: row position N is read back as
     * numeriCertificati.get(N), so the row order must match this list.
     */
    private List<NumeroCertificato> numeriCertificati;
    /**
     * Set on each real tap before the request is sent; openOtpFragment later passes it to step 3
     * as "numeroSelezionato".
     */
    private NumeroCertificato selectedCertificate;
    /**
     * Filled by AttivaPosteIDFragment_2_ViewBinding when ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.lvnumeriCertificati)
    protected ListView listviewnumeriCertificati;
    /**
     * Looked up by hand in onViewCreated, and made visible only when real certificate numbers are
     * listed.
     */
    private LinearLayout llNumber;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_posteid_attiva_2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen here, because onViewCreated calls loadPhoneNumbers and that method
        // needs listviewnumeriCertificati to be set.
        ButterKnife.bind(this,rootView);

        return rootView;
    }

    @Override
    public boolean handleArguments(Bundle arguments){return false;}


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llNumber = view.findViewById(R.id.ll_number);
        // The window neither resizes nor pans when the keyboard opens; the setting is applied to
        // the host activity's window, not just to this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        ConstantsLogin.WS_LIST envStatus = SettingsActivity.getWsList(getActivity());
        // In STUB mode the arguments are skipped and numeriCertificati stays unset; the stub
        // branch of loadPhoneNumbers never reads it.
        if (envStatus != ConstantsLogin.WS_LIST.STUB) {

            //recupero bodyResponse passato negli argomenti
            Bundle b2 = getArguments();
            if (b2 != null) {
                bodyResponse = (PosteIDBodyResponse) b2.getSerializable("risposta");
                numeriCertificati = bodyResponse.getNumeriCertificati();
            }
        }
        // Must follow the argument read above, since the rows are built from numeriCertificati.
        loadPhoneNumbers();
    }


    /**
     * Thin wrapper kept so loadPhoneNumbers reads as intent; the work happens in
     * setSmsReceiverEnabled.
     */
    private void enableSmsReceiver() {
        setSmsReceiverEnabled();
    }

    /**
     * Switches the MessageReceiver component to enabled through PackageManager, with DONT_KILL_APP
     * so the app process keeps running. The state persists until
     * AttivaPosteIDFragment_3.disableSmsReceiver sets it back to disabled.
     */
    private void setSmsReceiverEnabled() {

        ComponentName receiver = new ComponentName(getActivity(), MessageReceiver.class);

        PackageManager pm = getActivity().getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    @Override
    public void onResume() {

        super.onResume();
        // The toolbar is reapplied on each resume, so returning to this step restores its title
        // and cancel action.
        setupToolbar(getString(R.string.setting_security_item_01_title));
    }

    /**
     * The right-hand cancel action asks for confirmation; "esci" pops the whole back stack,
     * leaving the flow, while "no" has an empty callback and only closes the dialog.
     */
    void setupToolbar(String title) {
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.security_step2_alert_annulla_title), getString(R.string.security_step2_alert_annulla_message), getString(R.string.esci), getString(R.string.no), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FragmentNavigator.popAllBackStack(getActivity());

                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
            }
        });
        getToolbar().setBackgroundColor(R.color.white);
        getToolbar().setTitleText(title);
    }


    /**
     * Nothing follows a validation success here; this step advances through a list tap instead.
     */
    @Override
    public void onValidationSucceeded() {

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        AppUiUtils.showValidationErrors(errors, getActivity());
    }

    /**
     * Carica i numeri certificati e li mostra nella lista
     */
    public void loadPhoneNumbers() {

        // The mode is read once for building the rows; the tap handler reads it again when a row
        // is tapped.
        boolean isStopWs = ConstantsLogin.WS_LIST.STUB == SettingsActivity.getWsList(getActivity());

        AdobeTracker.getInstance().trackState(AppPages.posteIdActivatePhoneSelect );
        AnalyticsTracker.track("Gestione_posteID/attiva_posteID/seleziona_numero_telefono.app","Gestione posteID-attiva_posteID-seleziona numero telefono", AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.si_n", "attiva_posteid"),
                new StringPair("WT.si_x", "2"),
                new StringPair("WT.cg_n", "PosteID"));

        /*Abilito lo smsReceiver*/
        enableSmsReceiver();
        // Holds the display strings only; the tap handler maps positions back to
        // numeriCertificati, not to these strings.
        final List<String> phoneNumbers = new ArrayList<String>();

        // STUB mode: three fixed masked entries are shown, with no matching certificate objects
        // behind them.
        if (isStopWs) {
            phoneNumbers.add("*** ***245");
            phoneNumbers.add("*** ***446");
            phoneNumbers.add("*** ***547");
        } else {
            // An empty list launches PosteIdResultActivity through the activity's
            // startActivityForResult, so the result for request code 456 reaches the host activity
            // rather than this fragment.
            if (numeriCertificati != null && numeriCertificati.size() == 0) {
                // nessun numero certificato: si mostra l'esito di impossibilità
                Intent i = new Intent(this.getActivity(), PosteIdResultActivity.class);
                i.putExtra("EXTRA_SUCCESS", 1);
                i.putExtra("EXTRA_SAVE_OPERATION", false);
                i.putExtra("KEY_DISCRIMINANTI", 7);
                i.putExtra("title", getString(R.string.title_impossibile_posteid));
                i.putExtra("EXTRA_MESSAGE", getString(R.string.message_impossibile_posteid));
                getActivity().startActivityForResult(i, 456);

                
            } else {
                // formatPhoneNumbers keeps the input order, so row positions still line up with
                // numeriCertificati.
                phoneNumbers.addAll(formatPhoneNumbers(numeriCertificati));

                llNumber.setVisibility(View.VISIBLE);
            }
        }

        // Each string is shown in the tv_numerotelefono view of a row_phonenumber row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_phonenumber, R.id.tv_numerotelefono, phoneNumbers);
        listviewnumeriCertificati.setAdapter(arrayAdapter);

        // With no rows, as in the empty-certificate case above, the list is disabled.
        if (phoneNumbers.size() == 0) {
            listviewnumeriCertificati.setEnabled(false);
        }

        listviewnumeriCertificati.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Attivo il receiver
                if (SmsRetrieverHelper.isStarted()){
                    // Re-enables the receiver component on each tap while the SMS retriever is
                    // started, in case a previous pass through step 3 disabled it.
                    setSmsReceiverEnabled();
                }

                if (SettingsActivity.getWsList(getActivity()) == ConstantsLogin.WS_LIST.STUB) {
                    // The stub path goes straight to step 3 with an empty OTP and sends no
                    // request.
                    openOtpFragment("");
                } else {

                    NumeroCertificato number = new NumeroCertificato();

                    number = numeriCertificati.get(position);
                    // Kept in a field because openOtpFragment runs later, in the asynchronous
                    // success callback.
                    selectedCertificate = numeriCertificati.get(position);
                    // Only the phone id carries data; the alias, CVV and expiry fields are sent as
                    // empty strings.
                    activateCertificate(number.getIdTelefono(), "", "", "", "");
                }
            }
        });
    }

    /**
     * Passes the OTP (an empty string when there is none) and the selected certificate to a new
     * step 3 fragment, which replaces the one in R.id.container.
     */
    private void openOtpFragment(String otp) {
        Bundle bundle = new Bundle();
        bundle.putString("otp", otp);
        bundle.putSerializable("numeroSelezionato", selectedCertificate);
        AttivaPosteIDFragment_3 otpFragment = new AttivaPosteIDFragment_3();
        otpFragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(getActivity(), R.id.container, otpFragment.getClass().getName(), otpFragment, false, true);
    }

    /**
     * Attivazione certificato.
     *
     * @param idNumeroTelefono id del numero di telefono selezionato
     * @param alias            alias.
     * @param cvv              cvv.
     * @param scadenzaMM       scadenzaMM.
     * @param scadenzaAA       scadenzaAA.
     */

    private void activateCertificate(int idNumeroTelefono, String alias, String cvv, String scadenzaMM, String scadenzaAA) {


        // The progress dialog is hidden in onSuccess, onFailure and onRejected.
        DialogUtils.showLoading(getActivity());
        PosteIDRequest posteIDRequest = new PosteIDRequest();
        PosteIDBodyRequest bodyRequest = new PosteIDBodyRequest();

        bodyRequest.setIdNumeroTelefono(idNumeroTelefono);
        bodyRequest.setAlias(alias);
        bodyRequest.setCvv(cvv);
        bodyRequest.setScadenzaMM(scadenzaMM);
        bodyRequest.setScadenzaAA(scadenzaAA);

        // The body is wrapped in a PosteIDRequest envelope before it is passed to the service.
        posteIDRequest.setBody(bodyRequest);

        // Each of the three callbacks hides the loading dialog first, whatever the outcome.
        ServiceRequests.securePosteIdEnrollment(getActivity(), posteIDRequest, new ScaResponseCallback<PosteIDResponse>() {
            @Override
            public void onSuccess(Response<PosteIDResponse> result) {
                PosteIDResponse posteIDResponse = result.body();
                DialogUtils.hideLoading();
                String otpDebug;

                // An otpDebug value that is present and non-empty, e.g. "123456", is passed on and
                // pre-fills the code field in step 3; a null or "" value passes "" instead.
                if (posteIDResponse.getBody().getOtpDebug() != null && !posteIDResponse.getBody().getOtpDebug().toString().contentEquals("")) {
                    otpDebug = posteIDResponse.getBody().getOtpDebug().toString();

                    openOtpFragment(otpDebug);
                } else {
                    openOtpFragment("");
                }
            }

            @Override
            public void onFailure(Call<PosteIDResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                // A transport failure shows the generic connection error, and the user stays on
                // this list.
                DialogUtils.showConnectionError(getContext(), null);

            }

            @Override
            public void onRejected(Response<PosteIDResponse> response) {
                DialogUtils.hideLoading();
                PosteIDResponse posteIDResponse = response.body();
                // A rejection shows the server's commandResultDetails text and keeps the user on
                // this step.
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), posteIDResponse.getHeaderResponse().getCommandResultDetails(), posteIDResponse.getHeaderResponse().getCommandResultDetails());
            }
        });

    }

    /**
     * Masks each number, keeping only its last three characters after a fixed prefix. For example,
     * "3331234567" gives "+39*******567". Math.max keeps the start index at zero for short values,
     * so "12" gives "+39*******12".
     */
    private List<String> formatPhoneNumbers(List<NumeroCertificato> numeriCertificati) {

        List<String> phoneNumbersFormated = new ArrayList<>();

        for (int i = 0; i < numeriCertificati.size(); i++) {
            String phoneNumberFormated = "+39*******";
            phoneNumberFormated += numeriCertificati.get(i).getTelefono().toString().substring(Math.max(numeriCertificati.get(i).getTelefono().toString().length() - 3, 0));
            phoneNumbersFormated.add(phoneNumberFormated);
        }

        return phoneNumbersFormated;
    }
}
