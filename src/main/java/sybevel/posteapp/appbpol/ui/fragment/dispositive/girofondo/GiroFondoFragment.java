/*
 * Screen that collects a transfer of an amount from a chosen paying instrument to another of the
 * user's libretti or accounts, sends it, and on success hands off to VerificaGirofondoFragment.
 * onViewCreated reads the arguments and either starts blank or prefills from a stored quick
 * operation. Every instrument change goes through setPaymentInstrument, which clears the
 * beneficiary and triggers fetchLibretti, whose callback feeds loadLibretti. loadLibretti checks
 * the service status, merges libretti and active accounts into destinations, and may auto-select a
 * destination or open the instrument picker. The confirm button only runs the validator, and
 * onValidationSucceeded decides whether to ask for a missing choice or call submitGiroFondo.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.GirofondoDTO;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoBodyResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.GiroFondoResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.girofondo.Libretto;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.empty_state.EmptyStateCustomizableFragment;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.appbpol.ui.view.emptystates.EmptyStateCustomView;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.EditTextUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.ServerRequest.Callbacks;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CurrencyEditText;
import sybevel.posteapp.melvetor.utils.view.CustomDrawMeButton;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the validation listener so that validator.validate(), started from the confirm
 * button, calls back into onValidationSucceeded or onValidationFailed on this same fragment.
 */
public class GiroFondoFragment extends BaseFragment implements Validator.ValidationListener {
    private static final String CLASS_NAME = "sybevel.posteapp.appbpol.ui.fragment.dispositive.girofondo.GiroFondoFragment";
    @BindView(R.id.mViewRoot)
    View mViewRoot;
    @BindView(R.id.interoLayout)
    LinearLayout interoLayout;
    @BindView(R.id.mEtTrasferisci)
    CustomEditText mEtTrasferisci;
    @BindView(R.id.mIvMetodoPagamento)
    RelativeLayout mIvMetodoPagamento;
    @BindView(R.id.mTvMetodoPagamento)
    CustomTextView mTvMetodoPagamento;
    /**
     * Saripaar checks these in sequence order, first non-empty and then the pattern. The pattern
     * needs a digit from 1 to 9 somewhere in the text, so a text of only zeros such as 0,00 fails
     * while 0,50 passes.
     */
    @BindView(R.id.mEtImporto)
    @NotEmpty(messageResId = R.string.validazione_campo_obbligatorio, sequence = 0)
    @Pattern(regex = ".*[1-9].*", messageResId = R.string.validazione_importo, sequence = 1)
    CurrencyEditText mEtImporto;
    @BindView(R.id.mBtConferma)
    CustomDrawMeButton mBtConferma;
    @BindView(R.id.mEmtyView)
    EmptyStateCustomView mEmtyView;
    /**
     * Paying instrument; it stays null until it is found by alias or picked. Assigning it through
     * setPaymentInstrument also updates alias and the label, and clears the beneficiary.
     */
    private Strumento paymentInstrument;
    private Context context;
    /**
     * Set to true only when loadLibretti opens the picker by itself because no instrument is set.
     * It is passed to the picker and reset to false once a picked instrument comes back.
     */
    private boolean fromDefaultOperation;
    private Validator validator;
    /**
     * Number or alias of the paying instrument. buildDestinationList leaves out the destination
     * with this number, and it is copied into the DTO, the quick operation and the next screen's
     * arguments.
     */
    private String alias;
    /**
     * Given a fixed value only when the settings select the stub services list.
     */
    private String stubCode;
    /**
     * Index preselected in the destination choice dialog. It is updated from the dialog result and
     * set to 0 when loadLibretti auto-selects a single destination.
     */
    private int selectedIndex = 0;
    /**
     * True when the fragment repeats a stored operation, read from the operazione_veloce argument.
     * It switches onViewCreated to the prefill path and stops loadLibretti from opening the
     * picker.
     */
    private boolean quickOperation = false;

    private List<Libretto> libretti = new LinkedList<>();
    /**
     * Merged candidates: libretti stored with tipo 0 and active accounts with tipo 1, deduplicated
     * through Destination.equals. fetchLibretti empties it before every fetch.
     */
    private List<Destination> destinations = new ArrayList<>();
    /**
     * Rebuilt on each buildDestinationList call in the same order as the label list it returns, so
     * the position of a label finds the Destination it came from.
     */
    private List<Destination> filteredDestinations;
    /**
     * Number of the chosen destination. Null means nothing is chosen yet, which makes a successful
     * validation open the chooser instead of submitting.
     */
    private String beneficiary;

