package sybevel.posteapp.appbpol.ui.activity.assistenza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.utils.network.AppCheckApi;

/**
 * Job: info pages. The page shows the texts it is opened with; its help button leads to the help
 * screen when the server has the help feature on, and its first button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        final boolean[] checked = {false};
        AppCheckApi.checkAppVersion(RuntimeEnvironment.getApplication(), response -> checked[0] = true);
        StubBackend.await("app check", () -> checked[0]);
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsItsTextsAndOpensHelp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("VISUALIZZA_HELP", true)
                .putExtra("TITLETEXT", "Prodotto non abilitato")
                .putExtra("BUTTON1TEXT", "Chiudi");
        Activity activity = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        StubBackend.await("page", () -> activity.findViewById(R.id.bt_uno) != null);
        assertEquals("Chiudi", ((TextView) activity.findViewById(R.id.bt_uno)).getText().toString());

        activity.findViewById(R.id.ib_right).performClick();
        Intent help = StubBackend.started(AssistenzaActivity.class);
        assertEquals(AssistenzaActivity.class.getName(), help.getComponent().getClassName());

        activity.findViewById(R.id.bt_uno).performClick();
        assertTrue(activity.isFinishing());
    }
}
