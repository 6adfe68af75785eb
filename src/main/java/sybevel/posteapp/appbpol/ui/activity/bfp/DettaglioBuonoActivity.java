/*
 * Hosts DettaglioBuonoFragment, built from the intent extras, and carries out the buono
 * redemption. setRefundData and setTransactionCode store the inputs. onChallengeResult or onLabel
 * then supply a signed challenge, and submitRefund builds the RimborsoBuonoRequest and sends it
 * through ServiceRequests.redeemBuono. Outcomes open ConfirmTransactionActivity, usually under
 * request 1003, or PosteIdResultActivity, and onActivityResult reacts to 1003 and 18.
 */
package sybevel.posteapp.appbpol.ui.activity.bfp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.model.ws.bfp.BuonoFruttifero;
import sybevel.posteapp.appbpol.model.ws.bfp.RimborsoBuonoBodyRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.RimborsoBuonoRequest;
import sybevel.posteapp.appbpol.model.ws.bfp.RimborsoBuonoResponse;
import sybevel.posteapp.appbpol.model.ws.bfp.ValoreRimborsoBodyResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.dispositive.ConfirmTransactionActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.fragment.bfp.DettaglioBuonoFragment;
import sybevel.posteapp.appbpol.ui.fragment.bfp.RimborsoParzialeBuonoFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.ReservedCodes;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

import retrofit2.Call;
import retrofit2.Response;

public class DettaglioBuonoActivity extends BaseActivity implements LabelCallback {

	private static final String LOG_TAG = DettaglioBuonoActivity.class.getSimpleName();
	/**
	 * The code SecureAccountHelper.signData signs when SCA is off. It is set by setTransactionCode
	 * or replaced by a fresh challenge after a PID-10 retry.
	 */
	private String transactionCode;
	/**
	 * Created in onLabel and filled in by submitRefund and its callbacks; submitRefund writes to
	 * it at once, so onLabel must run first.
	 */
	private Intent resultIntent;
	/**
	 * Written only by onChallengeResult. Together with signedChallenge, it decides whether onLabel
	 * submits when SCA is enabled.
	 */
	private boolean hasChallenge;
	private String signedChallenge;
	private boolean screenLocked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.verbose(LOG_TAG, "onCreate");
		super.onCreate(savedInstanceState);

