/*
 * Shows and edits the access settings: two radio buttons pick the CREDENZIALI_POSTE or
 * LOGIN_POSTE_ID mode, and switches toggle fingerprint login, fingerprint payment and marketing
 * opt-in. Views are bound in onCreateView, listeners are attached in onViewCreated, and every
 * onResume calls updateOfferte to reload the checked states from SessionManager. When the wallet
 * is not associated, a choice opens AbilitaInfoFragment and stores the requested mode in
 * pendingOnboardingMode, which notifyOnboardingCompleted later replays. Mode changes go to the
 * host through AuthMethodCallback.onMethodSelected, so the host must implement that interface. Two
 * flags, ignoreCheckChanges and updatingOffers, keep setChecked calls made by code from running
 * the switch logic.
 */
package sybevel.posteapp.appbpol.ui.fragment.profilo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.swrve.sdk.geo.SwrveGeoSDK;

import java.util.HashMap;
import java.util.Map;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModalitaAccessoActivity;
import sybevel.posteapp.appbpol.utils.ApiConstants;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.SwrveManager;
import sybevel.posteapp.appbpol.utils.callback.AuthMethodCallback;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

public class ModalitaAccessoFragment
        extends BaseFragment
{

    /**
     * Log tag shared by every AppLog call in this fragment.
     */
    private static final String TAG = ModalitaAccessoFragment.class.getSimpleName();

    /**
     * Container of the PosteID row; updateOfferte always resets it to full opacity and enables it
     * and its children.
     */
    @BindView(R.id.rl_codice_posteid)
    RelativeLayout mContainerTvPosteId;

    @BindView(R.id.rb_credenziali_poste)
    AppCompatRadioButton mRbCredenzialiPoste;

    @BindView(R.id.rb_login_posteid)
    AppCompatRadioButton mRbLoginPosteID;

    @BindView(R.id.ll_section_fingerprint)
    LinearLayout mLlSectionFingerprint;

    @BindView(R.id.switch_fingerprint)
    Switch mSwitchFingerprint;

    @BindView(R.id.switch_fingerprint_paga)
    Switch mSwitchFingerprintPaga;

    @BindView(R.id.switch_marketing)
    Switch mSwitch_marketing;

    @BindView(R.id.group_modalita_accesso)
    LinearLayout groupModalitaAccesso;

    @BindView(R.id.ll_marketing)
    LinearLayout ll_marketing;

    /**
     * Mode the user asked for while the wallet was not associated. It is set by clickPosteID,
     * clickRbLoginPosteID and the two fingerprint switch listeners, and it is read by
     * notifyOnboardingCompleted. It stays null until one of those runs.
     */
    private AuthMethodCallback.AuthMethod pendingOnboardingMode;

    /**
     * The fingerprint login listener acts only while this is true. Code clears it around its own
     * setChecked calls on that switch so they are skipped, and sets it true at the end of
     * setupSwitchListeners and updateOfferte.
     */
    private boolean ignoreCheckChanges = false;

    /**
     * Works the other way round from ignoreCheckChanges: while this is true the fingerprint
     * payment listener returns at once. This lets updateOfferte and the listener itself set that
     * switch without triggering it.
     */
    private boolean updatingOffers;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding looks up views in rootView, the BaseFragment field, so it runs only after the
        // super call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        AppLog.verbose(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set up first, then the initial switch states and listeners.
        notifyHostActivity();
        setupSwitchListeners();
    }

    @Override
    public void onResume()
    {
        AppLog.verbose(TAG, "onResume");
        super.onResume();
        // States are re-read on every resume so they follow SessionManager after other screens
        // have changed it.
        updateOfferte(false);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override public boolean handleArguments(final Bundle args)
    {
        return false;
    }

    /**
     * Code 13 is requested by this fragment, so its result comes back here. Code 20 is passed to
     * ActivityCompat.requestPermissions on the host activity, and this method only sees its result
     * if the activity hands it on to its fragments.
     */
    @Override public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults)
    {
        // The super call runs first, and then the two request codes are handled separately.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 20: fingerprint permission request
        if (requestCode == 20)
        {
            for(int i=0; i<permissions.length; ++i)
            {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if(permission.equals(Manifest.permission.USE_FINGERPRINT))
                {

                }
            }
        }
        // 13: location permission request for geofencing
        else if (requestCode == 13 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && SwrveManager.getInstance().isGeoEnabled()) {
            // Geofencing starts only when the first result is granted and geo is enabled in
            // SwrveManager. That first result is ACCESS_FINE_LOCATION, the first entry in the
            // request sent by the marketing switch.
            SwrveGeoSDK.start(getActivity());
        }

    }

    @Override protected int getLayoutResId()
    {
        return R.layout.fragment_modalitaaccesso;
    }

    /**
     * Switches straight to CREDENZIALI_POSTE; unlike the PosteID path it needs no wallet
     * association. The cast throws ClassCastException if the host does not implement
     * AuthMethodCallback.
     */
    @OnClick(R.id.rb_credenziali_poste)
    void clickCredenzialiPoste(final View view)
    {
        ((AuthMethodCallback) getActivity()).onMethodSelected(AuthMethodCallback.AuthMethod.CREDENZIALI_POSTE);
        AnalyticsTracker.track("Impostazioni.app", "Tap Credenziali poste", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
    }

    /**
     * Tap on the PosteID label. It does something only when the wallet is not associated: it
     * stores LOGIN_POSTE_ID as pending, opens AbilitaInfoFragment and tracks the no-products page.
     * The fragment gets argument 3 with no instruments and 2 otherwise. When the wallet is
     * associated nothing happens here.
     */
    @OnClick(R.id.tv_posteid)
    void clickPosteID()
    {
        if (!WalletActivation.isAssociated())
        {
            pendingOnboardingMode = AuthMethodCallback.AuthMethod.LOGIN_POSTE_ID;

            AbilitaInfoFragment fragment = AbilitaInfoFragment.newInstance(hasNoProducts() ? 3 : 2);
            FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, AbilitaInfoFragment.class.getName(), fragment, false, true);
            // Keeps the radio unchecked, because the mode does not change until onboarding
            // completes.
            mRbLoginPosteID.setChecked(false);

            AdobeTracker.getInstance().track(AppPages.settingsNoProducts);
            AnalyticsTracker.track("impostazioni/no_prodotti_abilitati.app", "Impostazioni-devi abilitare almeno un prodotto", AnalyticsTracker.EventType.SCREEN_VIEW, new StringPair("DCSext.appversion", "1.0"), new StringPair("WT.cg_n", "Menu laterale"));
        }
    }

    /**
     * Does nothing when PosteID login is already active. With an associated wallet the host
     * switches at once. Without one, the mode is stored and AbilitaInfoFragment opens (3 or 2),
     * and the radio that the tap checked is unchecked again.
     */
    @OnClick(R.id.rb_login_posteid)
    void clickRbLoginPosteID(final View v)
    {
        if (!SessionManager.getInstance(getContext()).isPosteIdLogin())
        {
            pendingOnboardingMode = AuthMethodCallback.AuthMethod.LOGIN_POSTE_ID;

            if (WalletActivation.isAssociated())
            {
                ((AuthMethodCallback) getActivity()).onMethodSelected(AuthMethodCallback.AuthMethod.LOGIN_POSTE_ID);
            }
            else
            {
                AbilitaInfoFragment fragment = AbilitaInfoFragment.newInstance(hasNoProducts() ? 3 : 2);
                FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, AbilitaInfoFragment.class.getName(), fragment, false, true);
                mRbLoginPosteID.setChecked(false);
            }
        }
    }

    /**
     * Only a ModalitaAccessoActivity host gets the back toolbar; a detached fragment or any other
     * host is left as it is.
     */
    private void notifyHostActivity()
    {
        if (getActivity() == null || !(getActivity() instanceof ModalitaAccessoActivity))
        {
            return;
        }
        ((ModalitaAccessoActivity) getActivity()).setupBackToolbar();
    }

    /**
     * Sets the initial states, then attaches the listeners. The marketing listener has no guard
     * flag, so its switch is set before the listener exists; otherwise the setChecked call would
     * resend the opt-in. ignoreCheckChanges stays false until the fingerprint listener is
     * attached.
     */
    private void setupSwitchListeners()
    {
        ignoreCheckChanges = false;
        // The marketing row is shown only when SwrveManager reports marketing enabled.
        ll_marketing.setVisibility(SwrveManager.getInstance().isMarketingEnabled() ? View.VISIBLE : View.GONE);
        // The opt-in is stored per logged username, so each user has their own switch state.
        if(AppPreferences.getInstance(getActivity()).isMarketingSwrveEnabled(AppPreferences.getInstance(getActivity()).getLoggedUsername())) {
            // abilitato
            mSwitch_marketing.setChecked(true);

        }
        else
            mSwitch_marketing.setChecked(false);


        // Without fingerprint hardware, the section keeps whatever visibility the layout gives it
        // and the switches keep their layout states.
        if (AppUiUtils.isFingerprintHardwareAvailable(getActivity()))
        {
            mLlSectionFingerprint.setVisibility(View.VISIBLE);
            mSwitchFingerprint.setChecked(SessionManager.getInstance(getActivity()).isFingerprintLogin());
            mSwitchFingerprintPaga.setChecked(SessionManager.getInstance(getActivity()).isPayWithFingerprint());
        }
        // Hides the radio group for users whose session hides access-mode selection.
        if(SessionManager.getInstance(getContext()).isAccessModeSelectionHidden()) {
            groupModalitaAccesso.setVisibility(View.GONE);
        }
        mSwitchFingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
            {
                // Skips changes made by code; see ignoreCheckChanges.
                if (!ignoreCheckChanges)
                {
                    return;
                }

                AppLog.debug(TAG, "mSwitchFingerprint " + isChecked);

                // Without an associated wallet, any toggle is turned back off, LOGIN_FINGERPRINT
                // is stored as pending and AbilitaInfoFragment opens (3 with no instruments, else
                // 0). Later, notifyOnboardingCompleted sets the switch on, which runs this
                // listener again.
                if (!WalletActivation.isAssociated())
                {
                    pendingOnboardingMode = AuthMethodCallback.AuthMethod.LOGIN_FINGERPRINT;
                    // Clearing the flag makes this listener skip the revert; the flag is restored
                    // right after.
                    ignoreCheckChanges = false;
                    mSwitchFingerprint.setChecked(false);
                    ignoreCheckChanges = true;
                    AbilitaInfoFragment fragment = AbilitaInfoFragment.newInstance(hasNoProducts() ? 3 : 0);
                    FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, AbilitaInfoFragment.class.getName(), fragment, false, true);
                    return;
                }

                // Turning on needs permission first, then enrolled fingerprints, then
                // confirmation; each failure turns the switch back off.
                if (isChecked)
                {
                    if (AppUiUtils.hasFingerprintPermission(getActivity()))
                    {
                        // registrazione impronta non ancora abilitata nel telefono
                        if (!AppUiUtils.isFingerprintEnrolled(getActivity()))
                        {
                            ignoreCheckChanges = false;
                            mSwitchFingerprint.setChecked(false);
                            ignoreCheckChanges = true;

                            // Argument 1 is the one used when no fingerprint is enrolled on the
                            // device.
                            AbilitaInfoFragment fragment = AbilitaInfoFragment.newInstance(1);
                            FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, AbilitaInfoFragment.class.getName(), fragment, false, true);
                        }
                        else
                        {
                            // With PosteID login active or mode selection hidden, the host is
                            // called without a dialog; otherwise a confirm dialog decides.
                            if (SessionManager.getInstance(getContext()).isPosteIdLogin() || SessionManager.getInstance(getContext()).isAccessModeSelectionHidden())
                            {
                                handleFingerprintDisabled();
                                return;
                            }

                            // Confirming passes LOGIN_FINGERPRINT to the host through
                            // handleFingerprintDisabled.
                            MaterialDialog.SingleButtonCallback okCallback = new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {

                                    handleFingerprintDisabled();
                                }
                            };

                            // Cancelling turns the switch back off without running this listener
                            // again.
                            MaterialDialog.SingleButtonCallback cancelCallback = new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {

                                    ignoreCheckChanges = false;
                                    mSwitchFingerprint.setChecked(false);
                                    ignoreCheckChanges = true;
                                }
                            };

                            DialogUtils.showConfirmDialog(getActivity(),
                                    getString(R.string.fingerprint_register_alert_title),
                                    getString(R.string.fingerprint_enable_alert_desc),
                                    getString(R.string.abilita),
                                    getString(R.string.annulla),
                                    okCallback,
                                    cancelCallback);
                        }
                    }
                    else
                    {
                        // Without permission, turns the switch back off and asks for permission;
                        // the user then toggles again.
                        ignoreCheckChanges = false;
                        mSwitchFingerprint.setChecked(false);
                        ignoreCheckChanges = true;
                        requestFingerprintPermission();
                    }
                }
                else
                {
                    // Turning off also goes through handleFingerprintDisabled, so the host gets
                    // LOGIN_FINGERPRINT whether the switch goes on or off.
                    handleFingerprintDisabled();
                }
            }
        });
        // From here on, the fingerprint listener reacts to user toggles.
        ignoreCheckChanges = true;
        // Opt-in stores the flag, sets up the SDK, sends the opt-in value and an md5 hash of the
        // username as user attributes, and resets the tutorial-shown flag.
        mSwitch_marketing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked) {
                    // abilita marketing
                    AppPreferences.getInstance(getActivity()).setMarketingSwrveEnabled(AppPreferences.getInstance(getActivity()).getLoggedUsername(), true);
                    // The SDK is set up before sendUserUpdate so that the update is sent through
                    // it.
                    SwrveManager.getInstance().initSwrve(BancoPostaApplication.getInstance(), ApiConstants.getRequestCode(EnvironmentUtils.isProduction()), ApiConstants.getApiKey(EnvironmentUtils.isProduction()), false);
                    Map<String, String> keyValuesMap = new HashMap<>();
                    keyValuesMap.put(ApiConstants.marketingOptinKey, "true");
                    keyValuesMap.put("username", AppUtils.md5(AppPreferences.getInstance(getContext()).getLoggedUsername()));
                    SwrveManager.getInstance().sendUserUpdate(getActivity(), keyValuesMap);
                    AppPreferences.getInstance(getActivity()).setMarketingSwrveTutorialShown(AppPreferences.getInstance(getActivity()).getLoggedUsername(), false);

                    // On API 23 and up with geo enabled, a missing fine-location permission is
                    // requested with code 13, and onRequestPermissionsResult starts geofencing
                    // once it is granted. Below API 23 geofencing is not started here.
                    if (SwrveManager.getInstance().isGeoEnabled() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    13);
                        } else {
                            SwrveGeoSDK.start(getActivity());
                        }
                    }

                } else {
                    // disabilita marketing
                    SwrveManager.getInstance().initSwrve(BancoPostaApplication.getInstance(), ApiConstants.getRequestCode(EnvironmentUtils.isProduction()), ApiConstants.getApiKey(EnvironmentUtils.isProduction()), false);
                    // Opt-out sends the value "false" with the same hashed username.
                    Map<String, String> keyValuesMap = new HashMap<>();
                    keyValuesMap.put(ApiConstants.marketingOptinKey, "false");
                    keyValuesMap.put("username", AppUtils.md5(AppPreferences.getInstance(getContext()).getLoggedUsername()));
                    SwrveManager.getInstance().sendUserUpdate(getActivity(), keyValuesMap);
                    // The manager is marked as not initialised and geofencing is stopped only
                    // after the opt-out update has been sent.
                    SwrveManager.getInstance().setInitialized(false);
                    SwrveGeoSDK.stop(getActivity());
                    AppPreferences.getInstance(getActivity()).setMarketingSwrveTutorialShown(AppPreferences.getInstance(getActivity()).getLoggedUsername(), false);
                    // The stored opt-in is cleared last, after the tutorial flag has been reset.
                    AppPreferences.getInstance(getActivity()).setMarketingSwrveEnabled(AppPreferences.getInstance(getActivity()).getLoggedUsername(), false);
                }

            }
        });


        // Follows the same flow as the login switch but is guarded by updatingOffers and shows no
        // confirm dialog. Every accepted outcome, on or off, passes PAY_WITH_FINGERPRINT to the
        // host.
        mSwitchFingerprintPaga.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
            {
                AppLog.debug(TAG, "mSwitchFingerprintPaga " + isChecked);
                // Skips changes made by code; see updatingOffers.
                if (updatingOffers)
                {
                    return;
                }

                // Without an associated wallet, the switch is turned back off,
                // PAY_WITH_FINGERPRINT is stored and AbilitaInfoFragment opens (3 or 0).
                if (!WalletActivation.isAssociated())
                {

                    pendingOnboardingMode = AuthMethodCallback.AuthMethod.PAY_WITH_FINGERPRINT;
                    updatingOffers = true;
                    mSwitchFingerprintPaga.setChecked(false);
                    updatingOffers = false;
                    AbilitaInfoFragment fragment = AbilitaInfoFragment.newInstance(hasNoProducts() ? 3 : 0);
                    FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, AbilitaInfoFragment.class.getName(), fragment, false, true);

                    return;
                }

                if (isChecked)
                {
                    // Permission is checked before enrolment, as in the login switch; either
                    // failure turns the switch back off.
                    if (!AppUiUtils.hasFingerprintPermission(getActivity()))
                    {
                        updatingOffers = true;
                        mSwitchFingerprintPaga.setChecked(false);
                        updatingOffers = false;
                        requestFingerprintPermission();
                    }
                    else if (!AppUiUtils.isFingerprintEnrolled(getActivity()))
                    {
                        updatingOffers = true;
                        mSwitchFingerprintPaga.setChecked(false);
                        updatingOffers = false;

                        AbilitaInfoFragment fragment = AbilitaInfoFragment.newInstance(1);
                        FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, AbilitaInfoFragment.class.getName(), fragment, false, true);

                    }
                    else
                    {
                        ((AuthMethodCallback) getActivity()).onMethodSelected(AuthMethodCallback.AuthMethod.PAY_WITH_FINGERPRINT);
                    }
                }
                else
                {
                    ((AuthMethodCallback) getActivity()).onMethodSelected(AuthMethodCallback.AuthMethod.PAY_WITH_FINGERPRINT);
                }
            }
        });
    }

    /**
     * Re-syncs the radios and switches with both guard flags set, so no listener reacts, then
     * turns the listeners back on.
     */
    public void updateOfferte(boolean onResume)
    {
        AppLog.verbose(TAG, "updateOfferte");
        ignoreCheckChanges = false;
        updatingOffers = true;
        // With the STUB web-service list, a fixed state is shown and SessionManager is not read:
        // credentials radio on, both switches off.
        if (SettingsActivity.getWsList(getContext()) == ConstantsLogin.WS_LIST.STUB)
        {
            mContainerTvPosteId.setAlpha(1.0f);
            AppUtils.setEnabledRecursive(true, mContainerTvPosteId);
            mRbCredenzialiPoste.setChecked(true);
            mSwitchFingerprint.setChecked(false);
            mSwitchFingerprintPaga.setChecked(false);
            ignoreCheckChanges = true;
            updatingOffers = false;
            return;
        }
        // With an associated wallet, direct access is cleared, and with PosteID login secondary
        // login is cleared too, before the radios are read.
        if (WalletActivation.isAssociated())
        {
            mContainerTvPosteId.setAlpha(1.0f);
            AppUtils.setEnabledRecursive(true, mContainerTvPosteId);

            if (SessionManager.getInstance(getActivity()).isDirectAccessEnabled())
            {
                SessionManager.getInstance(getActivity()).setDirectAccessEnabled(false);
            }
            if (SessionManager.getInstance(getActivity()).isPosteIdLogin())
            {
                SessionManager.getInstance(getActivity()).setSecondaryLoginEnabled(false);
            }
            mRbLoginPosteID.setChecked(SessionManager.getInstance(getContext()).isPosteIdLogin());
            // Example: PosteID login on gives PosteID checked and credentials unchecked. PosteID
            // off gives credentials checked, because direct access was just cleared above.
            mRbCredenzialiPoste.setChecked(!SessionManager.getInstance(getContext()).isPosteIdLogin() &&
                    !SessionManager.getInstance(getActivity()).isDirectAccessEnabled());
        }
        else
        {
            // Without association, the credentials mode is forced in the UI.
            mRbCredenzialiPoste.setChecked(true);
            mRbLoginPosteID.setChecked(false);
        }

        mSwitchFingerprint.setChecked(SessionManager.getInstance(getActivity()).isFingerprintLogin());
        mSwitchFingerprintPaga.setChecked(SessionManager.getInstance(getActivity()).isPayWithFingerprint());
        // Turns the fingerprint listeners back on once every programmatic setChecked is done.
        ignoreCheckChanges = true;
        updatingOffers = false;
    }

    /**
     * Asks for USE_FINGERPRINT with code 20 through the host activity. When the system says a
     * rationale should be shown, a dialog appears first; only its OK button sends the request, and
     * cancelling does nothing.
     */
    private void requestFingerprintPermission()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.USE_FINGERPRINT))
        {
            MaterialDialog.SingleButtonCallback okCallback = new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.USE_FINGERPRINT},
                            20);
                }
            };

            MaterialDialog.SingleButtonCallback cancelCallback = new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {

                }
            };

            DialogUtils.showConfirmDialog(getActivity(),
                    getString(R.string.avviso),
                    "",
                    getString(R.string.ok),
                    getString(R.string.annulla),
                    okCallback,
                    cancelCallback);
        }
        else
        {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.USE_FINGERPRINT},
                    20);
        }
    }

    /**
     * Called only from notifyOnboardingCompleted for LOGIN_SECURE_HOLDER; it hands that mode to
     * the host and tracks the tap.
     */
    private void openDirectAccess()
    {
        ((AuthMethodCallback) getActivity()).onMethodSelected(AuthMethodCallback.AuthMethod.LOGIN_SECURE_HOLDER);
        AnalyticsTracker.track("Impostazioni.app", "Tap Accesso diretto", AnalyticsTracker.EventType.BUTTON_CLICK, new StringPair("DCSext.appversion", "1.0"));
    }

    /**
     * Shared by both the on and off paths. With an associated wallet it always passes
     * LOGIN_FINGERPRINT to the host. Otherwise it turns the switch off and opens
     * AbilitaInfoFragment (3 or 0).
     */
    private void handleFingerprintDisabled()
    {
            if (WalletActivation.isAssociated())
            {
                ((AuthMethodCallback) getActivity()).onMethodSelected(AuthMethodCallback.AuthMethod.LOGIN_FINGERPRINT);
            }
            else
            {
                mSwitchFingerprint.setChecked(false);
                AbilitaInfoFragment fragment = AbilitaInfoFragment.newInstance(hasNoProducts() ? 3 : 0);
                FragmentNavigator.addOrReplaceFragment(getActivity(), R.id.container, AbilitaInfoFragment.class.getName(), fragment, false, true);
            }
    }

    /**
     * Replays the choice stored in pendingOnboardingMode once onboarding is done. Setting a switch
     * on here runs its listener when the guard flags allow it, so the normal enable checks then
     * run with the wallet now associated.
     */
    public void notifyOnboardingCompleted()
    {
        AppLog.verbose(TAG, "notifyOnboardingCompleted: " + pendingOnboardingMode);

        switch (pendingOnboardingMode)
        {
            case LOGIN_SECURE_HOLDER:
                openDirectAccess();
                break;

            case LOGIN_FINGERPRINT:
                mSwitchFingerprint.setChecked(true);
                break;

            case PAY_WITH_FINGERPRINT:
                mSwitchFingerprintPaga.setChecked(true);
                break;

            case LOGIN_POSTE_ID:
                // PosteID is applied only if the wallet really became associated.
                if (WalletActivation.isAssociated())
                    ((AuthMethodCallback) getActivity()).onMethodSelected(AuthMethodCallback.AuthMethod.LOGIN_POSTE_ID);
                break;

            default:
                break;
        }
    }

    /**
     * True when the application's instrument list is null or empty. AbilitaInfoFragment then gets
     * argument 3 instead of 2 or 0.
     */
    private boolean hasNoProducts()
    {
        return BancoPostaApplication.getInstance().getInstruments() == null ||
                BancoPostaApplication.getInstance().getInstruments().size() == 0;
    }
}
