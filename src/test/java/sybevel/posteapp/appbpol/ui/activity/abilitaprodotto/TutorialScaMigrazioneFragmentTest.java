package sybevel.posteapp.appbpol.ui.activity.abilitaprodotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybevel.posteapp.appbpol.ui.activity.abilitaprodotto.EnableTestSupport.shown;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.InsertPosteIdActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.ActivateProdottoActivitySCA;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;
import sybevel.posteapp.appbpol.ui.activity.ticket.TutorialSCAMigrazioneActivity;
import sybevel.posteapp.appbpol.ui.fragment.onboarding.LoginFragment;

/** SCA migration at login: the tutorial asks the PosteID code, the old challenge is signed and the wallet migrated. */
@RunWith(RobolectricTestRunner.class)
public class TutorialScaMigrazioneFragmentTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EnableTestSupport.start(data -> data.getAsJsonObject("wallet").addProperty("migrationRequired", true));
    }

    @AfterClass
    public static void stopServer() {
        EnableTestSupport.stop(server);
    }

    @Test
    public void postIdCodeSignsTheMigrationAndTheDeviceIsRegisteredNext() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ws_list", "1").commit();
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.et_user_name)).setText("mario.rossi@example.it");
        ((EditText) form.findViewById(R.id.et_password)).setText("Password1");
        form.findViewById(R.id.bt_sign_in).performClick();
        Intent tutorialIntent = StubBackend.started(TutorialSCAMigrazioneActivity.class);

        // the tutorial's button asks the PosteID code
        TutorialSCAMigrazioneActivity tutorial = Robolectric.buildActivity(TutorialSCAMigrazioneActivity.class, tutorialIntent).setup().get();
        shown(tutorial, TutorialScaMigrazioneFragment.class).getView().findViewById(R.id.button).performClick();
        Intent pinIntent = StubBackend.started(InsertPosteIdActivity.class);
        InsertPosteIdActivity pin = Robolectric.buildActivity(InsertPosteIdActivity.class, pinIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) pin.findViewById(R.id.et_poste_id)).setText("123456");
        pin.findViewById(R.id.bt_confirm_poste_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pin.isFinishing());

        // the code goes back through the tutorial to the login, which signs and migrates
        shadowOf(tutorial).receiveResult(pinIntent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertTrue(tutorial.isFinishing());
        shadowOf(login).receiveResult(tutorialIntent, shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());

        // migrated: the device then registers with a new PosteID code
        Intent next = StubBackend.started(ActivateProdottoActivitySCA.class);
        assertEquals(ActivateProdottoActivitySCA.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("create_posteID_migrazione", false));
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
    }
}
