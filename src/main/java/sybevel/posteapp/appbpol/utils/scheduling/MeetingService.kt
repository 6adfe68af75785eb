/*
 * Runs when a meeting alarm fires and posts a reminder notification on the "Meeting notification"
 * channel. Its text comes from the meeting_time extra set by MeetingScheduler, and tapping it
 * sends an ACTION_VIEW intent carrying the alarm intent's meeting URI.
 */
package sybevel.posteapp.appbpol.utils.scheduling

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import sybevel.posteapp.appbpol.R
import sybevel.posteapp.appbpol.utils.notifications.IdGenerator

class MeetingService : IntentService("MeetingService") {
    /**
     * IntentService calls this on a worker thread; intent may be null, so each use goes through a
     * safe call.
     */
    override fun onHandleIntent(intent: Intent?) {
        val bundle = intent?.extras
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // This channel id must equal the one created in ensureNotificationChannel, or the
        // notification is not shown on Android O and later.
        val builder = NotificationCompat.Builder(this, "Meeting notification")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle("BancoPosta")
                .setStyle(NotificationCompat.BigTextStyle().bigText("Ti ricordiamo che ${bundle?.getSerializable("meeting_time")} hai un appuntamento con il tuo consulente finanziario"))
                .setAutoCancel(true)
                .setGroup("BancoPosta")
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL)
                .setChannelId("Meeting notification")
        // Set custom LED light color for notification.
        builder.setLights(ContextCompat.getColor(this, R.color.primary2), 500, 500)

        builder.color = ContextCompat.getColor(this, R.color.blue_poste)
        val resultIntent = Intent(Intent.ACTION_VIEW)
        resultIntent.data = intent?.data
        // PendingIntent matching also compares data, so the fixed request code 1234 still yields a
        // separate PendingIntent for each meeting URI.
        val resultPendingIntent = PendingIntent.getActivity(this, 1234, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(resultPendingIntent)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))


        // A notification posted with an id already in use replaces the earlier one, so each
        // reminder takes its id from IdGenerator.
        val notificationId = IdGenerator.nextId()
        // The channel must exist before notify on Android O and later, so it is created right
        // before posting.
        ensureNotificationChannel(notificationManager)
        notificationManager.notify(notificationId, builder.build())
    }

    private fun ensureNotificationChannel(notificationManager: NotificationManager) {
        // Channels only exist from Android O; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            val channel = NotificationChannel("Meeting notification", "Meeting notification", importance)

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object MeetingServiceCompanion {

    }
}
