/*
 * Builds the general settings screen from the pref_general XML and gives each entry key its own
 * click action. The actions open the sync request and sync authorization screens, the chat screen
 * and the push test screen. Another entry fetches an authorization request for a fixed transaction
 * id and opens its result, and another zips the cached session files and shares them. The device
 * id entry is filled once, when the fragment is created. The click handlers rely on the context
 * field, which onAttach sets before onCreate runs.
 */
package sybevel.posteapp.appbpol.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.MenuItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.syroto.mobile.android.xkey.XKeyFacade;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequest;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneRequestBody;
import sybevel.posteapp.appbpol.model.ws.autorizzazionebpol.AutorizzazioneResponse;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.ui.activity.SettingsActivity;
import sybevel.posteapp.appbpol.ui.activity.assistenza.NativeChatActivity;
import sybevel.posteapp.appbpol.ui.activity.autorizzazione.AutorizzazioneActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.AutorizzaSyncActivity;
import sybevel.posteapp.appbpol.ui.activity.syncwallet.RichiestaSyncActivity;
import sybevel.posteapp.appbpol.utils.ScaResponseCallback;
import sybevel.posteapp.melvetor.SecureHolder.PushActivity;
import sybevel.posteapp.melvetor.utils.AppLogger;
import sybevel.posteapp.melvetor.utils.SessionZipWriter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This fragment shows the general preferences.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PreferencesFragment extends PreferenceFragmentCompat {
    /**
     * Set in onAttach, which runs before onCreate, so the click listeners created in onCreate can
     * use it to start activities.
     */
    Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Left empty because onCreate loads the preference XML itself, but PreferenceFragmentCompat
     * still requires this override.
     */
    @Override
    public void onCreatePreferences(final Bundle bundle, final String rootKey) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Every key looked up below must exist in pref_general, because a missing key makes
        // findPreference return null and attaching a listener to it throws.
        addPreferencesFromResource(R.xml.pref_general);

        // The "ws_list" entry is handed to SettingsActivity.bindPreference, which decides what to
        // do with it.
        SettingsActivity.bindPreference(findPreference("ws_list"));

        // Each click listener returns true to mark the click as handled.
        findPreference("richiesta_sync").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(context, RichiestaSyncActivity.class);
                context.startActivity(intent);

                return true;
            }
        });

        findPreference("autorizza_sync").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(context, AutorizzaSyncActivity.class);
                context.startActivity(intent);

                return true;
            }
        });
        // The click builds a request whose body carries only the fixed transaction id literal and
        // sends it through ServiceRequests.
        Preference authorizationTest = findPreference("autorizzazione");
        authorizationTest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AutorizzazioneRequest testBodyRequest = new AutorizzazioneRequest();
                AutorizzazioneRequestBody testBody = new AutorizzazioneRequestBody();
                testBody.setTransactionId("73847");
                testBodyRequest.setBody(testBody);

                ServiceRequests.recuperaRichiestaAutorizzazione(PreferencesFragment.this.getContext(), testBodyRequest, new ScaResponseCallback<AutorizzazioneResponse>() {
                    @Override
                    public void onSuccess(Response<AutorizzazioneResponse> response) {
                        Intent intent = new Intent(context, AutorizzazioneActivity.class);
                        // The inner body of the response body goes to AutorizzazioneActivity as
                        // the "autorizzazione_bpol" extra; the rejection and failure callbacks do
                        // nothing.
                        intent.putExtra("autorizzazione_bpol", response.body().getBody());
                        startActivity(intent);
                    }

                    @Override
                    public void onRejected(Response response) {

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                });
                return true;
            }
        });


        final Preference chat = findPreference("chat");
        chat.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                NativeChatActivity.start(context);
                return true;
            }
        });

        // The cast requires the XML to declare device_id_preference as an EditTextPreference.
        EditTextPreference deviceIdPreference = (EditTextPreference) findPreference("device_id_preference");
        // Any exception from the XKeyFacade lookup lands in the catch, which shows a fixed message
        // in place of the id.
        try {
            String deviceId = XKeyFacade.getInstance(getContext()).getDeviceID(getActivity());
            deviceIdPreference.setText(deviceId);

        } catch (Exception e) {
            deviceIdPreference.setText("Impossibile recuperare DeviceID");
        }

        // The method references fit the single-method click listener interface, and both methods
        // return true.
        findPreference("test_auth_push").setOnPreferenceClickListener(this::startPushTest);
        findPreference("send_log").setOnPreferenceClickListener(this::sendLog);
    }

    /**
     * Opens PushActivity; the Preference argument is unused but the listener signature requires
     * it.
     */
    private boolean startPushTest(Preference preference) {
        startActivity(new Intent(getContext(), PushActivity.class));
        return true;
    }

    /**
     * Writes sessions.zip into the cache directory and shares it through a FileProvider URI. The
     * method returns true even when writing fails; in that case it logs the error, closes the
     * stream and shows no chooser.
     */
    private boolean sendLog(Preference preference) {

        File cacheDirectory = getContext().getCacheDir();
        File zipFile = new File(cacheDirectory, "sessions.zip");
        OutputStream os = null;

        try {
            // FileOutputStream truncates any earlier sessions.zip, so each share holds only the
            // files from this write.
            os = new BufferedOutputStream(new FileOutputStream(zipFile));
            SessionZipWriter sessionZipWriter = new SessionZipWriter(os, cacheDirectory);
            sessionZipWriter.writeSessionZip();
            // Flushing and closing come before sharing so the zip is complete on disk before
            // another app reads it.
            os.flush();
            os.close();

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("application/zip");

            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared in the manifest, or getUriForFile throws.
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", zipFile));

            // Without this flag the app chosen from the chooser could not open the content URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(i, "Share File"));
        } catch (IOException e) {
            AppLogger.logError("gen pref", e.getMessage(), e);
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button acts like a back press; any other item goes to the superclass.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