    private GirofondoDTO operationDto;
    private GiroFondoBodyResponse bodyResponse;
    private boolean initialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views against rootView. Every later lifecycle method touches these
        // fields, so they are usable only after this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_girofondo;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Returns false without reading the bundle; arguments are read in onViewCreated instead.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the whole attachment. Other methods cast it to Activity, AppCompatActivity,
        // FragmentActivity and DispositiveActivity, so those casts hold only while the host is a
        // DispositiveActivity.
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after binding, because Saripaar reads the annotated fields of this
        // fragment, which must already be bound.
        validator = new Validator(this);
        validator.setValidationListener(this);

        if (getArguments() != null) {
            quickOperation = getArguments().getBoolean("operazione_veloce", false);
        }

        // Normal entry: the paying instrument comes from the EXTRA_ALIAS argument. The quick entry
        // below instead rebuilds the whole form from the serialized DTO and response.
        if (!quickOperation) {
            if (SettingsActivity.getWsList(context) == ConstantsLogin.WS_LIST.STUB) {
                stubCode = "1234";
            }

            alias = getArguments().getString("EXTRA_ALIAS");
        } else {
            operationDto = (GirofondoDTO) getArguments().getSerializable("postagiro_dto");
            bodyResponse = (GiroFondoBodyResponse) getArguments().getSerializable("girofondo_response");
            alias = operationDto.getAlias();
            paymentInstrument = BancoPostaApplication.getInstance().findInstrument(operationDto.getAlias());
            // Fills the instrument, the destination text and the amount from the stored operation
            // before any libretti are loaded.
            prefillFromOperation(bodyResponse, operationDto);
        }

        // Fallback for both paths: if the prefill found nothing, or in the normal path where
        // nothing has been looked up yet, the instrument is looked up by alias.
        if (paymentInstrument == null) {
            paymentInstrument = BancoPostaApplication.getInstance().findInstrument(alias);
        }

        mIvMetodoPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StrumentoPagamentoActivity.class);
                // Forwards the host's ONBOARDINGUSECASE extra, using 5 when the host intent lacks
                // it, together with the current instrument so the picker can show it.
                intent.putExtra("ONBOARDINGUSECASE", ((Activity) context).getIntent().getIntExtra("ONBOARDINGUSECASE", 5));
                intent.putExtra("EXTRA_OPERAZIONE_VELOCE_FROM_DEFAULT", fromDefaultOperation);
                intent.putExtra("strumento_pagamento", paymentInstrument);
                // Request code 100 is the only one that onActivityResult handles.
                startActivityForResult(intent, 100);
                AnalyticsTracker.track("home_paga/girofondo.app", "Tap seleziona strumento pagamento", AnalyticsTracker.EventType.BUTTON_CLICK
                        , new StringPair("DCSext.appversion", "1.0")
                );
            }
        });

        if (paymentInstrument != null) {
            // The quick path skips this because prefillFromOperation already called
            // setPaymentInstrument, and a second call would clear the beneficiary and text it
            // prefilled.
            if (!quickOperation) {
                setPaymentInstrument(paymentInstrument);
            }
            // Tracking differs only by whether the paying instrument is a smart libretto.
            if (paymentInstrument.isLibrettoSmart()) {
                AdobeTracker.getInstance().track(AppPages.girofondoFromBooklet);
                AnalyticsTracker.track("home_buoni_libretti/esegui_girofondo.app", "Esegui Girofondo da Libretto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0")
                        , new StringPair("WT.si_n", "esegui_girofondo_libretto")
                        , new StringPair("WT.si_x", "1")
                        , new StringPair("WT.cg_n", "Buoni e Libretti"));
            } else {
                AdobeTracker.getInstance().track(AppPages.girofondoData);
                AnalyticsTracker.track("home_paga/girofondo.app", "Girofondo-inserisci dati", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0")
                        , new StringPair("WT.si_n", "girofondo")
                        , new StringPair("WT.si_x", "1")
                        , new StringPair("WT.cg_n", "Paga"));
            }
        }

        mEtImporto.setDecimalInput(5, 2);

        // Confirm never submits directly. It runs validation, and submission happens only in
        // onValidationSucceeded.
        mBtConferma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        // Starts the loading chain. With destinations still empty this goes to fetchLibretti, and
        // because the flag is false no chooser dialog opens here.
        showLibrettiDialog(false);
    }

    /**
     * Swaps the form for the empty state. Its button opens the main activity on the search_up
     * item.
     */
    private void showNoLibrettoSmartState() {
        mViewRoot.setVisibility(View.GONE);
        mEmtyView.setVisibility(View.VISIBLE);
        mEmtyView.setViewVisible(true);
        mEmtyView.setImage(R.drawable.ic_no_librettismart);
        mEmtyView.setHeaderText(getString(R.string.nessun_libretto_smart_header));
        mEmtyView.setDescriptionText(getString(R.string.nessun_libretto_smart_desc));
        mEmtyView.setButtonActionText(getString(R.string.cerca_ufficio_postale));
        mEmtyView.setButtonActionVisible(true);
        mEmtyView.setButtonActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUiUtils.openMainActivity(context, R.id.search_up);
            }
        });
    }

    /**
     * Calls setPaymentInstrument first because that method clears the destination text and
     * beneficiary. Only after that are the beneficiary and its label set, so they survive.
     */
    private void prefillFromOperation(GiroFondoBodyResponse response, GirofondoDTO dto) {
        paymentInstrument = BancoPostaApplication.getInstance().findInstrument(dto.getAlias());
        if (paymentInstrument != null) {
            setPaymentInstrument(paymentInstrument);
        }
        // Both branches take the same beneficiary number. Only the label format differs: the smart
        // libretto format when the number is a libretto, otherwise the account format.
        if (BancoPostaApplication.getInstance().isLibrettoInstrument(dto.getGiroFondoBodyRequest().getNumeroLibrettoBeneficiario())) {
            beneficiary = dto.getGiroFondoBodyRequest().getNumeroLibrettoBeneficiario();
            mEtTrasferisci.setText(getString(R.string.libretto_smart_formatter, beneficiary));
        } else {
            beneficiary = dto.getGiroFondoBodyRequest().getNumeroLibrettoBeneficiario();
            mEtTrasferisci.setText(getString(R.string.conto_formatter, beneficiary));
        }

        // Shows the stored amount formatted without a currency symbol, so the currency field
        // receives plain digits.
        mEtImporto.setText(MoneyFormatter.formatAmountNoSymbol(context, dto.getImporto()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title and the cancel action come back after returning from
        // the picker.
        getToolbar().setTitleText(R.string.toolbar_title_girofondo);
        getToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before closing only if some field inside interoLayout has
                // text. With all fields empty the host activity closes at once.
                if (!EditTextUtils.areEditTextsEmpty(context, interoLayout)) {
                    new MaterialDialog.Builder(context)
                            .title(R.string.dialog_annulla_pagamento_title)
                            .content(R.string.dialog_annulla_pagamento_content)
                            .negativeText(R.string.dialog_action_no)
                            .positiveText(R.string.dialog_action_esci)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    ((Activity) context).finish();
                                }
                            })
                            .show();
                } else {
                    ((Activity) context).finish();
                }
            }
        }, ContextCompat.getColor(context, R.color.primary));
    }

    @OnClick(R.id.mTvTrasferisci)
    protected void showLibretti() {
        // Tapping the destination label opens the chooser, since the flag is true.
        showLibrettiDialog(true);
    }

    /**
     * With no destinations yet, this only fetches them. Otherwise it builds the labels; if exactly
     * one remains it is selected without asking, and the dialog is shown only when
     * isKeyboardDialog is true.
     */
    private void showLibrettiDialog(boolean isKeyboardDialog) {
        if (destinations != null && !destinations.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            // Each call to buildDestinationList rebuilds filteredDestinations. After the loop,
            // filteredDestinations holds the result of the last call, in the same order as the
            // labels.
            for (int i = 0; i < buildDestinationList().size(); i++) {
                // Leaves out a label whose text equals the paying instrument's number or alias.
                // With no instrument set, every label is kept.
                if (paymentInstrument == null || !(buildDestinationList().get(i)).contentEquals(paymentInstrument.getNumeroContoOrAlias())) {
                    arrayList.add(buildDestinationList().get(i));
                }
            }
            if (arrayList.size() == 1) {
                // The single remaining entry is read from filteredDestinations at position 0, and
                // its number becomes the beneficiary.
                beneficiary = filteredDestinations.get(0).numero;
                showDestination(beneficiary);
            } else if (isKeyboardDialog) {
                AppUiUtils.showSingleChoiceDialog((AppCompatActivity) context, "DialogLibretti", selectedIndex,
                        arrayList, new SingleChoiceDialogFragment.ResultListener() {
                            @Override
                            public void onResult(final int result) {
                                // The chosen position is kept as the next preselection. The same
                                // position is used to read the number from filteredDestinations.
                                selectedIndex = result;
                                beneficiary = filteredDestinations.get(result).numero;
                                AppUtils.hideKeyboard(context, null);
                                showDestination(beneficiary);

                            }
                        });
                AdobeTracker.getInstance().track(AppPages.girofondoTransferChoice);
                AnalyticsTracker.track("home_buoni_libretti/esegui_girofondo/scelta_dove_trasferire_girofondo.app", "Scelta dove trasferire Girofondo da Libretto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0")
                        , new StringPair("WT.cg_n", "Buoni e Libretti"));
            }
        } else {
            // Empty or null destinations start a fresh load. That load ends in loadLibretti, not
            // back here.
            fetchLibretti();
        }
    }

    /**
     * Picks the label format from the tipo of the instrument found for the number: 0 uses the
     * account format, and 2 uses the smart or plain libretto format. Any other tipo shows the bare
     * number. The lookup result is dereferenced, so the number must belong to an instrument the
     * application knows.
     */
    private void showDestination(String beneficiary) {
        switch (BancoPostaApplication.getInstance().findInstrument(beneficiary).getTipo()) {
            case 0:
                mEtTrasferisci.setText(getString(R.string.conto_formatter, beneficiary));
                break;
            case 2:
                if (BancoPostaApplication.getInstance().findInstrument(beneficiary).isLibrettoSmart()) {
                    mEtTrasferisci.setText(getString(R.string.libretto_smart_formatter, beneficiary));
                } else {
                    mEtTrasferisci.setText(getString(R.string.libretto_formatter, beneficiary));
                }
                break;
            default:
                mEtTrasferisci.setText(beneficiary);
                break;
        }
    }

    /**
     * Turns destinations into display labels and fills filteredDestinations in parallel. A
     * Destination is added to filteredDestinations exactly when its label is added, which keeps
     * the two lists the same length and order.
     */
    private List<String> buildDestinationList() {
        filteredDestinations = new ArrayList<>();
        List<String> destinationList = new LinkedList<>();
        for (Destination destination : destinations) {
            // A destination whose number equals alias is skipped. The second test looks for a
            // String in a list of Destination objects, so it is always true and the number match
            // alone decides.
            if ((destination.numero.compareTo(alias) == 0) && !filteredDestinations.contains(destination.numero)) {
                continue;
            }
            boolean isSmartInstrument = false;
            if (paymentInstrument != null) {
                isSmartInstrument = paymentInstrument.isLibrettoSmart();
            }
            // Tipo 0 entries come from libretti. Each is labelled as a smart or a plain libretto,
            // depending on the instrument found for its number.
            if (destination.getTipo() == 0) {
                if (!BancoPostaApplication.getInstance().findInstrument(destination.getNumero()).isLibrettoSmart()) {
                    destinationList.add(getString(R.string.libretto_formatter, destination.getNumero()));
                    filteredDestinations.add(destination);
                } else {
                    destinationList.add(getString(R.string.libretto_smart_formatter, destination.getNumero()));
                    filteredDestinations.add(destination);
                }
            } else {
                // Accounts (tipo 1) are listed only when the paying instrument is a smart
                // libretto. When paying from an account, only libretti are offered.
                if (isSmartInstrument) {
                    // I conti correnti vengono mostrati solo se si paga da un libretto smart
                    destinationList.add(getString(R.string.conto_formatter, destination.getNumero()));
                    filteredDestinations.add(destination);
                }
            }
        }
        return destinationList;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the picker request, code 100, is handled. A cancelled
        // picker leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Strumento p = new Strumento();
            p = (Strumento) data.getSerializableExtra("strumento_pagamento");
            // The host activity is told the new alias only when an instrument was already set
            // before this result.
            if (paymentInstrument != null && p != null) {
                String newAlias = p.getNumeroContoOrAlias();
                ((DispositiveActivity) context).setAlias(newAlias);
            }
            // A returned instrument replaces the current one, which reloads destinations and
            // clears the beneficiary. A successful result with no instrument closes the host
            // activity.
            if (p != null) {
                fromDefaultOperation = false;
                setPaymentInstrument(p);

            } else {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Checks the missing pieces in order. With no instrument, an alert is shown whose button
        // does nothing else. With no beneficiary, the chooser opens. Only when both are set does
        // the request go out.
        if (paymentInstrument == null) {
            DialogUtils.showActionDialog(context, context.getString(R.string.avviso), context.getString(R.string.seleziona_strumento), getActivity().getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            });
        } else if (beneficiary == null) {
            showLibrettiDialog(true);
        } else {
            submitGiroFondo();
        }
    }

    private void fetchLibretti() {
        // Clears the old candidates first, so loadLibretti rebuilds destinations from the fresh
        // data only.
        if (destinations != null) {
            destinations.clear();
        }
        DialogUtils.showLoading(getActivity());
        BfpLibrettiRepository.getInstance().fetchLibretti(getActivity(), new Callbacks.StatusCodeCallback() {
            @Override
            public void onStatusCode(boolean success, int statusCode, String errorMessage) {
                if (success) {
                    // On success the repository is marked loaded. The application's libretti list
                    // is copied into this fragment, and each entry is given tipo 2 before
                    // loadLibretti runs.
                    BfpLibrettiRepository.getInstance().markLoaded();
                    libretti = BancoPostaApplication.getInstance().getLibretti();
                    for (Libretto libretto : libretti) {
                        libretto.setTipo(2);
                    }
                    loadLibretti();
                } else {
                    // A failed fetch shows a connection error. Its button closes the host
                    // activity, because the form cannot work without destinations.
                    DialogUtils.showConnectionError(getActivity(), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    });
                }
            }
        });
    }

    void loadLibretti() {
        // Status h24 replaces this fragment with the out-of-hours screen and stops before any
        // destinations are merged.
        if ("h24".equals(BfpLibrettiRepository.getInstance().getDrStatus())) {
            showOutOfHoursScreen();
            DialogUtils.hideLoading();
            return;
        } else if (BfpLibrettiRepository.getInstance().getDrStatus().equals("h24")) {
            DialogUtils.hideLoading();
            AdobeTracker.getInstance().track(AppPages.buoniServiceHours);
            DialogUtils.showActionDialog(context,
                    context.getString(R.string.avviso),
                    context.getString(R.string.indisponibilita_servizio_libretti),
                    context.getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
            return;
        } else if (BfpLibrettiRepository.getInstance().getDrStatus().equals("nonDisponibile")) {
            DialogUtils.hideLoading();
            DialogUtils.showActionDialog(context,
                    context.getString(R.string.avviso),
                    context.getString(R.string.bfp_h24_disservizio_message),
                    context.getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
            return;
        }

        // Libretti go in as tipo 0 and active accounts as tipo 1. Because of the contains checks,
        // repeated passes, for example after the refetch below, add no duplicates. The same number
        // can still appear once as tipo 0 and once as tipo 1.
        for (Libretto libretto : libretti) {
            Destination d = new Destination(libretto.getNumeroRapporto(), 0);
            if (!destinations.contains(d)) {
                destinations.add(d);
            }
        }
        List<String> ccs = BancoPostaApplication.getInstance().getActiveAccountNumbers();
        for (String cc : ccs) {
            Destination cd = new Destination(cc, 1);
            if (!destinations.contains(cd)) {
                destinations.add(new Destination(cc, 1));
            }
        }

        // Example: the application holds no libretti and isFirstLoad() is false, so the empty
        // state is shown and loading ends. If isFirstLoad() is true and the status is not h24,
        // this branch is skipped and the refetch below runs instead.
        if (BancoPostaApplication.getInstance().getLibretti().isEmpty() && (!BfpLibrettiRepository.getInstance().isFirstLoad() || "h24".equals(BfpLibrettiRepository.getInstance().getDrStatus()))) {
            showNoLibrettoSmartState();
            DialogUtils.hideLoading();
            return;
        } else {
            // The double negation reduces to isFirstLoad() being true and the status not being
            // h24. In that case the libretti are fetched again, and the callback hides the loading
            // dialog and re-enters loadLibretti.
            if (!(!BfpLibrettiRepository.getInstance().isFirstLoad()) && !"h24".equals(BfpLibrettiRepository.getInstance().getDrStatus())) {
                BfpLibrettiRepository.getInstance().fetchLibretti(getActivity(), new Callbacks.StatusCodeCallback() {
                    @Override
                    public void onStatusCode(boolean success, int statusCode, String errorMessage) {
                        DialogUtils.hideLoading();
                        if (success) {
                            loadLibretti();
                        } else {
                            DialogUtils.showConnectionError(getActivity(), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                });
                return;
            }
        }

        // Reached only when no earlier branch has returned. The loading dialog shown by
        // fetchLibretti is still open at this point.
        DialogUtils.hideLoading();

        // A single candidate is selected without asking. This reads destinations, not
        // filteredDestinations, so the alias exclusion in buildDestinationList does not apply
        // here.
        if (destinations.size() == 1) {
            selectedIndex = 0;
            beneficiary = destinations.get(selectedIndex).getNumero();
            if(destinations.get(selectedIndex).getTipo() == 0) {
                if (BancoPostaApplication.getInstance().findInstrument(destinations.get(selectedIndex).getNumero()).isLibrettoSmart()) {
                    mEtTrasferisci.setText(getString(R.string.libretto_smart_formatter, beneficiary));
                } else {
                    mEtTrasferisci.setText(getString(R.string.libretto_formatter, beneficiary));
                }
            } else {
                mEtTrasferisci.setText(getString(R.string.conto_formatter, beneficiary));
            }
        }

        // Brings the form back in case an earlier empty state had hidden it.
        mEmtyView.setVisibility(View.GONE);
        mViewRoot.setVisibility(View.VISIBLE);

        // In the normal path, if destinations exist but no paying instrument is known, the picker
        // opens by itself with fromDefaultOperation set to true.
        if (!quickOperation) {
            if (destinations.size() > 0 && paymentInstrument == null) {
                fromDefaultOperation = true;
                mIvMetodoPagamento.performClick();
            }
        }
    }

    /**
     * Replaces the fragment in R.id.container with an empty state built from the service-hours
     * image, title and description.
     */
    private void showOutOfHoursScreen() {
        EmptyStateCustomizableFragment fragment = new EmptyStateCustomizableFragment.EmptyStateFragmentBuilder()
                .withImageResource(R.drawable.ic_bfp_orari)
                .withTitleResource(R.string.bfp_orari_servizio)
                .withDescriptionResource(R.string.libretti_dialog_fuori_orario)
                .build();
        FragmentNavigator.replaceFragmentAnimated(getActivity(), R.id.container, fragment.getClass().getSimpleName(), fragment, false);
    }

    /**
     * Assumes paymentInstrument and beneficiary are both non-null, which onValidationSucceeded
     * checks before calling this method.
     */
    private void submitGiroFondo() {
        DialogUtils.showLoading(getActivity());
        final GiroFondoRequest giroFondoRequest = new GiroFondoRequest();
        final GiroFondoBodyRequest body = new GiroFondoBodyRequest();
        // The payer number goes into the libretto field for a smart libretto and into the account
        // field otherwise.
        if (!paymentInstrument.isLibrettoSmart()) {
            body.setNumeroContoOrdinante(paymentInstrument.getNumeroContoOrAlias());
        } else {
            body.setNumeroLibrettoOrdinante(paymentInstrument.getNumeroContoOrAlias());
        }
        // The beneficiary field depends on the tipo of the instrument found for the number. Tipo 0
        // fills both the account and the libretto beneficiary fields, tipo 2 fills only the
        // libretto field, and any other tipo fills neither.
        switch (BancoPostaApplication.getInstance().findInstrument(beneficiary).getTipo()) {
            case 0:
                body.setNumeroContoBeneficiario(beneficiary);
                body.setNumeroLibrettoBeneficiario(beneficiary);
                break;
            case 2:
                body.setNumeroLibrettoBeneficiario(beneficiary);
                break;
            default:
                break;
        }
        // Sends the raw value of the amount field, not its displayed text. The same raw value is
        // stored in the DTO below.
        body.setImporto(mEtImporto.getRaw());
        giroFondoRequest.setBody(body);

        // Derived from two facts: whether the payer is a smart libretto and whether the
        // beneficiary is a libretto. The same value goes to the request callback, to the host's
        // setAmount and to the next screen's arguments.
        final int tipoGirofondo = AppUiUtils.computeAccessLevel(paymentInstrument.isLibrettoSmart()
                , BancoPostaApplication.getInstance().isLibrettoInstrument(beneficiary));

        ServiceRequests.giroFondo(context, giroFondoRequest, new ScaResponseCallback<GiroFondoResponse>() {
            @Override
            public void onSuccess(Response<GiroFondoResponse> response) {
                DialogUtils.hideLoading();
                GiroFondoResponse giroFondoResponse = response.body();
                VerificaGirofondoFragment fragment = new VerificaGirofondoFragment();
                // Builds a new DTO for the confirmed operation, replacing any DTO that came in
                // through the quick path. The beneficiary goes into the libretto field or the
                // account field, depending on whether it is a libretto.
                operationDto = new GirofondoDTO();
                operationDto.setGiroFondoBodyRequest(body);
                operationDto.setAlias(alias);
                if (BancoPostaApplication.getInstance().isLibrettoInstrument(beneficiary)) {
                    operationDto.setNumeroLibrettoBeneficiario(beneficiary);
                } else {
                    operationDto.setNumeroContoBeneficiario(beneficiary);
                }
                operationDto.setImporto(mEtImporto.getRaw());
                // Wraps the DTO as a GIROFONDO quick operation and stores it on the host activity,
                // together with the transfer type.
                OperazioneVeloce operazioneVeloce = new OperazioneVeloce(
                        OperazioneVeloce.TYPE.GIROFONDO,
                        OperazioneVeloce.TYPE.GIROFONDO.name(),
                        alias,
                        operationDto,
                        1);
                ((DispositiveActivity) context).setOperazioneVeloce(operazioneVeloce);
                ((DispositiveActivity) context).setAmount(tipoGirofondo);

                // Passes the alias, the response body, the DTO, the transfer type and the payer
                // label. The quick path of onViewCreated reads the postagiro_dto and
                // girofondo_response keys back in the same form.
                Bundle args = new Bundle();
                args.putSerializable("EXTRA_ALIAS", alias);
                args.putSerializable("girofondo_response", giroFondoResponse.getBody());
                args.putSerializable("postagiro_dto", operationDto);
                args.putInt("tipo_girofondo", tipoGirofondo);
                args.putString("paga_con", mTvMetodoPagamento.getText().toString());
                fragment.setArguments(args);
                FragmentNavigator.replaceFragment((FragmentActivity) context, R.id.container, VerificaGirofondoFragment.class.getName(), fragment, true
                        , true);
            }

            @Override
            public void onRejected(Response<GiroFondoResponse> response) {
                // A rejected request hides the loading dialog and shows the response header's
                // command result details as the message.
                DialogUtils.hideLoading();
                GiroFondoResponse body = response.body();
                DialogUtils.showMessage(context, getString(R.string.avviso), body.getHeaderResponse().getCommandResultDetails()
                        , body.getHeaderResponse().getCommandResultDetails());

            }

            @Override
            public void onFailure(Call<GiroFondoResponse> call, Throwable t) {
                // A transport failure shows a connection error with no callback, so the form stays
                // open for another try.
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(context, null);
            }
        }, tipoGirofondo);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Failed rules are handed to the shared helper, which presents them against their views.
        // Nothing is submitted in this case.
        AppUiUtils.showValidationErrors(errors, context);
    }

    /**
     * A candidate destination: a number plus a tipo, where 0 marks a libretto and 1 an account.
     */
    private class Destination {
        private String numero;
        private int tipo;

        public Destination(String n, int t) {
            super();
            numero = n;
            tipo = t;
        }

        public String getNumero() {
            return numero;
        }

        public int getTipo() {
            return tipo;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Destination) {
                Destination d = (Destination) o;

                if (d.numero.compareTo(numero) == 0 && d.tipo == tipo)
                    return true;
            }
            return false;
        }
    }

    /**
     * Single place to change the paying instrument. It updates alias and the payer label, clears
     * the destination text and the beneficiary because the allowed destinations depend on the
     * payer, then reloads libretti.
     */
    private void setPaymentInstrument(Strumento strumento) {
        paymentInstrument = strumento;
        alias = paymentInstrument.getNumeroContoOrAlias();
        mTvMetodoPagamento.setText(strumento.getPagaCon());
        mEtTrasferisci.setText("");
        beneficiary = null;
        fetchLibretti();
    }
}
