/*
 * JobScheduler entry point for the periodic offline fetch that GeoManagerImp schedules. It runs an
 * OfflineNotificationFetcher on an AsyncTask and reports the job finished from the main thread
 * once the fetch returns.
 */
package com.swrve.sdk;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SwrveNotificationFetcherOfflineJobService extends JobService {

    private OfflineFetcherTask task;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        this.task = new OfflineFetcherTask(jobParameters, getSwrveNotificationFetcherOffline());
        this.task.execute();
        // Returning true keeps the job open until jobFinished runs in onFetchFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        if (task != null) {
            task.cancel(true);
        }
        // A cancelled AsyncTask skips onPostExecute, so jobFinished is not called for that run;
        // false asks not to reschedule it.
        return false;
    }

    protected OfflineNotificationFetcher getSwrveNotificationFetcherOffline() {
        return new OfflineNotificationFetcher(this);
    }

    class OfflineFetcherTask extends AsyncTask<Void, Void, Void> {
        private JobParameters jobParameters;
        private OfflineNotificationFetcher fetcher;

        OfflineFetcherTask(JobParameters jobParameters, OfflineNotificationFetcher fetcher) {
            this.jobParameters = jobParameters;
            this.fetcher = fetcher;
        }

        /**
         * Exceptions are logged here, so onPostExecute still runs and the job is still finished.
         */
        protected Void fetchInBackground(Object[] voids) {
            try {
                SwrveLogger.i("SwrveGeoSDK: SwrveNotificationFetcherOfflineJobService fetching offline notifications.");
                this.fetcher.fetch();
            } catch (Exception exp) {
                SwrveLogger.e("SwrveGeoSDK: SwrveNotificationFetcherOfflineJobService FetcherAsyncTask exception", exp);
            }
            return null;
        }

        protected void onFetchFinished(Void result) {
            super.onPostExecute(result);
            // false: a failed fetch is not rescheduled as a retry.
            jobFinished(jobParameters, false);
        }

        @Override
        protected Void doInBackground(Void[] voids) {
            return fetchInBackground(voids);
        }

        @Override
        protected void onPostExecute(Void result) {
            onFetchFinished(result);
        }
    }
}
