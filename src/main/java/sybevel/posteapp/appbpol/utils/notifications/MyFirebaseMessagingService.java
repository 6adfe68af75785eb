/*
 * Receives Firebase push messages and flattens each into a Bundle of strings. Unless the Swrve SDK
 * claims a message, it is classed as either a transaction notification or an SCA authorization
 * push. The matching model is stored in one of two fields, which showNotification reads to choose
 * the activity a tap opens. It then posts a notification on channel "5000" with a fresh id saved
 * in SessionManager. The deleted-message and upstream-sent callbacks post plain notifications
 * through the same path.
 */
package sybevel.posteapp.appbpol.utils.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.swrve.sdk.SwrvePushServiceDefault;

import java.util.Map;

import sybevel.posteapp.appbpol.BancoPostaApplication;
import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.notifications.Notification;
import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.ui.activity.AliveCheckActivity;
import sybevel.posteapp.appbpol.ui.activity.NotificationCenterActivity;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.ApiConstants;
import sybevel.posteapp.appbpol.utils.SwrveManager;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.SecureHolder.PushActivity;
import sybevel.posteapp.melvetor.SecureHolder.model.PushSCA;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getName();

    private NotificationManager notificationManager;
    private NotificationData notificationData;
    private PushSCA pushSca;

    /**
     * Swrve is initialised on every incoming message, before SwrvePushServiceDefault.handle is
     * asked, with a key and request code chosen by whether the environment is production.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Inizializzazione dell'sdk di swrve
        SwrveManager.getInstance().initSwrve(BancoPostaApplication.getInstance(), ApiConstants.getRequestCode(EnvironmentUtils.isProduction()), ApiConstants.getApiKey(EnvironmentUtils.isProduction()), false);
        // Data keys are copied first, then the notification payload's body and title overwrite any
        // data entries of the same name; if copying throws, the error is only logged and the
        // message goes on with whatever was copied.
        Bundle bundle = new Bundle();

        try {
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            if (message.getNotification() != null && message.getNotification().getBody() != null) {
                bundle.putString("body", message.getNotification().getBody());
            }
            if (message.getNotification() != null && message.getNotification().getTitle() != null) {
                bundle.putString("title", message.getNotification().getTitle());
            }
        }
        catch (Exception e) {
            AppLog.error(TAG, e.getMessage());
        }
        // Both fields are reset for each message so showNotification cannot route this push with a
        // model left over from an earlier one; the branch below sets at most one of them, and must
        // do so before calling showNotification.
        notificationData = null;
        pushSca = null;
        // When Swrve's handler returns true the message is left to it; otherwise it is tried as a
        // transaction notification before an SCA push, so a bundle passing both checks is treated
        // as a transaction notification. Messages matching neither are dropped without a
        // notification.
        if (!SwrvePushServiceDefault.handle(this, message.getData())) {
            if (isNotificationData(bundle)) {
                try {
                    notificationData = new NotificationData(bundle.getString("tipoTransazione"), bundle.getString("tipoNotifica"), bundle.getString("idTransazione"));
                    Notification notification = new Notification(bundle.getString("body"), bundle.getString("title"));
                    showNotification(notification.getBody(), notification.getTitle());
                } catch (Exception e) {
                    AppLog.error(TAG, e.getMessage());
                }
            } else if (isPushScaNotification(bundle)) {
                try {
                    // The SCA model reads transactionID and clusterID, keys distinct from the
                    // idTransazione used by the transaction branch.
                    pushSca = new PushSCA(bundle.getString("tipoNotifica"), bundle.getString("pushType"), bundle.getString("transactionID"), bundle.getString("clusterID"));

                    Notification notification = new Notification(bundle.getString("body"), bundle.getString("title"));
                    showNotification(notification.getBody(), notification.getTitle());
                } catch (Exception e) {
                    AppLog.error(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Accepts a bundle whose tipoNotifica is pfm, pren or meetingId in any letter case, even if
     * the other keys are absent; for example {tipoNotifica: "PREN"} passes and yields
     * NotificationData with null tipoTransazione and idTransazione. Any other type needs all three
     * of tipoTransazione, tipoNotifica and idTransazione.
     */
    private boolean isNotificationData(Bundle bundle) {
        if (bundle == null)
            return false;
        if (bundle.getString("tipoNotifica") != null) {
            if (bundle.getString("tipoNotifica").equalsIgnoreCase("pfm")
                    || bundle.getString("tipoNotifica").equalsIgnoreCase("pren")
                    || bundle.getString("tipoNotifica").equalsIgnoreCase("meetingId"))
                return true;
        }
        return bundle.getString("tipoTransazione") != null && bundle.getString("tipoNotifica") != null && bundle.getString("idTransazione") != null;
    }

    /**
     * Only the seven listed tipoNotifica values, matched exactly and case-sensitively, count as
     * SCA pushes; a missing tipoNotifica gives false.
     */
    private boolean isPushScaNotification(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        if (bundle.getString("tipoNotifica") != null) {
            switch (bundle.getString("tipoNotifica")) {
                case "oidc-v2-access-loa3-push":
                    return true;
                case "oidc-v2-access-loa3-app":
                    return true;
                case "cbi-v1-access-loa3-push":
                    return true;
                case "oidc-v2-payment-loa3-push":
                    return true;
                case "cbi-v1-payment-loa3-push":
                    return true;
                case "payment-pan-v1-loa3":
                    return true;
                case "payment-oauth-v1-loa3":
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        AppLog.debug(TAG, "onCreate");
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onDeletedMessages() {
        // Clearing the fields keeps this notification from carrying the model of the last received
        // message.
        notificationData = null;
        pushSca = null;
        showNotification("Deleted messages on server", getString(R.string.app_name));
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onMessageSent(String msgId) {
        showNotification("Upstream message sent. Id=" + msgId, getString(R.string.app_name));
    }

    /**
     * Shows a notification to the specified device with a message and title.
     *
     * @param pushText the push notification message to show.
     * @param pushTitle the push notification message title to show.
     */
    private void showNotification(final String pushText, final String pushTitle) {

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent pushIntent;

        pushIntent = new Intent();
        // An SCA push takes priority and opens PushActivity with the PushSCA extra; with neither
        // field set, the intent gets no target class or extra.
        if (pushSca != null) {
            pushIntent.putExtra(PushSCA.class.getName(), pushSca);
            pushIntent.setClass(this, PushActivity.class);
        } else if (notificationData != null) {
            // This test is case-sensitive, unlike isNotificationData: tipoNotifica "pfm" opens
            // NotificationCenterActivity, while "PFM" passes the earlier check but opens
            // AliveCheckActivity.
            if (notificationData.getTipoNotifica().equals("PULSANTEBANCOPOSTA") || notificationData.getTipoNotifica().equals("pfm"))
                pushIntent.setClass(this, NotificationCenterActivity.class);
            else
                pushIntent.setClass(this, AliveCheckActivity.class);

            if (notificationData != null)
                pushIntent.putExtra(NotificationData.class.getName(), notificationData);
        }


        pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is derived from the current time so each notification gets its own
        // PendingIntent instead of matching an earlier one with different extras; FLAG_ONE_SHOT
        // lets it fire once. The same PendingIntent backs both the tap and the wearable action.
        PendingIntent pi = PendingIntent.getActivity(this, ("bancoposta" + System.currentTimeMillis()).hashCode(), pushIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Action otherDeviceAction = new NotificationCompat.Action.Builder(R.drawable.ic_open_in_smartphone, "Apri nel telefono", pi).build();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "5000")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(pushTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushText))
                .setAutoCancel(true)
                .setGroup("BancoPosta")
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL)
                .setChannelId("5000")
                .extend(new NotificationCompat.WearableExtender().addAction(otherDeviceAction))
                .setContentText(pushText);
        builder.setLights(ContextCompat.getColor(this, R.color.primary2), 500, 500);
        builder.setColor(ContextCompat.getColor(this, R.color.blue_poste)); // Set notification color
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(pi);

        // The id is stored so PushTokenManager.cancelNotification can later read it back and
        // cancel this notification.
        int id = IdGenerator.nextId();

        // On Android O and later the channel must exist before notify, and its id must match the
        // "5000" given to the builder; creating a channel with an existing id does not add a
        // second one.
        createNotificationChannel(notificationManager);

        SessionManager.getInstance(this).saveNotificationId(id);


        notificationManager.notify(id, builder.build());
    }

    /**
     * API26 prevede l'assegnazione di un channel ID alla notification da creare
     *
     * @param notificationManager notification manager service
     */
    private void createNotificationChannel(final NotificationManager notificationManager) {
        // Init del notification channel per API 26 - Android O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("5000", "default", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
