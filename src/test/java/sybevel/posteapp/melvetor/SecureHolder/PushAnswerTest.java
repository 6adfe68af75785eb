package sybevel.posteapp.melvetor.SecureHolder;

import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.melvetor.utils.LibInsertPosteIdActivity;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.syroto.mobile.android.SyrotoTestSupport;

import stubserver.StubServer;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import sybevel.posteapp.melvetor.SecureHolder.fragment.ConfirmPushNavFragment;
import sybevel.posteapp.melvetor.SecureHolder.fragment.DetailPushAuthFragment;
import sybevel.posteapp.melvetor.SecureHolder.model.PushSCA;
import sybevel.posteapp.melvetor.utils.R;

/** The push screens' other answer: an access request authorized. */
@RunWith(RobolectricTestRunner.class)
public class PushAnswerTest {

    private static final String PIN = SecureHolderEnrolment.PIN;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty(EndpointFactory.BASE_URL_KEY, server.getBaseUrl());
        // the device enrolled by the app's own sign-in
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointFactory.BASE_URL_KEY);
        server.stop();
    }

    private PushActivity open(String type, String jti) {
        Intent intent = new Intent().putExtra(PushSCA.class.getName(), new PushSCA(type, "push", jti, "1"));
        return Robolectric.buildActivity(PushActivity.class, intent).setup().get();
    }

    /** The screen the push graph shows, once it is there. */
    private static <T extends Fragment> T await(PushActivity push, Class<T> type) throws Exception {
        Fragment[] shown = {null};
        StubBackend.await(type.getSimpleName() + " shown", () -> {
            Fragment host = push.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) shown[0] = f;
            }
            return shown[0] != null;
        });
        return type.cast(shown[0]);
    }

    @Test
    public void accessRequestIsAuthorizedWithThePosteIdCode() throws Exception {
        PushActivity push = open(PushSCA.RICHIESTA_ACCESSO, server.getSca().pushTransaction(server.getBaseUrl(), "Accesso"));

        DetailPushAuthFragment detail = await(push, DetailPushAuthFragment.class);
        detail.getView().findViewById(R.id.bt_paga).performClick();
        Intent askPin = StubBackend.started(LibInsertPosteIdActivity.class);
        assertTrue(askPin.getBooleanExtra("EXTRA_POSTEID_ACCESSO", false));

        shadowOf(push).receiveResult(askPin, Activity.RESULT_OK, new Intent().putExtra("EXTRA_POSTE_ID", PIN));
        ConfirmPushNavFragment confirm = await(push, ConfirmPushNavFragment.class);
        assertEquals(0, confirm.getArguments().getInt("EXTRA_SUCCESS"));
        assertEquals(0, confirm.getArguments().getInt("EXTRA_TYPE"));
    }
}
