/*
 * Lets the user revoke an IBAN linked to the savings book named by the EXTRA_ALIAS extra. onCreate
 * shows LibrettoContiAssociatiFragment with that alias. Before a revocation, setSelectedIban and
 * setSourceAlias must already have been called. onLabel then signs the given IBAN, and on success
 * revokeIban sends the signed request. Every outcome opens ConfirmTransactionActivity with an
 * EXTRA_SUCCESS code: 0 on success, 1 on rejection and 2 on failure.
 */
package sybevel.posteapp.appbpol.ui.activity.libretto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.IbanAssociato;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.ListaIbanAssociatiLibrettoResponse;
import sybevel.posteapp.appbpol.model.ws.libretti.RevocaIbanLibrettoRequest;
import sybevel.posteapp.appbpol.model.ws.libretti.RevocaIbanLibrettoRequestBody;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.fragment.LibrettoContiAssociatiFragment;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.PosteToolbar;

import retrofit2.Call;
import retrofit2.Response;

public class GestisciBonificiActivity extends BaseActivity implements LabelCallback {

    /**
     * Savings-book number taken from EXTRA_ALIAS. It is passed to the fragment, sent as the numero
     * libretto in the revoke request and forwarded to the result screen.
     */
    private String alias;
    private IbanAssociato selectedIban;
    private String targetIban;
    /**
     * Alias handed to SecureAccountHelper.signData; it stays null until setSourceAlias is called.
     */
    private String sourceAlias;
    @BindView(R.id.toolbar)
    PosteToolbar toolbar;
    /**
     * Signature returned by signData. It is stored before revokeIban runs so that the request body
     * can carry it.
     */
    private String signedChallenge;

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_toolbar_container;
    }
    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
    @Override
    protected int getPosteToolbarId() {
        return R.id.toolbar;
    }
    @Override
    protected int getSecondaryViewId() {
        return 0;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // finish() only schedules the close, so the rest of onCreate still runs, with alias still
        // null.
        if (getIntent().getStringExtra("EXTRA_ALIAS") != null) {
            this.alias = getIntent().getStringExtra("EXTRA_ALIAS");
        } else {
            this.finish();
        }
        toolbar.setTitleText(R.string.abilita_libretto_ricevi_bonifici_toolbar_text);
        toolbar.setLeftIconActionWithDescription(R.drawable.ic_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.string.acs_toolbar_back);

        LibrettoContiAssociatiFragment librettoContiAssociatiFragment = new LibrettoContiAssociatiFragment();

        Bundle b = new Bundle();
        b.putString("EXTRA_ALIAS", alias);
        librettoContiAssociatiFragment.setArguments(b);

        FragmentNavigator.replaceFragment(this, R.id.container, librettoContiAssociatiFragment.getClass().getName(),librettoContiAssociatiFragment, false, false);
    }


    @Override
    public void onLabel(final String ibanPost) {
        targetIban = ibanPost;
        SecureAccountHelper.signData(GestisciBonificiActivity.this, sourceAlias, ibanPost, new SecureAccountHelper.ResultCallback() {
            @Override
            public void onResult(String result, String error) {
                if (!TextUtils.isEmpty(result)) {
                    signedChallenge = result;
                    revokeIban(selectedIban);
                } else {
                    ScaUtils.gestioneErroriNew(GestisciBonificiActivity.this, error, new ScaUtils.SCAHelperErrorInterfaceNew() {
                        @Override
                        public void onFinish(int errorDiscriminante) {
                            DialogUtils.hideLoading();
                        }
                    });
                }
            }
        });
    }


    /**
     * The intent is built before the call and shared by all three callbacks, each of which adds
     * its own EXTRA_SUCCESS code and extras. Loading is shown here, and each callback hides it.
     */
    private void revokeIban(final IbanAssociato iban) {
        final Intent intent = new Intent(GestisciBonificiActivity.this, ConfirmTransactionActivity.class);
        intent.putExtra("EXTRA_SAVE_OPERATION", false);
        intent.putExtra("EXTRA_ALIAS", alias);
        DialogUtils.showLoading(GestisciBonificiActivity.this);
        RevocaIbanLibrettoRequest revocaIbanLibrettoRequest = new RevocaIbanLibrettoRequest();
        RevocaIbanLibrettoRequestBody body = new RevocaIbanLibrettoRequestBody();
        body.setNumeroLibretto(alias);
        body.setSignedChallenge(signedChallenge);
        body.setCodiceIban(iban.getCodiceIban());
        revocaIbanLibrettoRequest.setBody(body);

        ServiceRequests.revocaIbanLibretto(GestisciBonificiActivity.this, revocaIbanLibrettoRequest, new ScaResponseCallback<ListaIbanAssociatiLibrettoResponse>() {


            @Override
            public void onRejected(Response<ListaIbanAssociatiLibrettoResponse> response) {
                DialogUtils.hideLoading();
                BaseResponse baseResponse = response.body();

                // A rejection pops the fragment back stack and passes the server's
                // commandResultDetails text as the message. It starts the result screen for a
                // result with request code 1003 and does not finish this activity.
                FragmentNavigator.popBackStackSafely(GestisciBonificiActivity.this);
                intent.putExtra("EXTRA_SUCCESS", 1);
                intent.putExtra("EXTRA_MESSAGE", baseResponse.getHeaderResponse().getCommandResultDetails());
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onSuccess(Response response) {
                // For this alias the repository first records an association with the value 3 and
                // then invalidates its data, before the result screen opens. After that this
                // activity finishes, which the other two outcomes do not do.
                BfpLibrettiRepository.getInstance().addAssociation(alias,3);
                DialogUtils.hideLoading();
                BfpLibrettiRepository.getInstance().invalidate(alias);
                intent.putExtra("EXTRA_SUCCESS", 0);
                intent.putExtra("title", getString(R.string.libretto_revoca_iban_successo_titolo));
                intent.putExtra("EXTRA_MESSAGE", getString(R.string.libretto_revoca_iban_successo_messaggio));
                intent.putExtra("KEY_DISCRIMINANTI", 18);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.hideLoading();
                // On failure only EXTRA_SUCCESS 2 is set, with no message, and this activity stays
                // open.
                intent.putExtra("EXTRA_SUCCESS", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * Must be called before onLabel, because revokeIban reads the IBAN code from this object.
     */
    public void setSelectedIban(IbanAssociato selectedIban) {
        this.selectedIban = selectedIban;
    }

    public void setSourceAlias(String alias) {
        this.sourceAlias = alias;
    }
}
