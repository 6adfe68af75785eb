package sybevel.posteapp.appbpol.ui.activity.pfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.adapter.pfm.OpzioneAdapter;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;
import sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche.NotificheDettagliFragment;
import sybevel.posteapp.appbpol.ui.fragment.profilo.ProfiloFragment;
import sybevel.posteapp.appbpol.utils.PfmDataManager;

/** Jobs from the profile page: the personal finance terms and the spending notifications. */
@RunWith(RobolectricTestRunner.class)
public class PfmProfiloTest {

    private StubBackend backend;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        backend = PfmScreens.start();
        home = PfmScreens.openFeed();
        home.drawerFragment.selectMenuItem(R.id.my_profile);
        StubBackend.await("profile", () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfiloFragment
                && home.findViewById(R.id.rl_cgs) != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTermsListTheirLinks() throws Exception {
        home.findViewById(R.id.rl_cgs).performClick();
        final CgsProfiloActivity terms = PfmScreens.launch(StubBackend.started(CgsProfiloActivity.class));
        StubBackend.await("links", () -> terms.findViewById(R.id.lv_cgs) != null
                && ((ViewGroup) terms.findViewById(R.id.lv_cgs)).getChildCount() > 0);
    }

    @Test
    public void expenseNotificationsAreTurnedOff() throws Exception {
        home.findViewById(R.id.rl_notifiche).performClick();
        final NotifichePreferitoActivity settings = PfmScreens.launch(StubBackend.started(NotifichePreferitoActivity.class));
        StubBackend.await("options", () -> PfmScreens.list(settings.getWindow().getDecorView(), OpzioneAdapter.class) != null);
        RecyclerView options = PfmScreens.list(settings.getWindow().getDecorView(), OpzioneAdapter.class);
        assertEquals(4, options.getAdapter().getItemCount());
        // the second option: expenses
        PfmScreens.tapRow(options, 1, 0);
        StubBackend.await("expenses", () -> settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificheDettagliFragment);
        SwitchCompat push = settings.findViewById(R.id.switchCompat);
        assertTrue(push.isChecked());
        push.setChecked(false);
        StubBackend.await("saved", () -> !settings.getOptions().get(1).isChecked());
        final boolean[] loaded = {false};
        PfmDataManager.getInstance().loadUserEvents(settings, success -> loaded[0] = success);
        StubBackend.await("events", () -> loaded[0]);
        assertFalse(PfmDataManager.getInstance().getUserEvents(1).get(0).getSubscriptions().get(0).getSubscribed());
    }
}
