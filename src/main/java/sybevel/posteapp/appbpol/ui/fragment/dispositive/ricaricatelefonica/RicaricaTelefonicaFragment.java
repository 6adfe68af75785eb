/*
 * Collects the data for a mobile phone top-up and moves on to a verification screen. The user
 * enters a number after a fixed "+39" prefix. The operator comes from a list fetched with
 * fetchOperatoriSim, and the amount comes from a list of cuts returned by rechargeSim when it is
 * sent without an amount. A paying instrument is picked through StrumentoPagamentoActivity.
 * Confirming runs Saripaar validation, then calls rechargeSim again with the amount, keeps the
 * returned challenge and passes a RicaricaTelefonicaDTO to VerificaRicaricaTelefonicaFragment. The
 * fragment starts either fresh from an alias argument or prefilled from a saved DTO when
 * "operazione_veloce" is true.
 */
package sybevel.posteapp.appbpol.ui.fragment.dispositive.ricaricatelefonica;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.operazioni_veloci.OperazioneVeloce;
import sybevel.posteapp.appbpol.model.operazioni_veloci.RicaricaTelefonicaDTO;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimBodyRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimRequest;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.RicaricaSimResponse;
import sybevel.posteapp.appbpol.model.ws.ricariche.sim.Tagli;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.bollettino.StrumentoPagamentoActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.RubricaTelefonoActivity;
import sybevel.posteapp.appbpol.ui.view.choice.SingleChoiceDialogFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.EditTextUtils;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.contacts.Contact;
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
 * Acts as its own Saripaar listener, so validate() in clickConferma ends in either
 * onValidationSucceeded or onValidationFailed.
 */
public class RicaricaTelefonicaFragment extends BaseFragment implements Validator.ValidationListener {

    private static final String TAG = RicaricaTelefonicaFragment.class.getName();

    @BindView(R.id.iv_address_book)
    ImageView mIvRubrica;
    @BindView(R.id.container_paga_con)
    RelativeLayout mIvMetodoPagamento;
    @BindView(R.id.et_pre_text)
    CustomEditText mEtPreText;
    /**
     * Saripaar checks these rules in sequence order, so the user sees the first failure only:
     * empty, then length 9 to 10, then a leading 3. For example, "3331234567" passes all three,
     * while "0612345678" fails only the pattern rule.
     */
    @Length(min = 9, max = 10, messageResId = R.string.validation_numero, sequence = 1)
    @NotEmpty(messageResId = R.string.validation_numero_not_null, sequence = 0)
    @Pattern(regex = "^[3].*", messageResId = R.string.validation_phone_number, sequence = 2)
    @BindView(R.id.et_numero_telefono)
    CustomEditText mEtNumeroTelefono;
    /**
     * The field is filled only from the operator dialog, so this fails until an operator has been
     * picked.
     */
    @NotEmpty(messageResId = R.string.validation_operatore)
    @BindView(R.id.et_operatore)
    CustomEditText mEtOperatore;

    @BindView(R.id.tv_metodo_pagamento)
    CustomTextView mTvMetodoPagamento;

    @BindView(R.id.intero_layout_editabile)
    LinearLayout interoLayout;

    @BindView(R.id.textView2)
    TextView mTextView2;

    /**
     * The field is filled only from the cuts dialog or from a saved DTO.
     */
    @NotEmpty(messageResId = R.string.validation_importo_notnull)
    @BindView(R.id.et_importo)
    CurrencyEditText mEtImporto;

    @BindView(R.id.bt_confirm)
    CustomDrawMeButton mBtConfirm;
    /**
     * Created in onViewCreated; clickConferma relies on it existing.
     */
    private Validator validator;

