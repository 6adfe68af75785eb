/*
 * Lets the user change one of the four MAX limit codes, or which MCC groups are enabled, for a
 * card or account, and saves the change in two server steps: a verification request and a signed
 * execution request. onCreate reads the editor type from the "type" extra and passes the matching
 * bounds or category list to SelectCategoriesFragment. The toolbar's save action calls
 * verifyModifica, which builds the request from the fragment's selection and the
 * RecuperaAbilitazioniBodyResponse passed in, sends it and logs analytics. A successful
 * verification stores the returned challenge and opens InsertPosteIdActivity, whose result comes
 * back to onActivityResult. That method signs either the stored challenge through
 * SecureHolderClient or a freshly fetched one through SecureAccountHelper, then hands the
 * signature to executeModifica, which finishes the activity with RESULT_OK on success.
 */
package sybevel.posteapp.appbpol.ui.activity.carosello;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.EseguiModificaAbilitazioniRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.EseguiModificaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.GruppiMcc;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.Massimali;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.AreaGeografica;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.recupera.RecuperaAbilitazioniBodyResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.AreaGeograficaRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.GruppiMCCRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.MassimaleRequest;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerficaModificaAbilitazioniResponse;
import sybevel.posteapp.appbpol.model.ws.abilitazioni.verifica.VerificaModificaAbilitazioniRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.adapter.IdLabelPair;
import sybevel.posteapp.appbpol.ui.fragment.carosello.SelectCategoriesFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.DcsTags;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps the challenge and the chosen values in instance fields between the verification call, the
 * code screen and the execution call, so all three steps must run on this same instance.
 */
public class CardDetailModalActivity extends BaseActivity {

    /**
     * Editor type read from the "type" extra, 0 when absent; onCreate, fillRequestBody and both
     * tracking methods switch on it. Types 0 to 3 edit MAX003, MAX004, MAX001 and MAX002 in that
     * order, and 4 edits MCC groups. Any other value builds no fragment arguments and no limit or
     * group lists.
     */
    private int modalType;

    /**
     * Created in onCreate; fillRequestBody reads the user's choice from this fragment's adapter
     * selected map on every save.
     */
    SelectCategoriesFragment detailFragment;
    /**
     * Value last chosen for each limit, copied from the selected label by fillRequestBody for the
     * matching type 0 to 3 and read only by trackConversionEvent; each stays empty until its type
     * has been built once.
     */
    String massimaleSpesaGiornaliero = "";
    String massimaleSpesaMensile = "";
    String massimalePrelievoGiornaliero = "";
    String massimalePrelievoMensile = "";
    /**
     * Reset and rebuilt only for type 4 on each fillRequestBody call; trackConversionEvent sends
     * it with the leading separator removed.
     */
    String gruppiMccCodes = "";


    /**
     * Set by the last successful verification and signed only by the secure-holder branch of
     * onActivityResult, while the other branch fetches its own. A successful response without a
     * body leaves the previous value in place.
     */
    private String challenge;

    /**
     * Alias from the EXTRA_ALIAS extra; used to look up the Strumento for the request alias and
     * the tracking tipo, and by onResume to decide whether the save action is shown.
     */
    public String alias;
    /**
     * Current abilitazioni read from the MODEL extra; fillRequestBody copies its contactless flag,
     * first area, groups and untouched limits into each request, so the request carries every
     * limit and group with only the edited one changed.
     */
    public RecuperaAbilitazioniBodyResponse bodyResponse;

