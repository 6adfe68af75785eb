package sybevel.posteapp.melvetor.SecureHolder;

import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import sybevel.posteapp.melvetor.SecureHolder.fragment.DetailPushFragment;
import sybevel.posteapp.melvetor.SecureHolder.model.PushSCA;
import sybevel.posteapp.melvetor.utils.LibInsertPosteIdActivity;
import sybevel.posteapp.melvetor.utils.R;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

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

    /** The screen the push graph shows, once it is there. */
    private static <T extends Fragment> T await(PushActivity activity, Class<T> type) throws Exception {
        Fragment[] shown = {null};
        StubBackend.await(type.getSimpleName() + " shown", () -> {
            Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) shown[0] = f;
            }
            return shown[0] != null;
        });
        return type.cast(shown[0]);
    }

    @Test
    public void pushIsAuthorizedWithThePosteIdCode() throws Exception {
        String jti = server.getSca().pushTransaction(server.getBaseUrl(), "Bonifico");
        Intent intent = new Intent().putExtra(PushSCA.class.getName(), new PushSCA(PushSCA.RICHIESTA_PAGAMENTO, "push", jti, "1"));
        PushActivity push = Robolectric.buildActivity(PushActivity.class, intent).setup().get();

        DetailPushFragment detail = await(push, DetailPushFragment.class);
        detail.getView().findViewById(R.id.bt_paga).performClick();
        Intent askPin = StubBackend.started(LibInsertPosteIdActivity.class);

        shadowOf(push).receiveResult(askPin, Activity.RESULT_OK, new Intent().putExtra("EXTRA_POSTE_ID", PIN));
        ConfirmPushNavFragment confirm = await(push, ConfirmPushNavFragment.class);
        assertNotNull(confirm.getArguments());
        assertEquals(0, confirm.getArguments().getInt("EXTRA_SUCCESS"));
    }
}
