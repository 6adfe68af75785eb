package sybevel.posteapp.appbpol.ui.fragment.consulente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.SecureHolderEnrolment;
import sybevel.posteapp.appbpol.StubBackend;
import sybevel.posteapp.appbpol.model.notifications.NotificationData;
import sybevel.posteapp.appbpol.ui.activity.MainActivity;
import sybevel.posteapp.appbpol.ui.activity.dispositive.DispositiveTestSupport;
import sybevel.posteapp.appbpol.utils.scheduling.MeetingScheduler;
import sybevel.posteapp.melvetor.utils.AppSession;

/**
 * Job: advisor and appointments, from the drawer. An afternoon is booked with the advisor; on the
 * next visit the appointments are listed, and one opens its detail with the reminder, which
 * unticked is cancelled. The reminder's tap opens the meeting on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsulenteFragmentTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StubBackend().startSignedOut();
        // the signed-in session whose token the appointment service's token is exchanged for
        SecureHolderEnrolment.enrol();
        assertNotNull(AppSession.getInstance().getSessionToken());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void openAdvisor(final MainActivity activity) throws Exception {
        activity.drawerFragment.selectMenuItem(R.id.consulente);
        StubBackend.await("advisor", () -> shown(activity) instanceof ConsulenteFragment
                && ((TextView) activity.findViewById(R.id.tv_nome_consulente)).getText().length() > 0);
    }

    @Test
    public void bookedAppointmentIsListedAndOpens() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openAdvisor(activity);
        StubBackend.await("appointment service token", () -> AppSession.getInstance().getChallengeCode() != null);

        // the first day with an afternoon (Saturdays have only the morning)
        int day = ConsulenteRepository.Companion.getRepository().isSaturday(ConsulenteRepository.Companion.getRepository().getGiorni().get(0).getDateTime()) ? 1 : 0;
        final RecyclerView days = activity.findViewById(R.id.recycler);
        days.scrollToPosition(day);
        StubBackend.await("day page", () -> days.findViewHolderForAdapterPosition(day) != null);
        View page = days.findViewHolderForAdapterPosition(day).itemView;
        page.findViewById(R.id.card2).performClick();
        page.findViewById(R.id.prenota_bt).performClick();
        StubBackend.await("booked", () -> shown(activity) instanceof PrenotaAppuntamentoFragment);

        // the next visit counts the new appointment with the one already there
        activity.drawerFragment.selectMenuItem(R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        openAdvisor(activity);
        StubBackend.await("next appointments", () -> activity.findViewById(R.id.tv_prossimi).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.cc_prossimi).performClick();
        StubBackend.await("list", () -> shown(activity) instanceof ConsulenteAppuntamentiFragment
                && activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(ConsulenteRepository.Companion.getRepository().getAppointments().size(), list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        StubBackend.await("detail", () -> shown(activity) instanceof AppointmentDetailFragment);
        assertEquals("Paola Blu", ((TextView) activity.findViewById(R.id.nomeConsulente)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reminder).getVisibility());

        // the reminder box schedules the meeting reminder
        String id = ConsulenteRepository.Companion.getRepository().getAppointments().get(0).getId();
        assertNull(MeetingScheduler.INSTANCE.getMeeting(activity, id));
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        assertNotNull(MeetingScheduler.INSTANCE.getMeeting(activity, id));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void untickedReminderIsCancelled() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openAdvisor(activity);
        // data.json: the one appointment opens its detail at once
        StubBackend.await("next appointments", () -> activity.findViewById(R.id.tv_prossimi).getVisibility() == View.VISIBLE);
        DispositiveTestSupport.tapOnScreen(activity, activity.findViewById(R.id.cc_prossimi));
        StubBackend.await("detail", () -> shown(activity) instanceof AppointmentDetailFragment
                && activity.findViewById(R.id.checkbox) != null);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        DispositiveTestSupport.tapOnScreen(activity, activity.findViewById(R.id.checkbox));
        assertEquals(1, alarms.getScheduledAlarms().size());
        DispositiveTestSupport.tapOnScreen(activity, activity.findViewById(R.id.checkbox));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertNull(MeetingScheduler.INSTANCE.getMeeting(activity, "A1"));
    }

    @Test
    public void reminderTapOpensTheMeeting() throws Exception {
        // the reminder notification's tap (MeetingScheduler) names the meeting
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("meeting://infoappuntamento?meetingId=A1"));
        MainActivity first = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent relaunch = StubBackend.started(MainActivity.class);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        StubBackend.await("meeting", () -> shown(activity) instanceof AppointmentDetailFragment
                && activity.findViewById(R.id.nomeConsulente) != null);
        assertEquals("Paola Blu", ((TextView) activity.findViewById(R.id.nomeConsulente)).getText().toString());
        // opened from the reminder: no reminder to set again
        assertEquals(View.GONE, activity.findViewById(R.id.groupReminder).getVisibility());
    }

    @Test
    public void meetingPushOpensTheMeetingOnce() throws Exception {
        // a "meetingId" push's tap, as AliveCheckActivity hands it on with a session
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(NotificationData.class.getName(), new NotificationData(null, "meetingId", "A1"));
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        StubBackend.await("meeting", () -> shown(activity) instanceof AppointmentDetailFragment
                && activity.findViewById(R.id.nomeConsulente) != null);
        assertEquals("Paola Blu", ((TextView) activity.findViewById(R.id.nomeConsulente)).getText().toString());
        // not handed back to the notification center
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
