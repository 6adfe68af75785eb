/*
 * Broadcast receiver that turns a fired ticket alarm into a status-bar notification. onReceive
 * reads the notification id sent by AlarmScheduler, finds the stored ticket with that id and
 * passes it to showNotification. showNotification clears the ticket's alarm fields in preferences,
 * makes sure the notification channel exists, and posts a notification whose tap opens
 * TicketConfermaActivity with that ticket.
 */
package sybevel.posteapp.appbpol.helper.alarmhelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.prenotazioneticket.richiestaticket.RichiestaTicketResponse;
import sybevel.posteapp.appbpol.ui.activity.ticket.TicketConfermaActivity;
import sybevel.posteapp.appbpol.utils.AppPreferences;

public class NotificationTicket extends BroadcastReceiver
{
	public NotificationTicket()
	{
		super();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// -1 marks a missing extra, and such broadcasts are ignored. If no stored ticket has the
		// id, nothing is shown either.
		int notificationId = intent.getIntExtra("notification_id", -1);

		if (notificationId == -1) {
			return;
		}

		for (RichiestaTicketResponse richiestaTicketResponse : AppPreferences.getInstance(context).getTicketRequests()) {
			if (richiestaTicketResponse.getNotificationId() == notificationId) {
				showNotification(context, richiestaTicketResponse);
				break;
			}
		}
	}

	private void showNotification(Context context, RichiestaTicketResponse richiestaTicketResponse) {

		// The alarm has fired, so its date and interval are cleared and the ticket is saved back.
		// With a null alarm date, AlarmDialogHelper no longer preselects the old interval.
		richiestaTicketResponse.setAlarmDate(null);
		richiestaTicketResponse.setAlarmInterval(null);
    	AppPreferences.getInstance(context).saveTicketRequest(richiestaTicketResponse, null);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent();
		intent.setClass (context, TicketConfermaActivity.class);
		intent.putExtra("EXTRA_TICKET_SHOW", true);
		intent.putExtra("EXTRA_TICKET_PRENOTATO", richiestaTicketResponse);
		// The request code changes with the current time, so each notification gets its own
		// PendingIntent carrying this ticket instead of updating an earlier one.
		PendingIntent activity = PendingIntent.getActivity(context, ("bancoposta" + System.currentTimeMillis()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The message string resource takes the booking time as its format argument.
		String message = String.format(Locale.ITALY, context.getString(R.string.ticket_notification_message),
				richiestaTicketResponse.getOrarioPrenotazione());

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_stat_name)
				.setContentTitle(context.getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setAutoCancel(true)
				.setChannelId("5000")
				.setContentText(message);

		builder.setLights(ContextCompat.getColor(context, R.color.primary2), 500, 500);
		builder.setColor(ContextCompat.getColor(context, R.color.blue_poste));
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		// On Android O and later, the channel id given to the builder must exist before notify is
		// called; creating an existing channel again has no effect.
		createNotificationChannel(manager);

		builder.setContentIntent(activity);

		// Posting with the ticket's notification id replaces any notification already shown for
		// the same ticket.
		manager.notify(richiestaTicketResponse.getNotificationId(), builder.build());
	}

	private void createNotificationChannel(NotificationManager manager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NotificationChannel mNotificationChannel = new NotificationChannel("5000", "default", NotificationManager.IMPORTANCE_DEFAULT);
			manager.createNotificationChannel(mNotificationChannel);
		}
	}
}
