/*
 * JobScheduler service for the jobs DataIntentService schedules when offline. onStartJob logs the
 * start, maps the job ID to one engine call, marks the job finished, and logs the end. All the
 * work runs synchronously on the call, so the job never stays running in the background.
 */
package au.com.melmeren.point.net.engine;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import au.com.melmeren.point.net.engine.events.EventQueue;
import au.com.melmeren.point.net.engine.events.EventType;
import au.com.melmeren.point.net.engine.events.JsonBuilder;
import au.com.melmeren.point.net.engine.events.LogLevel;
import au.com.melmeren.point.net.engine.events.SdkEvent;

@TargetApi(21)
public class DataJobScheduler extends JobService {

    private EventQueue telemetry;

    @Override
    public boolean onStartJob(JobParameters params) {

        // Telemetry is fetched anew on each job start.
        telemetry = EventQueue.getInstance(this);
        SessionLog.writeLog("DJS onStartJob() Job: " + params.getJobId(), getApplicationContext(), true, true);
        try {
            // Only enqueued when the queue accepts log events; any failure is swallowed so logging
            // never blocks the dispatch below.
            if (telemetry.shouldSend(EventType.log)) {
                SdkEvent event = new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info,  "Starting scheduled job of type:  " + params.getJobId(),
                        null, "DataJobScheduler", null, "onStartJob()", 31));
                telemetry.enqueue(event);
            }
        }
        catch (Exception ex) {

        }

        // The job ID equals the request type DataIntentService was handling; IDs 1, 2, 3 and 24
        // each trigger one engine call, and any other ID does nothing.
        switch (params.getJobId() ) {
            case 1:
                LocationEngine.getInstance(getApplicationContext()).startLocationTracking();
                break;

            case 2:
                ProximityEngine.getInstance(getApplicationContext()).onNetworkConnectionAvailable();
                break;

            case 3:
                LocationEngine.getInstance(getApplicationContext()).processPendingFences();
                break;

            case 24:
                LocationEngine.getInstance(getApplicationContext()).processPendingDataLogs();
                break;
        }

        // With reschedule false, the job is not retried even when the engine call had no network.
        jobFinished(params, false);

        SessionLog.writeLog("DJS onStartJob() Finished Job: " + params.getJobId(), getApplicationContext(), true, true);
        try {
            if (telemetry.shouldSend(EventType.log)) {
                SdkEvent event = new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info,  "Finished scheduled job of type:  " + params.getJobId(),
                        null, "DataJobScheduler", null, "onStartJob()", 59));
                telemetry.enqueue(event);
            }
        }
        catch (Exception ex) {

        }

        // Returning false tells JobScheduler the work is already done on this thread.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks JobScheduler not to reschedule a job that is stopped.
        return false;
    }
}