    /**
     * Position of the chosen operator in the last fetched list, passed as the preselected item; -1
     * means none. It is reset whenever the phone number changes.
     */
    private int operatoreIndex = -1;
    private Strumento strumento;
    /**
     * Position of the chosen cut, used the same way for the amount dialog. It is reset when the
     * operator field is tapped or the number changes, because the cuts depend on both.
     */
    private int taglioIndex = -1;
    /**
     * True only when no instrument could be resolved at start-up. It is sent once to the picker,
     * and the click listener clears it right after sending.
     */
    private boolean fromDefault;
    /**
     * Comes from the arguments in fast-operation mode. Otherwise openVerifica creates it the first
     * time and reuses it on later confirmations.
     */
    private RicaricaTelefonicaDTO ricaricaDto;
    /**
     * Account number or alias of the current instrument. It is refreshed by showStrumento and by
     * openVerifica.
     */
    private String alias;
    private boolean operazioneVeloce = false;
    /**
     * Last challenge from a successful rechargeSim call in either mode. openVerifica copies it
     * onto the DTO.
     */
    private String challenge;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ricarica_telefonica;
    }

    @Override
    public boolean handleArguments(Bundle args) {
        // Arguments are read directly in onViewCreated instead.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field against rootView; all later methods assume these views are
        // bound.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // Tags the prefix field with a fixed value before it is disabled below.
        mEtPreText.setTag(666);

        // A missing flag means a fresh top-up.
        if (getArguments() != null) {
            operazioneVeloce = getArguments().getBoolean("operazione_veloce", false);
        }

        // Registers a one-shot layout listener; the padding itself is applied only after the first
        // layout pass.
        setupPrefixPadding();

        EditTextUtils.setEditTextEnabled(getActivity(), mEtPreText, false);
        // Together these three callbacks leave mTextView2 visible exactly when the number is
        // non-empty. It is hidden before each change, shown during it, and hidden again if the
        // result is empty.
        mEtNumeroTelefono.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mTextView2.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mTextView2.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mEtNumeroTelefono.getText().length() == 0) {
                    mTextView2.setVisibility(View.INVISIBLE);

                }


            }
        });


        // Both branches read from the arguments bundle, so it must be present. Fresh mode takes
        // only the alias here and resolves the instrument further down.
        if (!operazioneVeloce) {
            alias = getArguments().getString("EXTRA_ALIAS");

        } else {
            // In fast-operation mode the DTO must be in the arguments. loadFromDto fills the
            // fields now, before the clearing watcher is added, so the restored values survive.
            this.ricaricaDto = (RicaricaTelefonicaDTO) getArguments().getSerializable("ricarica_telefonica_dto");
            alias=ricaricaDto.getAlias();
            strumento = BancoPostaApplication.getInstance().findInstrument(ricaricaDto.getAlias());
            loadFromDto(ricaricaDto);
        }


        // Opens the instrument picker with request code 100; the result is handled in
        // onActivityResult. ONBOARDINGUSECASE is forwarded from the arguments, with 2 as the
        // default.
        mIvMetodoPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StrumentoPagamentoActivity.class);
                intent.putExtra("ONBOARDINGUSECASE", getArguments().getInt("ONBOARDINGUSECASE", 2));

                intent.putExtra("EXTRA_OPERAZIONE_VELOCE_FROM_DEFAULT", fromDefault);
                fromDefault = false;
                startActivityForResult(intent, 100);
                AnalyticsTracker.track("home_paga/Ricarica_telefonica.app", "Tap seleziona strumento pagamento", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));

            }
        });


        // Fresh mode looks up the instrument by the alias argument. If none is found, it opens the
        // picker at once and flags the request as coming from the default path.
        if (!operazioneVeloce && strumento == null) {
             strumento = BancoPostaApplication.getInstance().findInstrument(alias);

            if (strumento == null) {
                fromDefault = true;
                mIvMetodoPagamento.performClick();

            }

        }

        // Covers both a found instrument and one restored from the DTO; when the picker was
        // opened, the label is set later from its result.
        if (strumento != null) {
            showStrumento(strumento);
        }


        // Opens the address book if contacts permission is already granted. Otherwise it asks with
        // request code 12 and continues in onRequestPermissionsResult.
        mIvRubrica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    openRubrica();
                } else {
                    requestPermissions(new String[]{ Manifest.permission.READ_CONTACTS}, 12);
                }

            }
        });

        mEtOperatore.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Changing the operator makes the current cut meaningless, so the amount and its
        // preselection are cleared before the operator list is fetched.
        mEtOperatore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtImporto.setText("");
                taglioIndex = -1;
                showOperatoriDialog();
            }
        });

        // Loads the cuts only when number, operator and instrument are all set, checked in that
        // order. The first missing one shows its own message and stops.
        mEtImporto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity(), getView());
                if (TextUtils.isEmpty(mEtNumeroTelefono.getText().toString())) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.insert_phone_number), getString(R.string.insert_phone_number));
                } else if (TextUtils.isEmpty(mEtOperatore.getText().toString())) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.insert_mobile_provider), getString(R.string.insert_mobile_provider));
                } else if (strumento == null) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.attention), getString(R.string.seleziona_strumento), getString(R.string.seleziona_strumento));
                } else {

                    sendRicaricaRequest(true);
                }


            }
        });

        // Any edit to the number clears the operator and the amount and drops the operator and
        // amount preselections. This watcher is added after loadFromDto has filled the fields, so
        // restoring a saved operation does not wipe the restored operator and amount.
        mEtNumeroTelefono.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mEtImporto.setText("");
                mEtOperatore.setText("");
                operatoreIndex=-1;
                taglioIndex=-1;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Records the data-entry screen view with both trackers.
        AdobeTracker.getInstance().track(AppPages.phoneTopUpData);
        AnalyticsTracker.track("home_paga/Ricarica_telefonica.app", "Ricarica telefonica-inserisci dati",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.si_n", "ric_tel"), new StringPair("WT.si_x", "1"),
                new StringPair("WT.cg_n", "Paga"));


    }

    /**
     * Setting the number text here fires only the visibility watcher, since the clearing watcher
     * is added later. The amount is formatted from the DTO value without a currency symbol.
     */
    private void loadFromDto(RicaricaTelefonicaDTO ricaricaDto) {

        strumento = BancoPostaApplication.getInstance().findInstrument(ricaricaDto.getAlias());
        if (strumento != null) {
            showStrumento(strumento);
        }
        mEtNumeroTelefono.setText(ricaricaDto.getNumeroTelefono());
        mEtOperatore.setText(ricaricaDto.getOperatore());
        mEtImporto.setText(MoneyFormatter.formatAmountNoSymbol(getActivity(), ricaricaDto.getImporto()));


    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title and the cancel action are set again on every resume.
        getToolbar().setTitleText(R.string.toolbar_ricarica_telefonica_title);
        getToolbar().setRightTextActionWithColor(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before leaving only if some field inside interoLayout
                // holds text; with all fields empty, the activity finishes at once.
                if (!EditTextUtils.areEditTextsEmpty(getActivity(), interoLayout)) {
                    new MaterialDialog.Builder(getActivity()).title(R.string.dialog_annulla_pagamento_title)
                            .content(R.string.dialog_annulla_pagamento_content).negativeText(R.string.dialog_action_no).positiveText(R.string.dialog_action_esci)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getActivity().finish();
                                }
                            }).show();
                } else {
                    getActivity().finish();
                }
            }
        }, ContextCompat.getColor(getActivity(), R.color.primary));

    }

    @OnClick(R.id.bt_confirm)
    void clickConferma(View view) {
        // Runs the annotated rules in the order described on the fields.
        validator.validate();

    }

    @Override
    public void onValidationSucceeded() {
        // The fields can be valid while no instrument is chosen; this dialog's OK button only
        // dismisses it.
        if (strumento == null) {
            DialogUtils.showActionDialog(getActivity(), getActivity().getString(R.string.avviso), getActivity().getString(R.string.seleziona_strumento), getActivity().getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            });
        } else {
            // The second rechargeSim call carries the chosen amount; its success leads to
            // openVerifica.
            sendRicaricaRequest(false);

        }

    }

    private void openVerifica() {
        // Preconditions: strumento is set, challenge holds the latest response value, and the host
        // activity is a DispositiveActivity. An account instrument fills the ordering account, and
        // any other fills the ordering alias.
        RicaricaSimBodyRequest ricaricaSimBodyRequest = new RicaricaSimBodyRequest();
        if (strumento.isConto()) {
            ricaricaSimBodyRequest.setContoOrdinante(strumento.getNumeroContoOrAlias());
        } else {
            ricaricaSimBodyRequest.setAliasOrdinante(strumento.getNumeroContoOrAlias());
        }
        // Keeps alias in line with the instrument actually used, so the DTO, the quick operation
        // and the bundle all carry the same value.
        alias = strumento.getNumeroContoOrAlias();

        ricaricaSimBodyRequest.setTelefono(mEtNumeroTelefono.getText().toString());
        ricaricaSimBodyRequest.setOperatore(mEtOperatore.getText().toString());

        // Reuses the DTO from fast-operation mode or from an earlier confirmation, and overwrites
        // every field it carries.
        if (ricaricaDto == null) {
            this.ricaricaDto = new RicaricaTelefonicaDTO();
        }
        ricaricaDto.setNumeroTelefono(mEtNumeroTelefono.getText().toString());
        ricaricaDto.setOperatore(mEtOperatore.getText().toString());
        // The DTO keeps the raw amount from the currency field, while the body built above carries
        // no amount.
        ricaricaDto.setImporto(mEtImporto.getRaw());
        ricaricaDto.setRicaricaSimBodyRequest(ricaricaSimBodyRequest);
        ricaricaDto.setAlias(alias);

        // Wraps the DTO as a phone top-up quick operation under the same alias and hands it to the
        // host activity.
        OperazioneVeloce operazioneVeloce = new OperazioneVeloce(OperazioneVeloce.TYPE.RICARICA_TELEFONICA, OperazioneVeloce.TYPE.RICARICA_TELEFONICA.name(), alias, ricaricaDto, 1);
        DispositiveActivity activity = (DispositiveActivity) getActivity();
        activity.setOperazioneVeloce(operazioneVeloce);

        Bundle b = new Bundle();
        // challenge was set by the rechargeSim response just before this call. It must be
        // on the DTO before the DTO is put in the bundle.
        ricaricaDto.setChallenge(challenge);
        b.putSerializable("ricarica_telefonica_dto", ricaricaDto);
        b.putString("EXTRA_ALIAS", alias);
        VerificaRicaricaTelefonicaFragment verificaRicaricaTelefonicaFragment = new VerificaRicaricaTelefonicaFragment();
        verificaRicaricaTelefonicaFragment.setArguments(b);
        // Replaces the content of R.id.container with the verification screen, tagged with its
        // class name.
        FragmentNavigator.replaceFragment(getActivity(), R.id.container, VerificaRicaricaTelefonicaFragment.class.getName(), verificaRicaricaTelefonicaFragment, true, true);

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Validation stops at the first failing rule per field, so each listed error comes from
        // the lowest sequence that failed.
        AppUiUtils.showValidationErrors(errors, getActivity());

    }

    /**
     * Shifts the phone number text past the "+39" prefix once the prefix is measured.
     */
    private void setupPrefixPadding() {
        // The prefix width is unknown until layout, so it is read in the first global layout
        // callback. The listener removes itself there, which makes the callback run once. For
        // example, a measured width of 60 px gives the number field a left padding of 66 px,
        // keeping its text clear of the prefix.
        ViewTreeObserver vtoMobile = mEtPreText.getViewTreeObserver();
        vtoMobile.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mEtPreText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = mEtPreText.getMeasuredWidth();
                mEtNumeroTelefono.setPadding(6 + width, mEtNumeroTelefono.getPaddingTop(),
                        mEtNumeroTelefono.getPaddingRight(), mEtNumeroTelefono.getPaddingBottom());
                mEtPreText.setText("+39");
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the fields and the instrument stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // An OK result without an instrument closes the whole activity. With an
                    // instrument, the default flag is dropped and the label is updated.
                    Strumento strumento = (Strumento) data.getSerializableExtra("strumento_pagamento");
                    if (strumento != null) {
                        fromDefault = false;
                        showStrumento(strumento);

                    } else {
                        getActivity().finish();
                    }
                    break;

                case 1002:
                    // Drops an Italian country prefix so the number fits the length and pattern
                    // rules. For example, "+393331234567" becomes "3331234567" (3 characters
                    // removed), and "00393331234567" becomes the same (4 removed). Setting the
                    // text also fires the clearing watcher, which resets operator and amount.
                    Contact contact = (Contact) data.getSerializableExtra("contatto_rubrica");
                    if (contact.getPhone().startsWith("+39")) {
                        this.mEtNumeroTelefono.setText(contact.getPhone().substring(3));
                    } else if (contact.getPhone().startsWith("0039")) {
                        this.mEtNumeroTelefono.setText(contact.getPhone().substring(4));
                    } else {
                        this.mEtNumeroTelefono.setText(contact.getPhone());
                    }

                    break;

            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 12:
                // A denied or empty result does nothing; the user can tap the address book icon
                // again to ask once more.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openRubrica();

                }
                break;
        }
    }

    /**
     * With backToTagli true, the call is sent without an amount, and the reply's cuts are shown
     * for selection. With false, it carries the amount and success goes on to openVerifica. The
     * loading dialog shown here is hidden in each of the three callbacks.
     */
    private void sendRicaricaRequest(final boolean backToTagli) {
        DialogUtils.showLoading(getActivity());
        final RicaricaSimRequest request = new RicaricaSimRequest();
        final RicaricaSimBodyRequest ricaricaSimBodyRequest = new RicaricaSimBodyRequest();
        if (strumento.isConto()) {
            ricaricaSimBodyRequest.setContoOrdinante(strumento.getNumeroContoOrAlias());
        } else {
            ricaricaSimBodyRequest.setAliasOrdinante(strumento.getNumeroContoOrAlias());
        }
        ricaricaSimBodyRequest.setOperatore(mEtOperatore.getText().toString());
        ricaricaSimBodyRequest.setTelefono(mEtNumeroTelefono.getText().toString());
        // the confirming verify carries the chosen cut; the amounts list is asked without one
        if (!backToTagli) {
            ricaricaSimBodyRequest.setImporto(mEtImporto.getRaw());
        }

        request.setBody(ricaricaSimBodyRequest);
        ServiceRequests.rechargeSim(getActivity(), request, new ScaResponseCallback<RicaricaSimResponse>() {


            @Override
            public void onSuccess(Response<RicaricaSimResponse> response) {
                DialogUtils.hideLoading();
                RicaricaSimResponse ricaricaSimResponse;
                if (backToTagli) {
                    ricaricaSimResponse = response.body();
                    List<Tagli> tagliList = ricaricaSimResponse.getBody().getListaTagli();
                    final List<String> importiList = new ArrayList<>();
                    // The challenge is stored here as well, so it is already set even before the
                    // confirming call.
                    challenge = ricaricaSimResponse.getBody().getChallenge();
                    for (Tagli t : ricaricaSimResponse.getBody().getListaTagli()) {
                        importiList.add(t.getDescrizione());
                    }

                    // Preselects the previous cut, if any. Choosing one stores its position and
                    // writes its description into the amount field.
                    AppUiUtils.showSingleChoiceDialog((AppCompatActivity) context, "DialogTagli", taglioIndex, importiList, new SingleChoiceDialogFragment.ResultListener() {
                        @Override
                        public void onResult(int index) {
                            taglioIndex = index;
                            AppUtils.hideKeyboard(getActivity(), null);
                            mEtImporto.setText(importiList.get(index));
                        }
                    });

                } else {

                    ricaricaSimResponse = response.body();
                    // The challenge must be stored before openVerifica, which copies it onto the
                    // DTO.
                    challenge = ricaricaSimResponse.getBody().getChallenge();
                    openVerifica();
                }

            }

            @Override
            public void onFailure(Call<RicaricaSimResponse> call, Throwable e) {
                DialogUtils.hideLoading();
                // Network failures show the generic connection error and leave the form unchanged.
                DialogUtils.showConnectionError(getActivity(), null);

            }

            @Override
            public void onRejected(Response<RicaricaSimResponse> response) {
                DialogUtils.hideLoading();
                // A rejected call shows the server's result details from the response header.
                DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails(), response.body().getHeaderResponse().getCommandResultDetails());
            }
        });
    }


    /**
     * The operator list is requested with an empty body. The dialog preselects the previous
     * choice, and picking one writes its name into the operator field. Since the taglioIndex reset
     * already ran when the field was tapped, the user must load the cuts again.
     */
    private void showOperatoriDialog() {
        DialogUtils.showLoading(getActivity());
        final RicaricaSimRequest request = new RicaricaSimRequest();


        final RicaricaSimBodyRequest ricaricaSimBodyRequest = new RicaricaSimBodyRequest();
        request.setBody(ricaricaSimBodyRequest);

        ServiceRequests.fetchOperatoriSim(getContext(), request, new ScaResponseCallback<RicaricaSimResponse>() {
            @Override
            public void onSuccess(Response<RicaricaSimResponse> response) {
                RicaricaSimResponse ricaricaSimResponse = response.body();
                DialogUtils.hideLoading();
                final List<String> operatori = Arrays.asList(ricaricaSimResponse.getBody().getOperatori());


                AppUiUtils.showSingleChoiceDialog((AppCompatActivity) context, "DialogOperatori", operatoreIndex, operatori, new SingleChoiceDialogFragment.ResultListener() {
                    @Override
                    public void onResult(int index) {
                        operatoreIndex = index;
                        AppUtils.hideKeyboard(getActivity(), null);
                        mEtOperatore.setText(operatori.get(index));

                    }
                });

            }

            @Override
            public void onFailure(Call call, Throwable e) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getActivity(), null);


            }

            @Override
            public void onRejected(Response<RicaricaSimResponse> response) {
                RicaricaSimResponse ricaricaSimResponse = response.body();
                DialogUtils.hideLoading();
                // The rejection text comes from the response header, the same way as for
                // rechargeSim.
                DialogUtils.showMessage(getActivity(), getString(R.string.attention), ricaricaSimResponse.getHeaderResponse().getCommandResultDetails(), ricaricaSimResponse.getHeaderResponse().getCommandResultDetails());

            }
        });


    }

    /**
     * The one place that sets both the instrument and its alias together, and shows the
     * instrument's "pay with" label.
     */
    private void showStrumento(Strumento strumento) {
        this.strumento = strumento;
        this.alias = this.strumento.getNumeroContoOrAlias();
        mTvMetodoPagamento.setText(strumento.getPagaCon());
    }

    /**
     * Request code 1002 is handled in onActivityResult, which reads the chosen contact's phone.
     */
    private void openRubrica() {
        Intent intent = new Intent(getActivity(), RubricaTelefonoActivity.class);
        startActivityForResult(intent, 1002);
    }


}
