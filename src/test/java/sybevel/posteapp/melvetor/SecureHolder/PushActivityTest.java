package sybevel.posteapp.melvetor.SecureHolder;

import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.network.a.EndpointFactory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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
    private static <T extends Fragment> T await(PushActivity activity, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            }
            Thread.sleep(10);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void pushIsAuthorizedWithThePosteIdCode() throws Exception {
        String jti = server.getSca().pushTransaction(server.getBaseUrl(), "Bonifico");
        Intent intent = new Intent().putExtra(PushSCA.class.getName(), new PushSCA(PushSCA.RICHIESTA_PAGAMENTO, "push", jti, "1"));
        PushActivity push = Robolectric.buildActivity(PushActivity.class, intent).setup().get();

        DetailPushFragment detail = await(push, DetailPushFragment.class);
        detail.getView().findViewById(R.id.bt_paga).performClick();
        ShadowActivity.IntentForResult askPin = shadowOf(push).getNextStartedActivityForResult();
        assertEquals(LibInsertPosteIdActivity.class.getName(), askPin.intent.getComponent().getClassName());

        shadowOf(push).receiveResult(askPin.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_POSTE_ID", PIN));
        ConfirmPushNavFragment confirm = await(push, ConfirmPushNavFragment.class);
        assertNotNull(confirm.getArguments());
        assertEquals(0, confirm.getArguments().getInt("EXTRA_SUCCESS"));
    }
}
