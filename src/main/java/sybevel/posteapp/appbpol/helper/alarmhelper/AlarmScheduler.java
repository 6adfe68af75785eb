/*
 * Schedules and cancels the ticket alarm that later wakes NotificationTicket. Both methods build a
 * broadcast PendingIntent keyed by the ticket's notification id, so cancelAlarm finds the alarm
 * that scheduleAlarm set for the same ticket.
 */
package sybevel.posteapp.appbpol.helper.alarmhelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;

public class AlarmScheduler {

    public static void scheduleAlarm(Context ctx, RichiestaTicketResponse richiestaTicketResponse) {

        Intent intent = new Intent(ctx, NotificationTicket.class);
        intent.putExtra("notification_id", richiestaTicketResponse.getNotificationId());
        // The notification id is the request code and FLAG_UPDATE_CURRENT is set, so rescheduling
        // the same ticket refreshes its extras instead of adding a second pending intent. The
        // receiver reads notification_id back to find the ticket.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, richiestaTicketResponse.getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // getAlarmDate is unboxed to epoch milliseconds, so it must not be null here.
        long time = richiestaTicketResponse.getAlarmDate();
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set may be deferred by the system, so setExact is used to fire at the
        // chosen time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public static void cancelAlarm(Context ctx, RichiestaTicketResponse richiestaTicketResponse) {
        Intent intent = new Intent(ctx, NotificationTicket.class);
        // This intent carries no extras, but PendingIntent matching ignores extras, so the request
        // code and target class are enough to match the scheduled one.
        PendingIntent sender = PendingIntent.getBroadcast(ctx, richiestaTicketResponse.getNotificationId(), intent, 0);

        if (sender != null) {
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        }
    }

}
