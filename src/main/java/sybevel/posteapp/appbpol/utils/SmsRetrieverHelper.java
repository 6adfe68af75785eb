package sybevel.posteapp.appbpol.utils;

import android.content.Context;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

import java.util.Date;

/**
 * Classe che si occupa di gestire l'avvio dello SmsRetriever, riusando il task
 * avviato da meno di un minuto.
 */
public class SmsRetrieverHelper {

    static boolean started;
    /**
     * Shared by all callers, so any caller's start counts for the reuse window.
     */
    static Date lastStart;
    static Task<Void> pendingTask;

    public static boolean isStarted() {
        return started;
    }

    /**
     * Si occupa di verificare se lo listener è già stato iniziato oppure se è da inizializzarlo.
     * Passa il compito al servizio fornito da SmsRetriever.
     *
     * @return il Task dello SmsRetriever
     */
    public static Task<Void> startSmsListener(Context context) {
        // On the first call there is no pending task yet, so a new retriever is still started.
        if (lastStart == null)
            lastStart = new Date();

        long diff = new Date().getTime() - lastStart.getTime();
        // Integer division counts whole minutes: 59999 ms gives 0, so the task is reused; 60000 ms
        // gives 1, so a new one is started.
        long diffMinutes = diff / (60 * 1000);
        if (diffMinutes < 1 && pendingTask != null) {
            return pendingTask;
        }

        SmsRetrieverClient client = SmsRetriever.getClient(context);
        Task<Void> task = client.startSmsRetriever();
        lastStart = new Date();
        pendingTask = task;
        return task;
    }

    /**
     * Azzera il task in attesa
     */
    public static void clearPendingTask() {
        // After this call the next start always creates a new task, even within the minute.
        pendingTask = null;
    }
}
