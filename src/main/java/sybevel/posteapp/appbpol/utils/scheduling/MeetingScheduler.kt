/*
 * Schedules, cancels and looks up meeting reminders, each keyed by a meeting id. Scheduling first
 * stores the MeetingReminder in AppPreferences, then sets an alarm that fires that many units
 * before the meeting; cancelling reverses both steps.
 */
package sybevel.posteapp.appbpol.utils.scheduling

import android.content.Context
import android.os.Bundle
import java.io.Serializable
import java.util.Calendar
import sybevel.posteapp.appbpol.utils.AppPreferences

object MeetingScheduler {

    fun scheduleMeeting(context: Context, meetingId: String, scheduledDate: Calendar, meeting: MeetingReminder) {
        val appPreferences = AppPreferences.getInstance(context)
        appPreferences.saveMeetingInfo(meetingId, meeting)
        // Moves the caller's Calendar back by the reminder offset, so the passed object is
        // changed; for a 15:00 meeting and MeetingReminder(2, Calendar.HOUR) the alarm fires at
        // 13:00.
        scheduledDate.add(meeting.scheduledNotificationCalendarType, meeting.scheduledNotification * -1)
        AlarmScheduler.scheduleAlarm(context, scheduledDate, meetingId,
                Bundle().apply {
                    // MeetingService reads this text under the same key to fill the notification.
                    putString("meeting_time", describeMeetingTime(meeting))
                    putString("meetingId", meetingId)
                })
    }

    fun cancelMeeting(context: Context, meetingId: String) {
        AppPreferences.getInstance(context).removeMeetingInfo(meetingId)
        AlarmScheduler.cancelAlarm(context, meetingId)
    }

    fun getMeeting(context: Context, meetingId: String): MeetingReminder? {
        val appPreferences = AppPreferences.getInstance(context)
        return appPreferences.getMeetingInfo(meetingId)
    }

    /**
     * Matches by value through MeetingReminder.equals; any combination other than the three listed
     * yields an empty string.
     */
    fun describeMeetingTime(meeting: MeetingReminder): String {
        return when (meeting) {
            MeetingReminder(1, Calendar.HOUR) -> "tra 1 ora"
            MeetingReminder(2, Calendar.HOUR) -> "tra 2 ore"
            MeetingReminder(1, Calendar.DAY_OF_YEAR) -> "Domani"
            else -> ""
        }
    }

    /**
     * equals and hashCode compare both fields, so freshly built instances can be matched in a when
     * branch and survive Serializable storage.
     */
    class MeetingReminder(val scheduledNotification: Int,
                          val scheduledNotificationCalendarType: Int): Serializable {
        override fun equals(other: Any?): Boolean {
            return other is MeetingReminder && scheduledNotification == other.scheduledNotification &&
                    scheduledNotificationCalendarType == other.scheduledNotificationCalendarType
        }

        override fun hashCode(): Int {
            // MeetingReminder(1, Calendar.HOUR) hashes to 1 * 31 + 10 = 41.
            return scheduledNotification * 31 + scheduledNotificationCalendarType
        }

        override fun toString(): String {
            return "Meeting(scheduledNotification=$scheduledNotification, " +
                    "scheduledNotificationCalendarType=$scheduledNotificationCalendarType)"
        }
    }
}
