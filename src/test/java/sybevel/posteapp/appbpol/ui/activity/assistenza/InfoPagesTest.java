package sybevel.posteapp.appbpol.ui.activity.assistenza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;

/**
 * Job: the offer pages. Their search button leads to the post-office finder of the main screen,
 * their other buttons to the offer's web page or its app.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    private static Intent next() {
        // the bound buttons take one tap per frame
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpensTheFinder(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.id.search_up, intent.getIntExtra("extra_id", 0));
    }

    private static void assertOpensTheWeb(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getData().getScheme().startsWith("http"));
    }

    @Test
    public void offerPagesOpenTheFinderAndTheOffer() {
        Activity scopri = Robolectric.buildActivity(ScopriActivity.class).setup().get();
        scopri.findViewById(R.id.btCercaup).performClick();
        assertOpensTheFinder(next());
        scopri.findViewById(R.id.btChiudi).performClick();
        assertOpensTheWeb(next());

        Activity libretto = Robolectric.buildActivity(ScopriLibrettoActivity.class).setup().get();
        libretto.findViewById(R.id.button_one).performClick();
        assertOpensTheFinder(next());
        libretto.findViewById(R.id.button_two).performClick();
        assertOpensTheWeb(next());

        Activity sconti = Robolectric.buildActivity(ExtraScontiActivity.class).setup().get();
        sconti.findViewById(R.id.scopri_bt).performClick();
        assertOpensTheWeb(next());
        sconti.findViewById(R.id.app_bt).performClick();
        Intent app = next();
        assertEquals("com.example.extrasconti", app.getData().getQueryParameter("id"));
    }
}
