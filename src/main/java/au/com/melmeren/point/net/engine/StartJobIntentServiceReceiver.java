package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

/**
 * Receives an alarm's broadcast and hands the wrapped work to its JobIntentService.
 */
public class StartJobIntentServiceReceiver extends BroadcastReceiver {

    private static final String EXTRA_WORK = "au.com.melmeren.point.work";
    private static final String EXTRA_JOB_ID = "au.com.melmeren.point.job_id";

    /**
     * @return a broadcast for this receiver that enqueues work (an intent naming its service) as job jobId
     */
    static Intent getIntent(Context context, Intent work, int jobId) {
        Intent intent = new Intent(context, StartJobIntentServiceReceiver.class);
        intent.putExtra(EXTRA_WORK, work);
        intent.putExtra(EXTRA_JOB_ID, jobId);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent work = intent.getParcelableExtra(EXTRA_WORK);
        if (work == null || work.getComponent() == null) {
            return;
        }
        ComponentName service = work.getComponent();
        JobIntentService.enqueueWork(context, service, intent.getIntExtra(EXTRA_JOB_ID, 0), work);
    }
}
