package sybevel.posteapp.appbpol.ui.activity.assistenza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.onboarding.NumeriUtiliActivity;
import sybevel.posteapp.appbpol.ui.fragment.assistenza.DettaglioAssistenzaFragment;

/**
 * Job: help detail, calls and other apps. A category with more than three questions shows three
 * and a "see all" button (a shorter one shows none), which opens the detail with every question,
 * each opening in full; its contact button opens
 * the useful numbers to call, an app's tile the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class DettaglioAssistenzaTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend(seed -> {
            JsonArray faq = seed.getAsJsonObject("faq").getAsJsonArray("faqCategories").get(0).getAsJsonObject().getAsJsonArray("faq");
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
        }).start();
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void seeAllOpensTheDetailThatLeadsToTheNumbers() throws Exception {
        final AssistenzaActivity activity = Robolectric.buildActivity(AssistenzaActivity.class).setup().get();
        View root = activity.findViewById(R.id.container);
        assertNotNull(AssistenzaActivityTest.findText(root, "Domanda 3"));
        assertNull(AssistenzaActivityTest.findText(root, "Domanda 4"));
        View seeAll = root.findViewById(R.id.btVediTutti);
        assertEquals(View.VISIBLE, seeAll.getVisibility());
        // a category of three questions or fewer shows them all, with no "see all"
        View fewer = (View) AssistenzaActivityTest.findText(root, "PosteID").getParent();
        assertEquals(View.GONE, fewer.findViewById(R.id.btVediTutti).getVisibility());
        seeAll.performClick();

        StubBackend.await("detail", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DettaglioAssistenzaFragment
                && activity.findViewById(R.id.el_faq) != null);
        ExpandableListView questions = activity.findViewById(R.id.el_faq);
        assertEquals(4, questions.getExpandableListAdapter().getGroupCount());

        // the footer is laid out with the list
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 1080, 20000);
        // the fourth question, not on the help page, opens in full (the header row comes first)
        questions.performItemClick(questions.getChildAt(4), 4, 3);
        StubBackend.await("answer", () -> {
            questions.layout(0, 0, 1080, 20000);
            return AssistenzaActivityTest.findText(questions, "Risposta 4") != null;
        });
        questions.findViewById(R.id.bt_contattaci).performClick();
        Intent numbers = StubBackend.started(NumeriUtiliActivity.class);
        assertEquals(NumeriUtiliActivity.class.getName(), numbers.getComponent().getClassName());
        // the other app's tile opens its store page
        questions.findViewById(R.id.ivAppSx).performClick();
        Intent store = shadowOf((Activity) activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.pay", store.getDataString());
    }
}
