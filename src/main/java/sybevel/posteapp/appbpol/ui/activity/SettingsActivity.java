package sybevel.posteapp.appbpol.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.view.MenuItem;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.helper.BfpLibrettiRepository;
import sybevel.posteapp.appbpol.network.registry.RegistrazioneFacade;
import sybevel.posteapp.appbpol.ui.fragment.PreferencesFragment;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.SecureAccountHelper;
import sybevel.posteapp.appbpol.utils.PfmDataManager;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.fingerprintdialog.EncryptedPasswordStore;
import sybevel.posteapp.melvetor.login.utils.ConstantsLogin.WS_LIST;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

/**
 * Settings screen hosting the preferences fragment. Changing a list preference
 * clears the stored session and user data.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Static so the static listener can hand an Activity to EncryptedPasswordStore. It is set in
     * onCreate and cleared in onDestroy.
     */
    static Activity currentActivity;

    /**
     * A preference value change listener that, for list preferences, clears the
     * stored data and updates the preference's summary to the selected entry.
     */
    private static Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // For any ListPreference change, the
            // offers, preferences, PFM cache, session, device registration, stored password and
            // accounts are all wiped before the summary is updated.
            String stringValue = value.toString();
            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                BfpLibrettiRepository.getInstance().reset();
                AppPreferences.getInstance(BancoPostaApplication.getInstance().getApplicationContext()).clearPreferences();
                PfmDataManager.getInstance().reset();
                SessionManager.getInstance(BancoPostaApplication.getInstance().getApplicationContext()).clearSession();
                RegistrazioneFacade.reset(BancoPostaApplication.getInstance().getApplicationContext());
                EncryptedPasswordStore.getInstance().clearPreferences(currentActivity);
                SecureAccountHelper.deleteAccounts(BancoPostaApplication.getInstance().getApplicationContext());
                // A value not among the entries gives index -1 and clears the summary.
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            }
            return true;
        }
    };

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getPosteToolbarId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected int getSecondaryViewId() {
        return 0;
    }

    /**
     * Maps the stored "ws_list" value to an endpoint. Values 0 to 3 give STUB, DEV, COLLAUDO1 and
     * CERTIFICAZIONE; 4 and any other number give PRODUZIONE. When unset, "2" gives COLLAUDO1. A
     * null context falls back to the application context.
     */
    public static WS_LIST getWsList(Context context) {
        int wsList;
        if (context == null) {
            context = BancoPostaApplication.getInstance().getApplicationContext();
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value must be an integer string. It is parsed before the isProduction check,
        // so this applies even when PRODUZIONE is forced.
        wsList = Integer.valueOf(preferences.getString("ws_list", "2"));

        // When supported, the setting is ignored and production is always used.
        if (EnvironmentUtils.isProduction()) {
            return WS_LIST.PRODUZIONE;
        }

        switch (wsList) {
            case 0:
                return WS_LIST.STUB;
            case 1:
                return WS_LIST.DEV;
            case 2:
                return WS_LIST.COLLAUDO1;
            case 3:
                return WS_LIST.CERTIFICAZIONE;
            case 4:
                return WS_LIST.PRODUZIONE;
            default:
                return WS_LIST.PRODUZIONE;
        }
    }

    /**
     * Binds a preference to the change listener. For list preferences the
     * summary is also set immediately from the preference's current value.
     *
     * @see #preferenceChangeListener
     */
    public static void bindPreference(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(preferenceChangeListener);

        // Set the summary immediately from the preference's
        // current value.
        if (preference instanceof ListPreference) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
            // Only the summary is set here; stored data is wiped only on an actual change.
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(preferences.getString(preference.getKey(), ""));
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the preferences fragment is added, so the listener already has this activity.
        currentActivity = this;
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setStatusBarColor(ContextCompat.getColor(this, R.color.primary));
        FragmentNavigator.replaceFragment(this, R.id.container, PreferencesFragment.class.getName(), new PreferencesFragment(), false, false);
    }

    @Override
    public void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like back, then falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
