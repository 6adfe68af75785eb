package au.com.melmeren.point.net.engine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.URLUtil;

import au.com.melmeren.application.model.action.MessageAction;
import au.com.melmeren.application.model.action.UrlAction;
import au.com.melmeren.rule.base.Keyed;

import java.util.Random;

/**
 * Carries out an action: opens a URL or shows a message notification.
 */
final class NotificationTask extends Thread {
    /**
     * Runs on its own thread once started; run does the work of a single action.
     */
    private final Context context;
    private final Keyed action;

    public NotificationTask(Context context, Keyed action, FenceRecord fenceRecord) {
        super();
        this.context = context;
        this.action = action;
    }

    /**
     * open URL
     *
     * @param url url as String
     */
    private void openUrl(String url) {
        // Only well-formed URLs are launched. NEW_TASK is needed because the start uses the
        // application context, which is not an activity.
        if (URLUtil.isValidUrl(url)) {
            // Open the URL in a web browser (or open the app that wants to receive that)
            Intent browser = new Intent(Intent.ACTION_VIEW);
            browser.setData(Uri.parse(url));
            browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(browser);
        } else {
            // Gives a malformed URL one fallback, such as adding a scheme. The recursion ends
            // because the guessed URL is checked as valid before the call.
            String guessedUrl = URLUtil.guessUrl(url);
            if (URLUtil.isValidUrl(guessedUrl)) {
                openUrl(guessedUrl);
            }
        }
    }

    /**
     * @param title notification title
     * @param message notification text
     * @param NotificationID small icon resource, -1 for the default icon
     */
    private void showNotification(String title, String message, int NotificationID) {
        // Get an instance of the Notification manager
        NotificationManager mNotifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        String channel_Id = null;

        // Android O and later need a channel. The channel of the app's foreground notification is
        // reused when it has one, otherwise a quiet "Bluedot" channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           Notification notification = ServiceController.getInstance(context).getNotification();

            if(notification != null) {
               channel_Id = notification.getChannelId();
            }

            if(channel_Id == null) {
                NotificationChannel channel = new NotificationChannel("Bluedot", "Bluedot", NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.setLightColor(Color.RED);
                channel.enableVibration(false);
                mNotifyMgr.createNotificationChannel(channel);
                channel_Id = channel.getId();
            }
            mBuilder.setChannelId(channel_Id);
        }

        // A null title or body is replaced by a single space so the builder never gets null.
        if (title == null)
            title = new String(" ");
        if (message == null)
            message = new String(" ");
        if (NotificationID == -1 ) {
            NotificationID = android.R.drawable.ic_notification_overlay;
        }

        mBuilder.setContentTitle(title);
        // Messages of 50 characters or more use the expanded big-text style, so long text is not
        // cut to one line.
        if(message.length() < 50)
            mBuilder.setContentText(message);
        else
            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(message));
        mBuilder.setSmallIcon(NotificationID);
        mBuilder.setAutoCancel(true);

        // The notification opens an activity only if the app set one with setCustomMessageAction.
        // Request code 0 means every such notification shares one PendingIntent.
        if(ServiceController.getInstance(context).getServiceClass() != null) {
            Intent notificationIntent = new Intent(context, ServiceController.getInstance(context).getServiceClass());
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
                    context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingNotificationIntent);
        }

        // The truncated clock plus a random 0 to 999 gives each notification its own id, so a new
        // one doesn't replace an earlier one.
        int notID = new Random().nextInt(1000);
        mNotifyMgr.notify((int)System.currentTimeMillis()+notID, mBuilder.build());
    }

    /**
     * @param action message action to show as a notification
     */
    void showMessage(MessageAction action) {
        showNotification(action.getTitle(), action.getMessage(), ServiceController.getInstance(context).getState());
    }

    @Override
    public void run() {
        // If we receive a null action then there is nothing to do
        if (null == action) {
            return;
        }

        // Actions that are neither URL nor message actions are ignored.
        if (action instanceof UrlAction) {
            // If the action is a URL action, open the URL
            UrlAction urlAction = (UrlAction)action;
            // Check if the URL is not null or empty
            if (!TextUtils.isEmpty(urlAction.getUrl())) {
                // If not, then open the URL in a web browser (or open the app that wants to receive that)
                openUrl(urlAction.getUrl());
            }
        } else if (action instanceof MessageAction) {
            // If the action is a custom message, then show the message as a notification
            MessageAction messageAction = (MessageAction)action;
            showMessage(messageAction);
        }
    }
}
