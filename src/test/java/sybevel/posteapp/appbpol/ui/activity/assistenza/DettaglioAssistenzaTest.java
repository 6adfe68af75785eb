package sybevel.posteapp.appbpol.ui.activity.assistenza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.swipeTo;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.tapOnScreen;
import static sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport.tapWords;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.ui.fragment.assistenza.DettaglioAssistenzaFragment;

/**
 * Job: help detail, calls and other apps. A category with more than three questions shows three
 * and a "see all" button (a shorter one shows none), which opens the detail with every question,
 * each opening in full; its contact button opens
 * the useful numbers to call, an app's tile the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DettaglioAssistenzaTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend(seed -> {
            JsonArray faq = seed.getAsJsonObject("faq").getAsJsonArray("faqCategories").get(1).getAsJsonObject().getAsJsonArray("faq");
            for (int i = faq.size() + 1; i <= 4; i++) {
                JsonObject q = new JsonObject();
                q.addProperty("order", i);
                q.addProperty("question", "Domanda " + i);
                q.addProperty("answer", "Risposta " + i);
                faq.add(q);
            }
            // one of the bank's other apps, not installed here
            JsonObject app = new JsonObject();
            app.addProperty("titolo", "Esempio Pay");
            app.addProperty("packageName", "com.example.pay");
            app.addProperty("order", "1");
            JsonArray apps = new JsonArray();
            apps.add(app);
            seed.add("appsPoste", apps);
        }).startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void seeAllOpensTheDetailThatLeadsToTheNumbers() throws Exception {
        // the home page's help, tapped by finger on a phone-sized screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapOnScreen(main, main.findViewById(R.id.ib_right));
        final AssistenzaActivity activity = Robolectric.buildActivity(AssistenzaActivity.class, StubBackend.started(AssistenzaActivity.class)).setup().get();
        View root = activity.findViewById(R.id.container);
        StubBackend.await("questions", () -> AssistenzaActivityTest.findText(root, "Domanda 3") != null);
        assertNull(AssistenzaActivityTest.findText(root, "Domanda 4"));
        // a category of three questions or fewer shows them all, with no "see all"
        View fewer = (View) AssistenzaActivityTest.findText(root, "Conto e carte").getParent();
        assertEquals(View.GONE, fewer.findViewById(R.id.btVediTutti).getVisibility());
        View more = (View) AssistenzaActivityTest.findText(root, "PosteID").getParent();
        tapOnScreen(activity, more.findViewById(R.id.btVediTutti));

        StubBackend.await("detail", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DettaglioAssistenzaFragment
                && AssistenzaActivityTest.findText(activity.findViewById(R.id.el_faq), "Domanda 4") != null);
        // the fourth question, not on the help page, opens in full
        tapWords(activity, "Domanda 4");
        StubBackend.await("answer", () -> AssistenzaActivityTest.findText(activity.findViewById(R.id.el_faq), "Risposta 4") != null);
        View contact = activity.findViewById(R.id.bt_contattaci);
        swipeTo(contact);
        tapOnScreen(activity, contact);
        assertEquals(NumeriUtiliActivity.class.getName(), StubBackend.started(NumeriUtiliActivity.class).getComponent().getClassName());
        // the other app's tile opens its store page
        View app = activity.findViewById(R.id.ivAppSx);
        swipeTo(app);
        tapOnScreen(activity, app);
        Intent store = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.pay", store.getDataString());
    }
}
