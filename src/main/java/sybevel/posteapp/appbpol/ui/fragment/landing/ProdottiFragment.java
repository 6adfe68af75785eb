/*
 * Builds the home products screen: a horizontal row of at most ten quick operations and a vertical
 * list of the user's instruments with their balances, or an empty-state view when there are none.
 * Instruments come from the BancoPostaApplication singleton and quick operations come from
 * QuickOperationManager. Both lists are reloaded in onResume, and the row is also reloaded when
 * the quick-operations editor returns OK. Tapping an instrument takes one of three paths: type 2
 * goes through authorization to CaroselloLibrettiFragment, an inactive account shows an activation
 * tutorial, and any other instrument opens CaroselloCarteFragment at its position. Whether
 * balances are shown is a persisted preference, and tapping the last-update header refreshes all
 * accounts, which may lead to a CGS list.
 */
package sybevel.posteapp.appbpol.ui.fragment.landing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.quickops.QuickOperationManager;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSResponse;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.landing.OperazioniVelociActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.ui.adapter.OperazioniVelociHomeAdapter;
import sybevel.posteapp.appbpol.ui.adapter.StrumentiAdapter;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloCarteFragment;
import sybevel.posteapp.appbpol.ui.fragment.carosello.CaroselloLibrettiFragment;
import sybevel.posteapp.appbpol.ui.view.emptystates.ScrollableEmptyStateCustomView;
import sybevel.posteapp.appbpol.ui.view.postepay.StrumentoSelectionListener;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.network.CgsApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.MyNestedScrollView;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialDialogFragment;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

public class ProdottiFragment extends BaseFragment {

    public static final String TAG = ProdottiFragment.class.getSimpleName();

    @BindView(R.id.lv_operazioni_veloci)
    RecyclerView mRecyclerOperazioni;

    @BindView(R.id.lv_saldi)
    RecyclerView mRecyclerSaldi;

    @BindView(R.id.content)
    View mContainerContent;

    @BindView(R.id.empty_view)
    ScrollableEmptyStateCustomView mEmptyView;

    @BindView(R.id.nsv_prodotti)
    MyNestedScrollView mMyNestedScrollView;

    @BindView(R.id.mostra_tutti)
    CustomTextView mMostraTutti;

    @BindView(R.id.mostra_operazioni_veloci)
    CustomTextView mMostraOperazioniVeloci;

    @BindView(R.id.ultimo_aggiornamento)
    TextView ultimoAggiornamento;

    /**
     * Both adapters are created in setupViews. onResume checks them for null so that it reloads
     * nothing before the view exists.
     */
    private OperazioniVelociHomeAdapter operazioniAdapter;
    private StrumentiAdapter saldiAdapter;

    /**
     * Records whether balances are shown. It is read from AppPreferences in onViewCreated and
     * written back each time the toggle is tapped.
     */
    private boolean saldoVisibile = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_prodotti;
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no instrument list loaded, the app is restarted. setupViews still runs afterwards,
        // and updateContent then takes the empty-state path because getStrumenti returns null.
        if (BancoPostaApplication.getInstance().getInstruments() == null) {
            BancoPostaApplication.getInstance().restartApp();
        }

