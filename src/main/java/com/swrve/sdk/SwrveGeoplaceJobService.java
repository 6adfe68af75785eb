/*
 * JobScheduler entry point for geoplace events queued while the app was restricted. It rebuilds
 * the event bundle from the job's persistable extras, sends it on an AsyncTask, and marks the job
 * finished once the send ends.
 */
package com.swrve.sdk;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SwrveGeoplaceJobService extends JobService {

    private GeoplaceJobTask task;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        task = new GeoplaceJobTask(jobParameters, getGeoplaceEventSender(SwrveGeoplaceJobService.this, jobParameters));
        task.execute();
        // Returning true tells the scheduler that work continues on another thread until
        // jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        if (task != null) {
            task.cancel(true);
        }
        // Cancels the task with interruption, and false asks the scheduler not to reschedule.
        return false;
    }

    class GeoplaceJobTask extends AsyncTask<Void, Void, Void> {
        private final JobParameters jobParameters;
        private final GeoplaceEventSender eventSender;

        GeoplaceJobTask(JobParameters jobParameters, GeoplaceEventSender eventSender) {
            this.jobParameters = jobParameters;
            this.eventSender = eventSender;
        }

        protected Void runEventSenderWork(Object[] voids) {
            try {
                SwrveLogger.i("SwrveGeoSDK: starting GeoplaceJobServiceAsyncTask. threadId:%s", Thread.currentThread().getId());
                eventSender.send();
            } catch (Exception exp) {
                SwrveLogger.e("SwrveGeoSDK: GeoplaceJobServiceAsyncTask exception", exp);
            } finally {
                SwrveLogger.i("SwrveGeoSDK: finishing GeoplaceJobServiceAsyncTask. threadId:%s", Thread.currentThread().getId());
                // Sits in finally so the job is released even when send throws; false means a
                // failed send is not retried.
                jobFinished(jobParameters, false);
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void[] voids) {
            return runEventSenderWork((Object[]) voids);
        }
    }

    protected GeoplaceEventSender getGeoplaceEventSender(Context context, JobParameters jobParameters) {
        // Turns the PersistableBundle extras back into the Bundle shape that GeoplaceEventSender
        // reads.
        Bundle jobExtras = GeoEventBundles.toBundle(jobParameters.getExtras());
        return new GeoplaceEventSender(context, jobExtras);
    }
}
