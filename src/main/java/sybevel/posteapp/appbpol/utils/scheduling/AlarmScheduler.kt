/*
 * Sets and cancels a single wake-up alarm per category that starts MeetingService at a given
 * wall-clock time. An alarm is identified by its category plus a data URI built from it, so
 * cancelAlarm can rebuild a matching PendingIntent without the extras.
 */
package sybevel.posteapp.appbpol.utils.scheduling

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import java.util.Calendar

object AlarmScheduler{

    /**
     * Holds only the most recently fetched AlarmManager.
     */
    private var alarmMgr: AlarmManager? = null
    /**
     * Overwritten on each schedule, so it only ever refers to the latest alarm.
     */
    private lateinit var alarmIntent: PendingIntent

    fun scheduleAlarm(context: Context, dateToSchedule: Calendar, category: String, bundle: Bundle) {
        alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, MeetingService::class.java).apply {
            addCategory(category)
            // The request code is always 0, so this category-specific URI is what keeps each
            // meeting's PendingIntent distinct.
            data = Uri.parse("meeting://infoappuntamento?meetingId=$category")
            putExtras(bundle)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
        // rescheduling the same category moves the alarm and refreshes its bundle.
        alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // From KitKat, set() may be deferred and batched by the system, so setExact keeps the
        // reminder on time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmMgr?.setExact(AlarmManager.RTC_WAKEUP , dateToSchedule.timeInMillis, alarmIntent)
        else
            alarmMgr?.set(AlarmManager.RTC_WAKEUP, dateToSchedule.timeInMillis, alarmIntent)

    }

    /**
     * Matching ignores extras, so the same category and data find the alarm scheduleAlarm set.
     */
    fun cancelAlarm(context: Context, category: String) {
        val intent = Intent(context, MeetingService::class.java).apply {
            addCategory(category)
            data = Uri.parse("meeting://infoappuntamento?meetingId=$category")
        }
        // FLAG_NO_CREATE returns null when no matching alarm exists, in which case nothing is
        // cancelled.
        PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE)?.let {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(it)
        }
    }
}
