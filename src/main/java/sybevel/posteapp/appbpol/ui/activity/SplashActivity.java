/*
 * Runs the app's startup sequence. It installs the security provider, registers the device and
 * checks the app version. It then inspects the stored certificates and either logs the user in or
 * forwards to the intro, login, notification center or main screen. Control passes through chained
 * asynchronous callbacks: initDevice leads to checkAppStatus, then onDeviceReady and
 * checkCertificates, which either routes by account status or asks for a PosteID through
 * InsertPosteIdActivity. Results from launched screens come back to onActivityResult by request
 * code and resume the chain; request 1002, for example, leads to loginSca or loginWithPosteId,
 * which continue into verifyOnboarding, loadWallet and openMainScreen. The fields isScaUser,
 * pendingPosteId, registerToken, attemptsLeft and retryAllowed carry state between these callbacks
 * within one activity instance.
 */
package sybevel.posteapp.appbpol.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.stericson.roottools.RootTools;

import it.melvetor.logincontentprovider.provider.LoginContentProvider;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.syroto.mobile.android.openid.values.JodAuthResult;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.Strumento;
import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.cgs.RecCGSResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.MigraRequestBodySCA;
import sybevel.posteapp.appbpol.model.ws.wallet.MigraRequestSCA;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequest;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestBodySCA;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletRequestSCA;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletResponse;
import sybevel.posteapp.appbpol.model.ws.wallet.WalletVerificaOnboardingResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.network.registry.RegistrazioneFacade;
import sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.TutorialScaMigrazioneFragment;
import sybevel.posteapp.appbpol.ui.activity.onboarding.ActivateProdottoActivitySCA;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.OnboardingObbligatorioActivity;
import sybevel.posteapp.appbpol.ui.activity.ticket.TutorialSCAMigrazioneActivity;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.ScaAuthenticator;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.network.AppCheckApi;
import sybevel.posteapp.appbpol.utils.network.AppConfigApi;
import sybevel.posteapp.appbpol.utils.network.CgsApi;
import sybevel.posteapp.appbpol.utils.network.ChallengeApi;
import sybevel.posteapp.appbpol.utils.network.PosteIdApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.appbpol.utils.notifications.PushTokenManager;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.fingerprintdialog.FingerprintManagerProvider;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.LoginFacade;
import sybevel.posteapp.melvetor.login.callback.LoginCallback;
import sybevel.posteapp.melvetor.login.network.model.Response;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.AppSession;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.SessionLogger;
import sybevel.posteapp.melvetor.utils.StatusBarUtils;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

/**
 * Hosts the startup flow. Most branches end in goToNextScreen or openMainScreen, which finish this
 * activity after starting the next one.
 */
public class SplashActivity extends FragmentActivity {

	private static final String TAG = "SplashActivity";

	/**
	 * Created in onCreate. Its only handled message, what == 0, calls goToNextScreen;
	 * routeByCertificates posts that message with a two-second delay.
	 */
	private Handler handler;
	/**
	 * Read once in onCreate from LoginContentProvider. When true, onDeviceReady, checkCertificates
	 * and routeByCertificates clear the stored session instead of asking for a PosteID.
	 */
	private boolean isScaUser = false;

	/**
	 * Holds the challenge fetched by startMigration, or null when that fetch reports failure. Case
	 * 656 of onActivityResult signs this value, and skips signing when it is empty.
	 */
	private String pendingPosteId;
	/**
	 * Register token from the migration response. It is kept in a field so the registerApp
	 * callback can pass it on to ActivateProdottoActivitySCA.
	 */
	private String registerToken;

    /**
     * Class-wide retry budget; checkCertificates copies it into attemptsLeft on each pass.
     */
    static int maxAttempts=2;
	/**
	 * Decremented by the error branch of loginQuateren. Starting at 2, the retry dialog appears
	 * twice (2→1, then 1→0), and the third failure shows the final invalid_poste_id_attempt_failed
	 * dialog. Retries made through InsertPosteIdActivity return through onActivityResult rather
	 * than checkCertificates, so the count carries over between them.
	 */
	private int attemptsLeft = maxAttempts;

	/**
	 * One automatic retry for the RIPROVALOGIN outcome, cleared on its first use by either
	 * loginSca or loginQuateren.
	 */
	private boolean retryAllowed = true;

