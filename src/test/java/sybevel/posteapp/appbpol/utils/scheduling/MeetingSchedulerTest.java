package sybevel.posteapp.appbpol.utils.scheduling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import sybevel.posteapp.appbpol.ui.activity.MainActivity;

/**
 * A meeting reminder is set two hours before the meeting; when it fires a notification appears
 * whose tap opens the meeting on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSchedulerTest {

    @Test
    public void reminderFiresAndOpensTheMeeting() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar meeting = Calendar.getInstance();
        meeting.add(Calendar.DAY_OF_YEAR, 3);
        long meetingTime = meeting.getTimeInMillis();

        MeetingScheduler.INSTANCE.scheduleMeeting(app, "A1", meeting, new MeetingScheduler.MeetingReminder(2, Calendar.HOUR));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(meetingTime - 2 * 3600 * 1000L, alarm.triggerAtTime);
        assertEquals(new MeetingScheduler.MeetingReminder(2, Calendar.HOUR), MeetingScheduler.INSTANCE.getMeeting(app, "A1"));

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildIntentService(MeetingService.class, fired).create().handleIntent();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        assertEquals("A1", tap.getData().getQueryParameter("meetingId"));
    }
}
