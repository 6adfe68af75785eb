package sybevel.posteapp.appbpol.ui.view.pulsantipagaricevi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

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
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveActivity;
import sybevel.posteapp.appbpol.ui.fragment.carosello.PostepayListaMovimentiFragment;
import sybevel.posteapp.appbpol.ui.fragment.searchup.SearchUpFragment;

/**
 * The card page's Ricevi/Paga button, tapped as a finger would at a phone's size: "Paga" opens its
 * menu, its "Ricarica Postepay" opens the top-up form paid from the card; "Ricevi" then "Ricarica in
 * ufficio postale" opens the office search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PulsantiProdottoTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cardPageButtonOpensTheTopUpAndTheOfficeSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.drawerFragment.selectMenuItem(R.id.my_products);
        View[] button = {null};
        StubBackend.await("card page", () -> {
            Fragment carousel = main.getSupportFragmentManager().findFragmentById(R.id.container);
            for (Fragment f : carousel.getChildFragmentManager().getFragments()) {
                if (f instanceof PostepayListaMovimentiFragment && f.getView() != null) button[0] = f.getView().findViewById(R.id.cv_paga_ricevi);
            }
            return button[0] != null;
        });
        tap(button[0], main.getString(R.string.pulsante_paga));
        tap(button[0], main.getString(R.string.operazioni_veloci_title_ricpostepay));
        Intent form = StubBackend.started(DispositiveActivity.class);
        assertEquals(1, form.getIntExtra("ONBOARDINGUSECASE", -1));

        tap(button[0], main.getString(R.string.pulsante_ricevi));
        tap(button[0], main.getString(R.string.pulsante_ricarica_ufficio_postale));
        StubBackend.await("office search", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchUpFragment);
    }

    /**
     * Lays the button out at the phone's width and taps the centre of its shown words with a
     * finger's down and up through the button, once its last animation has ended (the carousel's
     * card pager leaves the movements pages below it no height, so the window lays it out at none).
     */
    private static void tap(View button, String words) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.measure(View.MeasureSpec.makeMeasureSpec(button.getRootView().getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        button.layout(0, 0, button.getMeasuredWidth(), button.getMeasuredHeight());
        View label = shown((ViewGroup) button, words);
        assertNotNull(words + " shown", label);
        Rect at = new Rect(0, 0, label.getWidth(), label.getHeight());
        ((ViewGroup) button).offsetDescendantRectToMyCoords(label, at);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view of some size holding the words, null if none. */
    private static View shown(ViewGroup group, String words) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || child.getWidth() == 0 || child.getHeight() == 0) continue;
            if (child instanceof TextView && words.contentEquals(((TextView) child).getText())) return child;
            View found = child instanceof ViewGroup ? shown((ViewGroup) child, words) : null;
            if (found != null) return found;
        }
        return null;
    }
}