		DettaglioBuonoFragment fragment = new DettaglioBuonoFragment();
		fragment.setArguments(getIntent().getExtras());
		FragmentNavigator.replaceFragment(this, R.id.container, DettaglioBuonoFragment.class.getName(), fragment, false, false);
	}

	@Override
	public void onBackPressed() {
		// Lets the fragment in the container handle back first. If handleArguments(null) returns
		// true, the press is consumed and nothing is popped or closed.
		if ((getSupportFragmentManager().findFragmentById(R.id.container) != null) && (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment)) {
			boolean isHandledBack = ((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).handleArguments(null);
			if (isHandledBack) {
				return;
			}
		}

		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for request 18 removes two back stack entries, going two screens up.
		if (requestCode == 18 && resultCode == RESULT_OK) {
			FragmentNavigator.popBackStackSafely(this);
			FragmentNavigator.popBackStackSafely(this);
		}

		// Only a RESULT_OK carrying finishActivity=true closes this screen; any other 1003 result
		// leaves the user on it.
		if (requestCode == 1003) {
			if (resultCode == RESULT_OK) {
				if (data.getBooleanExtra("finishActivity", false)) {
					finish();
				}
			}
		}
	}

    /**
     * Refund inputs stored by setRefundData. submitRefund dereferences all three, so setRefundData
     * must be called before any submission.
     */
    private String numeroConto;
    private BuonoFruttifero buono;
    private ValoreRimborsoBodyResponse valoreRimborso;
    /**
     * With SCA enabled, onLabel submits only if onChallengeResult has already stored a signed
     * challenge; otherwise it sends nothing. With SCA off, it signs the given challenge against
     * transactionCode itself and submits a non-empty signature, or hands the error to ScaUtils,
     * which ends by hiding the loading dialog.
     */
    @Override
    public void onLabel(String challenge) {

        // use the already signed challenge, or have the challenge signed first
        resultIntent = new Intent(this, ConfirmTransactionActivity.class);
        if (SessionManager.getInstance(this).isScaEnabled()) {
            if (hasChallenge)
                submitRefund(signedChallenge);
		} else {
			SecureAccountHelper.signData(this, transactionCode, challenge, new SecureAccountHelper.ResultCallback() {
				@Override
				public void onResult(String signedChallenge, String errorMessage) {
					if (!TextUtils.isEmpty(signedChallenge))
						submitRefund(signedChallenge);
					else {
						ScaUtils.gestioneErroriNew(DettaglioBuonoActivity.this, errorMessage, new ScaUtils.SCAHelperErrorInterfaceNew() {
							@Override
							public void onFinish(int reason) {
								DialogUtils.hideLoading();
							}
						});
					}
                }
            });
        }
    }

	public void dismissDialogs() {
		FragmentNavigator.popAllBackStack(this);
	}

    /**
     * Shows the loading dialog, builds the body from buono, valoreRimborso, numeroConto and the
     * signed challenge, and sends it; each callback hides the dialog first. KEY_DISCRIMINANTI 11
     * is set before sending, so every outcome shown through resultIntent carries it.
     */
    private void submitRefund(final String signedChallenge) {
        DialogUtils.showLoading(this);
        resultIntent.putExtra("KEY_DISCRIMINANTI", 11);
        RimborsoBuonoRequest request = new RimborsoBuonoRequest();
        RimborsoBuonoBodyRequest rimborsoBuonoBodyRequest = new RimborsoBuonoBodyRequest();
        rimborsoBuonoBodyRequest.setSignedChallenge(signedChallenge);
        rimborsoBuonoBodyRequest.setRitenutaFiscale(valoreRimborso.getRitenutaFiscale());
        rimborsoBuonoBodyRequest.setImpostaDiBollo(valoreRimborso.getImpostaDiBollo());
        rimborsoBuonoBodyRequest.setValoreRimborsoLordo(valoreRimborso.getValoreRimborsoLordo());
        rimborsoBuonoBodyRequest.setDataEmissione(buono.getDataSottoscrizione());
        // Long.valueOf throws NumberFormatException if the nominal or requested value is not a
        // plain integer string.
        long totaleRichiesto = Long.valueOf(buono.getValoreNominale());
        // The refund is total when the requested amount covers the nominal value. For a nominal
        // value of "1000", a request of "1000" gives true, and a request of "400" gives false,
        // making it partial.
        rimborsoBuonoBodyRequest.setRimborsoTotale(Long.valueOf(valoreRimborso.getValoreRichiesto()) >= totaleRichiesto);
        rimborsoBuonoBodyRequest.setFlagLord(buono.getFlagLord());
        rimborsoBuonoBodyRequest.setNumerica(buono.getNumerica());
        rimborsoBuonoBodyRequest.setTipologia(buono.getTipoBuono());
        rimborsoBuonoBodyRequest.setDescrizioneBfp(buono.getDescrizione());
        rimborsoBuonoBodyRequest.setValoreRimborsoNetto(valoreRimborso.getValoreRimborsoNetto());
        rimborsoBuonoBodyRequest.setCodFacolta(buono.getCodFacolta());
        // A libretto number goes in numeroLibretto and anything else in numeroConto, so exactly
        // one of the two is set.
        if (BancoPostaApplication.getInstance().isLibrettoInstrument(this.numeroConto))
            rimborsoBuonoBodyRequest.setNumeroLibretto(this.numeroConto);
        else
            rimborsoBuonoBodyRequest.setNumeroConto(this.numeroConto);
        rimborsoBuonoBodyRequest.setImportoRimborso(valoreRimborso.getValoreRichiesto());
        rimborsoBuonoBodyRequest.setImportoContabile(valoreRimborso.getImportoContabile());
        rimborsoBuonoBodyRequest.setImportoNominale(buono.getValoreNominale());

		request.setBody(rimborsoBuonoBodyRequest);
		ServiceRequests.redeemBuono(this, request, new ScaResponseCallback<RimborsoBuonoResponse>() {

			@Override
			public void onSuccess(Response<RimborsoBuonoResponse> response) {
				DialogUtils.hideLoading();
				resultIntent.putExtra("EXTRA_SAVE_OPERATION", false);
				resultIntent.putExtra("EXTRA_ALIAS", numeroConto);
				resultIntent.putExtra("EXTRA_SUCCESS", 0);
				resultIntent.putExtra("title", getString(R.string.bfp_verifica_rimborso_title));
				resultIntent.putExtra("EXTRA_MESSAGE", getString(R.string.bfp_verifica_rimborso_descrizione, BancoPostaApplication.getInstance().isLibrettoInstrument(numeroConto) ? "Libretto" : "Conto"));
				resultIntent.putExtra("EXTRA_SAVE_OPERATION", false);
				startActivity(resultIntent);
				// finish() does not stop this method, so the repository updates below still run
				// after the confirmation screen is started.
				finish();
				// Marks this account under keys 1 and 6, as a purchase does, so the lists are
				// reloaded next time.
				BfpLibrettiRepository.getInstance().addAssociation(numeroConto, 1);
				BfpLibrettiRepository.getInstance().addAssociation(numeroConto, 6);
			}

			@Override
			public void onFailure(Call<RimborsoBuonoResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				finish();
				resultIntent.putExtra("EXTRA_ALIAS", numeroConto);
				resultIntent.putExtra("EXTRA_SUCCESS", 2);
				startActivityForResult(resultIntent, 1003);
			}

			@Override
			public void onRejected(Response<RimborsoBuonoResponse> responseBody) {
				DialogUtils.hideLoading();
				final RimborsoBuonoResponse buonoResponse = responseBody.body();
				// PID-10 offers a retry that fetches a new challenge. Reserved codes lead to the
				// blocked PosteID screen. Any other reason shows the server's detail text as a
				// failed outcome with EXTRA_SUCCESS 1.
				if (buonoResponse.getHeaderResponse().getCommandResultReason().equals("PID-10")) {
					DialogUtils.showActionDialog(DettaglioBuonoActivity.this, getString(R.string.attention), buonoResponse.getHeaderResponse().getCommandResultDetails(), getString(R.string.retry), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							DialogUtils.showLoading(DettaglioBuonoActivity.this);
							// The retry does not resend the request; a fresh challenge only
							// replaces transactionCode, which onLabel signs next.
							ChallengeApi.fetchChallenge(DettaglioBuonoActivity.this, new ChallengeApi.ChallengeCallback() {
								@Override
								public void onChallenge(boolean hasChallenge, String message) {
									DialogUtils.hideLoading();
									if (hasChallenge) {
										transactionCode = message;
									} else {
										// Without a challenge, the user goes back one step and
										// sees the server message if there is one, or else a
										// connection error whose button goes back once more.
										onBackPressed();
										if (!TextUtils.isEmpty(message))
											DialogUtils.showMessage(DettaglioBuonoActivity.this, getString(R.string.attention), message, message);
										else
											DialogUtils.showConnectionError(DettaglioBuonoActivity.this, new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													onBackPressed();
												}
											});
									}
								}
							});
						}
					});
				} else if (ReservedCodes.isReservedCode(buonoResponse.getHeaderResponse().getCommandResultReason())) {
					// The back stack is emptied and this screen finishes, leaving
					// PosteIdResultActivity with the unlock message.
					FragmentNavigator.popAllBackStack(DettaglioBuonoActivity.this);
					Intent intent = new Intent(DettaglioBuonoActivity.this, PosteIdResultActivity.class);
					intent.putExtra("EXTRA_SUCCESS", 1);
					intent.putExtra("EXTRA_SAVE_OPERATION", false);
					intent.putExtra("KEY_DISCRIMINANTI", 8);
					intent.putExtra("title", getString(R.string.poste_id_bloccato));
					intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
					startActivity(intent);
					finish();
				} else {
					// check cause of rejection

					FragmentNavigator.popBackStackSafely(DettaglioBuonoActivity.this);
					resultIntent.putExtra("EXTRA_ALIAS", numeroConto);
					resultIntent.putExtra("EXTRA_SUCCESS", 1);
					resultIntent.putExtra("EXTRA_MESSAGE", buonoResponse.getHeaderResponse().getCommandResultDetails());
					startActivityForResult(resultIntent, 1003);
				}
			}

		});
	}

    /**
     * Stores the code signed on the SCA-off path of onLabel.
     */
    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public void setRefundData(String numeroConto, BuonoFruttifero buono, ValoreRimborsoBodyResponse valoreRimborso) {
        this.numeroConto = numeroConto;
        this.buono = buono;
        this.valoreRimborso = valoreRimborso;
    }

    /**
     * A partial refund is the path through the partial amount screen, whose back stack entry is
     * named after its class.
     */
    public boolean isRimborsoParziale() {
        // Checks every entry by name: an empty back stack gives false, and a partial refund screen
        // anywhere in the stack, not only on top, gives true.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            if (RimborsoParzialeBuonoFragment.class.getName().equals(getSupportFragmentManager().getBackStackEntryAt(i).getName())) return true;
        }
        return false;
    }

    public void setScreenLocked(boolean locked) {
        this.screenLocked = locked;
        AnalyticsTracker.setEnabled(locked);
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

	/**
	 * If hasChallenge is true, message is kept as the signed challenge and nothing is sent yet;
	 * onLabel submits it later. Otherwise ScaUtils decides what happens. A fallback closes the
	 * dialog, reset also logs out, disables the secure holder and clears all activities, and quit
	 * finishes this screen. Without a fallback, the message is shown as a failure under request
	 * 1003.
	 */
	public void onChallengeResult(boolean hasChallenge, String message) {
		this.hasChallenge = hasChallenge;

		if (hasChallenge) {
			this.signedChallenge = message;
		} else {
			ScaUtils.gestioneErrori(this, message, new ScaUtils.SCAHelperErrorInterface() {
				@Override
				public void onFinish(boolean fallback, boolean reset, boolean quit) {
					if (fallback) {
						DialogUtils.hideLoading();
						if (reset) {
							SessionManager.getInstance(DettaglioBuonoActivity.this).setLoggedIn(false);
							SessionManager.getInstance(DettaglioBuonoActivity.this).setSecureHolderEnabled(false);
							BancoPostaApplication.clearAllStack();
						}
						if (quit)
							DettaglioBuonoActivity.this.finish();
					} else {
						DialogUtils.hideLoading();
						Intent intentConfirm = new Intent(DettaglioBuonoActivity.this, ConfirmTransactionActivity.class);
						// The refund's own account, as on the other outcomes: nothing on this route
						// initialises PaymentsEngine.
						intentConfirm.putExtra("EXTRA_ALIAS", numeroConto);
						intentConfirm.putExtra("EXTRA_SUCCESS", 1);
						intentConfirm.putExtra("EXTRA_MESSAGE", message);
						startActivityForResult(intentConfirm, 1003);
					}
				}
			});
		}
    }

	@Override
	protected int getPosteToolbarId() {
		return R.id.toolbar;
	}

	@Override
	protected int getContentLayoutId() {
		return  R.layout.layout_toolbar_container;
	}

	@Override
	protected int getToolbarId() {
		return R.id.toolbar;
	}

	@Override
	protected int getSecondaryViewId() {
		return 0;
	}
}
