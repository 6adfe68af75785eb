/*
 * Lets the user choose how long before a booked ticket's time an alarm should fire. The
 * constructor fixes the ticket time and sets a default 15-minute lead. showAlarmDialog builds the
 * lead choices that still fit before the ticket and shows them in a choice dialog. On selection it
 * updates alarmMinutes and alarmMillis and passes them to the listener. Callers can check
 * canSetAlarm first; it uses the same 15-minute threshold as the smallest choice, and the getters
 * return the last chosen lead, or the default if nothing was picked.
 */
package sybevel.posteapp.appbpol.helper.alarmhelper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Minutes;
import org.joda.time.Period;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.ui.view.choice.ChoiceItem;
import sybevel.posteapp.appbpol.ui.view.choice.GenericChoiceDialogFragment;
import sybevel.posteapp.appbpol.utils.AppUiUtils;

public class AlarmDialogHelper {

    private static final String TAG = "sybevel.posteapp.appbpol.helper.alarmhelper.b";
    private Context context;
    private RichiestaTicketResponse ticket;

    /**
     * Default lead until the user picks: 15 minutes, with alarmMillis set 15 minutes before
     * ticketTime. onSelected overwrites both.
     */
    private Integer alarmMinutes;
    private Long alarmMillis;
    /**
     * Index into options of the choice to preselect, passed to the dialog when it is created.
     */
    private int selectedInterval = 0;

    private List<ChoiceItem<Integer>> options;

    private DateTime ticketTime;

    public AlarmDialogHelper(Context context, RichiestaTicketResponse ticket) {
        this.context = context;
        this.ticket = ticket;
        this.options = new ArrayList<>();
        this.ticketTime = new DateTime(ticket.getTimeMillis());
        this.alarmMillis = ticketTime.minusMinutes(15).getMillis();
        this.alarmMinutes = 15;
    }

    /**
     * Returns true when at least 15 whole minutes remain until the ticket time, and always in the
     * stub environment. Example: a ticket 14 minutes 59 seconds away counts as 14 standard
     * minutes, so the result is false; a ticket already past gives a negative count, also false.
     */
    public boolean canSetAlarm() {
        long t = new Date().getTime();
        Period p = new Period(t, ticket.getTimeMillis());
        if (AppUiUtils.isStubEnvironment(context)) {
            return true;
        }
        return Minutes.standardMinutesIn(p).getMinutes() >= 15;
    }

    public void showAlarmDialog(final OnAlarmSelectedListener listener) {
        // When an alarm is already stored, its interval is preselected: 15, 30, 60 and 120 map to
        // indices 0 to 3, and any other value maps to 0. This follows the ascending order in which
        // the options are added below.
        if (ticket.getAlarmDate() != null) {
            int time = ticket.getAlarmInterval();
            switch (time) {
                case 15:
                    selectedInterval = 0;
                    break;
                case 30:
                    selectedInterval = 1;
                    break;
                case 60:
                    selectedInterval = 2;
                    break;
                case 120:
                    selectedInterval = 3;
                    break;
                default:
                    selectedInterval = 0;
            }
        }

        options = new ArrayList<>();

        // now is used only for its epoch milliseconds, as the start of the period up to the
        // ticket.
        DateTimeZone timeZone = DateTimeZone.forID("Europe/Rome");
        DateTime now  = new DateTime(timeZone);
        Period period = new Period(now.getMillis(), ticket.getTimeMillis());

        long minutes;
        if (AppUiUtils.isStubEnvironment(context)) {
            // in the stub environment, offer the 15 and 30 minute choices
            minutes = 31;
        } else {
            minutes = Minutes.standardMinutesIn(period).getMinutes();
        }

        // Each option is added only if the ticket is at least that many minutes away, in ascending
        // order. Example: with 45 minutes left the dialog offers 15 and 30; the stub value 31
        // gives the same two choices.
        if (minutes >= 15) {
            ChoiceItem<Integer> item1 = new ChoiceItem<>();
            item1.setKey(context.getString(R.string.alarm_15_minuti));
            item1.setValue(15);
            options.add(item1);
        }
        if (minutes >= 30) {
            ChoiceItem<Integer> item2 = new ChoiceItem<>();
            item2.setKey(context.getString(R.string.alarm_30_minuti));
            item2.setValue(30);
            options.add(item2);
        }
        if (minutes >= 60) {
            ChoiceItem<Integer> item3 = new ChoiceItem<>();
            item3.setKey(context.getString(R.string.alarm_1_ora));
            item3.setValue(60);
            options.add(item3);
        }
        if (minutes >= 120) {
            ChoiceItem<Integer> item4 = new ChoiceItem<>();
            item4.setKey(context.getString(R.string.alarm_2_ore));
            item4.setValue(120);
            options.add(item4);
        }

        // With fewer than 15 minutes left no choice fits, so no dialog is shown and the listener
        // is never called.
        if (options.size() == 0) {
            return;
        }

        // The context must be a FragmentActivity. Any earlier dialog with the same tag is removed
        // in the same transaction, so only one is shown, and the transaction goes on the back
        // stack.
        FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("AlarmDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        GenericChoiceDialogFragment dialog = GenericChoiceDialogFragment.newInstance(options, selectedInterval);
        dialog.setListener(new GenericChoiceDialogFragment.TypedChoiceListener<Integer>() {
            @Override
            public void onSelected(ChoiceItem<Integer> item, int index) {
                // A selection recomputes the alarm from ticketTime. For example, choosing 30 on a
                // 10:00 ticket sets alarmMillis to 9:30. The listener then receives the item's
                // label, the minutes and those milliseconds.
                selectedInterval = index;
                DateTime dateTime = ticketTime.minusMinutes(item.getValue());

                alarmMinutes = item.getValue();
                alarmMillis = dateTime.getMillis();

                if (listener != null) {
                    listener.onAlarmSelected(item.getKey(), alarmMinutes, alarmMillis);
                }
            }
        });
        dialog.show(ft, "AlarmDialog");
    }

    public Long getAlarmMillis() {
        return alarmMillis;
    }

    public Integer getAlarmMinutes() {
        return alarmMinutes;
    }

    public interface OnAlarmSelectedListener {
        void onAlarmSelected(String key, Integer value, Long millis);
    }

}
