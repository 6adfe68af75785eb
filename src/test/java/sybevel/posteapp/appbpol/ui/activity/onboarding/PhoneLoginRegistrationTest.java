package sybevel.posteapp.appbpol.ui.activity.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shown;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.tap;
import static sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivityTest.settleUntil;
import static sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivityTest.textOf;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.network.SessionCookieJar;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.InsertOTPFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.InsertPasswordFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.InsertPhoneNumberFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.RegistrazioneCompletataFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.RegistrazioneFragment;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.SendPrivacyFragment;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;

/**
 * Phone login and in-app registration against the stand-in server. The app has no entry into
 * these steps (README "Known gaps"): LoginActivity shows InsertPhoneNumberFragment only from
 * verifyPassword/onConsents once isNewUser is set. The test enters them where LoginActivity itself
 * would (the fragment put into the container as verifyPassword does) and lets the app's own code
 * run from there. The server is started as StubBackend.startSignedOut does, kept at hand for the
 * SMS code it issues.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginRegistrationTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        server = new StubServer();
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
        server.stop();
    }

    /** Each test starts signed out, as a fresh launch of the app. */
    @Before
    public void testEnvironment() {
        SessionCookieJar.clearAll();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
    }

    /** The login screen showing the phone-number step, as verifyPassword shows it. */
    private static View phoneStep(String phone) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        InsertPhoneNumberFragment fragment = new InsertPhoneNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PHONE_NUMBER", phone);
        fragment.setArguments(bundle);
        activity.setupCancelToolbar();
        FragmentNavigator.replaceFragment(activity, R.id.container, InsertPhoneNumberFragment.class.getName(), fragment, false, true);
        activity.showForm(false);
        return shown(activity, InsertPhoneNumberFragment.class).getView();
    }

    @Test
    public void customerPhoneLoginIsToldAlreadyRegistered() throws Exception {
        View phone = phoneStep("3331234567");
        LoginActivity activity = (LoginActivity) phone.getContext();
        tap(phone.findViewById(R.id.bt_confirm_poste_id));

        View otp = shown(activity, InsertOTPFragment.class).getView();
        ((EditText) otp.findViewById(R.id.et_codice_sicurezza)).setText(server.getStore().pendingOtp("phonelogin"));
        tap(otp.findViewById(R.id.bt_confirm_poste_id));

        String told = activity.getString(R.string.registrazionte_utente_gia_registrato);
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && textOf(ShadowDialog.getLatestDialog()).contains(told));
        assertTrue(textOf(ShadowDialog.getLatestDialog()).contains(told));
    }

    @Test
    public void unknownNumberIsRegistered() throws Exception {
        View phone = phoneStep("3209876543");
        LoginActivity activity = (LoginActivity) phone.getContext();
        tap(phone.findViewById(R.id.bt_confirm_poste_id));

        // personal data: the tax code fills nation, province and town, then the terms
        View data = shown(activity, RegistrazioneFragment.class).getView();
        ((EditText) data.findViewById(R.id.name)).setText("Giulia");
        ((EditText) data.findViewById(R.id.lastname)).setText("Bianchi");
        ((EditText) data.findViewById(R.id.fiscal_code)).setText("BNCGLI90E55H501A");
        tap(data.findViewById(R.id.bt_next));
        settleUntil(() -> data.findViewById(R.id.container_spec_cf).getVisibility() == View.VISIBLE);
        tap(data.findViewById(R.id.cb_accept_terms));
        tap(data.findViewById(R.id.bt_next));

        View password = shown(activity, InsertPasswordFragment.class).getView();
        ((EditText) password.findViewById(R.id.et_password)).setText("Giulia2026");
        ((EditText) password.findViewById(R.id.et_confirm_password)).setText("Giulia2026");
        tap(password.findViewById(R.id.bt_next));

        // the mandatory consent left declined keeps the step
        View consents = shown(activity, SendPrivacyFragment.class).getView();
        tap(consents.findViewById(R.id.bt_next));
        String refused = activity.getString(R.string.send_privacy_consensi_error);
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && textOf(ShadowDialog.getLatestDialog()).contains(refused));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SendPrivacyFragment);
        tap(consents.findViewWithTag("PRIV").findViewById(R.id.cb_accetta));
        tap(consents.findViewById(R.id.bt_next));

        // the phone number again, then the SMS code the stand-in sent (prefilled by the app)
        settleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InsertPhoneNumberFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.container).getView() != phone);
        tap(shown(activity, InsertPhoneNumberFragment.class).getView().findViewById(R.id.bt_confirm_poste_id));
        tap(shown(activity, InsertOTPFragment.class).getView().findViewById(R.id.bt_confirm_poste_id));

        assertEquals("giulia.bianchi", shown(activity, RegistrazioneCompletataFragment.class).getArguments().getString("EXTRA_USERNAME"));
    }
}
