/*
 * Drives one step of a wallet-sync flow. When the view is created it asks SyncWalletManager for
 * the favourite device, then bolds that device's name in two option titles. The user can authorize
 * that device, disable it, or pick another. Authorizing checks the camera permission, asks the
 * manager for a fresh sync request and launches a QR reader; the scanned code comes back through
 * onActivityResult and is sent as an OTP. The register token from that response goes to
 * SecureHolderClient.registerApp, which may need a PosteID from InsertPosteIdActivity and then a
 * second registerApp call with the stored token. Request codes 11, 3335 and 1027 tie each
 * permission or activity result to its step, and fields carry the device name and token between
 * these asynchronous steps.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Locale;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponse;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.PosteIdResultActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.RichiestaSyncQrReaderActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.SyncWalletManager;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.CameraPermissionFragment;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.melvetor.SecureHolder.ScaResultCallback;
import sybevel.posteapp.melvetor.SecureHolder.SecureHolderClient;
import sybevel.posteapp.melvetor.login.utils.ScaUtils;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;

/**
 * Screen built on BaseFragment, which provides rootView, getToolbar and the handleArguments hook
 * used below.
 */
public class RichiestaSyncDispositivoPreferitoFragmentSCA extends BaseFragment {

    /**
     * Log tag passed to every AppLogger call in this class.
     */
    private static final String TAG = "RichiestaSyncDispositivoPreferitoFragmentSCA";

    /**
     * Bound by ButterKnife in onCreateView and nulled by unbind in onDestroyView;
     * loadFavouriteDevice checks it for null before writing the bolded authorize title.
     */
    @BindView(R.id.tv_autorizza_title)
    CustomFitTextView mTvAutorizzaTitle;

    /**
     * Disable-option title, filled together with mTvAutorizzaTitle using the same device name in
     * bold.
     */
    @BindView(R.id.tv_disabilita_title)
    CustomFitTextView mTvDisabilitaTitle;

    /**
     * Kept from ButterKnife.bind so that onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    /**
     * Set from the sync-wallet response in loadFavouriteDevice and later copied into the QR reader
     * extras as richiedi_sync_device; it is null until that response arrives.
     */
    private String favouriteDeviceName;
    /**
     * Rebuilt on each successful openQrReader response and used there to carry extras into the QR
     * reader intent.
     */
    private Bundle syncBundle;
    /**
     * Register token carried from the OTP response to the 1027 result path, where it is passed
     * again to registerApp and put into the confirmation bundle.
     */
    private String registerToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logMessage(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife binds the annotated views against rootView, so it runs after the base call;
        // the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        AppLogger.logMessage(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Starts the asynchronous favourite-device request; the titles are filled only later, when
        // the callback arrives.
        loadFavouriteDevice();
        // Records the authorization-request page view with AdobeTracker.
        AdobeTracker.getInstance().track(AppPages.productEnableDeviceAuthRequest);
    }

