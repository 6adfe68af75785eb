/*
 * Shows the details of a transaction authorization request carried in the fragment arguments and
 * lets the user approve or refuse it. onViewCreated binds the views, then loadPushData parses the
 * payload string into a TransactionContainer, and fillFields writes each detail into its row,
 * hiding any row whose text is empty. Approving opens an id-entry activity with request code 1002.
 * onActivityResult then sends the stored raw payload and the returned id to
 * SecureHolderClient.authorizeTransaction. Depending on the outcome and on ScaUtils error
 * handling, it either navigates to the confirmation fragment or reopens the id entry. Refusing, or
 * the toolbar action, finishes the hosting activity.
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
import sybevel.posteapp.melvetor.utils.SessionLogger;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

public class DetailPushFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    CustomTextView tv_title;

    @BindView(R.id.et_importo)
    CustomEditText et_importo;

    @BindView(R.id.et_my_pan_card)
    CustomEditText et_my_pan_card;

    @BindView(R.id.et_commissione)
    CustomEditText et_commissione;

    @BindView(R.id.et_data)
    CustomEditText et_data;

    @BindView(R.id.et_operazione)
    CustomEditText et_operazione;

    @BindView(R.id.et_nome_bene)
    CustomEditText et_nome_bene;

    @BindView(R.id.et_bene)
    CustomEditText et_bene;

    /**
     * Text for the debtor row. It stays null when the container has no acr_tool, and
     * setFieldOrHide then hides that row.
     */
    private String accountLabel;

    /**
     * Set in loadPushData before fillFields runs, and read by every build and lookup method below.
     */
    private TransactionContainer transactionContainer;
    /**
     * Only one of this and scaPayloadWithContainer is set, depending on which payload shape
     * parsed.
     */
    private SCApayload scaPayload;
    private SCApayloadWithContainer scaPayloadWithContainer;
    /**
     * Read only by buildTitle, to decide whether to append the requester.
     */
    private Transaction transaction;
    /**
     * The raw payload string is kept so onActivityResult can pass it unchanged to
     * authorizeTransaction once the id entry returns.
     */
    String pushPayload;

    /**
     * Accepts any arguments; the payload is read later, in loadPushData.
     */
    @Override
    public boolean handleArguments(Bundle bundle) {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the annotated view fields and click handlers; this must run before loadPushData,
        // which writes into those views.
        ButterKnife.bind(this, view);
        loadPushData();
    }


    /**
     * Tries two payload shapes in turn, then sets the toolbar title and a cancel action that
     * finishes the activity.
     */
    public void loadPushData() {

        // A missing or empty payload finishes the activity, but execution still continues to the
        // toolbar setup below.
        if (!TextUtils.isEmpty(getArguments().getString(PushActivity.PAYLOAD_KEY, ""))) {
            pushPayload = getArguments().getString(PushActivity.PAYLOAD_KEY, "");
            // In the first shape, the transaction description is itself a string that needs a
            // second parse into a container.
            scaPayload = PushActivity.parseScaPayload(pushPayload);
            SessionLogger.logVerbose("PUSH SCA", pushPayload);
            if (scaPayload != null) {
                transactionContainer = PushActivity.parseTransactionContainer(scaPayload
                        .getTransaction_description());
            } else {
                // In the second shape, the description is already a container. If this parse also
                // yields null, the method returns before filling fields or setting the toolbar.
                scaPayloadWithContainer = PushActivity.parseScaPayloadWithContainer(pushPayload);
                if (scaPayloadWithContainer == null) {
                    return;
                }
                transactionContainer = scaPayloadWithContainer.getTransaction_description();
            }

            transaction = transactionContainer.getTransaction();
            fillFields();
        } else {
            getActivity().finish();
        }

        getToolbar().setTitleText(getString(R.string.autorizzaoperazione));
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Builds each row's text from the container and passes it to setFieldOrHide, so rows with
     * nothing to show are removed rather than left blank.
     */
    private void fillFields() {
        // We can populate the fields.
        tv_title.setText(buildTitle());
        if (!TextUtils.isEmpty(transactionContainer.getAcr_tool())) {

            if (!TextUtils.isEmpty(getDebtorAccount())) {
                // Example: acr_tool "CC" with debtor account "123" gives "Conto 123". Any other
                // tool gives the other fixed label, followed by the account when there is one, or
                // alone when there is not.
                accountLabel = (transactionContainer.getAcr_tool().contentEquals("CC") ?
                        "Conto " : "Postepay ") + getDebtorAccount();
            } else {
                accountLabel = transactionContainer.getAcr_tool().contentEquals("CC") ?
                        "Conto" : "Postepay";
            }

        }


        // Rows are filled only when a transaction is present; otherwise every row keeps its layout
        // state.
        if (transactionContainer != null && transactionContainer.getTransaction() != null) {
            // We show fields if value is present otherwise we remove field view
            // Fields are: myCard, importo, commissioni, data, operazione, nomeBeneficiario
            // idBenficiario


            setFieldOrHide(accountLabel, et_my_pan_card);

            // Both the amount and the fees use this currency, defaulting to "EUR" when the
            // transaction gives none.
            String currency;
            if (!TextUtils.isEmpty(transactionContainer.getTransaction().getCurrency())) {
                currency = transactionContainer.getTransaction().getCurrency();
            } else {
                currency = "EUR";
            }
            // The currency is always appended, so this text is never empty and the amount row is
            // never hidden by setFieldOrHide.
            setFieldOrHide(transactionContainer.getTransaction().getAmount() + " " + currency, et_importo);
            setFieldOrHide(buildFees(currency), et_commissione);
            setFieldOrHide(transactionContainer.getTransaction().getDate(), et_data);
            setFieldOrHide(buildOperationText(), et_operazione);
            setFieldOrHide(transactionContainer.getTransaction().getBeneficiaryname(),
                    et_nome_bene);
            setFieldOrHide(buildBeneficiaryText(), et_bene);
        }
    }

    /**
     * Example: with rp "X" and a transaction present, the result is the base sentence plus " da
     * X"; otherwise the base sentence alone.
     */
    private String buildTitle() {
        return "E' stata richiesta un'autorizzazione" +
                (transactionContainer != null && transaction != null && !TextUtils
                        .isEmpty(transactionContainer.getRp()) ? " da " + transactionContainer
                        .getRp() : "");
    }

    /**
     * Takes the first fee source that has a value: fees text, then the SEPA fixed fee text, then a
     * nonzero feeamount via String.valueOf. A zero feeamount with both texts empty yields "",
     * which hides the fee row.
     */
    private String buildFees(String currency) {
        if (!TextUtils.isEmpty(transactionContainer.getTransaction().getFees())) {
            return transactionContainer.getTransaction().getFees() + " " + currency;
        } else if (!TextUtils.isEmpty(transactionContainer.getTransaction().getSepa_fixedfeeamount())) {
            return transactionContainer.getTransaction().getSepa_fixedfeeamount() + " " + currency;
        } else if (transactionContainer.getTransaction().getFeeamount() != 0) {
            return String.valueOf(transactionContainer.getTransaction().getFeeamount()) + " " +
                    currency;
        }
        return "";
    }

    /**
     * Prefers the operation description, falling back to the movement subtype id; "" hides the
     * operation row.
     */
    private String buildOperationText() {
        if (!TextUtils.isEmpty(transactionContainer.getTransaction().getDescoperation())) {
            return transactionContainer.getTransaction().getDescoperation();
        } else if (!TextUtils.isEmpty(transactionContainer.getMovementsubtypeid())) {
            return transactionContainer.getMovementsubtypeid();
        }
        return "";
    }

    /**
     * Takes beneficiary before beneficiaryiban and prefixes either with the label for the
     * operation code. Example: operation "R_03" and iban "X" give "Iban X".
     */
    private String buildBeneficiaryText() {
        if (!TextUtils.isEmpty(transactionContainer.getTransaction().getBeneficiary())) {
            return buildOperationPrefix() + transactionContainer.getTransaction().getBeneficiary();
        } else if (!TextUtils.isEmpty(transactionContainer.getTransaction().getBeneficiaryiban())) {
            return buildOperationPrefix() + transactionContainer.getTransaction()
                    .getBeneficiaryiban();
        }
        return "";
    }

    /**
     * Maps each listed operation code to its display prefix. Unknown codes, or an empty or missing
     * operation, give "", so the bare value is shown.
     */
    private String buildOperationPrefix() {
        if (transactionContainer.getTransaction() != null && !TextUtils.isEmpty(transactionContainer.getTransaction().getOperation())) {
            switch (transactionContainer.getTransaction().getOperation()) {
                case "R_01":
                    return "Postepay n. ";
                case "R_03":
                case "R_04":
                case "R_06":
                    return "Iban ";
                case "R_02":
                    return "Sul numero ";
                case "R_05":
                case "R_11":
                case "R_13":
                case "R_15":
                case "R_17":
                    return "Conto ";
                case "R_07":
                    return "Vaglia ";
                case "R_08":
                case "R_12":
                case "R_14":
                case "R_16":
                case "R_18":
                    return "Libretto n. ";
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * Returns the first non-empty value among debtor account, debtor IBAN and account alias, or ""
     * when all are empty.
     */
    private String getDebtorAccount() {
        if (!TextUtils.isEmpty(transactionContainer.getDebtoraccount())) {
            return transactionContainer.getDebtoraccount();
        } else if (!TextUtils.isEmpty(transactionContainer.getDebtoriban())) {
            return transactionContainer.getDebtoriban();
        } else if (!TextUtils.isEmpty(transactionContainer.getDebtorAccountAlias())) {
            return transactionContainer.getDebtorAccountAlias();
        } else {
            return "";
        }
    }


    /**
     * Each input is expected to sit two levels inside its row container; that container's id is
     * looked up in rootView so the whole row, not just the input, is hidden.
     */
    private void setFieldOrHide(String value, View input) {
        int id = ((View) input.getParent().getParent()).getId();
        if (!TextUtils.isEmpty(value) && input instanceof CustomEditText) {
            ((CustomEditText) input).setText(value);
        } else if (rootView.findViewById(id) != null) {


            rootView.findViewById(id).setVisibility(View.GONE);
            input.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both the id-entry result and the ScaUtils error screen result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears any loading dialog on every result, before a new one may be shown below.
        DialogUtils.hideLoading();
        switch (requestCode) {
            case 1002:
                // Authorization proceeds only when the id entry returned OK with a non-empty
                // poste_id extra; anything else does nothing.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(data.getStringExtra
                        ("poste_id"))) {

                    DialogUtils.showLoading(getActivity());
                    String idPoste = data.getStringExtra("poste_id");
                    SecureHolderClient.authorizeTransaction(getActivity(), pushPayload, idPoste,
                            new ScaResultCallback() {
                                @Override
                                public void onResult(final boolean succes, String errorCode) {
                                    // The loading dialog shown before the call is cleared first,
                                    // whichever way the call ends.
                                    DialogUtils.hideLoading();
                                    if (!succes) {
                                        ScaUtils.gestioneErroriNew(getActivity(), errorCode,
                                                new ScaUtils.SCAHelperErrorInterfaceNew() {
                                                    @Override
                                                    public void onFinish(int retCode) {
                                                        // Return codes 0 and 4 leave the user on this
                                                        // screen, 3 reopens the id entry so the user can try
                                                        // again, and any other code shows the failure
                                                        // confirmation.
                                                        switch (retCode) {
                                                            case 0:
                                                                break;
                                                            case 3:
                                                                openPosteIdActivity();
                                                                break;
                                                            case 4:
                                                                break;
                                                            default:
                                                                navigateToConfirm(succes);
                                                                break;
                                                        }
                                                    }
                                                });
                                    } else {
                                        navigateToConfirm(succes);
                                    }
                                }
                            });
                }
                break;
            // Only the listed certificate states lead to the failure confirmation; other result
            // codes from that screen are ignored.
            case ScaUtils.REQUEST_ERROR_SCA:
                if (resultCode == ScaUtils.CERTIFICATO_NON_ATTIVO || resultCode == ScaUtils.CERTIFICATO_BLOCCATO ||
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
     * EXTRA_SUCCESS holds 0 for success and 1 for failure, so a successful authorization puts 0.
     * The type is always 1.
     */
    private void navigateToConfirm(final boolean succes) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SUCCESS", !succes ? 1 : 0);
        bundle.putInt("type", 1);
        Navigation
                .findNavController(getActivity(), R.id.nav_host_fragment)
                .navigate(R.id.action_DetailPushFragment_to_ConfirmPushNavFragment,
                        bundle);
    }


    /**
     * Bound to the refuse button; finishes the activity without contacting the server.
     */
    @OnClick(R.id.bt_nega)
    protected void annullaRichiesta() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Bound to the approve button; authorization starts only after the id entry returns to
     * onActivityResult.
     */
    @OnClick(R.id.bt_paga)
    protected void eseguiRichiesta() {
        openPosteIdActivity();
    }

    /**
     * The request code 1002 ties this launch to the matching case in onActivityResult; the title
     * extra sets the id-entry screen's heading.
     */
    private void openPosteIdActivity() {
        Intent intent = new Intent(getActivity().getApplicationContext().getApplicationContext(),
                InsertPosteIdActivity.class);
        intent.putExtra("title", "PosteID");
        getActivity().startActivityForResult(intent, 1002);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The layout must contain every id bound above, each input nested two levels inside its row.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_push;
    }
}
