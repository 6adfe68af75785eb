package sybevel.posteapp.appbpol.ui.fragment.profilo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.pfm.NotifichePreferitoActivity;
import sybevel.posteapp.appbpol.ui.activity.profilo.ModificaImpostazionePosteIdActivity;
import sybevel.posteapp.appbpol.utils.network.AppCheckApi;
import sybevel.posteapp.appbpol.utils.network.WalletSyncService;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;

/**
 * Job: profile hub, favourite device. From the profile's notifications page a device that is not
 * the favourite one is set favourite with the PosteID code; the reloaded wallet then marks it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteDeviceTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // the stand-in's data with this device not yet the favourite one
        backend = new StubBackend(seed -> {
            seed.getAsJsonObject("device").addProperty("favourite", false);
        }).start();
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
        final boolean[] checked = {false};
        AppCheckApi.checkAppVersion(RuntimeEnvironment.getApplication(), response -> checked[0] = true);
        StubBackend.await("app check", () -> checked[0]);
        final boolean[] done = {false};
        WalletSyncService.loadProducts(RuntimeEnvironment.getApplication(), (success, response) -> done[0] = success);
        StubBackend.await("products", () -> done[0]);
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thisDeviceBecomesTheFavourite() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await("wallet", WalletActivation::isAssociated);
        home.drawerFragment.selectMenuItem(R.id.my_profile);
        StubBackend.await("profile", () -> home.findViewById(R.id.rl_notifiche) != null);
        home.findViewById(R.id.rl_notifiche).performClick();
        Intent page = StubBackend.started(NotifichePreferitoActivity.class);
        ActivityController<NotifichePreferitoActivity> controller =
                Robolectric.buildActivity(NotifichePreferitoActivity.class, page).setup();
        final NotifichePreferitoActivity settings = controller.get();
        StubBackend.await("not favourite", () -> settings.findViewById(R.id.bt_set_preferito) != null
                && settings.findViewById(R.id.bt_set_preferito).getVisibility() == View.VISIBLE);
        assertFalse(WalletActivation.isPreferredDevice());

        settings.findViewById(R.id.bt_set_preferito).performClick();
        Intent posteId = StubBackend.started(ModificaImpostazionePosteIdActivity.class);
        shadowOf(settings).receiveResult(posteId, Activity.RESULT_OK,
                new Intent().putExtra("poste_id", SecureHolderEnrolment.PIN));

        StubBackend.await("favourite", () -> settings.findViewById(R.id.bt_set_preferito).getVisibility() == View.GONE
                && settings.findViewById(R.id.tv_preferito1).getVisibility() == View.VISIBLE);
        assertTrue(WalletActivation.isPreferredDevice());
    }
}
