/*
 * Loads the user's favourite device name from the server when the view is created and shows it in
 * bold inside two option titles: one authorises the favourite device and one disables it. The
 * authorise option checks the camera permission, asks the server for an OTP, and then opens the QR
 * reader under request code 3335. The reader's result either goes to the host activity as a
 * warning or closes that activity. State flows in one direction: a successful `loadDeviceInfo`
 * fills `favouriteDeviceName`, `startSync` copies it into `qrReaderExtras`, and `retryQrScan`
 * reuses those extras. The host activity is cast to `RichiestaSyncActivity`, `InfoCallback` and
 * `WarningCallback`, so it must be all three.
 */
package sybevel.posteapp.appbpol.ui.fragment.syncwallet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequest;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletRequestBody;
import sybevel.posteapp.appbpol.model.ws.sync_wallet.SyncWalletResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.assistenza.AssistenzaActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.RichiestaSyncActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.RichiestaSyncQrReaderActivity;
import sybevel.posteapp.appbpol.ui.fragment.bollettino.CameraPermissionFragment;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.appbpol.utils.callback.InfoCallback;
import sybevel.posteapp.appbpol.utils.callback.WarningCallback;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.CustomFitTextView;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;

import retrofit2.Call;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;

/**
 * Screen for choosing what to do with the favourite device; `BaseFragment` inflates the layout
 * returned by `getLayoutResId` and owns `rootView` and the toolbar.
 */
public class RichiestaSyncDispositivoPreferitoFragment extends BaseFragment {

    private static final String TAG = RichiestaSyncDispositivoPreferitoFragment.class.getSimpleName();

    /**
     * Null until the first successful `loadDeviceInfo` response. `startSync` copies whatever value
     * it holds at that moment into the QR reader extras.
     */
    private String favouriteDeviceName;

    /**
     * Holds the ButterKnife binding made in `onCreateView` so that `onDestroyView` can release it;
     * the bound views below are only usable between those two calls.
     */
    private Unbinder unbinder;
    @BindView(R.id.tv_autorizza_title)
    CustomFitTextView mTvAutorizzaTitle;
    @BindView(R.id.tv_disabilita_title)
    CustomFitTextView mTvDisabilitaTitle;

    /**
     * Rebuilt on every successful OTP request in `startSync`. `retryQrScan` relaunches the scanner
     * with this same bundle, so it relies on `startSync` having succeeded at least once.
     */
    private Bundle qrReaderExtras;


    // SYSTEM ------------------------------------------------------------------------------------//


    @Override
    protected int getLayoutResId() {
        // Layout that `BaseFragment` inflates into `rootView` during the superclass
        // `onCreateView`.
        return R.layout.fragment_sync_wallet_sceglipreferito;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.verbose(TAG, "onCreateView");

        // The superclass call creates `rootView`, so it must run before `ButterKnife.bind`, which
        // looks up the bound views inside it.
        super.onCreateView(inflater, container, savedInstanceState);

        // bind views
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        AppLog.verbose(TAG, "onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        // The device info is requested every time the view is created, including when the fragment
        // comes back from the back stack, because the view and its titles are rebuilt from
        // scratch.
        loadDeviceInfo();
    }

    @Override
    public void onResume() {
        AppLog.verbose(TAG, "onResume");

        super.onResume();

        // Toolbar setup and tracking run only while the fragment is attached, because the activity
        // cast and `getString` need a live activity.
        if (getActivity() != null && isAdded()) {

            ((RichiestaSyncActivity) getActivity()).initCancelButton();

            ((RichiestaSyncActivity) getActivity()).setToolbarTitle(getString(R.string.sync_wallet_richiesta_toolbar_title));

            // Clears any actions left by a previous screen before installing "annulla" on the left
            // and help on the right.
            if (getToolbar() != null) {
                getToolbar().hideLeftActions();
                getToolbar().hideRightActions();
                // The cancel text delegates to the activity's back handling instead of finishing
                // directly.
                getToolbar().setLeftTextAction(R.string.annulla, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        getActivity().onBackPressed();
                    }
                });

                // The help icon opens the support screen on top of the sync flow;
                // `acs_toolbar_help` is its accessibility description.
                getToolbar().setRightIconActionWithDescription(R.drawable.ic_question_help, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {

                        Intent i = new Intent(getActivity(), AssistenzaActivity.class);
                        RichiestaSyncDispositivoPreferitoFragment.this.startActivity(i);

                    }
                }, R.string.acs_toolbar_help);


            }

