package sybevel.posteapp.appbpol.ui.activity.pfm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;
import sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche.NotificheDispositiveFragment;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.notifications.MyFirebaseMessagingService;

/** Job: a push about a card payment opens that expense, through the notification center; its "Chiudi" closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NotificheDispositiveActivityTest {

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
    public void aPaymentPushShowsThatExpense() throws Exception {
        // the supermarket payment of two months ago
        NotificheDispositiveActivity expense = open("1193");
        assertTrue(((TextView) expense.findViewById(R.id.tv_amount)).getText().toString().contains("87,46"));
        DispositiveTestSupport.wordsOnScreen(expense, "Chiudi");
    }

    @Test
    public void aPaymentNotYetCountedShowsItsWordsAndCloses() throws Exception {
        // this month's Coop payment, not yet counted
        NotificheDispositiveActivity expense = open("1246");
        DispositiveTestSupport.wordsOnScreen(expense, "Da contabilizzare");
        DispositiveTestSupport.wordsOnScreen(expense, "SPESA COOP");
        assertTrue(DispositiveTestSupport.wordsOnScreen(expense, ((TextView) expense.findViewById(R.id.tv_amount)).getText().toString()).getText().toString().contains("18,40"));
        View kind = expense.findViewById(R.id.tv_tipo);
        Rect seen = new Rect();
        assertTrue("the kind on screen", kind.getHeight() > 0 && kind.getGlobalVisibleRect(seen) && seen.height() == kind.getHeight()
                && "PAGAMENTO POS".contentEquals(((TextView) kind).getText()));
        DispositiveTestSupport.tapWords(expense, "Chiudi");
        assertTrue(expense.isFinishing());
    }

    /** The payment's push, its notification tapped, and the screen it opens once the payment is shown. */
    private static NotificheDispositiveActivity open(String payment) throws Exception {
        Intent push = new Intent();
        push.putExtra("tipoNotifica", "pfm");
        push.putExtra("idTransazione", payment);
        push.putExtra("title", "BancoPosta");
        push.putExtra("body", "Pagamento con carta");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getNotificationId());

        PfmScreens.launch(shadowOf(shown.contentIntent).getSavedIntent());
        final NotificheDispositiveActivity expense = PfmScreens.launch(StubBackend.started(NotificheDispositiveActivity.class));
        StubBackend.await("expense", () -> expense.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificheDispositiveFragment
                && ((TextView) expense.findViewById(R.id.tv_amount)).length() > 0);
        return expense;
    }
}