    /**
     * One handler for the three tappable areas, dispatching on the clicked view's id.
     */
    @OnClick({R.id.rl_disabilita_title, R.id.rl_autorizza_title, R.id.tv_cambiapreferito})
    void buttonsOnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_disabilita_title:
                // Disabling goes through a confirmation dialog before this screen is left.
                showDisableAlert();
                break;
            case R.id.tv_cambiapreferito:
                // Changing the favourite navigates to the other-device screen with an empty
                // argument bundle.
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.action_richiestaSyncDispositivoPreferitoFragmentSCA_to_richiestaSyncDispositivoAltroFragmentSCA,new Bundle());
                break;
            case R.id.rl_autorizza_title:
                // Authorizing needs the camera for the QR scan; checkCameraPermission either opens
                // the reader or asks the system for the permission.
                checkCameraPermission(new String[]{Manifest.permission.CAMERA});
                break;
        }


    }

    @Override
    public void onResume() {
        AppLogger.logMessage(TAG, "onResume");
        super.onResume();
        // The toolbar is set up only while the fragment is attached, because the click handlers
        // call getActivity and getString.
        if (getActivity() != null && isAdded()) {
            if (getToolbar() != null) {
                getToolbar().setTitleText(getString(R.string.sync_wallet_richiesta_toolbar_title));
                // Existing actions are cleared first, so only the cancel text on the left and the
                // help icon on the right remain.
                getToolbar().hideLeftActions();
                getToolbar().hideRightActions();
                getToolbar().setLeftTextAction(R.string.annulla, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel behaves like the system back button.
                        getActivity().onBackPressed();
                    }
                });

                // Help opens AssistenzaActivity; acs_toolbar_help is the accessibility description
                // of the icon.
                getToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), AssistenzaActivity.class);
                                startActivity(intent);
                            }
                        },
                        R.string.acs_toolbar_help);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound fields become null, which the success
        // branch of loadFavouriteDevice tests before touching the views.
        unbinder.unbind();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Whatever the arguments are, the host activity is finished and true is returned.
        getActivity().finish();
        return true;
    }

    /**
     * Fetches the sync-wallet state and fills the two titles. Status 0 is success, 1 a server
     * refusal whose header details are shown, and 2 a connection problem. Both failures offer a
     * retry, which calls this method again from the dialog, or a cancel, which finishes the
     * activity.
     */
    private void loadFavouriteDevice() {
        SyncWalletManager.getInstance().requestSyncWallet(getActivity(), new SyncWalletManager.SyncWalletCallback() {
            @Override
            public void onSyncWalletResult(int statusCode, SyncWalletResponse response, String error) {
                switch (statusCode) {
                    case 0:
                        // The response can arrive after the view is gone; breaking out here keeps
                        // it from writing into unbound views.
                        if (!isAdded() || mTvAutorizzaTitle == null) {
                            break;
                        }
                        favouriteDeviceName = response.getBody().getFavouriteDeviceName();
                        // Both localized templates take the device name as their only format
                        // argument and are formatted with Locale.ITALY.
                        String autorizzaText = String.format(Locale.ITALY, getString(R.string.sync_wallet_sceglipreferito_cvautorizza_title), favouriteDeviceName);
                        String disabilitaText = String.format(Locale.ITALY, getString(R.string.sync_wallet_sceglipreferito_cvdisabilita_title), favouriteDeviceName);
                        // Bolding locates the name inside the formatted text. For example, a name
                        // "Tel" found at index 10 of a 13-character text gives a span from 10 to
                        // 13. A null name makes indexOf throw, and a missing name gives -1, which
                        // makes setSpan throw; either way the catch falls back to plain text.
                        try {
                            Spannable toBeSpanned = new SpannableString(autorizzaText);
                            toBeSpanned.setSpan(new StyleSpan(Typeface.BOLD), autorizzaText.indexOf(favouriteDeviceName), autorizzaText.indexOf(favouriteDeviceName) + favouriteDeviceName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTvAutorizzaTitle.setText(toBeSpanned);

                            // The same span logic is repeated for the disable title, reusing the
                            // variable.
                            toBeSpanned = new SpannableString(disabilitaText);
                            toBeSpanned.setSpan(new StyleSpan(Typeface.BOLD), disabilitaText.indexOf(favouriteDeviceName), disabilitaText.indexOf(favouriteDeviceName) + favouriteDeviceName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTvDisabilitaTitle.setText(toBeSpanned);
                        } catch (Exception e) {
                            AppLogger.logError(TAG, "Exception", e);
                            // The fallback keeps both titles readable, only without bold.
                            mTvAutorizzaTitle.setText(autorizzaText);
                            mTvDisabilitaTitle.setText(disabilitaText);
                        }

                        break;
                    case 1:
                        // On a server refusal the header's command result details become the
                        // message, and the annulla string is also used as the title.
                        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.annulla), response.getHeaderResponse().getCommandResultDetails(), getString(R.string.riprova), getString(R.string.annulla),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Retry simply reissues the request; no state is reset
                                        // first.
                                        loadFavouriteDevice();
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Cancel abandons the whole flow by finishing the host
                                        // activity.
                                        getActivity().finish();
                                    }
                                }
                        );
                        break;
                    case 2:
                        // On a connection failure the same retry or cancel choice is offered, with
                        // a generic connection message.
                        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.annulla), getString(R.string.message_connection_problem), getString(R.string.riprova), getString(R.string.annulla),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        loadFavouriteDevice();
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        getActivity().finish();
                                    }
                                });
                        break;
                }
            }
        });
    }

    //show dialog disabilita dispositivo preferito
    private void showDisableAlert() {
        // Only Continue moves on, to the OTP screen for disabling the favourite device.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.attention)
                .content(R.string.sync_wallet_sceglipreferito_alertdisabilita_desc)
                .positiveText(R.string.continua)
                .negativeText(R.string.annulla)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                                .navigate(R.id.action_richiestaSyncDispositivoPreferitoFragmentSCA_to_richiestaSyncInsertOTPDisabilitaFragmentSCA, new Bundle());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // The negative callback adds nothing beyond the dialog's own dismissal.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    /**
     * Precondition: permissions holds at least one entry, since only permissions[0] is checked. If
     * it is granted the reader opens at once; otherwise the system prompt is raised with request
     * code 11, which onRequestPermissionsResult answers.
     */
    protected void checkCameraPermission(final String[] permissions) {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED)
            openQrReader(permissions);
        else requestPermissions(new String[]{Manifest.permission.CAMERA}, 11);
    }

    /**
     * The reader opens for request code 11 when the first result is anything other than denied.
     * Any other outcome whose first permission is the camera shows the denied screen, and an empty
     * permissions array leads to nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11 && grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            openQrReader(permissions);
        } else if (permissions.length != 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
            showCameraDenied(permissions);
        }
    }

    /**
     * Does nothing for a null or empty array. Otherwise it asks the server for a new sync request
     * without a body before the scan starts.
     */
    protected void openQrReader(final String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            SyncWalletManager.getInstance().requestSyncWalletWithoutBody(getActivity(), new SyncWalletManager.SyncWalletCallback() {
                @Override
                public void onSyncWalletResult(int statusCode, SyncWalletResponse response, String error) {
                    switch (statusCode) {
                        case 0:
                            // A fresh bundle is made for each response, so extras from an earlier
                            // attempt do not reach the reader.
                            syncBundle = new Bundle();
                            syncBundle.putSerializable("richiedi_sync_device", favouriteDeviceName);
                            // The reader receives richiedi_sync_codice only when the response body
                            // carries an otpDebug value.
                            if (response.getBody().getOtpDebug() != null) {
                                syncBundle.putSerializable("richiedi_sync_codice", response.getBody().getOtpDebug());
                            }
                            // The activity's own richiedi_sync extra is forwarded unchanged.
                            syncBundle.putSerializable("richiedi_sync", getActivity().getIntent().getSerializableExtra("richiedi_sync"));
                            Intent i = new Intent(getActivity(), RichiestaSyncQrReaderActivity.class);
                            i.putExtras(syncBundle);
                            // Request code 3335 routes the scanned result back to
                            // onActivityResult.
                            startActivityForResult(i, 3335);
                            break;
                        case 1:
                            // On a refusal the command result details are passed twice, as both
                            // arguments after the title.
                            DialogUtils.showMessage(getActivity(), getString(R.string.avviso), response.getHeaderResponse().getCommandResultDetails(), response.getHeaderResponse().getCommandResultDetails());
                            break;
                        case 2:
                            // A connection failure shows the standard connection error with no
                            // callback.
                            DialogUtils.showConnectionError(getActivity(), null);
                            break;
                    }
                }
            });

        }
    }

    /**
     * Replaces the container with CameraPermissionFragment, giving it the scan title and the
     * camera-denied subtitle. permissions must be non-empty, because permissions[0] is read for
     * the last argument.
     */
    private void showCameraDenied(final String[] permissions) {
        Bundle b = new Bundle();
        b.putString("permesso_negato_titolo", getString(R.string.toolbar_scansione_codice));
        b.putString("permesso_negato_sottotitolo", getString(R.string.subtitolo_camera_negata));
        CameraPermissionFragment fragment = new CameraPermissionFragment();
        fragment.setArguments(b);

        // The final flag is true when the first permission is the camera, which is always so for
        // the only caller, onRequestPermissionsResult.
        FragmentNavigator.replaceFragment(
                getActivity(), R.id.container,
                CameraPermissionFragment.class.toString(),
                fragment,
                true,
                permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)
        );
    }

    @Override
    protected int getLayoutResId() {
        // Layout for this screen; it must contain every view id bound or clicked above, or
        // ButterKnife binding fails.
        return R.layout.fragment_sync_wallet_sceglipreferito;
    }

    /**
     * Every result first shows the loading overlay, and each branch hides it, either at once or
     * from the asynchronous callback that ends that step. RESULT_OK handles the scanner (3335),
     * RESULT_CANCELED closes the flow, and any other result code is where the PosteID screen
     * (1027) is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogUtils.showLoading(getActivity());
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 3335:
                        if (getActivity() != null) {
                            // On RESULT_OK the reader must return an intent with
                            // EXTRA_SYNC_QRCODE; that value goes to the server as the OTP.
                            String otp = data.getStringExtra("EXTRA_SYNC_QRCODE");
                            SyncWalletManager.getInstance().requestSyncWalletWithOtp(getActivity(), otp,
                                    new SyncWalletManager.SyncWalletCallback() {
                                        @Override
                                        public void onSyncWalletResult(int statusCode,
                                                                       SyncWalletResponse response,
                                                                       String error) {
                                            switch (statusCode) {
                                                case 0:
                                                    // On success the body's register token is passed to
                                                    // registerApp with an empty PosteID, and the loading
                                                    // overlay stays until its callback runs.
                                                    SecureHolderClient.registerApp(getActivity(),
                                                            response.getBody().getRegisterToken(),
                                                            "",
                                                            new ScaResultCallback() {
                                                                @Override
                                                                public void onResult(boolean alreadyRegistered, String error
                                                                ) {
                                                                    DialogUtils.hideLoading();
                                                                    // When this flag is true, the secure holder is
                                                                    // marked enabled and the user is sent to enter a
                                                                    // PosteID; the result comes back under code 1027.
                                                                    if (alreadyRegistered) {
                                                                        // The token is stored in a field before
                                                                        // InsertPosteIdActivity is started, because the 1027
                                                                        // result path sends it again to registerApp.
                                                                        registerToken = response.getBody().getRegisterToken();
                                                                        SessionManager.getInstance(getActivity()).setSecureHolderEnabled(true);
                                                                        Intent intent =
                                                                                new Intent(getContext(), InsertPosteIdActivity.class);
                                                                        startActivityForResult(intent, 1027);
                                                                    } else {
                                                                        // PIN-ERR-1 leads to creating a PosteID instead. The
                                                                        // token and the vengo_dasync flag are written into
                                                                        // this fragment's own arguments bundle when one
                                                                        // exists, so they travel together with any earlier
                                                                        // arguments.
                                                                        if (error.contentEquals("PIN-ERR-1")) {
                                                                            Bundle  bundle;
                                                                            if (getArguments() != null) {
                                                                                bundle = getArguments();
                                                                            } else {
                                                                                bundle = new Bundle();
                                                                            }
                                                                            bundle.putString("EXTRA_REGISTER_TOKEN", response.getBody().getRegisterToken());
                                                                            bundle.putBoolean("vengo_dasync", true);
                                                                            Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                                                                                    .navigate(R.id.action_richiestaSyncDispositivoPreferitoFragmentSCA_to_CreatePosteIdFragmentSCA, bundle);
                                                                        } else {
                                                                            // Any other error goes to ScaUtils. If it reports
                                                                            // success with logout, the logged-in and
                                                                            // secure-holder flags are cleared before logging
                                                                            // out; if it reports failure, the OTP response's
                                                                            // command details are shown.
                                                                            ScaUtils.gestioneErrori(getActivity(), error, new ScaUtils.SCAHelperErrorInterface() {
                                                                                @Override
                                                                                public void onFinish(boolean success, boolean logout, boolean showDialogError) {
                                                                                        if (success) {
                                                                                        if (logout) {
                                                                                            SessionManager.getInstance(getActivity()).setLoggedIn(false);
                                                                                            SessionManager.getInstance(getActivity()).setSecureHolderEnabled(false);
                                                                                            BancoPostaApplication.logout();
                                                                                        }
                                                                                    } else {
                                                                                        DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), response.getHeaderResponse().getCommandResultDetails());
                                                                                    }

                                                                                }
                                                                            });
                                                                        }

                                                                    }
                                                                }
                                                            });
                                                    break;
                                                case 1:
                                                    DialogUtils.hideLoading();
                                                    // Refusals are split on the header's result reason
                                                    // string.
                                                    switch (response.getHeaderResponse().getCommandResultReason()) {
                                                        // PID-1 clears the back stack, then opens the result
                                                        // screen with the blocked-PosteID title and the PUK
                                                        // unblock message. It then finishes this activity.
                                                        case "PID-1":
                                                            FragmentNavigator.popAllBackStack(getActivity());
                                                            Intent intent = new Intent(getActivity(), PosteIdResultActivity.class);
                                                            intent.putExtra("EXTRA_SUCCESS", 1);
                                                            intent.putExtra("EXTRA_SAVE_OPERATION", false);
                                                            intent.putExtra("KEY_DISCRIMINANTI", 8);
                                                            intent.putExtra("title", getString(R.string.poste_id_bloccato));
                                                            intent.putExtra("EXTRA_MESSAGE", getString(R.string.security_sblocca_puk));
                                                            startActivity(intent);
                                                            getActivity().finish();
                                                            break;
                                                        // Too many OTP attempts: a single close button with
                                                        // no action.
                                                        case "SYNC_WALLET_OTP_MAX_RETRY":
                                                            DialogUtils.showActionDialog(getActivity(), getString(R.string.sync_wallet_alert_otpnonvalido_title), getString(R.string.sync_wallet_alert_otpnonvalido_desc), getString(R.string.chiudi), new MaterialDialog.SingleButtonCallback() {
                                                                @Override
                                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                }
                                                            });
                                                            break;
                                                        // Wrong OTP: retry asks the fragment in
                                                        // R.id.container to rescan, only if it is a
                                                        // RichiestaSyncDispositivoPreferitoFragment; close
                                                        // does nothing.
                                                        case "SYNC_WALLET_OTP_NOT_VALID":
                                                            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.sync_wallet_alert_otpnonvalido_title), getString(R.string.otp_errato_desc), getString(R.string.riprova), getString(R.string.chiudi), new MaterialDialog.SingleButtonCallback() {
                                                                @Override
                                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                    Fragment fragment =
                                                                            getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
                                                                    if (fragment != null && fragment instanceof RichiestaSyncDispositivoPreferitoFragment) {
                                                                        ((RichiestaSyncDispositivoPreferitoFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.container)).retryQrScan();
                                                                    }
                                                                }
                                                            }, new MaterialDialog.SingleButtonCallback() {
                                                                @Override
                                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                }
                                                            });
                                                            break;
                                                        default:
                                                            // Unknown reasons show the command result details,
                                                            // passed for both message arguments as elsewhere in
                                                            // this class.
                                                            DialogUtils.showMessage(
                                                                    getActivity(),
                                                                    getString(R.string.avviso),
                                                                    response.getHeaderResponse().getCommandResultDetails(),
                                                                    response.getHeaderResponse().getCommandResultDetails()
                                                            );
                                                            break;
                                                    }
                                                    break;
                                                // A connection failure drops the overlay and shows
                                                // the standard connection error.
                                                case 2:
                                                    DialogUtils.hideLoading();
                                                    DialogUtils.showConnectionError(getActivity(), null);
                                                    break;
                                            }
                                        }
                                    }
                            );
                        }
                        break;
                    // Other request codes under RESULT_OK only drop the overlay.
                    default:
                        DialogUtils.hideLoading();
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                DialogUtils.hideLoading();
                switch (requestCode) {
                    // Backing out of the QR reader ends the whole flow; other cancelled requests
                    // only hide the overlay.
                    case 3335:
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                }
                break;
            default:
                // The PosteID screen reports through a result code other than OK or CANCELED, and
                // the value entered comes back as the poste_id extra.
                if (requestCode == 1027) {
                    String posteId = data.getStringExtra("poste_id");
                    // The arguments bundle is reused when present, as in the PIN-ERR-1 path, so
                    // poste_id and the token are added to it.
                    Bundle  bundle;
                    if (getArguments() != null) {
                        bundle = getArguments();
                    } else {
                        bundle = new Bundle();
                    }
                    bundle.putString("poste_id", posteId);
                    bundle.putString("EXTRA_REGISTER_TOKEN", registerToken);
                    // finalBundle refers to the same object and is captured by the callback below.
                    Bundle finalBundle = bundle;
                    // A second registration with the stored token and the entered PosteID; on
                    // success the confirmation screen opens with the bundle.
                    SecureHolderClient.registerApp(getContext(), registerToken, posteId,
                            new ScaResultCallback() {
                                @Override
                                public void onResult(boolean b, String error) {
                                    DialogUtils.hideLoading();
                                    if (b)
                                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.ConfirmCreateWalletFragment, finalBundle);
                                    else {
                                        // Failures go through ScaUtils as in the first
                                        // registration, but a failure here shows the raw error
                                        // string from registerApp.
                                        ScaUtils.gestioneErrori(getActivity(), error, new ScaUtils.SCAHelperErrorInterface() {
                                            @Override
                                            public void onFinish(boolean success, boolean logout, boolean showDialogError) {
                                                    if (success) {
                                                        if (logout) {
                                                            SessionManager.getInstance(getActivity()).setLoggedIn(false);
                                                            SessionManager.getInstance(getActivity()).setSecureHolderEnabled(false);
                                                            BancoPostaApplication.logout();
                                                        }
                                                    } else {
                                                        DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), error);
                                                    }

                                            }
                                        });

                                    }
                                }
                            });
                } else {
                    // Any other request code only drops the overlay.
                    DialogUtils.hideLoading();
                }
                break;
        }
    }
}
