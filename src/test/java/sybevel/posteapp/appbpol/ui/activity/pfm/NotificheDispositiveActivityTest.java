package sybevel.posteapp.appbpol.ui.activity.pfm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.ui.activity.NotificationCenterActivity;
import sybevel.posteapp.appbpol.ui.fragment.pfm.feed.PfmScreens;
import sybevel.posteapp.appbpol.ui.fragment.pfm.notifiche.NotificheDispositiveFragment;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.notifications.MyFirebaseMessagingService;

/** Job: a push about a card payment opens that expense, through the notification center. */
@RunWith(RobolectricTestRunner.class)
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
        Intent push = new Intent();
        push.putExtra("tipoNotifica", "pfm");
        // the supermarket payment of two months ago
        push.putExtra("idTransazione", "1193");
        push.putExtra("title", "BancoPosta");
        push.putExtra("body", "Pagamento con carta");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(SessionManager.getInstance(RuntimeEnvironment.getApplication()).getNotificationId());

        NotificationCenterActivity center = PfmScreens.launch(shadowOf(shown.contentIntent).getSavedIntent());
        final NotificheDispositiveActivity expense = PfmScreens.launch(StubBackend.started(NotificheDispositiveActivity.class));
        StubBackend.await("expense", () -> expense.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificheDispositiveFragment
                && ((TextView) expense.findViewById(R.id.tv_amount)).length() > 0);
        assertTrue(((TextView) expense.findViewById(R.id.tv_amount)).getText().toString().contains("87,46"));
    }
}
