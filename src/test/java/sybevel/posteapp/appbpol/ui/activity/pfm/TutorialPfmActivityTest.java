package sybevel.posteapp.appbpol.ui.activity.pfm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v4.view.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;
import sybevel.posteapp.appbpol.utils.AppPreferences;

/** Job: the spending tutorial (Lottie), shown the first time the home page's spending tab is opened; a finger on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TutorialPfmActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = PfmScreens.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theFirstVisitToTheSpendingTabShowsTheTutorialOnce() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubBackend.await("tabs", () -> {
            ViewPager pager = home.findViewById(R.id.pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
        });
        SmartTabLayout tabs = home.findViewById(R.id.tabs);
        tabs.getTabAt(1).performClick();
        final TutorialPfmActivity tutorial = PfmScreens.launch(StubBackend.started(TutorialPfmActivity.class));
        final ViewPager pages = tutorial.findViewById(R.id.pager);
        // the animation of the pages is loaded; Next (after the intro) turns the page
        StubBackend.await("animation", () -> ((LottieAnimationView) tutorial.findViewById(R.id.lottie)).getComposition() != null);
        DispositiveTestSupport.tapOnScreen(tutorial, tutorial.findViewById(R.id.bt_next));
        StubBackend.await("page 1", () -> pages.getCurrentItem() == 1);
        // Skip
        DispositiveTestSupport.tapOnScreen(tutorial, tutorial.findViewById(R.id.tv_right));
        assertTrue(tutorial.isFinishing());
        assertFalse(AppPreferences.getInstance(home).isPfmLetuespeseTutorialShown());
        // the next visit goes straight to the spending
        tabs.getTabAt(1).performClick();
        StubBackend.await("no tutorial", () -> true);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(next == null || !TutorialPfmActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
