/*
 * Runs a three-step card entry wizard (card number, then expiry date, then CVV) on a CreditCard
 * view, with currentStep (0, 1 or 2) deciding what proceedToNextStep validates and what
 * handleArguments undoes. The Next button and the keyboard Done action both call
 * proceedToNextStep; a step's value is stored in a field only after it validates. After the CVV
 * step the stored values form a SaldoListaBodyRequest sent through
 * ServiceRequests.fetchMovimentiCarta. On success the card data and response body go to an
 * AnonymousCardListFragment that replaces this one in R.id.container; each step also records a
 * screen-view analytics event.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.appconfig.ConfigData;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaBodyRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaRequest;
import sybevel.posteapp.appbpol.model.ws.saldo_lista_movimenti.SaldoListaResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.landing.AddAnonymousCardActivity;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.creditcardview.CreditCard;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sezione Carta Anonima.
 * Si apre un wizard per l'inserimento dei dati della carta anonima.
 * Dopo che l'utente ha compilato correttamente tutti i dati, viene mostrata la lista delle operazioni
 * della carta anonima.
 */

public class AddAnonymousCardFragment extends BaseFragment implements TextView.OnEditorActionListener {

    @BindView(R.id.cc_card)
    protected CreditCard mCreditCard;
    @BindView(R.id.tv_insert_step_desc)
    protected TextView mInsertStep;
    @BindView(R.id.bt_next)
    protected CustomDrawMeButton mNextButton;

    // value for the steps inserimento carta
    private int currentStep = 0;