            // The screen view is tracked on every resume, so returning from the QR reader or the
            // permission screen counts as a new view.
            AdobeTracker.getInstance().track(AppPages.productEnableDeviceAuthRequest);
            AnalyticsTracker.track(
                    "abilita_prodotto/abilita_dispositivo/richiedi_autorizzazione.app",
                    "Abilita prodotto in app-abilita dispositivo-richiedi autorizzazione",
                    AnalyticsTracker.EventType.SCREEN_VIEW,
                    new StringPair("DCSext.appversion", "1.0"),
                    new StringPair("WT.si_n", "abilita_dispositivo"),
                    new StringPair("WT.si_x", "2"),
                    new StringPair("WT.cg_n", "Onboarding prodotti"));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released after the superclass teardown; any asynchronous callback arriving later must
        // not touch the bound text views, which is why the callbacks check `isAdded`.
        unbinder.unbind();

    }

    // HANDLE ARGUMENTS --------------------------------------------------------------------------//

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Any arguments delivered to this fragment close the host activity, and the method reports
        // them as handled by returning true.
        getActivity().finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3335 is the QR reader launched by `startSync` and `retryQrScan`. On OK, the
        // scanned text in `EXTRA_SYNC_QRCODE` goes to the host's `WarningCallback`. Other result
        // codes and request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 3335:

                    if (getActivity() != null)
                        ((WarningCallback) getActivity()).onWarning(data.getStringExtra("EXTRA_SYNC_QRCODE"));

                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {

            // Cancelling the QR reader ends the whole sync activity rather than returning to this
            // screen.
            switch (requestCode) {
                case 3335:

                    if (getActivity() != null)
                        getActivity().finish();

                    break;
            }
        }
    }

    // EVENT HANDLER -----------------------------------------------------------------------------//

    @OnClick({
            R.id.rl_autorizza_title,
            R.id.rl_disabilita_title,
            R.id.tv_cambiapreferito})
    void buttonsOnClick(View v) {
        // Dispatches the three clickable rows bound in the `@OnClick` annotation by view id.
        switch (v.getId()) {
            case R.id.rl_autorizza_title:

                // Authorising needs the camera for the QR scan, so the OTP request is only sent
                // once the permission is granted.
                checkCameraPermission(new String[]{CAMERA});

                break;

            case R.id.rl_disabilita_title:

                showDisableConfirmDialog();
                break;

            case R.id.tv_cambiapreferito:


                // Replaces this screen in `R.id.container` with the flow for choosing another
                // device.
                FragmentNavigator.replaceFragment(getActivity(),
                        R.id.container,
                        RichiestaSyncDispositivoAltroFragment.class.getName(),
                        new RichiestaSyncDispositivoAltroFragment(),
                        true,
                        true);

                break;
        }
    }

    // METHODS -----------------------------------------------------------------------------------//

    private void loadDeviceInfo() {
        // Each of the three callbacks hides the loading dialog first, so the dialog is always
        // dismissed whatever the outcome.
        DialogUtils.showLoading(getActivity());
        SyncWalletRequest request = new SyncWalletRequest();
        // The init call sends an empty body, unlike `startSync`, which sends a request with no
        // body set.
        request.setBody(new SyncWalletRequestBody());
        ServiceRequests.initSyncWallet(getActivity(), request, new ScaResponseCallback<SyncWalletResponse>() {
            @Override
            public void onFailure(Call call, final Throwable t) {

                DialogUtils.hideLoading();

                // Dialogs are only built while attached, since `getString` and the activity
                // context need the fragment to be added.
                if (getActivity() != null && isAdded()) {
                    DialogUtils.showConfirmDialog(
                            getActivity(),
                            getString(R.string.annulla),
                            getString(R.string.message_connection_problem),
                            getString(R.string.riprova),
                            getString(R.string.annulla),
                            /*
                             * Riprova
                             */
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    // Retry repeats the whole call, including showing the loading
                                    // dialog again.
                                    loadDeviceInfo();
                                }
                            },
                            /*
                             * Annulla
                             */
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    // Declining the retry abandons the sync flow by finishing the
                                    // host activity.
                                    getActivity().finish();
                                }
                            });
                }
            }

            @Override
            public void onRejected(Response<SyncWalletResponse> rejectedResponse) {

                DialogUtils.hideLoading();
                if (getActivity() != null && isAdded()) {
                    // A rejection shows the server's `commandResultDetails` text as the message,
                    // with the same retry and cancel choices as a connection failure.
                    DialogUtils.showConfirmDialog(
                            getActivity(),
                            getString(R.string.annulla),
                            rejectedResponse.body().getHeaderResponse().getCommandResultDetails(),
                            getString(R.string.riprova),
                            getString(R.string.annulla),
                            /*
                             * Riprova
                             */
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    loadDeviceInfo();
                                }
                            },
                            /*
                             * Annulla
                             */
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    getActivity().finish();
                                }
                            });
                }
            }

            @Override
            public void onSuccess(Response<SyncWalletResponse> response) {

                DialogUtils.hideLoading();
                if (getActivity() != null && isAdded()) {

                    // The name is stored for `startSync` and also passed to the host activity
                    // through `InfoCallback`.
                    favouriteDeviceName = response.body().getBody().getFavouriteDeviceName();
                    ((InfoCallback) getActivity()).onInfo(favouriteDeviceName);

                    // Both titles are templates that embed the device name, formatted with the
                    // Italian locale.
                    String autorizzaString = String.format(Locale.ITALY,
                            getString(R.string.sync_wallet_sceglipreferito_cvautorizza_title),
                            favouriteDeviceName);

                    String disabilitaString = String.format(Locale.ITALY,
                            getString(R.string.sync_wallet_sceglipreferito_cvdisabilita_title),
                            favouriteDeviceName);

                    // The bold span starts where the name first appears in the formatted text. If
                    // the template does not contain the name, `indexOf` returns -1 and `setSpan`
                    // throws. A null name makes `indexOf` throw as well. Both cases fall into the
                    // catch, which shows the text unstyled. For a name "Pixel" found at index 10,
                    // the span covers 10 to 15; exclusive ends mean text inserted at either edge
                    // is not bolded.
                    try {
                        Spannable autorizzaSpannable = new SpannableString(autorizzaString);
                        autorizzaSpannable.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                autorizzaString.indexOf(favouriteDeviceName),
                                autorizzaString.indexOf(favouriteDeviceName) + favouriteDeviceName.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                        mTvAutorizzaTitle.setText(autorizzaSpannable);


                        Spannable disabilitaSpannable = new SpannableString(disabilitaString);
                        disabilitaSpannable.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                disabilitaString.indexOf(favouriteDeviceName),
                                disabilitaString.indexOf(favouriteDeviceName) + favouriteDeviceName.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvDisabilitaTitle.setText(disabilitaSpannable);

                    } catch (Exception e) {
                        // If styling fails, the titles still get the same text, only without bold.
                        AppLog.errorWithThrowable(logTag, "Exception", e);


                        mTvAutorizzaTitle.setText(autorizzaString);
                        mTvDisabilitaTitle.setText(disabilitaString);

                    }
                }
            }
        });
    }

    private void startSync() {
        DialogUtils.showLoading(getActivity());

        // The OTP request uses a request with no body, and the response is handled in the three
        // branches below.
        ServiceRequests.requestOtpSyncWallet(getActivity(), new SyncWalletRequest(), new ScaResponseCallback<SyncWalletResponse>() {
            @Override
            public void onFailure(Call call, final Throwable t) {
                DialogUtils.hideLoading();
                // A network failure shows the shared connection error dialog, with no retry
                // offered here.
                DialogUtils.showConnectionError(getActivity(), null);
            }

            @Override
            public void onRejected(Response<SyncWalletResponse> rejectedResponse) {
                DialogUtils.hideLoading();
                if (getActivity() == null || !isAdded()) return;
                // The server's `commandResultDetails` text is passed as both of the last two
                // arguments to `showMessage`.
                DialogUtils.showMessage(
                        getActivity(),
                        getString(R.string.avviso),
                        rejectedResponse.body().getHeaderResponse().getCommandResultDetails(),
                        rejectedResponse.body().getHeaderResponse().getCommandResultDetails()
                );
            }

            @Override
            public void onSuccess(Response<SyncWalletResponse> response) {
                DialogUtils.hideLoading();
                if (getActivity() == null || !isAdded()) return;
                // A fresh bundle replaces the extras from any earlier request, so a later
                // `retryQrScan` uses the latest OTP data.
                qrReaderExtras = new Bundle();
                qrReaderExtras.putSerializable("richiedi_sync_device", favouriteDeviceName);

                // The `richiedi_sync_codice` entry is added only when the server returns an
                // `otpDebug` value.
                if (response.body().getBody().getOtpDebug() != null) {
                    qrReaderExtras.putSerializable("richiedi_sync_codice", response.body().getBody().getOtpDebug());
                }
                // Forwards the `richiedi_sync` extra that launched the host activity, so the QR
                // reader receives the same request context.
                qrReaderExtras.putSerializable("richiedi_sync", getActivity().getIntent().getSerializableExtra("richiedi_sync"));

                Intent i = new Intent(getActivity(), RichiestaSyncQrReaderActivity.class);
                i.putExtras(qrReaderExtras);
                // Request code 3335 routes the scanner's result back to `onActivityResult`.
                startActivityForResult(i, 3335);
            }
        });
    }


    private void showDisableConfirmDialog() {

        // Disabling needs explicit confirmation. "Continua" moves to the OTP screen for disabling,
        // and "annulla" only dismisses the dialog.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.attention)
                .content(R.string.sync_wallet_sceglipreferito_alertdisabilita_desc)
                .positiveText(R.string.continua)
                .negativeText(R.string.annulla)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {

                        // The disable flow continues in its own fragment, which replaces this one
                        // in `R.id.container`.
                        RichiestaSyncInsertOTPDisabilitaFragment f = new RichiestaSyncInsertOTPDisabilitaFragment();
                        FragmentNavigator.replaceFragment(getActivity(),
                                R.id.container,
                                RichiestaSyncInsertOTPDisabilitaFragment.class.getName(),
                                f,
                                true,
                                true);

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // do nothing
                    }
                })
                .show();
    }


    /**
     * Riapre lo scanner del qr-code con gli extra dell'ultima richiesta di sincronizzazione
     */
    public void retryQrScan() {
        // Reopens the scanner with the last extras and the same request code 3335, so its result
        // is handled exactly like the first scan.
        AppLog.verbose(TAG, "notifyOtpErrato");
        Intent i = new Intent(getActivity(), RichiestaSyncQrReaderActivity.class);
        i.putExtras(qrReaderExtras);
        startActivityForResult(i, 3335);
    }


    // PERMISSIONS -------------------------------------------------------------------------------//

    protected void checkCameraPermission(String[] permissions) {

        // Only the first entry of `permissions` is checked. If it is missing, the request always
        // asks for `CAMERA` with request code 11.
        if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) ==
                PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(permissions);
        } else {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 11);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Effectively, the permission counts as granted when the request code is 11, the results
        // are non-empty and the first result is not denied. Otherwise, if the first permission is
        // `CAMERA`, the denial screen is shown. An empty `permissions` array, as from an
        // interrupted request, leads to neither branch.
        if (requestCode == 11 && grantResults.length != 0 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_DENIED)) {
            onPermissionGranted(permissions);
        } else if (permissions.length != 0 && permissions[0].equalsIgnoreCase(CAMERA)) {
            showPermissionDenied(permissions);
        }
    }

    /**
     * Starts the OTP request whenever the array is non-empty. Its contents are not checked again,
     * because both callers only reach here after a grant.
     */
    protected void onPermissionGranted(String[] permissionativi) {

        // Controllo permessi attivi
        if (permissionativi != null && permissionativi.length > 0) {
            // Permessi ok
            startSync();
        }
    }

    /**
     * Replaces this screen with the camera-denied screen, passing its title and subtitle as
     * arguments. The last navigation flag is true when the first permission is `CAMERA`, which is
     * the only case in which `onRequestPermissionsResult` calls this method.
     */
    private void showPermissionDenied(String[] permissionsMancanti) {
        Bundle b = new Bundle();
        b.putString("permesso_negato_titolo", getString(R.string.toolbar_scansione_codice));
        b.putString("permesso_negato_sottotitolo", getString(R.string.subtitolo_camera_negata));

        CameraPermissionFragment i = new CameraPermissionFragment();
        i.setArguments(b);
        FragmentNavigator.replaceFragment(getActivity(),
                R.id.container,
                CameraPermissionFragment.class.toString(),
                i,
                true,
                permissionsMancanti[0].equalsIgnoreCase(CAMERA));
    }

}
