package sybevel.posteapp.appbpol.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.activity.onboarding.LoginActivity;

/** The welcome pages at a phone's size: a finger on the button walks through the six pages, then the last one opens the login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IntroActivityTest {

    @Test
    public void accessButtonWalksThePagesThenOpensLogin() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_pager);
        TextView access = intro.findViewById(R.id.access_bt);
        for (int page = 1; page <= 5; page++) {
            DispositiveTestSupport.tapOnScreen(intro, access);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(intro.getString(R.string.accedi_bancoposta), access.getText().toString());
        assertEquals(null, shadowOf(intro).peekNextStartedActivity());

        DispositiveTestSupport.tapOnScreen(intro, access);
        Intent next = StubBackend.started(LoginActivity.class);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