    /**
     * Handles the PosteID code screen's result for both request codes. With RESULT_OK it keeps a
     * loading dialog up and signs, either through SecureHolderClient with the stored challenge or
     * through SecureAccountHelper with a challenge fetched from ChallengeApi, and passes the
     * signature to executeModifica. Any other result code only hides the loading dialog left over
     * from verifyModifica.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 432 is the code screen opened again by "Riprova" after a wrong PosteID code: the
            // new code signs the same challenge.
            case 432:
            // 1002 comes from a successful verification in verifyModifica and from the retry
            // offered when execution is rejected with PID-10.
            case 1002:

                if (resultCode == Activity.RESULT_OK) {

                    // Read only after the RESULT_OK check, since a cancelled screen may return no
                    // data; the code is passed unchanged to whichever signing call runs below.
                    final String posteId = data.getStringExtra("poste_id");

                    DialogUtils.showLoading(this);

                    // The secure holder signs the challenge saved at verification, while the other
                    // path must first ask the server for a new challenge.
                    if (SessionManager.getInstance(this).isSecureHolderEnabled()) {
                        DialogUtils.showLoading(this);

                        // Without the poste_id extra nothing is signed and the loading dialog is
                        // just removed.
                        if (resultCode == Activity.RESULT_OK && data.hasExtra("poste_id")) {

                            SecureHolderClient.signTransaction(this, challenge, posteId, new ScaResultCallback() {

                                @Override
                                public void onResult(boolean result, String message) {
                                    if (!TextUtils.isEmpty(message)) {
                                        // Only a false result with PIN-ERR-3 offers a new PIN
                                        // entry. A successful result's message is passed to
                                        // executeModifica as the signature.
                                        if (!result && message.equalsIgnoreCase("PIN-ERR-3")) {

                                            // Riprova leaves the loading dialog showing while the
                                            // code screen is open; Annulla dismisses both the
                                            // dialog and the loading indicator.
                                            DialogUtils.showConfirmDialog(CardDetailModalActivity.this, "Avviso", "Codice PosteID errato", "Riprova", "Annulla", new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(CardDetailModalActivity.this, InsertPosteIdActivity.class);
                                                    startActivityForResult(intent, 432);
                                                }
                                            }, new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    DialogUtils.hideLoading();
                                                    dialog.dismiss();
                                                }
                                            });

                                        } else if (result) {
                                            executeModifica(message);
                                        } else {
                                            // A failure other than PIN-ERR-3 that carries a
                                            // message gets a generic connection error, not the
                                            // message itself.
                                            DialogUtils.hideLoading();
                                            DialogUtils.showConnectionError(CardDetailModalActivity.this, null);
                                        }
                                    } else {
                                        // An empty message, whatever the result, ends the flow
                                        // silently with only the loading dialog removed.
                                        DialogUtils.hideLoading();
                                    }
                                }
                            });

                        } else {
                            DialogUtils.hideLoading();
                        }
                    } else {
                        // The challenge saved by verifyModifica is not used here: a new one is
                        // requested and, on success, arrives as the callback message.
                        ChallengeApi.fetchChallenge(this, new ChallengeApi.ChallengeCallback() {

                            @Override
                            public void onChallenge(boolean success, String message) {

                                if (success) {
                                    if (!TextUtils.isEmpty(message)) {
                                        try {
                                            // Signs the fetched challenge with the entered code. A
                                            // non-empty result string is the signature sent to
                                            // executeModifica; otherwise ScaUtils handles the
                                            // error text and loading is hidden once it reports
                                            // finish.
                                            SecureAccountHelper.signData(CardDetailModalActivity.this, message, posteId, new SecureAccountHelper.ResultCallback() {

                                                @Override
                                                public void onResult(final String str, String error) {

                                                    if (!TextUtils.isEmpty(str)) {
                                                        executeModifica(str);
                                                    } else {
                                                        ScaUtils.gestioneErroriNew(CardDetailModalActivity.this, error, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                                            @Override
                                                            public void onFinish(int errorCode) {
                                                                DialogUtils.hideLoading();
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            // Any exception thrown while starting the signing call
                                            // ends the flow with a connection error.
                                            DialogUtils.hideLoading();
                                            DialogUtils.showConnectionError(getBaseContext(), null);
                                        }
                                    } else {
                                        // A successful fetch that returns an empty challenge is
                                        // treated like a connection failure.
                                        DialogUtils.hideLoading();
                                        DialogUtils.showConnectionError(getBaseContext(), null);
                                    }
                                } else {
                                    // A failed fetch shows its message as a notice when one is
                                    // present, else a connection error.
                                    DialogUtils.hideLoading();
                                    if (!TextUtils.isEmpty(message)) {
                                        DialogUtils.showMessage(CardDetailModalActivity.this, getString(R.string.attention), message, message);
                                    } else {
                                        DialogUtils.showConnectionError(CardDetailModalActivity.this, null);
                                    }
                                }
                            }
                        });
                    }

                } else {
                    DialogUtils.hideLoading();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the fragment arguments from the launching intent before adding the fragment. Types 0
     * to 3 forward the MIN, MAX and STEP ints (0 when missing) and the current VALUE string; type
     * 4 forwards the serializable MCC extra; any other type leaves the fragment without arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        modalType = getIntent().getIntExtra("type", 0);
        alias = getIntent().getStringExtra("EXTRA_ALIAS");

        detailFragment = new SelectCategoriesFragment();
        // Read here because fillRequestBody needs it on every save; a missing extra leaves it
        // null.
        bodyResponse = ((RecuperaAbilitazioniBodyResponse) getIntent().getSerializableExtra("MODEL"));
        Bundle args = new Bundle();

        switch (modalType) {


            case 0:
                args.putInt("type", 0);
                args.putInt("MIN", getIntent().getIntExtra("MIN", 0));
                args.putInt("MAX", getIntent().getIntExtra("MAX", 0));
                args.putInt("STEP", getIntent().getIntExtra("STEP", 0));
                args.putString("VALUE", getIntent().getStringExtra("VALUE"));
                detailFragment.setArguments(args);
                break;

            case 1:
                args.putInt("type", 1);
                args.putInt("MIN", getIntent().getIntExtra("MIN", 0));
                args.putInt("MAX", getIntent().getIntExtra("MAX", 0));
                args.putInt("STEP", getIntent().getIntExtra("STEP", 0));
                args.putString("VALUE", getIntent().getStringExtra("VALUE"));
                detailFragment.setArguments(args);
                break;
            case 2:
                args.putInt("type", 2);
                args.putInt("MIN", getIntent().getIntExtra("MIN", 0));
                args.putInt("MAX", getIntent().getIntExtra("MAX", 0));
                args.putInt("STEP", getIntent().getIntExtra("STEP", 0));
                args.putString("VALUE", getIntent().getStringExtra("VALUE"));
                detailFragment.setArguments(args);
                break;
            case 3:
                args.putInt("type", 3);
                args.putInt("MIN", getIntent().getIntExtra("MIN", 0));
                args.putInt("MAX", getIntent().getIntExtra("MAX", 0));
                args.putInt("STEP", getIntent().getIntExtra("STEP", 0));
                args.putString("VALUE", getIntent().getStringExtra("VALUE"));
                detailFragment.setArguments(args);
                break;

            case 4:
                args.putInt("type", 4);
                args.putSerializable("MCC", getIntent().getSerializableExtra("MCC"));
                detailFragment.setArguments(args);
                break;
            default:
                break;
        }

        // Placed in R.id.container inside the layout returned by getContentLayoutId.
        FragmentNavigator.replaceFragment(this, R.id.container, SelectCategoriesFragment.class.getName(), detailFragment, false, false);


    }

    /**
     * Reconfigures the toolbar on every resume: title from the "title" extra, Annulla acting as
     * back, and a Salva action in the app blue that starts verifyModifica. The save action is then
     * hidden when WalletActivation does not contain the alias, so such instruments can open this
     * screen but never reach verifyModifica.
     */
    @Override
    protected void onResume() {

        super.onResume();

        getPosteToolbar().setTitleText(getIntent().getStringExtra("title"));
        getPosteToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getPosteToolbar().setRightTextActionWithColor(R.string.salva, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                verifyModifica();

            }
        }, ContextCompat.getColor(this, R.color.blue_poste));

        if (!WalletActivation.containsAlias(this.alias)) {
            getPosteToolbar().hideRightActions();
        }
    }

    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Returns 0 while the other overrides give the base class the toolbar id and the container
     * layout.
     */
    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    /**
     * First save step: shows loading, sends the filled verification request and records both
     * analytics events. On success the challenge is stored and the code screen opens with 1002
     * while loading stays up, leaving onActivityResult to hide it or carry on. A rejection shows
     * the header's result details, and a transport failure shows a connection error.
     */
    private void verifyModifica() {

        DialogUtils.showLoading(this);

        ScaResponseCallback<VerficaModificaAbilitazioniResponse> responseCallback = new ScaResponseCallback<VerficaModificaAbilitazioniResponse>() {

            @Override
            public void onSuccess(Response<VerficaModificaAbilitazioniResponse> arg0) {

                if (arg0.body() != null && arg0.body().getBody() != null) {
                    challenge = arg0.body().getBody().getChallenge();
                }

                Intent intent = new Intent(CardDetailModalActivity.this, InsertPosteIdActivity.class);

                startActivityForResult(intent, 1002);
            }


            @Override
            public void onRejected(Response<VerficaModificaAbilitazioniResponse> arg0) {
                DialogUtils.hideLoading();
                VerficaModificaAbilitazioniResponse response = arg0.body();
                DialogUtils.showMessage(CardDetailModalActivity.this, CardDetailModalActivity.this.getString(R.string.avviso), response.getHeaderResponse().getCommandResultDetails(), response.getHeaderResponse().getCommandResultDetails());
            }

            @Override
            public void onFailure(Call<VerficaModificaAbilitazioniResponse> arg0, Throwable arg1) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getBaseContext(), null);
            }
        };

        // Created with the intent alias; fillRequestBody may replace the body alias with the
        // Postamat alias for accounts.
        VerificaModificaAbilitazioniRequest request = new VerificaModificaAbilitazioniRequest(alias);

        request = fillRequestBody(request);

        ServiceRequests.verifyAbilitazioniChange(getBaseContext(), request, responseCallback);

        // Runs after fillRequestBody, which writes the massimale fields and gruppiMccCodes these
        // events send; in the other order they would report the previous save's values or empty
        // strings. Both calls are unconditional, whatever the verification outcome.
        trackConversionEvent();
        trackModificaEvent();
    }

    /**
     * Second save step, sending a request that carries only the signature. On success the activity
     * returns RESULT_OK with its launching intent and closes without hiding loading. A PID-10
     * rejection offers a retry that reopens the code screen with 1002, so the flow repeats from
     * onActivityResult; other rejections show the header details.
     */
    private void executeModifica(String signature) {

        ScaResponseCallback<EseguiModificaAbilitazioniResponse> responseCallback = new ScaResponseCallback<EseguiModificaAbilitazioniResponse>() {

            @Override
            public void onSuccess(Response<EseguiModificaAbilitazioniResponse> arg0) {

                Intent i = getIntent();
                setResult(Activity.RESULT_OK, i);
                finish();
            }


            @Override
            public void onRejected(Response<EseguiModificaAbilitazioniResponse> arg0) {
                DialogUtils.hideLoading();
                EseguiModificaAbilitazioniResponse response = arg0.body();

                if (response.getHeaderResponse().getCommandResultReason().equals("PID-10")) {
                    DialogUtils.showActionDialog(CardDetailModalActivity.this, getString(R.string.attention), response.getHeaderResponse().getCommandResultDetails(), getString(R.string.retry), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(CardDetailModalActivity.this, InsertPosteIdActivity.class);
                            startActivityForResult(intent, 1002);

                        }
                    });

                } else {
                    DialogUtils.showMessage(CardDetailModalActivity.this, CardDetailModalActivity.this.getString(R.string.avviso), response.getHeaderResponse().getCommandResultDetails(), response.getHeaderResponse().getCommandResultDetails());
                }
            }

            @Override
            public void onFailure(Call<EseguiModificaAbilitazioniResponse> arg0, Throwable arg1) {
                DialogUtils.hideLoading();
                DialogUtils.showConnectionError(getBaseContext(), null);
            }
        };

        EseguiModificaAbilitazioniRequest request = new EseguiModificaAbilitazioniRequest(signature);
        ServiceRequests.executeAbilitazioniChange(getBaseContext(), request, responseCallback);
    }


    /**
     * Fills the verification request from bodyResponse and the fragment selection and returns the
     * same object. The contactless flag, the alias and the first area are always set. Types 0 to 3
     * copy every MCC group with its virtual-terminal flag, put the selected label as the new value
     * of one limit code and copy the other limits unchanged; type 4 copies all limits and
     * recomputes only the group flags.
     */
    private VerificaModificaAbilitazioniRequest fillRequestBody(VerificaModificaAbilitazioniRequest request) {

        // For the limit types only the first entry is read; as a HashMap its iteration order is
        // not defined when it holds more than one entry.
        HashMap<Integer, IdLabelPair> myPools = detailFragment.getAdapter().getSelectedMap();


        request.getBody().setOperativitaContactless(bodyResponse.isOperativitaContactless());

        Strumento strumento = BancoPostaApplication.getInstance().findInstrument(alias);

        // Accounts are addressed by their Postamat alias, other instruments by the alias from the
        // intent.
        if (strumento.isConto()) {
            request.getBody().setAlias(strumento.getAliasPostamat());
        } else {
            request.getBody().setAlias(alias);
        }

        List<AreaGeograficaRequest> areaGeograficas = new ArrayList<>();

        // only the first geographic area is sent
        for (AreaGeografica area : bodyResponse.getAreeGeografiche()) {
            // The enable flag is read from index 0 too; an empty area list skips the loop and
            // sends no area.
            areaGeograficas.add(new AreaGeograficaRequest(area.getCodice(), bodyResponse.getAreeGeografiche().get(0).isAbilitazione()));
            break;
        }

        request.getBody().setAreeGeografiche(areaGeograficas);
        List<GruppiMCCRequest> gruppiMCCRequests;
        List<MassimaleRequest> massimalis;

        switch (modalType) {
            case 0:
                gruppiMCCRequests = new ArrayList<>();

                for (GruppiMcc groupMcc : bodyResponse.getGruppiMCC()) {
                    gruppiMCCRequests.add(new GruppiMCCRequest(groupMcc.getCodice(), groupMcc.isAbilitazioneTerminaliVirtuali()));
                }

                request.getBody().setGruppiMCC(gruppiMCCRequests);

                massimalis = new ArrayList<>();


                // The label must parse as a long, since Long.valueOf throws NumberFormatException
                // otherwise. Example: label "1500" with existing limits MAX001=250 and MAX003=1000
                // gives [MAX003=1500, MAX001=250]. With nothing selected no MAX003 entry is added,
                // and the filter below drops the old one as well.
                for (Map.Entry<Integer, IdLabelPair> entry : myPools.entrySet()) {
                    Long v = Long.valueOf(entry.getValue().getLabel());
                    massimaleSpesaGiornaliero = entry.getValue().getLabel();
                    massimalis.add(new MassimaleRequest("MAX003", v));
                    break;
                }

                // Skips the code just added, so it appears once in the list.
                for (Massimali massimala : bodyResponse.getMassimali()) {
                    if (!massimala.getCodice().equals("MAX003")) {
                        massimalis.add(new MassimaleRequest(massimala.getCodice(), massimala.getValoreMassimale()));
                    }
                }

                request.getBody().setMassimali(massimalis);

                break;
            // Same build as type 0, with MAX004 and massimaleSpesaMensile.
            case 1:
                gruppiMCCRequests = new ArrayList<>();

                for (GruppiMcc groupMcc : bodyResponse.getGruppiMCC()) {
                    gruppiMCCRequests.add(new GruppiMCCRequest(groupMcc.getCodice(), groupMcc.isAbilitazioneTerminaliVirtuali()));
                }

                request.getBody().setGruppiMCC(gruppiMCCRequests);

                massimalis = new ArrayList<>();

                for (Map.Entry<Integer, IdLabelPair> entry : myPools.entrySet()) {
                    Long v = Long.valueOf(entry.getValue().getLabel());
                    massimaleSpesaMensile = entry.getValue().getLabel();
                    massimalis.add(new MassimaleRequest("MAX004", v));
                    break;
                }

                for (Massimali massimala : bodyResponse.getMassimali()) {
                    if (!massimala.getCodice().equals("MAX004")) {
                        massimalis.add(new MassimaleRequest(massimala.getCodice(), massimala.getValoreMassimale()));
                    }
                }

                request.getBody().setMassimali(massimalis);
                break;
            // Same build, with MAX001 and massimalePrelievoGiornaliero.
            case 2:

                gruppiMCCRequests = new ArrayList<>();

                for (GruppiMcc groupMcc : bodyResponse.getGruppiMCC()) {
                    gruppiMCCRequests.add(new GruppiMCCRequest(groupMcc.getCodice(), groupMcc.isAbilitazioneTerminaliVirtuali()));
                }

                request.getBody().setGruppiMCC(gruppiMCCRequests);

                massimalis = new ArrayList<>();

                for (Map.Entry<Integer, IdLabelPair> entry : myPools.entrySet()) {
                    Long v = Long.valueOf(entry.getValue().getLabel());
                    massimalePrelievoGiornaliero = entry.getValue().getLabel();
                    massimalis.add(new MassimaleRequest("MAX001", v));
                    break;
                }

                for (Massimali massimala : bodyResponse.getMassimali()) {
                    if (!massimala.getCodice().equals("MAX001")) {
                        massimalis.add(new MassimaleRequest(massimala.getCodice(), massimala.getValoreMassimale()));
                    }
                }

                request.getBody().setMassimali(massimalis);

                break;
            // Same build, with MAX002 and massimalePrelievoMensile.
            case 3:
                gruppiMCCRequests = new ArrayList<>();

                for (GruppiMcc groupMcc : bodyResponse.getGruppiMCC()) {
                    gruppiMCCRequests.add(new GruppiMCCRequest(groupMcc.getCodice(), groupMcc.isAbilitazioneTerminaliVirtuali()));
                }

                request.getBody().setGruppiMCC(gruppiMCCRequests);

                massimalis = new ArrayList<>();

                for (Map.Entry<Integer, IdLabelPair> entry : myPools.entrySet()) {
                    Long v = Long.valueOf(entry.getValue().getLabel());
                    massimalePrelievoMensile = entry.getValue().getLabel();
                    massimalis.add(new MassimaleRequest("MAX002", v));
                    break;
                }

                for (Massimali massimala : bodyResponse.getMassimali()) {
                    if (!massimala.getCodice().equals("MAX002")) {
                        massimalis.add(new MassimaleRequest(massimala.getCodice(), massimala.getValoreMassimale()));
                    }
                }

                request.getBody().setMassimali(massimalis);
                break;
            // In this type every limit is sent unchanged and only the category flags come from the
            // selection.
            case 4:
                massimalis = new ArrayList<>();

                for (Massimali massimala : bodyResponse.getMassimali()) {
                    massimalis.add(new MassimaleRequest(massimala.getCodice(), massimala.getValoreMassimale()));
                }

                request.getBody().setMassimali(massimalis);

                gruppiMCCRequests = new ArrayList<>();

                gruppiMccCodes = "";
                // a group is enabled when its description matches a selected item
                for (GruppiMcc groupMcc : bodyResponse.getGruppiMCC()) {
                    IdLabelPair lab = null;
                    for (Map.Entry<Integer, IdLabelPair> entry : myPools.entrySet()) {
                        // Both sides are upper-cased, so a label "abc" matches a description
                        // "ABC". A group matched by no selected label is still sent, with its flag
                        // false.
                        if (entry.getValue().getLabel().toUpperCase().equals(groupMcc.getDescrizione().toUpperCase())) {
                            lab = entry.getValue();
                        }
                    }
                    // Codes of enabled groups are appended. For example, enabled groups 01 and
                    // 02 build ";01;02".
                    if (lab != null) {
                        gruppiMccCodes += ";" + groupMcc.getCodice();
                    }
                    gruppiMCCRequests.add(new GruppiMCCRequest(groupMcc.getCodice(), lab != null ? true : false));
                }

                request.getBody().setGruppiMCC(gruppiMCCRequests);
                break;
            default:
                break;
        }

        return request;
    }

    /**
     * Records the page for the edited type with AdobeTracker: the account page when the instrument
     * tipo is 0, the card page for any other tipo. Types outside 0 to 4 record nothing.
     */
    private void trackModificaEvent() {

        Strumento strumento = BancoPostaApplication.getInstance().findInstrument(alias);

        switch (modalType) {
            case 0:
                AdobeTracker.getInstance().track(strumento.getTipo() == 0 ? AppPages.accountDailySpendLimit : AppPages.cardDailySpendLimit);
                break;
            case 1:
                AdobeTracker.getInstance().track(strumento.getTipo() == 0 ? AppPages.accountMonthlySpendLimit : AppPages.cardMonthlySpendLimit);
                break;
            case 2:
                AdobeTracker.getInstance().track(strumento.getTipo() == 0 ? AppPages.accountDailyWithdrawLimit : AppPages.cardDailyWithdrawLimit);
                break;
            case 3:
                AdobeTracker.getInstance().track(strumento.getTipo() == 0 ? AppPages.accountMonthlyWithdrawLimit : AppPages.cardMonthlyWithdrawLimit);
                break;
            case 4:
                AdobeTracker.getInstance().track(strumento.getTipo() == 0 ? AppPages.accountOnlinePurchaseCategories : AppPages.cardOnlinePurchaseCategories);
                break;
            default:
                break;
        }
    }

    /**
     * Sends one conversion event for the edited type with AnalyticsTracker. The tipo check picks
     * the account or card set of pool tag, event name, path and page group; the event carries the
     * app version, the page group under WT.cg_n and the new value under the pool tag.
     */
    private void trackConversionEvent() {
        String dailySpendEvent;
        String monthlySpendEvent;
        String dailyWithdrawEvent;
        String monthlyWithdrawEvent;
        String categoriesEvent;
        String dailySpendPath;
        String monthlySpendPath;
        String dailyWithdrawPath;
        String monthlyWithdrawPath;
        String categoriesPath;
        String dailySpendPool;
        String monthlySpendPool;
        String dailyWithdrawPool;
        String monthlyWithdrawPool;
        String categoriesPool;
        String pageName;
        // tipo 0 selects the account set and any other tipo the card set, the same split
        // trackModificaEvent uses.
        if (BancoPostaApplication.getInstance().findInstrument(alias).getTipo() == 0) {
            dailySpendPool = DcsTags.accountDailySpendLimit;
            monthlySpendPool = DcsTags.accountMonthlySpendLimit;
            dailyWithdrawPool = DcsTags.accountDailyWithdrawLimit;
            monthlyWithdrawPool = DcsTags.accountMonthlyWithdrawLimit;
            categoriesPool = DcsTags.accountPurchaseCategories;
            dailySpendEvent = "Massimale spesa giornaliero conto";
            monthlySpendEvent = "Massimale spesa mensile conto";
            dailyWithdrawEvent = "Massimale prelievo giornaliero conto";
            monthlyWithdrawEvent = "Massimale prelievo mensile conto";
            categoriesEvent = "Categorie acquisti online conto";
            dailySpendPath = "home/lista_movimenti_conto/cruscotto_conto/massimale_spesa_giornaliero.app";
            monthlySpendPath = "home/lista_movimenti_conto/cruscotto_conto/massimale_spesa_mensile.app";
            dailyWithdrawPath = "home/lista_movimenti_conto/cruscotto_conto/massimale_prelievo_giornaliero.app";
            monthlyWithdrawPath = "home/lista_movimenti_conto/cruscotto_conto/massimale_prelievo_mensile.app";
            categoriesPath = "home/lista_movimenti_conto/cruscotto_conto/categorie_acquisti_online.app";
            pageName = "Cruscotto conto";
        } else {
            dailySpendPool = DcsTags.cardDailySpendLimit;
            monthlySpendPool = DcsTags.cardMonthlySpendLimit;
            dailyWithdrawPool = DcsTags.cardDailyWithdrawLimit;
            monthlyWithdrawPool = DcsTags.cardMonthlyWithdrawLimit;
            categoriesPool = DcsTags.cardPurchaseCategories;
            dailySpendEvent = "Massimale spesa giornaliero carta";
            monthlySpendEvent = "Massimale spesa mensile carta";
            dailyWithdrawEvent = "Massimale prelievo giornaliero carta";
            monthlyWithdrawEvent = "Massimale prelievo mensile carta";
            categoriesEvent = "Categorie acquisti online carta";
            dailySpendPath = "home/lista_movimenti_carta/cruscotto_carta/massimale_spesa_giornaliero.app";
            monthlySpendPath = "home/lista_movimenti_carta/cruscotto_carta/massimale_spesa_mensile.app";
            dailyWithdrawPath = "home/lista_movimenti_carta/cruscotto_carta/massimale_prelievo_giornaliero.app";
            monthlyWithdrawPath = "home/lista_movimenti_carta/cruscotto_carta/massimale_prelievo_mensile.app";
            categoriesPath = "home/lista_movimenti_carta/cruscotto_carta/categorie_acquisti_online.app";
            pageName = "Cruscotto carta";
        }
        switch (modalType) {
            case 0:
                // The value sent is the one fillRequestBody stored just before; for example,
                // choosing 1500 sends "1500" under the daily spend pool tag.
                AnalyticsTracker.track(dailySpendPath,
                        dailySpendEvent,
                        AnalyticsTracker.EventType.CONVERSION_EVENT,
                        new StringPair("DCSext.appversion", "13.5.7"),
                        new StringPair("WT.cg_n", pageName),
                        new StringPair(dailySpendPool, massimaleSpesaGiornaliero));
                break;
            case 1:
                AnalyticsTracker.track(monthlySpendPath,
                        monthlySpendEvent,
                        AnalyticsTracker.EventType.CONVERSION_EVENT,
                        new StringPair("DCSext.appversion", "13.5.7"),
                        new StringPair("WT.cg_n", pageName),
                        new StringPair(monthlySpendPool, massimaleSpesaMensile));
                break;
            case 2:
                AnalyticsTracker.track(dailyWithdrawPath,
                        dailyWithdrawEvent,
                        AnalyticsTracker.EventType.CONVERSION_EVENT,
                        new StringPair("DCSext.appversion", "13.5.7"),
                        new StringPair("WT.cg_n", pageName),
                        new StringPair(dailyWithdrawPool, massimalePrelievoGiornaliero));
                break;
            case 3:
                AnalyticsTracker.track(monthlyWithdrawPath,
                        monthlyWithdrawEvent,
                        AnalyticsTracker.EventType.CONVERSION_EVENT,
                        new StringPair("DCSext.appversion", "13.5.7"),
                        new StringPair("WT.cg_n", pageName),
                        new StringPair(monthlyWithdrawPool, massimalePrelievoMensile));
                break;
            case 4:
                // codes are collected with a leading separator
                String mccCodes = gruppiMccCodes.length() > 0 ? gruppiMccCodes.substring(1) : "";
                // For example ";07" is sent as "07", and with no group enabled an empty string is
                // sent.
                AnalyticsTracker.track(categoriesPath,
                        categoriesEvent,
                        AnalyticsTracker.EventType.CONVERSION_EVENT,
                        new StringPair("DCSext.appversion", "13.5.7"),
                        new StringPair("WT.cg_n", pageName),
                        new StringPair(categoriesPool, mccCodes));
                break;
            default:
                break;
        }
    }
}
