package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;

/** The welcome pages: the button walks through the six pages, then the last one opens the login. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /** Runs the pager's scroll to its end, as the frames drawn on a device would. */
    private static void scroll(ViewPager pager) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    @Test
    public void accessButtonWalksThePagesThenOpensLogin() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().visible().get();
        ViewPager pager = intro.findViewById(R.id.intro_pager);
        TextView access = intro.findViewById(R.id.access_bt);
        for (int page = 1; page <= 5; page++) {
            access.performClick();
            scroll(pager);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(intro.getString(R.string.accedi_bancoposta), access.getText().toString());
        assertEquals(null, shadowOf(intro).peekNextStartedActivity());

        access.performClick();
        Intent next = StubBackend.started(LoginActivity.class);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
