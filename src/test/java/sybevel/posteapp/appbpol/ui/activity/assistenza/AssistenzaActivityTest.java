package sybevel.posteapp.appbpol.ui.activity.assistenza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;

/**
 * Job: help and FAQ. The questions come from the app configuration the server hands out; a tap
 * on a question opens its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistenzaActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void questionsFromTheConfigurationOpenTheirAnswer() throws Exception {
        StubBackend.loadAppConfig(org.robolectric.RuntimeEnvironment.getApplication());
        final Activity activity = Robolectric.buildActivity(AssistenzaActivity.class).setup().get();
        View root = activity.findViewById(R.id.container);

        assertNotNull(findText(root, "Conto e carte"));
        TextView question = findText(root, "Come vedo il saldo?");
        assertNotNull(question);
        View row = (View) question.getParent();
        View answers = row.findViewById(R.id.ll_answers);
        assertEquals(View.GONE, answers.getVisibility());

        question.performClick();
        StubBackend.await("answer shown", () -> answers.getVisibility() == View.VISIBLE);
        assertEquals("Il saldo di ogni prodotto è nella home dell'app.",
                ((TextView) row.findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void socialIconOpensTheBankPage() throws Exception {
        StubBackend.loadAppConfig(org.robolectric.RuntimeEnvironment.getApplication());
        final Activity activity = Robolectric.buildActivity(AssistenzaActivity.class).setup().get();
        View icon = activity.findViewById(R.id.ivSocialFacebook);
        StubBackend.await("help page shown", () -> icon.isShown());

        icon.performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("ExampleOrg", opened.getDataString());
    }
}
