/*
 * Shows a pushed authorization request and lets the user approve or reject it. onViewCreated binds
 * the views and buttons, then loadPushData parses the raw payload from the fragment arguments into
 * a TransactionContainer and fills the detail fields. Each row is hidden when its value is empty
 * or when the operation code rules it out. Rejecting sends the raw payload to
 * SecureHolderClient.denyTransaction and closes the activity. Approving starts an ID-entry
 * activity with request code 1002; its result drives authorizeTransaction and then navigation to
 * the confirmation fragment. The payload string, the parsed container and its transaction are
 * fields set once in loadPushData and read by every display helper.
 */
package sybevel.posteapp.melvetor.SecureHolder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.text.NumberFormat;

import sybevel.posteapp.melvetor.SecureHolder.PushActivity;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.SecureHolder.model.Operation_SCA;
import sybevel.posteapp.melvetor.SecureHolder.model.SCApayload;
import sybevel.posteapp.melvetor.SecureHolder.model.SCApayloadWithContainer;
import sybevel.posteapp.melvetor.SecureHolder.model.Transaction;
import sybevel.posteapp.melvetor.SecureHolder.model.TransactionContainer;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.LibInsertPosteIdActivity;
import sybevel.posteapp.melvetor.utils.R;
import sybevel.posteapp.melvetor.utils.SessionLogger;
import sybevel.posteapp.melvetor.utils.view.CustomEditText;
import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

/**
 * Screen state lives in fields because the display helpers read the parsed container and
 * transaction without parameters. The helpers assume loadPushData has already set these fields.
 */
public class DetailPushFragment extends BaseFragment {


    /**
     * Kept as the unparsed argument string because both authorizeTransaction and denyTransaction
     * send the raw payload, not the parsed model.
     */
    String pushData = "";
    private SCApayload scaPayload;
    private Transaction transaction;
    private TransactionContainer transactionContainer;

    CustomTextView titleView;
    CustomEditText panCardField;
    CustomEditText amountField;
    CustomEditText commissionField;
    CustomEditText dateField;
    CustomEditText operationField;
    CustomEditText beneficiaryNameField;
    CustomEditText beneficiaryField;
    private View amountLabel;
    private View commissionLabel;
    private View beneficiaryNameLayout;
    TextInputLayout beneficiaryLayout;
    /**
     * Set only when the payload does not parse as SCApayload. Exactly one of scaPayload and this
     * field ends up non-null after a successful load.
     */
    private SCApayloadWithContainer scaPayloadWithContainer;
    /**
     * Built in showTransactionDetails from the tool prefix plus the debtor name. It stays null
     * when getAcr_tool is empty, so setFieldOrHide then hides the card row.
     */
    private String debtorAccount;
    TextInputLayout payWithLayout;


    @Override
    public boolean handleArguments(Bundle getArguments) {
        return true;
    }