	/**
	 * Resumes the startup chain after a launched screen returns. Every InsertPosteIdActivity
	 * launch in this class uses request 1002, startMigration uses 656 and migrateSca uses 1202.
	 * Request codes that match no case below leave through goToNextScreen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.verbose(TAG, "onActivityResult");
		// Calling super lets FragmentActivity dispatch results that belong to its fragments before
		// this activity handles its own codes.
		super.onActivityResult(requestCode, resultCode, data);

		// Request 120 with RESULT_OK goes straight to the account refresh in openMainScreen.
		// Request 120 with any other result falls through to the default branch and leaves via
		// goToNextScreen.
		if (requestCode == 120 && resultCode == RESULT_OK) {
			openMainScreen();
		} else {

            switch (requestCode) {
                case 1002:
                    if (resultCode == RESULT_OK) {
                        // posteId stays "" when no data intent came back, and that empty value is
                        // still passed to the login call.
                        String posteId = "";
                        if (data != null) {
                            posteId = data.getStringExtra("poste_id");
                        }

                        // The SCA login runs only when both the application switch and the stored
                        // PosteID flag are on; otherwise the older challenge-signing path in
                        // loginWithPosteId runs.
                        if (BancoPostaApplication.isEnabled() && SessionManager.getInstance(this).isPosteIdEnabled()) {
                            loginSca(posteId);
                        } else {
                            loginWithPosteId(this, posteId);
                        }
                    } else if (resultCode == 1004) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("EXTRA_POSTEID_DIMENTICATO", true);
                        startActivity(intent);
                    } else {
                        // A cancel, or any other result code, skips login and leaves through
                        // goToNextScreen.
                        goToNextScreen();
                    }
                    break;
                // Comes back from ActivateProdottoActivitySCA, which migrateSca starts. On success
                // verifyOnboarding runs again to read the new SCA state; otherwise only the
                // loading dialog is dismissed.
                case 1202:
                    AppLog.debug(TAG, "CreatePosteIdActivity.POSTEID_RESPONSE_CODE " + resultCode);
                    if (resultCode == RESULT_OK) {
                        verifyOnboarding();
                    } else {
                        DialogUtils.hideLoading();
                    }
                    break;
                // Comes back from TutorialSCAMigrazioneActivity, which startMigration starts. On
                // success the stored challenge is signed with the PosteID returned in poste_id,
                // the session status is set to FULL, and migrateSca sends the signature.
                case 656:
                    if (resultCode == RESULT_OK) {
                        String posteId = "";
                        if (data != null) {
                            posteId = data.getStringExtra("poste_id");
                        }
                        // When no challenge was stored, nothing else happens here and no
                        // navigation follows.
                        if (!TextUtils.isEmpty(pendingPosteId)) {
                            SecureAccountHelper.signData(this, pendingPosteId, posteId, new SecureAccountHelper.ResultCallback() {
                                @Override
                                public void onResult(String signedEncodedChallenge, String errMessage) {
                                    if (!TextUtils.isEmpty(signedEncodedChallenge)) {
                                        AppSession.getInstance().setStatus(ScaUtils.STATUS.FULL);
                                        migrateSca(signedEncodedChallenge);
                                    } else {
                                        // Signing errors go to the shared SCA error handler.
                                        // Whatever outcome it reports, this callback only hides
                                        // the loading dialog.
                                        ScaUtils.gestioneErroriNew(SplashActivity.this, errMessage, new ScaUtils.SCAHelperErrorInterfaceNew() {
                                            @Override
                                            public void onFinish(int res) {
                                                DialogUtils.hideLoading();

                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else {
                        goToNextScreen();
                    }
                    break;
                // Only the five certificate outcomes listed reopen the PosteID prompt in login
                // mode with request 1002. Any other result code for this request does nothing
                // further.
                case ScaUtils.REQUEST_ERROR_SCA:
                    Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
                    intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
                    switch (resultCode) {
                        case ScaUtils.CERTIFICATO_NON_ATTIVO:
                        case ScaUtils.CERTIFICATO_BLOCCATO:
                        case ScaUtils.LIMITE_DISPOSITIVI_ATTIVABILI:
                        case ScaUtils.CERTIFICATO_TEMPORANEAMENTE_BLOCCATO:
                        case ScaUtils.CERTIFICATO_NON_PIU_ATTIVO:
                            startActivityForResult(intent, 1002);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    goToNextScreen();
                    break;
            }
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Logged before super.onCreate; the security provider is installed next, before initDevice
		// starts any network call.
		AppLog.verbose(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		installSecurityProvider(this);

		setContentView(R.layout.activity_splash);

		// Read once here and reused by the routing methods below without being refreshed.
		isScaUser = LoginContentProvider.Helper.isSCAUser(this);
		// Only non-production builds show a toast reporting whether an SCA user was found on the
		// device.
		if (!EnvironmentUtils.isProduction()) {
			if (isScaUser) {
				Toast.makeText(this, "TROVATO UTENTE SCA SUL DISPOSITIVO", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "NESSUN UTENTE SCA SUL DISPOSITIVO", Toast.LENGTH_LONG).show();
			}
		}

		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Compares the stored value with the constant that is written back on every launch. A
		// missing key defaults to the same constant, so a fresh install does not count as an
		// upgrade. A stored 130050006, by contrast, calls onVersionUpgrade once before it is
		// overwritten.
		if (defaultSharedPreferences.getInt("VERSION_CODE", 130050007) != 130050007) {
			onVersionUpgrade();
		}
		// Written after the comparison, so the check above always sees the value from the previous
		// launch.
		defaultSharedPreferences.edit().putInt("VERSION_CODE", 130050007).apply();

		StatusBarUtils.setStatusBarColor(this, R.color.primary2);

		// Resets the PfmDataManager singleton before any new session data is loaded.
		PfmDataManager.getInstance().reset();
		// Created with no looper argument in onCreate, so it runs on the main thread, where
		// goToNextScreen can start activities.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					goToNextScreen();
				}

			}
		};

		// When RootTools.isRootAvailable() is true, the session is not cleared. initDevice runs only after the user
		// dismisses the alert.
		if (RootTools.isRootAvailable()) {
			// Shows one OK button; startup stays paused until it is pressed, and then initDevice
			// runs.
			DialogUtils.showActionDialog(this, getString(R.string.attention), getString(R.string.security_alert_root_enabled), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					initDevice();
				}
			});
		} else {

			// Clears the previous session only when RootTools.isRootAvailable() is false.
			BancoPostaApplication.getInstance().clearSession();
			initDevice();
		}
	}

	/**
	 * Sets the rate-dialog-shown preference to true; that is the only work done on an upgrade.
	 */
	private void onVersionUpgrade() {
		AppPreferences.getInstance(this).setRateDialogShown(true);
	}

	/**
	 * Registers the device with the push token held by SessionManager and picks the next step in
	 * the callback. A null context skips every check and goes to goToNextScreen. A device that is
	 * already registered moves to checkAppStatus. Otherwise registerApp runs first; if
	 * registration fails, the version check is skipped and onDeviceReady runs.
	 */
	private void initDevice() {
		RegistrazioneFacade.initDevice(this, new RegistrazioneFacade.OnFinishInterface() {
			@Override
			public void onFinish(Context context, boolean success) {
				// Called with true before any branch, so it runs for every outcome of initDevice.
				AppUiUtils.disableFingerprintOptions(SplashActivity.this, true);
				if (context == null) {
					goToNextScreen();
				} else {

					if (AppPreferences.getInstance(context).isRegistered()) {
						checkAppStatus();
					} else {
						// The inner callback shadows the outer context parameter with its own;
						// AppPreferences was already read with the outer one.
						RegistrazioneFacade.registerApp(context, new RegistrazioneFacade.OnFinishInterface() {
							@Override
							public void onFinish(Context context, boolean success) {
								if (success) {
									checkAppStatus();
								} else {
									onDeviceReady();
								}
							}
						});
					}
				}
			}
		}, SessionManager.getInstance(this).getNotificationToken());
		// Logs the same token that was just passed to initDevice.
		AppLog.debug(TAG, "TOKEN_FIREBASE = " + SessionManager.getInstance(this).getNotificationToken());
	}