        // Has to be read before setupViews, which ends by calling refreshSaldoVisibility with this
        // flag.
        saldoVisibile = AppPreferences.getInstance(getContext()).isLandingMoneyEnabled();
        setupViews();
    }

    private void setupViews() {
        LinearLayoutManager operazioniLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerOperazioni.setLayoutManager(operazioniLayoutManager);
        // Nested scrolling is turned off on both lists, so MyNestedScrollView scrolls the whole
        // page as one.
        mRecyclerOperazioni.setNestedScrollingEnabled(false);
        // Only the first ten stored operations are shown on this row; the full list is edited in
        // OperazioniVelociActivity.
        operazioniAdapter = new OperazioniVelociHomeAdapter(getActivity(), limitOperazioni(QuickOperationManager.loadQuickOperations(getActivity())));
        mRecyclerOperazioni.setAdapter(operazioniAdapter);

        LinearLayoutManager saldiLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerSaldi.setLayoutManager(saldiLayoutManager);
        mRecyclerSaldi.setNestedScrollingEnabled(false);
        // The adapter starts with no instruments. Items arrive when onResume or refreshSaldi calls
        // setInstruments.
        saldiAdapter = new StrumentiAdapter(getActivity(), null);
        mRecyclerSaldi.setAdapter(saldiAdapter);
        saldiAdapter.setSelectionListener(new StrumentoSelectionListener() {
            @Override
            public void onStrumentoSelected(final List<Strumento> strumenti, final int selectedPosition) {

                // The branches are tried in order, so an instrument of type 2 always goes through
                // authorization even if it is also an inactive account.
                if (strumenti.get(selectedPosition).getTipo() == 2) {
                    DialogUtils.showLoading(getActivity());
                    ((MainActivity) getActivity()).requestAuthorization(getActivity(), new Callbacks.StatusCodeCallback() {
                        @Override
                        public void onStatusCode(boolean success, int statusCode, String statusMessage) {
                            DialogUtils.hideLoading();
                            if (success) {
                                openLibrettiCarousel();
                            } else {

                                // On failure the carousel still opens when the application already
                                // holds libretti. An error appears only when it holds none: a
                                // connection error for FAILURE_CODE, otherwise the server's
                                // message, otherwise a generic text.
                                if (!BancoPostaApplication.getInstance().getLibretti().isEmpty()) {
                                    openLibrettiCarousel();
                                } else {

                                    if (statusCode == BfpLibrettiRepository.FAILURE_CODE) {
                                        DialogUtils.showConnectionError(getActivity(), null);
                                    } else if (!TextUtils.isEmpty(statusMessage)) {
                                        DialogUtils.showSimpleMessage(
                                                getActivity(),
                                                getString(R.string.avviso),
                                                statusMessage
                                        );
                                    } else {
                                        DialogUtils.showSimpleMessage(
                                                getActivity(),
                                                getString(R.string.avviso),
                                                getString(R.string.message_connection_problem_new)
                                        );
                                    }
                                }
                            }
                        }
                    });
                } else if (strumenti.get(selectedPosition).isConto() && !strumenti.get(selectedPosition).isAttivo()) {
                    // Shows a tutorial dialog for an account that is not active. The callback of
                    // the Attiva button has an empty body, and the second button has no text or
                    // callback.
                    final TutorialDialogFragment dialog = new TutorialDialogFragment();
                    ArrayList<TutorialView> tutorialViews = new ArrayList<>();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();


                    tutorialViews.add(new TutorialView.Builder(getActivity())
                            .withTitle(getString(R.string.dialog_attiva_bancoposta_online))
                            .withHeader(getString(R.string.dialog_attiva_bancoposta_online_desc), "fonts/Latinotype-Texta-Book.otf", 25,
                                    ContextCompat.getColor(getActivity(), R.color.darkGrey))
                            .withDescription(getString(R.string.dialog_attiva_bancoposta_online_desc2), "fonts/Latinotype-Texta-Book.otf", 16,
                                    ContextCompat.getColor(getActivity(), R.color.darkGrey))
                            .withBackgroundImage(R.drawable.ic_abilita_conto).withShowImage(true)
                            .withButtonText(getString(R.string.attiva))
                            .withButtonCallback(new TutorialView.ButtonCallback() {
                                @Override
                                public void onClick() {

                                }
                            })
                            .withSecondButtonText("")
                            .withSecondButtonCallback(null)
                            .withCheckCallback(null)
                            .withCheckboxVisible(false)
                            .build());


                    dialog.setTutorials(tutorialViews);

                    dialog.show(fragmentManager, "");


                } else {


                    final Strumento selectedStrumento = strumenti.get(selectedPosition);
                    // Finds the tapped instrument's index in the available-instruments list by
                    // counting entries whose number or alias differs, up to the first match. With
                    // A, B, C available and B tapped, the index is 1. When nothing matches, the
                    // count ends equal to the list size.
                    List<Strumento> availableStrumenti = BancoPostaApplication.getInstance().getAvailableInstruments(true);
                    int prodotto_selezionato = 0;
                    for (Strumento strumento : availableStrumenti) {
                        if (!strumento.getNumeroContoOrAlias().equals(selectedStrumento.getNumeroContoOrAlias())) {
                            prodotto_selezionato++;
                        } else {
                            break;
                        }
                    }
                    final CaroselloCarteFragment fragment = new CaroselloCarteFragment();
                    Bundle bundle = new Bundle();
                    // CaroselloCarteFragment reads this key to choose which instrument to show
                    // first.
                    bundle.putInt("prodotto_selezionato", prodotto_selezionato);
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentNavigator.switchFragment(getActivity(), fragmentManager.findFragmentById(R.id.container), R.id.container, CaroselloCarteFragment.class.getName(), fragment, true);
                    AnalyticsTracker.track("home.app", "Tap lista I Tuoi Prodotti",
                            AnalyticsTracker.EventType.BUTTON_CLICK,
                            new StringPair("DCSext.appversion", "1.0"));

                }

            }
        });

        // Has to run after the adapters exist: updateContent chooses between the empty state and
        // the content, and refreshSaldoVisibility uses saldiAdapter.
        updateContent();
        refreshSaldoVisibility();
        getView().findViewById(R.id.informativa).setVisibility(BancoPostaApplication.getInstance().hasCardInstrument() ? View.VISIBLE : View.GONE);
    }

    private void updateContent() {
        // A null or empty instrument list switches to the empty state: the content is hidden, the
        // scroll view fills the viewport, and the help and activation links are wired up.
        if (getStrumenti() == null || getStrumenti().size() == 0) {
            mContainerContent.setVisibility(View.GONE);
            mMyNestedScrollView.setFillViewport(true);
            mEmptyView.setViewVisible(true);

            SpannableStringBuilder spannable = AppUtils.buildColoredLabel(
                    getActivity(),
                    getString(R.string.landingpage_header_desc_1),
                    getString(R.string.landingpage_header_desc_2),
                    getString(R.string.landingpage_header_desc_3),
                    "",
                    R.color.blue_poste,
                    R.color.TextGrey1);

            mEmptyView.setDescriptionText(spannable);

            mEmptyView.setFooterTextVisible(true);
            mEmptyView.setButtonActionVisible(false);
            mEmptyView.setFootertextText(getString(R.string.bisogno_di_aiuto));
            mEmptyView.setFooterTextActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent numeriutili = new Intent(getActivity(), NumeriUtiliActivity.class);
                    numeriutili.putExtra("EXTRA_NUMERIUTILI_FROM", 1);
                    startActivity(numeriutili);
                }
            });
            // Tapping the description shows a one-page tutorial about enabling the service. The
            // page has no buttons and no checkbox, so it only displays text and an image.
            mEmptyView.setTextDescriptioActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final TutorialDialogFragment dialog = new TutorialDialogFragment();
                    ArrayList<TutorialView> tutorialViews = new ArrayList<>();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                    tutorialViews.add(new TutorialView.Builder(getActivity())
                            .withTitle(getString(R.string.dialog_attiva_bancoposta_online))
                            .withHeader(getString(R.string.banco_posta_online_header), "fonts/Latinotype-Texta-Book.otf", 25,
                                    ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                            .withDescription(getString(R.string.banco_posta_online_description), "fonts/Latinotype-Texta-Book.otf", 16,
                                    ContextCompat.getColor(getActivity(), R.color.TextGrey1))
                            .withBackgroundImage(R.drawable.ic_abilita_conto).withShowImage(true)
                            .withImagePadding(true, 40)
                            .withButtonText("")
                            .withButtonCallback(null)
                            .withSecondButtonText("")
                            .withSecondButtonCallback(null)
                            .withCheckCallback(null)
                            .withCheckboxVisible(false)
                            .build());
                    dialog.setTutorials(tutorialViews);
                    dialog.show(fragmentManager, "");
                }
            });

            // These events are tracked each time updateContent finds no instruments, which happens
            // once per setupViews.
            AdobeTracker.getInstance().track(AppPages.productActivateBpol);
            AdobeTracker.getInstance().track(AppPages.productEnableNoProducts);
            AnalyticsTracker.track("abilita_prodotto/non_hai_prodotti_attivi.app",
                    "Abilita prodotto in app-non hai prodotti attivi",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));
        } else {
            // The header time comes from the first instrument only. The check above guarantees the
            // list is not empty here.
            Strumento firstInstrument = BancoPostaApplication.getInstance().getInstruments().get(0);
            Long lastUpdate = firstInstrument.getUltimoAggiornamentoTime();
            ultimoAggiornamento.setText(AppUiUtils.formatUpdatedAt(getContext(), lastUpdate));
            mMyNestedScrollView.setFillViewport(false);
        }
    }

    private void openLibrettiCarousel() {
        DialogUtils.hideLoading();
        CaroselloLibrettiFragment fragment = new CaroselloLibrettiFragment();
        Bundle b = new Bundle();
        // The libretti carousel always opens at position 0, unlike the card carousel, which
        // receives the tapped instrument's index.
        b.putInt("prodotto_selezionato", 0);
        fragment.setArguments(b);
        FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container,
                CaroselloLibrettiFragment.class.getName(), fragment, false, true);
    }

    /**
     * With ten or more operations, returns a new list holding the first ten; otherwise returns the
     * same list object. For example, 12 operations give a new list of items 0 to 9, and 7
     * operations come back unchanged. A null argument throws at size().
     */
    private ArrayList<OperazioneVeloce> limitOperazioni(ArrayList<OperazioneVeloce> operazioni) {
        ArrayList<OperazioneVeloce> operazioniPrimaryLarge = new ArrayList();
        if (operazioni.size() >= 10) {
            for (int i = 0; i < 10; i++) {
                operazioniPrimaryLarge.add(operazioni.get(i));
            }
            return operazioniPrimaryLarge;
        } else {
            return operazioni;
        }
    }

    @OnClick(R.id.mostra_operazioni_veloci)
    void onMostraOperazioniVelociClickListener() {

        Intent intent = new Intent(getActivity(), OperazioniVelociActivity.class);
        Bundle args = new Bundle();
        intent.putExtras(args);
        // Request code 99 is matched in onActivityResult, which reloads the row only on RESULT_OK
        // with non-null data.
        startActivityForResult(intent, 99);

        AnalyticsTracker.track("home.app", "Tap Modifica elenco operazioni veloci",
                AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
    }

    @OnClick(R.id.mostra_tutti)
    void onMostraSaldoProdottiClickListener() {
        // Flips the flag and saves it, so the next onViewCreated restores the user's choice. It
        // then updates the label and the adapter.
        saldoVisibile = !saldoVisibile;

        // aggiorno preferenza
        AppPreferences.getInstance(getContext()).setLandingMoneyShown(saldoVisibile);

        refreshSaldoVisibility();
    }

    /**
     * Sets the toggle label to the opposite action and tells the adapter whether to show amounts.
     * Every call also sends a tap event to analytics, including the first call from setupViews
     * when no tap has happened.
     */
    private void refreshSaldoVisibility() {
        if (saldoVisibile) {
            mMostraTutti.setText(R.string.nascondi_saldo);
            saldiAdapter.setBalanceVisible(true);
            AnalyticsTracker.track("home.app", "Tap Mostra saldo Prodotti",
                    AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
        } else {
            mMostraTutti.setText(R.string.mostra_saldo);
            saldiAdapter.setBalanceVisible(false);
            AnalyticsTracker.track("home.app", "Tap Nascondi saldo Prodotti",
                    AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
        }
    }

    @OnClick(R.id.ultimo_aggiornamento_layout)
    protected void onClickRefresh() {
        // The callback hides the loading dialog on every outcome, and on the CGS-1 branch
        // loadCgsList hides it again when its own call returns.
        DialogUtils.showLoading(getActivity());
        WalletSyncService.refreshAllAccounts(getContext(), new WalletSyncService.ResponseCallback<BaseResponse>() {
            @Override
            public void onResult(boolean success, BaseResponse response) {
                DialogUtils.hideLoading();
                // Checked in order: success reloads the balances, a null response shows a
                // connection error, reason CGS-1 fetches the CGS list, and any other response
                // shows the server's result details.
                if (success) {
                    refreshSaldi();
                } else if (response == null) {
                    DialogUtils.showConnectionError(getContext(), null);
                } else if ("CGS-1".equals(response.getHeaderResponse().getCommandResultReason())){
                    loadCgsList();
                } else {
                    DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.getHeaderResponse().getCommandResultDetails(), response.getHeaderResponse().getCommandResultDetails());
                }
            }
        });
    }

    private void loadCgsList() {
        CgsApi.fetchCgsIfActive(getActivity(), new CgsApi.RecCgsCallback() {
            @Override
            public void onRecCgs(boolean success, RecCGSResponse response) {
                DialogUtils.hideLoading();
                // The CGS activity opens only when the call succeeded and CgsApi.hasCgs finds
                // entries. A failed but non-null response shows its details, and a null response
                // shows a connection error.
                if (success && CgsApi.hasCgs(response)) {
                    CgsApi.openCgsActivity(getActivity(), response.getBody().getCgsList());
                } else if (response != null){
                    DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.getHeaderResponse().getCommandResultDetails(), response.getHeaderResponse().getCommandResultDetails());
                } else {
                    DialogUtils.showConnectionError(getContext(), null);
                }
            }
        });
    }

    private void refreshSaldi() {
        Long lastUpdate;
        // Any exception while reading the first instrument, such as a null or empty list, falls
        // back to the current time, so the header still receives a time.
        try {
            lastUpdate = BancoPostaApplication.getInstance().getInstruments().get(0).getUltimoAggiornamentoTime();
        } catch (Exception e) {
            lastUpdate = new Date().getTime();
            AppLog.error(TAG, "Impossibile leggere data ultimo aggiornamento");
        }
        ultimoAggiornamento.setText(AppUiUtils.formatUpdatedAt(getContext(), lastUpdate));
        // Points the adapter at the application's current instrument list so that the balances it
        // shows follow the refresh.
        saldiAdapter.setInstruments(getStrumenti());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 99 is the quick-operations editor started from
        // onMostraOperazioniVelociClickListener. Code 120 with RESULT_OK starts the same account
        // refresh as tapping the header.
        switch (requestCode) {
            case 99:

                if (resultCode == Activity.RESULT_OK) {
                    // The operations are reloaded from QuickOperationManager, not read from data.
                    // A RESULT_OK without data leaves the row as it was.
                    if (data != null) {
                        ArrayList<OperazioneVeloce> operazioni = QuickOperationManager.loadQuickOperations(getActivity());
                        operazioni = limitOperazioni(operazioni);
                        operazioniAdapter.setOperations(operazioni);
                    }
                }
                break;
            case 120:
                if (resultCode == Activity.RESULT_OK) {
                    // requested update
                    onClickRefresh();
                }
                break;
        }
    }

    public List<Strumento> getStrumenti() {
        // Returns null before the application has loaded instruments; updateContent treats null
        // the same as an empty list.
        return BancoPostaApplication.getInstance().getInstruments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both adapters exist only after setupViews, so these checks skip the reloads otherwise.
        // Each reload applies the ten-operation limit again, so edits made elsewhere show up when
        // this screen returns.
        if (operazioniAdapter != null) {
            ArrayList<OperazioneVeloce> operazioni = QuickOperationManager.loadQuickOperations(getActivity());
            operazioni = limitOperazioni(operazioni);
            operazioniAdapter.setOperations(operazioni);
        }
        if (saldiAdapter != null) {
            saldiAdapter.setInstruments(getStrumenti());
        }
    }

}