        @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindButtons(view);
        loadPushData();

    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        panCardField = view.findViewById(R.id.et_my_pan_card);
        amountField = view.findViewById(R.id.et_importo);
        commissionField = view.findViewById(R.id.et_commissione);
        dateField = view.findViewById(R.id.et_data);
        operationField = view.findViewById(R.id.et_operazione);
        beneficiaryNameField = view.findViewById(R.id.et_nome_bene);
        beneficiaryField = view.findViewById(R.id.et_bene);
        amountLabel = view.findViewById(R.id.tv_importo);
        commissionLabel = view.findViewById(R.id.tv_commissione);
        beneficiaryNameLayout = view.findViewById(R.id.ti_nome_bene);
        beneficiaryLayout =  view.findViewById(R.id.ti_bene);
        payWithLayout =  view.findViewById(R.id.paga_con);

    }

    public void loadPushData() {

        // An empty or missing payload closes the host activity. Execution still continues to the
        // toolbar setup below.
        if (!TextUtils.isEmpty(getArguments().getString(PushActivity.PAYLOAD_KEY, ""))) {
            pushData = getArguments().getString(PushActivity.PAYLOAD_KEY, "");
            scaPayload = PushActivity.parseScaPayload(pushData);
            SessionLogger.logVerbose("PUSH SCA", pushData);
            // The SCApayload format is tried first and SCApayloadWithContainer only when it parses to null.
            // SCApayload carries the transaction as a string to parse, while SCApayloadWithContainer already
            // holds a TransactionContainer.
            if (scaPayload != null) {
                transactionContainer = PushActivity.parseTransactionContainer(scaPayload.getTransaction_description());
            } else {
                scaPayloadWithContainer = PushActivity.parseScaPayloadWithContainer(pushData);
                if (scaPayloadWithContainer == null) {
                    // When neither payload format parses, the method returns here. The fields stay
                    // empty and the toolbar title and cancel action are never set.
                    return;
                }
                transactionContainer = scaPayloadWithContainer.getTransaction_description();
            }

            // The transaction is cached in its own field because several helpers check it for null
            // apart from the container.
            transaction = transactionContainer.getTransaction();
            showTransactionDetails();
        } else {
            getActivity().finish();
        }

        getToolbar().setTitleText(getString(R.string.autorizzaoperazione));
        // Cancel closes the activity without calling denyPush, so no deny request is sent from the
        // toolbar.
        getToolbar().setRightTextAction(R.string.annulla, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    /**
     * Fills every row and then sets row visibility. Visibility by operation code runs after the
     * values are set, and the R_26 beneficiary override runs last, so it can re-show a row that
     * earlier steps hid.
     */
    private void showTransactionDetails() {
        titleView.setText(buildTitleText());
        if (!TextUtils.isEmpty(transactionContainer.getAcr_tool())) {
            String acr = transactionContainer.getAcr_tool();
            String debtor = getDebtorName();
            String prefix = "";

            // The tool code only chooses a label prefix. For example, acr "DR" with debtor account
            // "0012" gives "Libretto 0012", and an unknown code leaves the bare debtor name.
            if (acr.contentEquals("CC")) {
                prefix = "Conto ";
            } else if (acr.contentEquals("DR")) {
                prefix = "Libretto ";
            } else if (acr.contentEquals("PP")) {
                prefix = "Carta " ;
            }
            debtorAccount = prefix + debtor;

        }


        if (transactionContainer != null && transactionContainer.getTransaction() != null) {

            setFieldOrHide(debtorAccount,panCardField);

            String currency = "EUR";
            if (!TextUtils.isEmpty(transactionContainer.getTransaction().getCurrency())) {
                currency = transactionContainer.getTransaction().getCurrency();
            }

            // The text always ends with the currency, so it is never empty and setFieldOrHide
            // never hides this row. Its visibility comes from amountLabel and isAmountShown below.
            setFieldOrHide(transactionContainer.getTransaction().getAmount() + " " + currency, amountField);

            setFieldOrHide(buildFeesText(currency), commissionField);

            setFieldOrHide(transactionContainer.getTransaction().getDate(), dateField);

            setFieldOrHide(getOperationDescription(), operationField);

            setFieldOrHide(transactionContainer.getTransaction().getBeneficiaryname(), beneficiaryNameField);

            setFieldOrHide(getBeneficiaryText(), beneficiaryField);

            amountLabel.setVisibility(isAmountShown() ? View.VISIBLE : View.GONE);
            commissionLabel.setVisibility(isCommissionShown() ? View.VISIBLE : View.GONE);
            beneficiaryNameLayout.setVisibility(isBeneficiaryNameShown() ? View.VISIBLE : View.GONE);
            beneficiaryLayout.setVisibility(isBankFieldShown() ? View.VISIBLE : View.GONE );
            if(!isPaymentAccountRequired()){
                // Clearing the hint is the only change for operations that need no paying account;
                // the layout itself stays visible.
                payWithLayout.setHint("");
            }

            if (transaction != null && !TextUtils.isEmpty(transaction.getOperation())) {
                if(transaction.getOperation().equals("R_40") ) {
                    beneficiaryLayout.setHint("Numero da associare");
                }
            }
            // Checked last because showBeneficiaryField overwrites the beneficiary text and
            // re-shows the row, undoing any hiding done just above.
            if (isR26Operation()) {
                showBeneficiaryField();
            }

        }
    }

    private boolean isR26Operation(){
        if(transactionContainer != null && transaction != null && !TextUtils.isEmpty(transaction.getOperation()) ){
            String operation = transaction.getOperation();
            switch ( operation ) {
                case "R_26":
                    return true;

                default:
                    return false;
            }
        }
        return false;
    }

    private void showBeneficiaryField() {

        if (transactionContainer != null && transaction != null && !TextUtils.isEmpty(transaction.getOperation())) {

            String operation = transaction.getOperation();

            switch (operation) {
                case "R_26":
                    // Applies only when the list holds exactly one entry. With zero or several
                    // entries the beneficiary row keeps the value from getBeneficiaryText.
                    if (transaction.getOperations() != null && transaction.getOperations().size() == 1) {
                        Operation_SCA operationSCA = transaction.getOperations().get(0);
                        if (!TextUtils.isEmpty(operationSCA.getBeneficiary())) {
                            setFieldOrHide(operationSCA.getBeneficiary(), beneficiaryField);
                            // Uses the same grandparent lookup as setFieldOrHide, so it makes
                            // visible exactly the container that method may have hidden.
                            View root = (View) beneficiaryField.getParent().getParent();
                            int rootId = root.getId();
                            if (rootView.findViewById(rootId) != null) {
                                rootView.findViewById(rootId).setVisibility(View.VISIBLE);
                                beneficiaryField.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    break;

                default:
                    break;
            }
        }
    }

    private String buildFeesText(String currency) {
        // Commissioni
        String feeText = "";
        // Sources are tried in order: the fees string, then the SEPA fixed fee string, then the
        // numeric fee amount. A zero numeric amount yields an empty text, which hides the row.
        if (!TextUtils.isEmpty(transactionContainer.getTransaction().getFees())) {
            feeText = transactionContainer.getTransaction().getFees() + " " + currency;
        } else if (!TextUtils.isEmpty(transactionContainer.getTransaction().getSepa_fixedfeeamount())) {
            feeText = transactionContainer.getTransaction().getSepa_fixedfeeamount() + " " + currency;
        } else if (transactionContainer.getTransaction().getFeeamount() != 0) {

            // Uses the default locale with exactly two decimals. For example, a fee of 1.5 prints
            // as "1.50" in an English locale and "1,50" in an Italian one, then gets " EUR"
            // appended.
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMinimumFractionDigits(2);
            formatter.setMaximumFractionDigits(2);
            String feeAmount;
            try {
                feeAmount = formatter.format(transactionContainer.getTransaction().getFeeamount());
            } catch (Exception e) {
                SessionLogger.logErrorWithCause(DetailPushFragment.class.getSimpleName(), "Errore nel parsing della commissione", e);
                // If formatting throws, the raw numeric value is shown instead so the row still
                // has content.
                feeAmount = String.valueOf(transactionContainer.getTransaction().getFeeamount());
            }


            feeText = feeAmount + " " + currency;
        }
        return feeText;
    }

    private String getOperationDescription() {
        String operation = "";
        if (!TextUtils.isEmpty(transactionContainer.getTransaction().getDescoperation())) {
            operation = transactionContainer.getTransaction().getDescoperation();
        } else if (!TextUtils.isEmpty(transactionContainer.getMovementsubtypeid())) {
            // Falls back to the movement subtype with underscores turned into spaces. For example,
            // "BONIFICO_SEPA" is shown as "BONIFICO SEPA".
            operation = transactionContainer.getMovementsubtypeid().replace("_", " ");
        }
        return operation;
    }

    private String getBeneficiaryText() {
        String beneficiary = "";


        // A beneficiary value wins over the IBAN. Operations listed in isBeneficiaryOperation show
        // only a masked tail; all others get the prefix from getBeneficiaryPrefix. R_01 appears in
        // the masking list, so its "Carta " prefix is used only on the IBAN fallback.
        if (!TextUtils.isEmpty(transactionContainer.getTransaction().getBeneficiary())) {

            if (isBeneficiaryOperation()) {

                beneficiary = maskAccount(transactionContainer.getTransaction().getBeneficiary());

            } else {
                beneficiary = getBeneficiaryPrefix() + transactionContainer.getTransaction().getBeneficiary();
            }
        } else if (!TextUtils.isEmpty(transactionContainer.getTransaction().getBeneficiaryiban())) {
            beneficiary = getBeneficiaryPrefix() + transactionContainer.getTransaction().getBeneficiaryiban();
        }
        return beneficiary;
    }

    /**
     * Reads the cached transaction field directly, so it relies on loadPushData having set it.
     */
    private boolean isBeneficiaryOperation() {
        if (!TextUtils.isEmpty(transaction.getOperation())) {
            String operation = transaction.getOperation();

            switch (operation) {
                case "R_40":
                case "R_41":
                case "R_42":
                case "R_43":
                case "R_32":
                case "R_33":
                case "R_34":
                case "R_35":
                case "R_36":
                case "R_37":
                case "R_01":
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    private String buildTitleText() {
        String text = "E' stata richiesta un'autorizzazione";
        // The requesting party is appended only when the container carries a non-empty getRp
        // value; otherwise the base sentence is shown unchanged.
        if (transactionContainer != null && transaction != null) {

            if (!TextUtils.isEmpty(transactionContainer.getRp())) {
                text += " da " + transactionContainer.getRp();
            }

        }
        return text;
    }

    /**
     * Maps an operation code to the label placed before the beneficiary. Codes not listed, and a
     * missing transaction, give an empty prefix.
     */
    private String getBeneficiaryPrefix() {
        String prefix = "";

        if (transactionContainer.getTransaction() != null && !TextUtils.isEmpty(transactionContainer.getTransaction().getOperation())) {
            String operation = transactionContainer.getTransaction().getOperation();

            switch (operation) {
                case "R_01":
                    prefix = "Carta ";
                    break;
                case "R_02":
                    prefix = "Sul numero ";
                    break;
                case "R_03":
                case "R_04":
                case "R_06":
                    prefix = "Iban ";
                    break;
                case "R_05":
                case "R_11":
                case "R_13":
                case "R_15":
                case "R_17":
                    prefix = "Conto ";
                    break;
                case "R_08":
                case "R_12":
                case "R_14":
                case "R_16":
                case "R_18":
                    prefix = "Libretto n. ";
                    break;
                default:
                    break;
            }

        }

        return prefix;
    }

    /**
     * Defaults to true; only R_40 and R_47 turn it off, which clears the "pay with" hint in
     * showTransactionDetails.
     */
    private boolean isPaymentAccountRequired() {
        boolean isRequired = true;

        if (transactionContainer.getTransaction() != null && !TextUtils.isEmpty(transactionContainer.getTransaction().getOperation())) {

            String operation = transactionContainer.getTransaction().getOperation();

            switch (operation) {
                case "R_40":
                case "R_47":
                    isRequired = false;
                    break;
                default:

                    break;
            }
        }

        return isRequired;
    }

    /**
     * Defaults to true, so an empty or unlisted operation code keeps the amount label visible.
     */
    private boolean isAmountShown() {
        boolean isAmountShown = true;

        if (transactionContainer.getTransaction() != null && !TextUtils.isEmpty(transactionContainer.getTransaction().getOperation())) {

            String operation = transactionContainer.getTransaction().getOperation();

            switch (operation) {
                case "R_40":
                case "R_41":
                case "R_42":
                case "R_43":
                case "R_44":
                case "R_45":
                case "R_47":
                    isAmountShown = false;
                    break;
                default:

                    break;
            }

        }

        return isAmountShown;
    }


    /**
     * Decides by subtype when one is present and by operation code only when the subtype is null.
     * Even when neither rule hides it, the result still defers to isAmountShown. For example,
     * operation R_41 hides both amount and commission.
     */
    private boolean isCommissionShown() {

        boolean isAmountShown = true;

        if (transactionContainer.getMovementsubtypeid() != null) {

            String operationType = transactionContainer.getMovementsubtypeid();

            switch (operationType) {
                case "BONIFICO_ESTERO":

                    isAmountShown = false;
                    break;
                default:

                    break;
            }


        } else {


            if (transaction != null && !TextUtils.isEmpty(transaction.getOperation())) {

                String operation = transaction.getOperation();

                switch (operation) {
                    case "R_06":
                        isAmountShown = false;
                        break;
                    default:
                        break;
                }

            }

        }

        if (!isAmountShown) {
            return false;
        } else {
            return isAmountShown();
        }
    }

    /**
     * Sources are tried in order: transaction debtor, container debtor account, debtor IBAN, then
     * alias. The debtor is masked when the tool is "PP". The alias is used only when a tool code
     * is present and is not "PP". With none available the result is empty.
     */
    private String getDebtorName() {
        String sender = "";
        if (!TextUtils.isEmpty(transaction.getDebtor())) {

            sender = transaction.getDebtor();

            if (transactionContainer != null && transactionContainer.getAcr_tool().equalsIgnoreCase("PP")) {
                sender = maskAccount(sender);
            }

        } else if (!TextUtils.isEmpty(transactionContainer.getDebtoraccount())) {

            sender = transactionContainer.getDebtoraccount();
        } else if (!TextUtils.isEmpty(transactionContainer.getDebtoriban())) {

            sender = transactionContainer.getDebtoriban();

        } else if (!TextUtils.isEmpty(transactionContainer.getDebtorAccountAlias())) {
            if     (!TextUtils.isEmpty(transactionContainer.getAcr_tool()) && (!transactionContainer.getAcr_tool().contentEquals("PP"))) {

                sender = transactionContainer.getDebtorAccountAlias();
            }
        }

        return sender;
    }

    /**
     * Writes the value into the field when it is non-empty. Otherwise it hides both the field and
     * its grandparent container, looked up by id in rootView. If that lookup finds nothing, the
     * field is left untouched. Non-CustomEditText views are always treated as empty.
     */
    private void setFieldOrHide(String value, View field) {
        View root = (View) field.getParent().getParent();
        int rootId = root.getId();
        if (!TextUtils.isEmpty(value) && field instanceof CustomEditText) {
            ((CustomEditText) field).setText(value);
        } else if (rootView.findViewById(rootId) != null) {
            rootView.findViewById(rootId).setVisibility(View.GONE);
            field.setVisibility(View.GONE);
        }
    }

    /**
     * SEPA and foreign transfers hide the name row. For other subtypes the row shows only when a
     * beneficiary name exists.
     */
    private boolean isBeneficiaryNameShown() {

        boolean nameShown = true;

        if (transactionContainer.getMovementsubtypeid() != null) {
            String operation = transactionContainer.getMovementsubtypeid();

            switch (operation) {
                case "BONIFICO_SEPA":
                case "BONIFICO_ESTERO":
                    nameShown = false;
                    break;
                default:
                    break;
            }
        }

        if (!nameShown) {
            return false;
        } else {
            return !TextUtils.isEmpty(transaction.getBeneficiaryname());
        }


    }

    /**
     * Hides the beneficiary/bank row for the listed codes. For R_26, showBeneficiaryField may
     * re-show it afterwards.
     */
    private boolean isBankFieldShown() {
        boolean isShown = true;
        if (transaction != null && !TextUtils.isEmpty( transaction.getOperation())) {
            String operation = transaction.getOperation();
            switch (operation) {
                case "R_11":
                case "R_12":
                case "R_13":
                case "R_14":
                case "R_47":

                    isShown = false;
                    break;
                default:
                    break;
            }

        }

        return isShown;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_detail_push;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Clears any loading dialog first, since both request codes may arrive while one is shown.
        DialogUtils.hideLoading();

        switch (requestCode) {
            case 2000:
                // Only these five result codes lead to the failure screen; any other result code
                // for 2000 leaves the screen as it is.
                if (resultCode == 2010 || resultCode == 2020 || resultCode == 2030 || resultCode == 2040 || resultCode == 2050) {
                    navigateToResult(false);
                }
                break;

            // PosteID entered by the user
            case 1002:

                // Authorization proceeds only on RESULT_OK with a non-empty ID extra; a cancelled
                // entry does nothing further.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(resultData.getStringExtra("EXTRA_POSTE_ID"))) {
                    DialogUtils.showLoading(getActivity());
                    final String posteId = resultData.getStringExtra("EXTRA_POSTE_ID");

                    SecureHolderClient.authorizeTransaction(getActivity(), pushData, posteId, new ScaResultCallback() {
                        @Override
                        public void onResult(boolean esito, String messaggio) {
                            DialogUtils.hideLoading();
                            if (esito == false) {
                                // This specific error code skips the shared error handler and goes
                                // straight to the failure screen.
                                if (messaggio.contentEquals("PIN-ERR-3")) {
                                    navigateToResult(false);
                                } else {
                                    ScaUtils.gestioneErroriNew(getActivity(), messaggio, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                        @Override
                                        public void onFinish(int ret) {
                                            boolean hasError = true;
                                            // Handler results 0 and 4 keep the user on this
                                            // screen. Any other value navigates with esito, which
                                            // is false in this branch, so it shows the failure
                                            // screen.
                                            switch (ret) {
                                                case 0:
                                                case 4:
                                                    hasError = false;
                                                    break;

                                                default:
                                                    break;
                                            }
                                            if (hasError) {
                                                navigateToResult(esito);
                                            }
                                        }
                                    });
                                }

                            } else {
                                navigateToResult(esito);
                            }
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    private void navigateToResult(boolean authorized) {
        Bundle bundle = new Bundle();
        // The success extra is inverted relative to the argument: an authorized result stores 0
        // and a non-authorized one stores 1. The type extra is always 1.
        bundle.putInt("EXTRA_SUCCESS", !authorized ? 1 : 0);
        bundle.putInt("EXTRA_TYPE", 1);

        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        navController.navigate(R.id.action_DetailPushFragment_to_ConfirmPushNavFragment, bundle);

    }


    /**
     * Sends the raw payload with an empty third argument. Whatever the outcome, it only logs the
     * result and closes the activity; there is no failure screen.
     */
    protected void denyPush() {
        DialogUtils.showLoading(getActivity());

        SecureHolderClient.denyTransaction(getActivity(), pushData, "", new ScaResultCallback() {
            @Override
            public void onResult(boolean esito, String messaggio) {
                SessionLogger.logDebug(DetailPushFragment.class.getSimpleName(), "Esito: " + esito + " messaggio: " + messaggio);
                DialogUtils.hideLoading();
                // The callback can arrive after the fragment has detached, when getActivity
                // returns null; the check avoids calling finish on null.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Approval does not contact the server directly. It only asks for the user's ID, and the
     * actual authorize call happens in onActivityResult under request code 1002.
     */
    protected void confirmPush() {
        startPosteIdActivity();
    }


    private void bindButtons(View view) {

        view.findViewById(R.id.bt_nega).setOnClickListener(v -> {
            onDenyClicked(v);

        });

        view.findViewById(R.id.bt_paga).setOnClickListener(v -> {
            onConfirmClicked(v);
        });

    }
    private void onDenyClicked(View view) {
        denyPush();
    }

    private void onConfirmClicked(View view) {
        confirmPush();
    }



    private void startPosteIdActivity() {

        // The access flag is set to false, and request code 1002 must match the case handled in
        // onActivityResult.
        Intent startIntent = new Intent(getActivity().getApplicationContext(), LibInsertPosteIdActivity.class);
        startIntent.putExtra("title", "PosteID");
        startIntent.putExtra("EXTRA_POSTEID_ACCESSO", false);

        getActivity().startActivityForResult(startIntent, 1002);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the last four characters behind "**** ". For example, "1234567890" becomes "****
     * 7890". A string of three or fewer characters is kept whole, so "123" becomes "**** 123".
     * Null gives an empty string.
     */
    private String maskAccount(String account){

        String maskedAccount = "";

        if(account != null){

            if(account.length() > 3 ){
                String asterisks = "**** ";
                String last4Digits = account.substring(account.length() -4);
                maskedAccount = asterisks + last4Digits;
            }else{
                String asterisks = "**** ";
                maskedAccount = asterisks + account;
            }

        }

        return  maskedAccount;

    }

}