	/**
	 * Asks the server for the app's version state. The answer is read from the app check stored in
	 * BancoPostaApplication, not from the success flag. Error code "1" blocks startup: every
	 * button finishes the activity, and when a store link is present the second button opens the
	 * link first. A non-empty alert message with a store link also finishes on both buttons;
	 * without a link its OK continues to onDeviceReady. With neither an error nor an alert,
	 * startup continues directly.
	 */
	private void checkAppStatus() {
		AppCheckApi.checkAppVersion(this, new AppCheckApi.AppCheckCallback() {
			@Override
			public void onResult(final boolean success) {
				// Dialogs and navigation are moved onto the UI thread before the stored result is
				// read.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null error code skips the blocking branch, and the alert message is
						// checked next.
						if (BancoPostaApplication.getInstance().getAppCheck().getBody().getErrorCode() != null && BancoPostaApplication.getInstance().getAppCheck().getBody().getErrorCode().equals("1")) {
							if (!TextUtils.isEmpty(BancoPostaApplication.getInstance().getAppCheck().getBody().getLinkStoreAndroid())) {
								DialogUtils.showConfirmDialog(SplashActivity.this, getString(R.string.attention), BancoPostaApplication.getInstance().getAppCheck().getBody().getErrorMessage(),
										getString(R.string.ok), "Vai allo store", new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
												finish();

											}
										}, new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
												Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BancoPostaApplication.getInstance().getAppCheck().getBody().getLinkStoreAndroid()));
												startActivity(intent);
												finish();
											}
										});
							} else {

								DialogUtils.showActionDialog(SplashActivity.this, getString(R.string.attention), BancoPostaApplication.getInstance().getAppCheck().getBody().getErrorMessage(), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										finish();

									}
								});
							}
						} else if (!TextUtils.isEmpty(BancoPostaApplication.getInstance().getAppCheck().getBody().getAlertMessage())) {
							if (!TextUtils.isEmpty(BancoPostaApplication.getInstance().getAppCheck().getBody().getLinkStoreAndroid())) {
								DialogUtils.showConfirmDialog(SplashActivity.this, getString(R.string.attention), BancoPostaApplication.getInstance().getAppCheck().getBody().getAlertMessage(),
										getString(R.string.ok), "Vai allo store", new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
												finish();

											}
										}, new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
												Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BancoPostaApplication.getInstance().getAppCheck().getBody().getLinkStoreAndroid()));
												startActivity(intent);
												finish();
											}
										});
							} else {

								DialogUtils.showActionDialog(SplashActivity.this, getString(R.string.attention), BancoPostaApplication.getInstance().getAppCheck().getBody().getAlertMessage(), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										onDeviceReady();
									}
								});
							}
						} else {
							onDeviceReady();
						}

					}
				});
			}
		});

		// Starts right after the version check and does not wait for it; no callback is given.
		AppConfigApi.fetchConfig(this, null);
	}

	/**
	 * Refreshes the push token only when Play Services are available. It clears the stored
	 * accounts of an SCA user who still has them, then starts the certificate check.
	 */
	private void onDeviceReady() {
		if (PushTokenManager.isPlayServicesAvailable(this)) {
			PushTokenManager.updateToken(this);
		}

		// Read only so it can be written to the debug log.
		String xKeyDeviceId = AppUiUtils.getXKeyDeviceId(this);
		AppLog.debug(TAG, "DeviceID = " + xKeyDeviceId);

		// Both conditions must hold: the SCA flag read in onCreate and at least one account stored
		// by SecureAccountHelper.
		if (isScaUser && SecureAccountHelper.hasAccounts(this)) {
			resetSession();
		}

		checkCertificates();
	}

	/**
	 * Elimina gli account salvati, disabilita il PosteID e le opzioni dell'impronta digitale.
	 */
	private void resetSession() {
		SecureAccountHelper.deleteAccounts(this);
		SessionManager.getInstance(getApplicationContext()).setPosteIdEnabled(false);
		SessionManager.getInstance(getApplicationContext()).setPosteIdPending(false);

		AppUiUtils.disableFingerprintOptions(this, false);
	}

	/**
	 * Decides whether to ask for a PosteID or to route by the stored accounts. The STUB
	 * web-service list skips every check and goes to openMainScreen. With the application switch
	 * on, SecureHolderClient.checkRegisterApp runs first and its duration is logged; a failed
	 * check marks SCA inactive and routes by certificates. The page-tracking call at the end runs
	 * in every branch.
	 */
	private void checkCertificates() {

        // This runs on every certificate check, so each pass through here restores the full two
        // retries for loginQuateren.
        attemptsLeft = maxAttempts;

        if (SettingsActivity.getWsList(this) == ConstantsLogin.WS_LIST.STUB) {
            openMainScreen();
        } else {


            if (BancoPostaApplication.isEnabled()) {
                // Start time for the log line that reports how many milliseconds the certificate
                // check took.
                final long startTime = Calendar.getInstance().getTimeInMillis();
                SessionLogger.logVerbose(TAG, "Inizio check certificati sul secureHolder");
                SecureHolderClient.checkRegisterApp(this, new ScaResultCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        SessionLogger.logDebug(TAG, "success = " + success + "Message : " + message);
                        final long endTime = Calendar.getInstance().getTimeInMillis();
                        AppLogger.logMessage(TAG, "Fine check certificati sul secureHolder " + (endTime - startTime) + " ms");
                        if (success) {
                            // A stored PosteID flag goes straight to the PosteID prompt, without
                            // reading the account status.
                            if (SessionManager.getInstance(SplashActivity.this).isPosteIdEnabled()) {

                                openInsertPosteId();
                            } else {
                                AppPreferences.getInstance(SplashActivity.this).getLoggedUsername();

                                // Statuses 0 and 1 both mark SCA inactive and route by
                                // certificates. Status 2 asks a non-SCA user for the PosteID, and
                                // for an SCA user clears the session before routing. Any other
                                // value leads to no further step here.
                                switch (SecureAccountHelper.checkAccountStatus(SplashActivity.this)) {
                                    case 0:
                                        SessionManager.getInstance(SplashActivity.this).setScaActive(false);
                                        routeByCertificates();
                                        break;
                                    case 1:
                                        SessionManager.getInstance(SplashActivity.this).setScaActive(false);
                                        routeByCertificates();
                                        break;
                                    case 2:
                                        SessionManager.getInstance(SplashActivity.this).setScaActive(false);
                                        if (!isScaUser) {
                                            openInsertPosteId();
                                        } else {
                                            resetSession();
                                            routeByCertificates();
                                        }
                                        break;
                                }
                            }
                        } else {
                            SessionManager.getInstance(SplashActivity.this).setScaActive(false);
                            routeByCertificates();
                        }
                    }
                });
            } else {
                // With the application switch off, the secure holder is not consulted at all.
                SessionManager.getInstance(SplashActivity.this).setScaActive(false);
                routeByCertificates();
            }
        }

        // Tracks the persistent-login page no matter which branch ran above.
        AdobeTracker.getInstance().track(AppPages.loginPersistent);
    }

    /**
     * Opens the PosteID prompt in login mode, after clearing the analytics screen and sample rate.
     * The result returns to onActivityResult as request 1002.
     */
    private void openInsertPosteId() {
        Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
        intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
        AnalyticsTracker.setCurrentScreen("");
        AnalyticsTracker.setSampleRate("");
        startActivityForResult(intent, 1002);
    }



	/**
	 * Routes by the status from SecureAccountHelper.checkAccountStatus. Status 0 clears both
	 * PosteID flags and moves on. Status 1 moves on directly unless a PosteID or an OTP is
	 * required; in that case the altri_certificati notice is shown, and the flags are cleared when
	 * it is dismissed. Status 2 is described at its case below.
	 */
	private void routeByCertificates() {
		switch (SecureAccountHelper.checkAccountStatus(SplashActivity.this)) {
			case 0:
				SessionManager.getInstance(getApplicationContext()).setPosteIdPending(false);
				SessionManager.getInstance(getApplicationContext()).setPosteIdEnabled(false);


				goToNextScreen();

				break;
			case 1:
				// Moves on without a dialog only when both the PosteID flag and the OTP flag are
				// off.
				if (!SessionManager.getInstance(SplashActivity.this).isPosteIdEnabled() && !SessionManager.getInstance(SplashActivity.this).isOtpRequired()) {
					goToNextScreen();
				} else {
					DialogUtils.showActionDialog(SplashActivity.this, getString(R.string.avviso), getString(R.string.altri_certificati), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							SessionManager.getInstance(getApplicationContext()).setPosteIdEnabled(false);
							SessionManager.getInstance(getApplicationContext()).setPosteIdPending(false);

							goToNextScreen();
						}
					});
				}
				break;
			case 2:
				// A non-SCA user with PosteID enabled gets the login prompt. Without PosteID
				// enabled, the login screen view is tracked and goToNextScreen runs after a
				// two-second delay.
				if (!isScaUser) {
					if (SessionManager.getInstance(this).isPosteIdEnabled()) {
						Intent intent = new Intent(this, InsertPosteIdActivity.class);
						intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
						AnalyticsTracker.setCurrentScreen("");
						AnalyticsTracker.setSampleRate("");
						startActivityForResult(intent, 1002);
					} else {
						trackLoginScreen();
						// prosegue dopo due secondi tramite l'handler
						Message message = new Message();
						message.what = 0;
						handler.sendMessageDelayed(message, 2000L);
					}
				} else {
					// resetSession deletes the stored accounts before the status is read again;
					// each call that still sees status 2 for an SCA user recurses once more.
					resetSession();
					routeByCertificates();
				}
				break;
		}
	}

	/**
	 * Builds the intent for the next screen. It forwards EXTRA_HIDE_CGS and any NotificationData
	 * from the launch intent, starts the chosen screen, and finishes the splash.
	 */
	private void goToNextScreen() {
		Intent intent = new Intent();

		// Priority order: a push launch (push names the notification type) goes back to the
		// notification center once there is a session (without one the center sends it here
		// again), then a first-time login goes to the intro, otherwise to login. The
		// EXTRA_OPERAZIONE_VELOCE_COMMAND extra defaults to -1.
		if (getIntent() != null && getIntent().getStringExtra("push") != null && SessionCookieJar.getSessionCookie() != null) {
			intent.setClass(SplashActivity.this, NotificationCenterActivity.class);
		} else if (AppPreferences.getInstance(SplashActivity.this).isFirstTimeLogin()) {
			intent.setClass(SplashActivity.this, IntroActivity.class);
        } else {
            intent.setClass(SplashActivity.this, LoginActivity.class);
            // Only the login branch receives the quick-operation command.
            intent.putExtra("EXTRA_OPERAZIONE_VELOCE_COMMAND", getIntent().getLongExtra("EXTRA_OPERAZIONE_VELOCE_COMMAND", -1));
        }

		// Defaults to false when absent and is forwarded to whichever screen was chosen above.
		intent.putExtra("EXTRA_HIDE_CGS", getIntent().getBooleanExtra("EXTRA_HIDE_CGS", false));

		if (getIntent() != null) {
			// NotificationData is looked up by its class name as the key; it is copied across only
			// when present.
			NotificationData data = (NotificationData) getIntent().getSerializableExtra(NotificationData.class.getName());
			if (data != null) {
				intent.putExtra(NotificationData.class.getName(), data);
			}
		}

		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back on the next screen does not
		// return here.
		finish();
	}

	/**
	 * Older login path. It fetches a server challenge, signs it with the given PosteID through
	 * SecureAccountHelper, and logs in with the signature through loginQuateren. A missing
	 * challenge, or a failed fetch with no message, shows a connection error; its button reopens
	 * the PosteID prompt when PosteID is enabled and otherwise moves on. A failed fetch that
	 * carries a message shows that message and moves on at once.
	 */
	@Deprecated
	private void loginWithPosteId(final FragmentActivity fragmentActivity, final String posteId) {
		ChallengeApi.fetchChallenge(fragmentActivity, new ChallengeApi.ChallengeCallback() {
			@Override
			public void onChallenge(boolean result, String challenge) {
				// Loading is hidden before branching, because each branch either shows its own
				// dialog or navigates away.
				DialogUtils.hideLoading();
				if (result) {
					if (!TextUtils.isEmpty(challenge)) {
						SecureAccountHelper.signData(fragmentActivity, challenge, posteId, new SecureAccountHelper.ResultCallback() {
							@Override
							public void onResult(String image, String msg) {
								if (!TextUtils.isEmpty(image)) {
									loginQuateren(fragmentActivity, image);
								} else {
									ScaUtils.gestioneErroriNew(SplashActivity.this, msg, new ScaUtils.SCAHelperErrorInterfaceNew() {
										@Override
										public void onFinish(int res) {
											DialogUtils.hideLoading();
											// Any outcome other than HANDLED clears both PosteID
											// flags and shows a connection error whose button
											// continues to the next screen.
											if (res != ScaUtils.HANDLED) {

												SessionManager.getInstance(SplashActivity.this).setPosteIdEnabled(false);
												SessionManager.getInstance(SplashActivity.this).setPosteIdPending(false);
												DialogUtils.showConnectionError(fragmentActivity, new MaterialDialog.SingleButtonCallback() {
													@Override
													public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
														goToNextScreen();

													}
												});
											}
										}
									});

								}
							}
						});
					} else {
						DialogUtils.showConnectionError(fragmentActivity, new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								if (SessionManager.getInstance(SplashActivity.this).isPosteIdEnabled()) {
									Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
									intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
									startActivityForResult(intent, 1002);
									// Tracks the login screen view after the prompt has been
									// launched.
									trackLoginScreen();
								} else {
									goToNextScreen();
								}
							}
						});
					}
				} else {
					if (!TextUtils.isEmpty(challenge)) {
						// The message dialog and goToNextScreen run together, so the next screen
						// starts without waiting for the dialog to be dismissed.
						DialogUtils.showMessage(SplashActivity.this, getString(R.string.attention), challenge, challenge);
						goToNextScreen();
					} else {
						DialogUtils.showConnectionError(SplashActivity.this, new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								if (SessionManager.getInstance(SplashActivity.this).isPosteIdEnabled()) {
									Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
									intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
									startActivityForResult(intent, 1002);
									trackLoginScreen();
								} else {
									goToNextScreen();
								}
							}
						});
					}
				}


			}
		});
	}

	/**
	 * SCA login. SecureHolderClient signs an access challenge with the PosteID, and on success its
	 * message is passed to LoginFacade.loginNew. A successful login stores the cookies, enables
	 * SCA on AppSession, saves the user id from getxPi when it is non-empty, and continues to
	 * verifyOnboarding. Login errors are mapped by gestioneErroriNew to a retry, a fresh PosteID
	 * prompt or routing by certificates. A signing failure with PIN-ERR-3 offers to re-enter the
	 * PosteID.
	 */
	private void loginSca(final String posteId) {

		SecureHolderClient.signAccessChallenge(this, posteId, new ScaResultCallback() {
			@Override
			public void onResult(boolean result, final String message) {
				if (result) {
					LoginFacade.loginNew(SplashActivity.this, message, new LoginCallback() {
						@Override
						public void onSuccess(List<HttpCookie> cookies, final JodAuthResult jodAuthResult) {

							// getxQav "1" shows the site dialog and returns, so no cookies are
							// stored and the flow stays on the splash with that dialog.
							if (!jodAuthResult.getxQav().isEmpty())
								if (jodAuthResult.getxQav().equals("1")) {
									DialogUtils.showConfirmDialog(SplashActivity.this, getString(R.string.attention), getString(R.string.qav),
											getString(R.string.go_site), getString(R.string.pickerview_cancel), new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													String url = getString(R.string.url_site_poste);
													Intent i = new Intent(Intent.ACTION_VIEW);
													i.setData(Uri.parse(url));
													startActivity(i);
												}
											}, null);
									return;
								}
							// Tracks the login type as "PosteID SCA" before the session is stored.
							Map<String, String> value = new HashMap<>();
							value.put(AppPages.loginTypeKey, "PosteID SCA");
							AdobeTracker.getInstance().trackState(AppPages.loginHomeApp, (HashMap<String, String>) value);
							// goToNextScreen later checks SessionCookieJar for a session cookie
							// when it routes a push launch.
							SessionCookieJar.setCookies(cookies);

							AppSession.getInstance().setScaEnabled(true);

							if (!jodAuthResult.getxPi().isEmpty()) {
								AppPreferences.getInstance(SplashActivity.this).setLoggedUsername(jodAuthResult.getxPi());
							}

							//ottiene il wallet e porta alla mainActivity
							verifyOnboarding();
						}

						@Override
						public void onError(String error, final String message) {
							DialogUtils.hideLoading();
							ScaUtils.gestioneErroriNew(SplashActivity.this, error, new ScaUtils.SCAHelperErrorInterfaceNew() {
								@Override
								public void onFinish(int res) {
									if (res != ScaUtils.HANDLED) {
										// retryAllowed is shared with loginQuateren and is never set
										// back to true, so each activity instance gets at most one
										// automatic retry for result 5, across both login paths.
										if (res == ScaUtils.RIPROVALOGIN && retryAllowed) {
											retryAllowed = false;
                                            loginSca(posteId);
										} else if (res == ScaUtils.RIPROVA) {
											Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
											intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
											startActivityForResult(intent, 1002);
										} else if (res == ScaUtils.NOT_FOUND) {
											DialogUtils.showConnectionError(SplashActivity.this, new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
													intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
													startActivityForResult(intent, 1002);

												}
											});
										} else if (res == ScaUtils.ANNULLA) {
											routeByCertificates();
										} else {
											DialogUtils.showConnectionError(SplashActivity.this, new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
													intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
													startActivityForResult(intent, 1002);
												}
											});
										}
									}
								}
							});

						}

						@Override
						public void onFailure(Throwable t) {
							// A transport failure also ends at the PosteID prompt, once the
							// connection error is dismissed.
							DialogUtils.hideLoading();
							DialogUtils.showConnectionError(SplashActivity.this, new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
									intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
									startActivityForResult(intent, 1002);
								}
							});
						}

						@Override
						public void onSuccess(List<HttpCookie> cookies, String userId, Response response) {

						}
					});
				} else {
					DialogUtils.hideLoading();
					// PIN-ERR-3 is compared case-insensitively and gets its own retry dialog.
					// Other messages go through gestioneErroriNew: RESET clears the PosteID and
					// SCA flags and the whole activity stack, and any outcome other than HANDLED
					// continues to goToNextScreen.
					if (message.equalsIgnoreCase("PIN-ERR-3")) {
						DialogUtils.showActionDialog(SplashActivity.this, getString(R.string.avviso), getString(R.string.poste_id_errato), getString(R.string.riprova), new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								openInsertPosteId();
							}
						});
					} else {
						ScaUtils.gestioneErroriNew(SplashActivity.this, message, new ScaUtils.SCAHelperErrorInterfaceNew() {
							@Override
							public void onFinish(int res) {
								if (res != ScaUtils.HANDLED) {
									if (res == ScaUtils.RESET) {
										SessionManager.getInstance(SplashActivity.this).setPosteIdEnabled(false);
										SessionManager.getInstance(SplashActivity.this).setScaActive(false);
										BancoPostaApplication.clearAllStack();

									} else goToNextScreen();
								}
							}
						});
					}
				}
			}
		});
	}


	//metodo utilizzato per il recupero del wallet e l'apertura della schermata di onboarding se necessario
	private void verifyOnboarding() {
		// With the application switch on, the SCA wallet service decides the next step from the
		// onboarding state. With it off, the login state is stored as non-SCA and the basic wallet
		// is loaded directly.
		if (BancoPostaApplication.isEnabled()) {
			final WalletRequestSCA walletRequest = new WalletRequestSCA();
			walletRequest.setBody(new WalletRequestBodySCA());
			ServiceRequests.walletSca(SplashActivity.this, walletRequest, new ScaResponseCallback<WalletVerificaOnboardingResponse>() {
				@Override
				public void onRejected(final retrofit2.Response<WalletVerificaOnboardingResponse> response) {
					DialogUtils.hideLoading();


					// A rejection is routed by getCommandResultReason. WAL-20 opens the main
					// screen, CGS-1 shows the terms list, and ONB-1 disables SCA on
					// ScaAuthenticator and then opens the main screen. Any other non-empty reason
					// goes through the error handler; an empty reason shows the details and moves
					// on. A missing header only shows a connection error, with no navigation.
					if (response != null && response.body().getHeaderResponse() != null) {
						if ("WAL-20".equals(response.body().getHeaderResponse().getCommandResultReason())) {
							openMainScreen();
						} else if ("CGS-1".equals(response.body().getHeaderResponse().getCommandResultReason())) {
							showCgsList();
						} else if ("ONB-1".equals(response.body().getHeaderResponse().getCommandResultReason())) {
							ScaAuthenticator.getInstance().setScaEnabled(false);
							openMainScreen();
						} else if (!TextUtils.isEmpty(response.body().getHeaderResponse().getCommandResultReason())) {
							ScaUtils.gestioneErroriNew(SplashActivity.this, response.body().getHeaderResponse().getCommandResultReason(), new ScaUtils.SCAHelperErrorInterfaceNew() {
								@Override
								public void onFinish(int res) {
									if (res != ScaUtils.HANDLED) {
										if (res == ScaUtils.RESET) {
											SessionManager.getInstance(SplashActivity.this).setPosteIdEnabled(false);
											SessionManager.getInstance(SplashActivity.this).setScaActive(false);
											BancoPostaApplication.clearAllStack();

										} else {
											DialogUtils.showSimpleMessage(SplashActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails());
											goToNextScreen();
										}
									}
								}
							});
						} else {
							DialogUtils.showSimpleMessage(SplashActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails());
							DialogUtils.hideLoading();
							goToNextScreen();
						}
					} else {
						DialogUtils.showConnectionError(SplashActivity.this, null);
					}
				}

				@Override
				public void onSuccess(retrofit2.Response<WalletVerificaOnboardingResponse> response) {
					DialogUtils.hideLoading();
					if (response != null && response.isSuccessful()) {

							Map<String, String> value = new HashMap<>();
							// The state from getStatoSCA is sent to tracking first, then the same
							// state drives the switch below.
							value.put(AppPages.userStateKey, ScaUtils.getStatoSCA(response.body().getBody()).name());
							AdobeTracker.getInstance().trackState(AppPages.onboardingCheck, (HashMap<String, String>) value);
							boolean showSuggest = true;
							switch (ScaUtils.getStatoSCA(response.body().getBody())) {
								// SCA_ENABLED and QUATEREN both load the wallet but store a
								// different login state; only SCA_ENABLED also marks SCA active.
								case SCA_ENABLED:
									SessionManager.getInstance(SplashActivity.this).setScaActive(true);
									LoginContentProvider.Helper.insertLoginState(SplashActivity.this, true);
									loadWallet();
									break;
								case QUATEREN:
									LoginContentProvider.Helper.insertLoginState(SplashActivity.this, false);
									loadWallet();
									break;
								// MIGRAZIONE starts the migration tutorial instead of loading the
								// wallet.
								case MIGRAZIONE:
									startMigration();
									break;
								// WHITELIST_MODE loads the wallet without writing a login state.
								case WHITELIST_MODE:
									loadWallet();
									break;
								case FULL:
									// showSuggest turns off when the value from getSkipRemaining
									// for the logged user reaches the session's attempt count. For
									// example, 3 against 3 attempts hides the suggestion, while 2
									// against 3 keeps it.
									int skipped = AppPreferences.getInstance(SplashActivity.this).getSkipRemaining(AppPreferences.getInstance(SplashActivity.this).getLoggedUsername());
									if (skipped >= AppSession.getInstance().getAttempts()) showSuggest = false;

									List<Strumento> strumenti = new ArrayList<>();


									// Each Postepay entry becomes an instrument: the alias comes
									// from the key, the masked PAN from the value, and the type
									// from LoginActivity.tipoFromCode. The IBAN is empty and the
									// available balance is 0.
									if (response.body().getBody().getPostepay() != null) {
										for (int index = 0; index < response.body().getBody().getPostepay().size(); index++) {
											Strumento strumento = new Strumento();
											strumento.setAlias(response.body().getBody().getPostepay().get(index).getKey());
											strumento.setMaskedPan(response.body().getBody().getPostepay().get(index).getValue());
											strumento.setTipo(LoginActivity.tipoFromCode(response.body().getBody().getPostepay().get(index).getType()));
											strumento.setIban("");
											strumento.setSaldoDisponibile(0);
											strumenti.add(strumento);
										}
									}


									// Each account entry copies its account fields and gets type 0
									// and an available balance of 0.
									if (response.body().getBody().getConti() != null) {
										for (int index = 0; index < response.body().getBody().getConti().size(); index++) {
											Strumento strumento = new Strumento();

											strumento.setFiliale(response.body().getBody().getConti().get(index).getFiliale());
											strumento.setPanMascheratoPostamat(response.body().getBody().getConti().get(index).getPanMascheratoPostamat());
											strumento.setNumeroConto(response.body().getBody().getConti().get(index).getNumeroConto());
											strumento.setPostamatAttivo(response.body().getBody().getConti().get(index).isPostamatAttivo());
											strumento.setPresenzaPCR(response.body().getBody().getConti().get(index).isPresenzaPCR());
											strumento.setCategoria(response.body().getBody().getConti().get(index).getCategoria());
											strumento.setUtenteBloccato(response.body().getBody().getConti().get(index).isUtenteBloccato());
											strumento.setAliasPostamat(response.body().getBody().getConti().get(index).getAliasPostamat());
											strumento.setTipoConto(response.body().getBody().getConti().get(index).getTipoConto());
											strumento.setAttivo(response.body().getBody().getConti().get(index).isAttivo());
											strumento.setTipo(0);
											strumento.setSaldoDisponibile(0);
											strumenti.add(strumento);
										}
									}

									// The list built here replaces the application's instruments
									// before the size check below.
									BancoPostaApplication.getInstance().setInstruments((List) strumenti);

									if (BancoPostaApplication.getInstance().getInstruments() != null &&
											BancoPostaApplication.getInstance().getInstruments().size() > 0) {
										openOnboardingOrNext(showSuggest);
									} else {

										// Both branches open the main screen; a logged-in user
										// first gets the FULL_LIBRETTI status.
										if (BancoPostaApplication.isLoggedIn()) {
											AppSession.getInstance().setStatus(ScaUtils.STATUS.FULL_LIBRETTI);
											openMainScreen();
										} else {
											openMainScreen();
										}
									}
									break;
								// Any other state leaves through goToNextScreen.
								default: {
									goToNextScreen();
									break;
								}
							}
					}
				}

				@Override
				public void onFailure(Call<WalletVerificaOnboardingResponse> call, Throwable t) {
					// A network failure skips the wallet and goes on to the next screen.
					DialogUtils.hideLoading();
					goToNextScreen();
				}
			});
		} else {
			LoginContentProvider.Helper.insertLoginState(SplashActivity.this, false);
			ScaUtils.getStatoSCA(null);
			loadWallet();
		}


	}

	/**
	 * Loads the wallet with the basic request. On success, the activation state is reset, the
	 * wallet body is stored and the main screen opens. A rejection shows the server's details, and
	 * a network failure shows a connection error; after either, the PosteID prompt reopens when
	 * PosteID is enabled, and otherwise goToNextScreen runs.
	 */
	private void loadWallet() {
		WalletRequest walletRequestQuateren = new WalletRequest();
		walletRequestQuateren.setBody(new WalletRequestBody());
		ServiceRequests.recoverWallet(this, walletRequestQuateren, new ScaResponseCallback<WalletResponse>() {
			@Override
			public void onRejected(retrofit2.Response<WalletResponse> response) {
				DialogUtils.hideLoading();
				WalletResponse walletResponse = response.body();
				DialogUtils.hideLoading();
				DialogUtils.showActionDialog(SplashActivity.this, getString(R.string.attention), walletResponse.getHeaderResponse().getCommandResultDetails(),
						getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								if (SessionManager.getInstance(SplashActivity.this).isPosteIdEnabled()) {
									Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
									intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
									startActivityForResult(intent, 1002);
								} else {
									goToNextScreen();
								}
							}
                        });

			}

			@Override
			public void onSuccess(retrofit2.Response<WalletResponse> response) {
				DialogUtils.hideLoading();
				WalletResponse walletResponse = response.body();
				// Activation state is reset before the new wallet is stored. updateWalletState then reads
				// the stored wallet, so this order must be kept.
				WalletActivation.reset();

				BancoPostaApplication.getInstance().setWallet(walletResponse.getBody());
				WalletActivation.updateWalletState(SplashActivity.this);
				openMainScreen();


			}

			@Override
			public void onFailure(Call<WalletResponse> call, Throwable t) {
				DialogUtils.hideLoading();
				DialogUtils.showConnectionError(SplashActivity.this, new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						if (SessionManager.getInstance(SplashActivity.this).isPosteIdEnabled()) {
							Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
							intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
							startActivityForResult(intent, 1002);
						} else {
							goToNextScreen();
						}
					}
				});

			}
		});

	}

	/**
	 * Opens the mandatory onboarding when instruments exist, passing showSuggest as the skippable
	 * flag. The splash is not finished here, so it stays under the onboarding screen. With no
	 * instruments it goes to openMainScreen.
	 */
	private void openOnboardingOrNext(boolean showSuggest) {
		if (BancoPostaApplication.getInstance().getInstruments() != null &&
		BancoPostaApplication.getInstance().getInstruments().size() > 0) {
			Intent intent = new Intent(this, OnboardingObbligatorioActivity.class);
			intent.putExtra(OnboardingObbligatorioActivity.SKIPPABLE_EXTRA_KEY, showSuggest);
			startActivity(intent);
		} else openMainScreen();

	}

	/**
	 * Tracks the login screen view. On Android M or later it tracks only when the fingerprint
	 * permission is held, a fingerprint is enrolled and isFingerprintPending is true. Below M it
	 * always records the PosteID login page.
	 */
	private void trackLoginScreen() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (AppUiUtils.hasFingerprintPermission(this)) {
				if (hasFingerprintEnrolled()) {
					if (SessionManager.getInstance(this).isFingerprintPending()) {
						AnalyticsTracker.track("home/login.app",
								"Login Fingerprint",
								AnalyticsTracker.EventType.SCREEN_VIEW,
								new StringPair[]{new StringPair("DCSext.appversion", "13.5.7"),
										new StringPair("WT.cg_n", "login")});
					}
				}
			}
		} else {
			AdobeTracker.getInstance().track(AppPages.loginPosteId2);
			AnalyticsTracker.track("home/login.app",
					"Login con posteid",
					AnalyticsTracker.EventType.SCREEN_VIEW,
					new StringPair[]{new StringPair("DCSext.appversion", "13.5.7"),
							new StringPair("WT.cg_n", "login")});
		}
	}

	/**
	 * Logs in with the signed challenge. xQav "1" stops the flow with the site dialog. Otherwise
	 * the login is tracked as "semplice", the cookies and username are stored, and the next step
	 * follows the account status. Status 0 fetches the PosteID, clears both flags and verifies
	 * onboarding. Status 1 shows altri_certificati, then clears the flags and verifies. Status 2
	 * verifies and records the login event using the stored fingerprint setting.
	 */
	private void loginQuateren(final FragmentActivity fragmentActivity, final String image) {
		LoginFacade.loginQuateren(SplashActivity.this, image, new LoginCallback() {
			@Override
			public void onSuccess(List<HttpCookie> cookies, final JodAuthResult jodAuthResult) {
				if (!jodAuthResult.getxQav().isEmpty())
					if (jodAuthResult.getxQav().equals("1")) {
						DialogUtils.showConfirmDialog(SplashActivity.this, getString(R.string.attention), getString(R.string.qav),
								getString(R.string.go_site), getString(R.string.pickerview_cancel), new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										String url = getString(R.string.url_site_poste);
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(url));
										startActivity(i);
									}
								}, null);
						// In this path the loading dialog is hidden before returning, while the
						// site dialog stays open.
						DialogUtils.hideLoading();
						return;
					}

                Map<String, String> value = new HashMap<>();
                value.put(AppPages.loginTypeKey, "semplice");
                AdobeTracker.getInstance().trackState(AppPages.loginHomeApp, (HashMap<String, String>) value);
				SessionCookieJar.setCookies(cookies);

				if (!jodAuthResult.getxPi().isEmpty()) {
					AppPreferences.getInstance(SplashActivity.this).setLoggedUsername(jodAuthResult.getxPi());
				}

				switch (SecureAccountHelper.checkAccountStatus(SplashActivity.this)) {
					case 0:
						// Called with a null callback, and not awaited before the flags are
						// cleared.
						PosteIdApi.fetchPosteId(SplashActivity.this, null);
						SessionManager.getInstance(SplashActivity.this).setPosteIdPending(false);
						SessionManager.getInstance(SplashActivity.this).setPosteIdEnabled(false);
						verifyOnboarding();
						break;
					case 1:

						DialogUtils.showActionDialog(SplashActivity.this, getString(R.string.avviso), getString(R.string.altri_certificati), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								SessionManager.getInstance(SplashActivity.this).setPosteIdPending(false);
								SessionManager.getInstance(SplashActivity.this).setPosteIdEnabled(false);
								verifyOnboarding();
							}
						});
						break;
					case 2:
						verifyOnboarding();
						trackLoginEvent(AppPreferences.getInstance(SplashActivity.this).getFingerprintEnabled());

				}
			}

			@Override
			public void onError(String error, final String message) {
				DialogUtils.hideLoading();
				ScaUtils.gestioneErroriNew(SplashActivity.this, error, new ScaUtils.SCAHelperErrorInterfaceNew() {
					@Override
					public void onFinish(int res) {
						if (res != ScaUtils.HANDLED) {
							// Outcomes are checked in order: RIPROVA, NOT_FOUND, ANNULLA, then the
							// one-time RIPROVALOGIN retry. Everything else counts against
							// attemptsLeft.
							if (res == ScaUtils.RIPROVA) {
								Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
								intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
								startActivityForResult(intent, 1002);
							} else if (res == ScaUtils.NOT_FOUND) {
								DialogUtils.showConnectionError(fragmentActivity, new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
										intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
										startActivityForResult(intent, 1002);
									}
								});
							} else if (res == ScaUtils.ANNULLA) {
								routeByCertificates();
							} else if (res == ScaUtils.RIPROVALOGIN && retryAllowed) {
								retryAllowed = false;
								loginQuateren(fragmentActivity, image);
							} else {
								// While attempts remain, the dialog offers a retry that reopens
								// the prompt, or a button that goes to login. Once the count
								// reaches 0, only the go_login dialog is shown.
								if (attemptsLeft > 0) {
									attemptsLeft--;
									DialogUtils.showConfirmDialog(fragmentActivity, getString(R.string.codice_posteid_errato), getString(R.string.invalid_otp), getString(R.string.retry), getString(R.string.go_login),
                                            new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
											Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
											intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
											startActivityForResult(intent, 1002);
										}
                                    }, new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
											goToNextScreen();
										}
									});
								} else {
									DialogUtils.showActionDialog(fragmentActivity, getString(R.string.attention), getString(R.string.invalid_poste_id_attempt_failed),
											getString(R.string.go_login), new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													goToNextScreen();
												}
											});
								}
							}
						}
					}
				});
			}

			@Override
			public void onFailure(Throwable t) {
				DialogUtils.hideLoading();
				// The connection error always leads back to the PosteID prompt, whatever the
				// PosteID flag.
				DialogUtils.showConnectionError(fragmentActivity, new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
						intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
						startActivityForResult(intent, 1002);
					}
				});
			}

			@Override
			public void onSuccess(List<HttpCookie> cookies, String userId, Response response) {

			}
		});
	}

	/**
	 * Under STUB, the sync is skipped and goToNextScreen runs. Otherwise WalletSyncService
	 * refreshes all accounts. On success, MainActivity opens with the notification data and
	 * quick-operation command, and the splash finishes. A failure with no error object shows a
	 * connection error, and an error without a header moves on silently. CGS-1 opens the terms
	 * list; any other reason shows its details, then either prompts for the PosteID or moves on.
	 */
	private void openMainScreen() {
		if (SettingsActivity.getWsList(this).equals(ConstantsLogin.WS_LIST.STUB)) {
			goToNextScreen();
		} else {
			WalletSyncService.refreshAllAccounts(SplashActivity.this, new WalletSyncService.ResponseCallback<BaseResponse>() {
				@Override
				public void onResult(boolean success, BaseResponse error) {
					DialogUtils.hideLoading();
					if (success) {
						Intent intent = new Intent(SplashActivity.this, MainActivity.class);
						if (getIntent() != null) {
							NotificationData data = (NotificationData) getIntent().getSerializableExtra(NotificationData.class.getName());
							if (data != null) {
								intent.putExtra(NotificationData.class.getName(), data);
							}

							// Defaults to -1 when the launch intent carries no command.
							intent.putExtra("EXTRA_OPERAZIONE_VELOCE_COMMAND", getIntent().getLongExtra("EXTRA_OPERAZIONE_VELOCE_COMMAND", -1));
						}
						startActivity(intent);
						finish();

					} else if (error == null) {
						DialogUtils.showConnectionError(SplashActivity.this, new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								if (SessionManager.getInstance(SplashActivity.this).isPosteIdEnabled()) {
									Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
									intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
									startActivityForResult(intent, 1002);
								} else {
									goToNextScreen();
								}
							}
						});
					} else if (error.getHeaderResponse() == null) {
						goToNextScreen();
					} else {
						if ("CGS-1".equals(error.getHeaderResponse().getCommandResultReason())) {
							showCgsList();
						} else {
							DialogUtils.showActionDialog(SplashActivity.this, getString(R.string.attention), error.getHeaderResponse().getCommandResultDetails(), getString(R.string.ok), new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									if (SessionManager.getInstance(SplashActivity.this).isPosteIdEnabled()) {
										Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
										intent.putExtra("INSERT_POSTE_ID_LOGIN", true);
										startActivityForResult(intent, 1002);
									} else {
										goToNextScreen();
									}
								}
							});
						}
					}

				}
			});
		}
	}

	/**
	 * Shows loading, then fetches the terms when they are active. It opens the terms screen only
	 * when the call succeeded and the response has terms; otherwise it shows the header's details
	 * in a message dialog. A null response only hides the loading dialog.
	 */
	private void showCgsList() {
		DialogUtils.showLoading(this);
		CgsApi.fetchCgsIfActive(this, new CgsApi.RecCgsCallback() {
			@Override
			public void onRecCgs(boolean success, RecCGSResponse response) {
				DialogUtils.hideLoading();

				if (response != null) {
					if (success && CgsApi.hasCgs(response)) {
						CgsApi.openCgsActivity(SplashActivity.this, response.getBody().getCgsList());
					} else {
						DialogUtils.showMessage(SplashActivity.this, getString(R.string.avviso), response.getHeaderResponse().getCommandResultDetails(), response.getHeaderResponse().getCommandResultDetails());
					}
				}
			}
		});
	}

	/**
	 * Sets the analytics identifiers first, then records a conversion event for a fingerprint
	 * login or a PosteID login, depending on the flag.
	 */
	public void trackLoginEvent(boolean fingerprint) {
		setTrackingContext();

		if (fingerprint) {
			AdobeTracker.getInstance().track(AppPages.loginFingerprint);
			AnalyticsTracker.track("home/login.app",
					"Login Fingerprint",
					AnalyticsTracker.EventType.CONVERSION_EVENT,
					new StringPair[]{new StringPair("DCSext.appversion", "13.5.7"),
							new StringPair("WT.conv", "Login FingerPrint effettuato")});
		} else {
			AdobeTracker.getInstance().track(AppPages.loginPosteId2);
			AnalyticsTracker.track("home/login.app",
					"Login con posteid",
					AnalyticsTracker.EventType.CONVERSION_EVENT,
					new StringPair[]{new StringPair("DCSext.appversion", "13.5.7"),
							new StringPair("WT.conv", "Login PosteId effettuato")});
		}
	}

	/**
	 * Builds the analytics identifiers. Outside PRODUZIONE, the app name embeds the web-service
	 * list name; a list named X gives App_PPAY_X_13.5.7. The user id is the Base64 of the logged
	 * username, or empty when there is none, and the third id comes from
	 * AppUiUtils.getUserOrDeviceId.
	 */
	private void setTrackingContext() {
		String appName;
		if (SettingsActivity.getWsList(this) != ConstantsLogin.WS_LIST.PRODUZIONE) {
			appName = "App_PPAY_"+SettingsActivity.getWsList(this).name()+"_13.5.7";
		} else {
			appName = "DCSext.appversion_13.5.7";
		}
		final String userId = (AppPreferences.getInstance(this).getLoggedUsername() != null &&
				AppPreferences.getInstance(this).getLoggedUsername() != null) ?
				AppUtils.base64Encode(AppPreferences.getInstance(this).getLoggedUsername()): "";
		final String pilaAziendale = AppUiUtils.getUserOrDeviceId(this);

		AnalyticsTracker.setIdentifiers(userId, appName, pilaAziendale);
	}

	/**
	 * Returns true only on Android M or later, with USE_FINGERPRINT granted and at least one
	 * fingerprint enrolled.
	 */
	private boolean hasFingerprintEnrolled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
				// The provider gives null on a device without a fingerprint service.
				android.hardware.fingerprint.FingerprintManager manager = new FingerprintManagerProvider().getFingerprintManager(this);
				return manager != null && manager.hasEnrolledFingerprints();
			}
		}

		return false;
	}

	/**
	 * Fetches a challenge for the migration, then opens TutorialSCAMigrazioneActivity with request
	 * 656. The tutorial opens whatever the fetch result, and pendingPosteId is null after a failed
	 * fetch.
	 */
	private void startMigration() {
		ChallengeApi.fetchChallenge(this, new ChallengeApi.ChallengeCallback() {
			@Override
			public void onChallenge(boolean result, String challenge) {
				// The challenge is stored only when the result flag is true. Case 656 in
				// onActivityResult later signs it with the PosteID the tutorial returns.
				pendingPosteId = result ? challenge : null;
				// Inside the anonymous callback, this refers to the ChallengeCallback, so the
				// method reference binds its openPosteIdUpdate as the listener of a newly created
				// fragment.
				new TutorialScaMigrazioneFragment().setListener(this::openPosteIdUpdate);
				Intent i = new Intent(SplashActivity.this, TutorialSCAMigrazioneActivity.class);
				startActivityForResult(i, 656);
			}

            // Opens the PosteID prompt in update mode with a custom title and headers. Request
            // 1002 sends its result through the normal PosteID login branch of onActivityResult.
            private void openPosteIdUpdate() {
                Intent intent = new Intent(SplashActivity.this, InsertPosteIdActivity.class);
                intent.putExtra("title", getResources().getString(R.string.toolbar_title_aggiorna_posteid));
                intent.putExtra("h1", getResources().getString(R.string.tut_sca_migrazione_insert));
                intent.putExtra("h2", getResources().getString(R.string.posteid_inserisci_header_description));
                startActivityForResult(intent, 1002);
            }
        });
	}

	/**
	 * Sends the signed challenge, received as oldPosteId, as OldSignedChallenge. On success, it
	 * stores the register token, marks the login state as SCA and registers the app with
	 * SecureHolderClient. PIN-ERR-1 opens ActivateProdottoActivitySCA with request 1202 to create
	 * a PosteID; other failures go through gestioneErrori. A rejection shows the details, and a
	 * network failure shows a connection error without navigating.
	 */
	private void migrateSca(String oldPosteId) {
		MigraRequestSCA scaMigrationRequest = new MigraRequestSCA();
		MigraRequestBodySCA bodySCA = new MigraRequestBodySCA();
		bodySCA.setOldSignedChallenge(oldPosteId);
		scaMigrationRequest.setBody(bodySCA);

		ServiceRequests.migrateWalletSca(SplashActivity.this, scaMigrationRequest, new ScaResponseCallback<WalletResponse>() {
			@Override
			public void onSuccess(final retrofit2.Response<WalletResponse> response) {
				registerToken = response.body().getBody().getRegisterToken();

				LoginContentProvider.Helper.insertLoginState(SplashActivity.this, true);
				SecureHolderClient.registerApp(SplashActivity.this, response.body().getBody().getRegisterToken(), "", new ScaResultCallback() {
					@Override
					public void onResult(boolean result, final String message) {

						// PIN-ERR-1 is checked before the result flag, so it takes this branch
						// even when the result is true.
						if (message.contentEquals("PIN-ERR-1")) {
							Intent intent = new Intent(SplashActivity.this, ActivateProdottoActivitySCA.class);
							intent.putExtra("EXTRA_CREATE_POSTE_ID", true);
							intent.putExtra("EXTRA_REGISTER_TOKEN", registerToken);
							startActivityForResult(intent, 1202);
						} else if (!result) {

							ScaUtils.gestioneErrori(SplashActivity.this, message, new ScaUtils.SCAHelperErrorInterface() {
								@Override
								public void onFinish(boolean redirectToLogin, boolean recreateSCA, boolean showRetry) {
									// redirectToLogin together with recreateSCA clears the PosteID
									// and SCA flags and the activity stack; redirectToLogin alone
									// does nothing more. Otherwise the migration response details
									// are shown.
									if (redirectToLogin) {
										if (recreateSCA) {
											SessionManager.getInstance(SplashActivity.this).setPosteIdEnabled(false);
											SessionManager.getInstance(SplashActivity.this).setScaActive(false);
											BancoPostaApplication.clearAllStack();
										}
									} else {
										DialogUtils.showSimpleMessage(SplashActivity.this, getString(R.string.avviso), response.body().getHeaderResponse().getCommandResultDetails());
									}
								}
							});

						}
					}
				});
			}

			@Override
			public void onRejected(retrofit2.Response<WalletResponse> response) {
				DialogUtils.showSimpleMessage(SplashActivity.this, getString(R.string.avviso),
						response.body().getHeaderResponse().getCommandResultDetails());
			}

			@Override
			public void onFailure(Call<WalletResponse> call, Throwable t) {
				DialogUtils.showConnectionError(SplashActivity.this, null);
			}
		});
	}

	/**
	 * Updates the security provider through Play Services' ProviderInstaller, which blocks until
	 * it is done. A repairable error shows the Play Services error dialog with request code 0, and
	 * startup continues. Missing Play Services is only logged.
	 */
	private void installSecurityProvider(Activity activity) {
		try {
			ProviderInstaller.installIfNeeded(activity);
		} catch (GooglePlayServicesRepairableException e) {
			GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
			googleApiAvailability.getErrorDialog(activity, e.getConnectionStatusCode(), 0).show();
		} catch (GooglePlayServicesNotAvailableException e) {
			AppLog.error("SecurityException", "Google Play Services not available.");
		}
	}
}
