package sybevel.posteapp.appbpol.ui.activity.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.carosello.FiltriMovimentiActivity;
import sybevel.posteapp.appbpol.ui.fragment.landing.AddAnonymousCardFragment;
import sybevel.posteapp.appbpol.ui.fragment.landing.AnonymousCardListFragment;
import sybevel.posteapp.melvetor.utils.MoneyFormatter;
import sybevel.posteapp.melvetor.utils.view.creditcardview.CreditCard;

/**
 * Job: anonymous card. PAN, expiry and CVV2 are asked one step at a time; the server refuses a
 * wrong CVV2 (the wizard stays on it) and answers the right data with the card's balance and
 * movements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AddAnonymousCardActivityTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        SecureHolderEnrolment.enrol();
        StubBackend.loadAppConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cardDataShowBalanceAndMovements() throws Exception {
        final AddAnonymousCardActivity activity = Robolectric.buildActivity(AddAnonymousCardActivity.class).setup().get();
        CreditCard card = activity.findViewById(R.id.cc_card);
        // a finger on the card's number field, then the keyboard: the card shows the number typed
        DispositiveTestSupport.tapOnScreen(activity, card.cardNumberEditText);
        type(activity, "4023600912345678");
        assertEquals("4023 6009 1234 5678", ((TextView) card.findViewById(R.id.tv_card_number)).getText().toString());
        next(activity);
        card.setExpiryDate("12/29");
        next(activity);

        card.cvvEditText.setText("999");
        next(activity);
        // refused: the app's message replaces its loading dialog
        StubBackend.await("refusal shown", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().length() > 0);
        assertTrue(shown(activity) instanceof AddAnonymousCardFragment);

        card.cvvEditText.setText("123");
        next(activity);
        StubBackend.await("movements", () -> shown(activity) instanceof AnonymousCardListFragment
                && ((RecyclerView) activity.findViewById(R.id.listaMovimenti)).getAdapter() != null);
        assertEquals(MoneyFormatter.formatEuro(activity, 15000),
                ((TextView) activity.findViewById(R.id.tv_balance_available)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.listaMovimenti)).getAdapter().getItemCount());
        assertEquals(" **** 5678", ((TextView) activity.findViewById(R.id.tv_card_pan)).getText().toString());
        // the movements lie on the screen under the balance, and the filters open from their words
        DispositiveTestSupport.tapWords(activity, "Filtri");
        StubBackend.started(FiltriMovimentiActivity.class);
        RecyclerView list = activity.findViewById(R.id.listaMovimenti);
        assertTrue(list.getChildCount() == 2 && list.getChildAt(1).getGlobalVisibleRect(new Rect()));
    }

    /** The keyboard types the text into the field that holds the focus. */
    private static void type(AddAnonymousCardActivity activity, String text) {
        View focused = activity.getWindow().getDecorView().findFocus();
        assertTrue(focused instanceof EditText);
        focused.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /** A finger on the wizard's button, which ignores a tap that follows another within its debounce time. */
    private static void next(AddAnonymousCardActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DispositiveTestSupport.tapOnScreen(activity, activity.findViewById(R.id.bt_next));
    }

    private static Fragment shown(AddAnonymousCardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}