    // values inserted by the user
    private String pan = "";
    /**
     * These hold text only after their step has validated; step 2 sends them all in the request
     * and forwards them to the list screen.
     */
    private String cvv = "";
    private String expiryMonth = "";
    private String expiryYear = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_anonymous_card;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AddAnonymousCardActivity) getActivity()).setBackButtonVisible(true);
        // Puts the view in step 0 to match the initial value of currentStep; the card view type 2
        // is passed through unchanged.
        mInsertStep.setText(R.string.insert_card_step_pan_date);
        mCreditCard.setViewType(2);
        mCreditCard.setInsertStep(0);

        // set on "Done" click/tap action
        mCreditCard.cardNumberEditText.setOnEditorActionListener(this);
        // The number and CVV fields route their Done action to onEditorAction, so the keyboard can
        // advance the wizard just like the Next button.
        mCreditCard.cvvEditText.setOnEditorActionListener(this);

        // set action for the button
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedToNextStep();
            }
        });

        AdobeTracker.getInstance().track(AppPages.anonymousCardFrontData);
        AnalyticsTracker.track("home/altra_carta/carta_anonima/inserisci_dati_fronte.app",
                "Carta Anonima-inserisci dati riportati sul fronte",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Altra carta PPAY"));
    }


    @Override
    public boolean handleArguments(Bundle args) {

        // The keyboard is hidden before any step change, including at step 0 where nothing else
        // changes.
        AppUtils.hideKeyboard(getContext(), AddAnonymousCardFragment.this.getView());

        // Moves back one step: step 0 returns false, which the inline note ties to the activity's
        // own back handling; step 1 returns to 0 and hides the back button; step 2 returns to 1,
        // shows it and re-tracks the back-data screen; any other value returns true unchanged.
        switch (currentStep) {
            case 0:
                return false; // back press activity
            case 1:
                ((AddAnonymousCardActivity) getActivity()).setBackButtonVisible(false);
                currentStep = 0;
                mCreditCard.setInsertStep(0);
                mInsertStep.setText(R.string.insert_card_step_pan_date);
                return true;
            case 2:
                ((AddAnonymousCardActivity) getActivity()).setBackButtonVisible(true);
                currentStep = 1;
                mCreditCard.setInsertStep(1);
                mInsertStep.setText(R.string.insert_card_step_pan_date);
                AdobeTracker.getInstance().track(AppPages.anonymousCardBackData);
                AnalyticsTracker.track("home/altra_carta/carta_anonima/inserisci_dati_retro.app",
                        "Carta Anonima-inserisci dati riportati sul retro",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Altra carta PPAY"));
                return true;
        }
        return true;
    }

    // when the users click the "Done" button
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed; returning false for other actions leaves them to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            proceedToNextStep();
            return true;
        }
        return false;
    }

    // control values at current step, update the view and graphic, and set action for the next step
    void proceedToNextStep() {
        // Each case validates the value on the card for currentStep; on failure a dialog appears
        // and currentStep is unchanged, so the next tap retries the same step.
        switch (currentStep) {
            case 0:
                // A number that is empty or contains "x" or "X" (checked via toLowerCase) is
                // rejected, so "1234 XXXX" fails while "1234 5678" passes.
                if (TextUtils.isEmpty(mCreditCard.getCardNumberPan()) || mCreditCard.getCardNumberPan().toLowerCase().contains("x")) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.message_complete_field_card), getString(R.string.message_complete_field_card));
                } else {
                    // Spaces are removed before storing, e.g. "1234 5678" becomes "12345678".
                    pan = mCreditCard.getCardNumberPan().replace(" ", "");
                    currentStep = 1;
                    ((AddAnonymousCardActivity) getActivity()).setBackButtonVisible(true);
                    mCreditCard.setInsertStep(1);
                }
                break;
            case 1:
                // The toolbar back icon is wired to the activity's back press at the start of step
                // 1, before validation, so it is set even when the date is rejected.
                getToolbar().setLeftIconAction(R.drawable.ic_arrow_back,  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
                // A date containing "m" or "M" counts as incomplete, e.g. "MM/25" is rejected
                // while "03/27" passes.
                if (mCreditCard.getExpiryDate().toLowerCase().contains("m")) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.message_complete_field_data), getString(R.string.message_complete_field_data));
                } else {
                    // Expects a month and year separated by a slash: "03/27" gives expiryMonth
                    // "03" and expiryYear "27".
                    String[] date = mCreditCard.getExpiryDate().split("/");
                    expiryMonth = date[0];
                    expiryYear = date[1];

                    ((AddAnonymousCardActivity) getActivity()).setBackButtonVisible(true);
                    currentStep = 2;
                    mCreditCard.setInsertStep(2);
                    mInsertStep.setText(R.string.insert_card_step_cvv);
                    AdobeTracker.getInstance().track(AppPages.anonymousCardBackData);
                    AnalyticsTracker.track("home/altra_carta/carta_anonima/inserisci_dati_retro.app",
                            "Carta Anonima-inserisci dati riportati sul retro",
                            AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "Altra carta PPAY"));
                }
                break;
            case 2:
                // The CVV uses the same empty-or-"x" rule as the number, and a rejection is also
                // tracked as the wrong-data screen.
                if (TextUtils.isEmpty(mCreditCard.getCvv()) || mCreditCard.getCvv().toLowerCase().contains("x")) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.message_complete_field_cvv), getString(R.string.message_complete_field_cvv));
                    AdobeTracker.getInstance().track(AppPages.anonymousCardDataWrong);
                    AnalyticsTracker.track("home/altra_carta/carta_anonima/dati_non_corretti.app",
                            "Carta Anonima-dati inseriti non corretti",
                            AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "Altra carta PPAY"));
                } else {
                    cvv = mCreditCard.getCvv();

                    // Unlike the other steps, this one checks for a null activity before hiding
                    // the back button.
                    AddAnonymousCardActivity at = (AddAnonymousCardActivity) getActivity();
                    if (at != null) {
                        at.setBackButtonVisible(false);
                    }

                    // carta anonima : request body
                    SaldoListaBodyRequest body = new SaldoListaBodyRequest();
                    body.setPan(pan);
                    body.setScadenzaMM(expiryMonth);
                    body.setScadenzaAA(expiryYear);
                    body.setCvv2(cvv);
                    body.setSegnoImportoDa("-");
                    // Both amount bounds are Integer.MAX_VALUE (2147483647), one with sign "-" and
                    // the other with "+".
                    body.setImportoDa(Integer.MAX_VALUE);
                    body.setSegnoImportoA("+");
                    body.setImportoA(Integer.MAX_VALUE);
                    body.setNumeroMovimentiPagina(40);
                    // A skip of 0 asks for the first page of movements.
                    body.setNumeroMovimentiSaltoPaginazione(0);

                    // number of movement request to show
                    body.setNumeroMovimentiPagina(ConfigData.get().getNumMovimentiCartaAnonima());

                    // getActivity() is passed as the context, which requestSaldoList casts to
                    // AppCompatActivity for the loading dialog and navigation.
                    requestSaldoList(getActivity(), body);

                    AdobeTracker.getInstance().track(AppPages.anonymousCardBalance);
                    AnalyticsTracker.track("home/altra_carta/carta_anonima/saldo_movimenti.app",
                            "Carta Anonima-saldo e movimenti",
                            AnalyticsTracker.EventType.SCREEN_VIEW,
                            new StringPair("DCSext.appversion", "1.0"),
                            new StringPair("WT.cg_n", "Altra carta PPAY"));
                }
                break;
        }
    }

    /**
     * @param body: carta anonima data body: PAN, CVV, Scadenza
     */
    public void requestSaldoList(final Context context, final SaldoListaBodyRequest body) {
        AppUtils.hideKeyboard(context, AddAnonymousCardFragment.this.getView());
        // Every callback path below hides this loading dialog first.
        DialogUtils.showLoading((AppCompatActivity) context);
        ScaResponseCallback<SaldoListaResponse> callback = new ScaResponseCallback<SaldoListaResponse>() {
            @Override
            public void onSuccess(Response<SaldoListaResponse> response) {
                DialogUtils.hideLoading();
                SaldoListaResponse saldoListaBody = response.body();

                // A commandResult of "1" is reported in a dialog with its details, and the wizard
                // stays on the CVV step.
                if(saldoListaBody.getHeaderResponse().getCommandResult().equals("1")){
                    DialogUtils.showMessage(context, context.getString(R.string.attention), saldoListaBody.getHeaderResponse().getCommandResultDetails(),saldoListaBody.getHeaderResponse().getCommandResultDetails()  );

                    return;
                }


                // The list screen receives the stored card fields plus the response body under
                // these keys.
                Bundle extras = new Bundle();
                extras.putString("numeroCarta", pan);
                extras.putString("cvv", cvv);
                extras.putString("scadenza_mm", expiryMonth);
                extras.putString("scadenza_aa", expiryYear);
                extras.putSerializable("saldo_list", response.body().getBody());

                AnonymousCardListFragment anonymousCardListFragment = new AnonymousCardListFragment();
                anonymousCardListFragment.setArguments(extras);
                FragmentNavigator.replaceFragment((AppCompatActivity) context, R.id.container, AnonymousCardListFragment.class.getName(), anonymousCardListFragment, false, false);
            }

            @Override
            public void onRejected(Response<SaldoListaResponse> response) {
                DialogUtils.hideLoading();
                SaldoListaResponse error = response.body();
                // A rejected response shows its result details in a dialog, using the fragment's
                // own context instead of the one passed in.
                DialogUtils.showMessage(getContext(), getString(R.string.attention), error.getHeaderResponse().getCommandResultDetails(), "");

            }

            @Override
            public void onFailure(Call<SaldoListaResponse> call, Throwable t) {
                DialogUtils.hideLoading();
                // A transport failure shows a generic connection error instead of response
                // details.
                DialogUtils.showConnectionError(getActivity(), null);
            }
        };

        // The body built in proceedToNextStep is wrapped in the request envelope before sending.
        SaldoListaRequest request = new SaldoListaRequest();
        request.setBody(body);
        ServiceRequests.fetchMovimentiCarta(context, request, callback);
    }

}
