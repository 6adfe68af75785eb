package sybevel.posteapp.appbpol.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.ui.activity.AliveCheckActivity;
import sybevel.posteapp.appbpol.ui.activity.NotificationCenterActivity;
import sybevel.posteapp.appbpol.utils.SessionManager;

/**
 * A push becomes a notification whose tap opens the screen that handles its type.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private Intent tapOf(String tipoNotifica) {
        Intent push = new Intent();
        push.putExtra("tipoNotifica", tipoNotifica);
        push.putExtra("tipoTransazione", "BONIFICO");
        push.putExtra("idTransazione", "73847");
        push.putExtra("title", "BancoPosta");
        push.putExtra("body", "Autorizza l'operazione");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        int id = SessionManager.getInstance(RuntimeEnvironment.getApplication()).getNotificationId();
        Notification shown = shadowOf(manager).getNotification(id);
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushTypeOpensItsScreen() {
        Intent button = tapOf("PULSANTEBANCOPOSTA");
        assertEquals(NotificationCenterActivity.class.getName(), button.getComponent().getClassName());
        NotificationData data = (NotificationData) button.getSerializableExtra(NotificationData.class.getName());
        assertEquals("73847", data.getIdTransazione());

        assertEquals(NotificationCenterActivity.class.getName(), tapOf("pfm").getComponent().getClassName());
        assertEquals(AliveCheckActivity.class.getName(), tapOf("pren").getComponent().getClassName());
    }
}
