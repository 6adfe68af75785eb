/*
 * Implements the geo contract on Android by moving work onto background threads, JobScheduler
 * jobs, a job-intent queue or a broadcast. Construction checks the host SDK version and throws if
 * it is older than 6.1.0. A device update is posted only when the geo SDK or provider version
 * differs from what shared preferences last recorded. A geofence trigger builds one event bundle
 * and picks a delivery path from the API level and from whether network, standby bucket or doze
 * restricts the app; restricted triggers also start a fetch from the local notification cache.
 */
package com.swrve.sdk;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;

import com.swrve.sdk.geo.R;
import com.swrve.sdk.rest.IRESTClient;
import com.swrve.sdk.rest.IRESTResponseListener;
import com.swrve.sdk.rest.RESTClient;
import com.swrve.sdk.rest.RESTResponse;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoManagerImp implements GeoManager {

    /**
     * Name of the private preferences file holding the last reported geo SDK and provider versions
     * under the two PREF_ keys below.
     */
    protected static String SWRVE_GEO_DATA_PREFS = "SWRVE_GEO_DATA";
    /**
     * These two names are sent as query parameter names in the device update, next to the PARAM_
     * fields below.
     */
    protected static final String PROP_GEO_PROVIDER_VERSION = "swrve.geo_provider_version";
    protected static final String PROP_GEO_SDK_VERSION = "swrve.geo_sdk_version";

    protected static final String PARAM_APIKEY = "api_key";
    protected static final String PARAM_SEQNUM = "seqnum";
    protected static final String PARAM_USER_INITIATED = "user_initiated";
    protected static final String PARAM_CLIENT_TIME = "client_time";
    protected static final String PARAM_USER = "user";
    protected static final String PARAM_UNIQUE_DEVICE_ID = "unique_device_id";

    protected static String PREF_GEO_SDK_VERSION = "PREF_GEO_SDK_VERSION";
    protected static String PREF_GEO_PROVIDER_VERSION = "PREF_GEO_PROVIDER_VERSION";

    private final ISwrveCommon swrveCommon;
    private final Context context;

    /**
     * Reads the common SDK singleton once, so it must exist before this runs; an incompatible or
     * unparsable SDK version makes the constructor throw, so no instance is created.
     */
    public GeoManagerImp(Context context) {
        this.context = context;
        this.swrveCommon = SwrveCommon.getInstance();
        this.checkSdkVersionCompatibility(swrveCommon.getSwrveSDKVersion());
    }

    /**
     * Accepts major.minor or major.minor.patch, treating a missing patch as 0, and compares the
     * result with 6.1.0. For example "6.1" gives 6, 1, 0 and passes, "6.0.9" fails on minor 0 < 1,
     * and "7.0" passes on major. "7" or "6.1.0-beta" do not match, so the flag stays false and the
     * check throws. Errors while parsing, such as a null version or digits too large for an int,
     * are wrapped and rethrown.
     */
    private void checkSdkVersionCompatibility(String sdkVersion) {
        boolean versionCompatible = false;
        try {
            String verRegex = "^(\\d+)\\.(\\d+)(\\.(\\d+)){0,1}$";
            Pattern pattern = Pattern.compile(verRegex);
            Matcher matcher = pattern.matcher(sdkVersion);
            if (matcher.matches()) {
                int majorVersion = Integer.parseInt(matcher.group(1));
                int minorVersion = Integer.parseInt(matcher.group(2));
                int patchVersion = (matcher.group(4) != null) ? Integer.parseInt(matcher.group(4)) : 0;
                versionCompatible = ((majorVersion > MIN_SWRVE_SDK_MAJOR_VERSION) || // Major is larger
                                ((majorVersion == MIN_SWRVE_SDK_MAJOR_VERSION) && (minorVersion > MIN_SWRVE_SDK_MINOR_VERSION)) || // Minor is larger
                                ((majorVersion == MIN_SWRVE_SDK_MAJOR_VERSION) && (minorVersion == MIN_SWRVE_SDK_MINOR_VERSION) && (patchVersion >= MIN_SWRVE_SDK_PATCH_VERSION)) // All equal or patch larger
                );
            }
        } catch (Exception ex) {
            throw new RuntimeException("SwrveGeoSDK: Error checking compatibility of GeoSDK with main SDK", ex);
        }
        if (!versionCompatible) {
            String errorMsg = "SwrveGeoSDK version " + SWRVE_GEO_SDK_VERSION + " not compatible with Swrve SDK version " + sdkVersion;
            throw new RuntimeException(errorMsg);
        }
    }

    /**
     * Posts the device update off the main thread. sendDeviceUpdate always returns null, so
     * onDeviceUpdateResult receives null and the outcome reaches only the response listener.
     */
    class DeviceUpdateTask extends AsyncTask {
        protected String endpoint;
        protected IRESTResponseListener responseListener;

        DeviceUpdateTask(String endpoint, IRESTResponseListener responseListener) {
            this.endpoint = endpoint;
            this.responseListener = responseListener;
        }

        protected String sendDeviceUpdate(Object[] args) {
            IRESTClient restClient = getRESTClient();
            // The body is empty because every field travels in the endpoint's query string.
            restClient.post(this.endpoint, "", this.responseListener, "");
            return null;
        }

        /**
         * Hook for subclasses, run on the main thread after the post call returns.
         */
        protected void onDeviceUpdateResult(String result) {
            // Nothing by default.
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return sendDeviceUpdate(args);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDeviceUpdateResult((String) result);
        }
    }

    @Override
    public void deviceUpdate(String geoProviderVersion) {
        // Short-circuit order matters: isDeviceUpdateRequired writes preferences, so it runs only
        // after context and version are known to be non-null.
        if ((context != null) && (geoProviderVersion != null) && isDeviceUpdateRequired(geoProviderVersion)) {
            String endpoint = getDeviceUpdateEndpoint(geoProviderVersion);
            IRESTResponseListener responseListener = getRESTResponseListener();
            new DeviceUpdateTask(endpoint, responseListener).execute();
        } else {
            SwrveLogger.v("SwrveGeoSDK: device update not required");
        }
    }

    /**
     * Builds the events server URL with each field as a query parameter, which Uri.Builder
     * encodes. Each call asks the common SDK for the next sequence number and stamps the current
     * time in ms, giving a shape like
     * ".../1/device_update?api_key=K&user=U&unique_device_id=D&seqnum=12&user_initiated=false&client_time=...".
     */
    protected String getDeviceUpdateEndpoint(String geoProviderVersion) {
        Uri builtUri = Uri.parse(this.swrveCommon.getEventsServer() + "/1/device_update").buildUpon()
                .appendQueryParameter(PARAM_APIKEY, this.swrveCommon.getApiKey())
                .appendQueryParameter(GeoManagerImp.PARAM_USER, this.swrveCommon.getUserId())
                .appendQueryParameter(GeoManagerImp.PARAM_UNIQUE_DEVICE_ID, this.swrveCommon.getDeviceId())
                .appendQueryParameter(PARAM_SEQNUM, String.valueOf(this.swrveCommon.getNextSequenceNumber()))
                .appendQueryParameter(PARAM_USER_INITIATED, "false")
                .appendQueryParameter(GeoManagerImp.PARAM_CLIENT_TIME, String.valueOf(getTime()))
                .appendQueryParameter(PROP_GEO_SDK_VERSION, SWRVE_GEO_SDK_VERSION)
                .appendQueryParameter(PROP_GEO_PROVIDER_VERSION, geoProviderVersion)
                .build();
        return builtUri.toString();
    }

    /**
     * The listener only logs: HTTP 200 at verbose level, and any other code or an exception as an
     * error; nothing is retried.
     */
    protected IRESTResponseListener getRESTResponseListener() {
        return new IRESTResponseListener() {
            @Override
            public void onResponse(RESTResponse response) {
                if (response.responseCode == HttpURLConnection.HTTP_OK) {
                    SwrveLogger.v("SwrveGeoSDK: Sent device update.");
                } else {
                    SwrveLogger.e("SwrveGeoSDK: Sending device update did not return OK. ResponseCode:%s", response.responseCode, response.responseBody);
                }
            }

            @Override
            public void onException(Exception exp) {
                SwrveLogger.e("SwrveGeoSDK: Error sending device update.", exp);
            }
        };
    }

    /**
     * Returns true if either stored value differs from the current one, and a missing key counts
     * as changed. For example, with 2.2.0 and "1.0" stored, a call with "1.1" returns true and
     * rewrites both keys. The keys are written before the post is sent, so a later call with the
     * same versions returns false whatever the post's outcome.
     */
    protected boolean isDeviceUpdateRequired(String geoProviderVersion) {
        SharedPreferences geoPreferences = this.context.getSharedPreferences(SWRVE_GEO_DATA_PREFS, Context.MODE_PRIVATE);
        String storedSdkVersion = geoPreferences.getString(PREF_GEO_SDK_VERSION, "");
        String versionFromPrefs = geoPreferences.getString(PREF_GEO_PROVIDER_VERSION, "");
        boolean updateRequired = !SWRVE_GEO_SDK_VERSION.equals(storedSdkVersion) || !geoProviderVersion.equals(versionFromPrefs);
        if (updateRequired) { // Only update preferences if version has been changed
            geoPreferences.edit().putString(PREF_GEO_SDK_VERSION, SWRVE_GEO_SDK_VERSION).commit();
            geoPreferences.edit().putString(PREF_GEO_PROVIDER_VERSION, geoProviderVersion).commit();
        }
        return updateRequired;
    }

    @Override
    public void setSessionListener() {
        // Each session start then runs an offline fetch; clearSessionListener undoes this by
        // setting the listener to null.
        this.swrveCommon.setSessionListener(() -> onSessionStarted());
    }

    @Override
    public void clearSessionListener() {
        this.swrveCommon.setSessionListener(null);
    }

    private void onSessionStarted() {
        fetchOfflineNotifications();
    }

    @Override
    public void fetchOfflineNotifications() {
        // Each call gets its own single-thread executor. Shutting it down right after submitting
        // still lets the queued fetch run and the thread then exit, so the call returns at once
        // and separate calls can overlap.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.execute(() -> fetchOfflineNotificationsInBackground());
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Errors are logged and not rethrown, since nothing waits on this thread.
     */
    private void fetchOfflineNotificationsInBackground() {
        try {
            OfflineNotificationFetcher fetcher = new OfflineNotificationFetcher(this.context);
            fetcher.fetch();
        } catch (Exception exp) {
            SwrveLogger.e("SwrveGeoSDK: GeoManagerImp error fetching offline notifications.", exp);
        }
    }

    /**
     * Schedules the periodic offline-fetch job with an any-network constraint. If a job with this
     * id is already pending it returns unchanged, so a new period applies only after
     * cancelPeriodicOfflineFetcherJob. A failed schedule is only logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void schedulePeriodicOfflineFetcherJob(int periodMillis) {
        ComponentName componentName = new ComponentName(this.context.getPackageName(), SwrveNotificationFetcherOfflineJobService.class.getName());
        JobScheduler jobScheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int jobId = R.integer.swrve_notification_fetcher_offline_job_intent_id;
        if (isJobPending(jobScheduler, jobId)) {
            return;
        }
        JobInfo jobInfo = new JobInfo.Builder(jobId, componentName)
                .setPeriodic(periodMillis)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        int result = jobScheduler.schedule(jobInfo);
        if (result != JobScheduler.RESULT_SUCCESS) {
            SwrveLogger.e("SwrveNotificationFetcherOfflineJobService job could not start, error code %d:", result);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isJobPending(JobScheduler jobScheduler, int jobId) {
        // Linear scan of this app's pending jobs, matching by id.
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == jobId) {
                return true;
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void cancelPeriodicOfflineFetcherJob() {
        JobScheduler jobScheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Uses the same id as schedulePeriodicOfflineFetcherJob, so it cancels that job.
        int jobId = R.integer.swrve_notification_fetcher_offline_job_intent_id;
        jobScheduler.cancel(jobId);
    }

    /**
     * Uses the same throwaway-executor pattern as fetchOfflineNotifications, handing the trigger's
     * bundle and the common SDK's notification config to the cache fetcher.
     */
    protected void fetchNotificationsFromCache(Bundle broadcastExtras) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.execute(() -> fetchNotificationsFromCacheInBackground(broadcastExtras));
        } finally {
            executor.shutdown();
        }
    }

    private void fetchNotificationsFromCacheInBackground(Bundle broadcastExtras) {
        try {
            NotificationCacheFetcher fetcher = new NotificationCacheFetcher(this.context, broadcastExtras);
            fetcher.fetch(SwrveCommon.getInstance().getNotificationConfig());
        } catch (Exception exp) {
            SwrveLogger.e("GeoManager: Error fetchNotificationsFromCache.", exp);
        }
    }

    /**
     * Copies the event extras into an intent and queues it on the job-intent service under the
     * geoplace job id, with no network constraint.
     */
    protected void sendGeoplaceEventViaJobIntentService(Bundle geoplaceEventExtras) {
        int jobId = R.integer.swrve_geoplace_job_id;
        Intent jobIntent = new Intent();
        jobIntent.putExtras(geoplaceEventExtras);
        SwrveGeoplaceJobIntentService.enqueueWork(context, SwrveGeoplaceJobIntentService.class, jobId, jobIntent);
    }

    /**
     * Job extras must be a PersistableBundle, hence the conversion; SwrveGeoplaceJobService
     * converts it back. The job waits for any network, and each call schedules under the same
     * geoplace job id.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void sendGeoplaceEventViaJobServiceRequiringNetwork(Bundle geoplaceEventExtras) {

        PersistableBundle persistableBundle = GeoEventBundles.toPersistableBundle(geoplaceEventExtras);

        ComponentName componentName = new ComponentName(this.context.getPackageName(), SwrveGeoplaceJobService.class.getName());
        JobScheduler jobScheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int jobId = R.integer.swrve_geoplace_job_id;

        JobInfo jobInfo = new JobInfo.Builder(jobId, componentName)
                .setExtras(persistableBundle)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build();

        int result = jobScheduler.schedule(jobInfo);
        if (result != JobScheduler.RESULT_SUCCESS) {
            SwrveLogger.e("SwrveGeoSDK: SwrveGeoplaceJobService job could not start, error code %d:", result);
        }
    }

    /**
     * Explicit broadcast to this app's SwrveGeoplaceReceiver, which sends the event in the
     * background.
     */
    protected void sendGeoplaceEventViaBroadcastReceiver(Bundle geoplaceEventExtras) {

        Intent swrveGeoPlaceIntent = new Intent(this.context, SwrveGeoplaceReceiver.class);
        swrveGeoPlaceIntent.putExtras(geoplaceEventExtras);
        this.context.sendBroadcast(swrveGeoPlaceIntent);
    }

    /**
     * Always false below API 23; from API 23 it is true while the device is in doze idle mode.
     */
    protected boolean hasDozeModeRestriction() {
        boolean hasDozeModeRestriction = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            hasDozeModeRestriction = powerManager.isDeviceIdleMode();
        }
        return hasDozeModeRestriction;
    }

    /**
     * From API 28, any standby bucket other than active counts as restricted, for example working
     * set, frequent or rare; below API 28 it is always false.
     */
    protected boolean hasAppBucketRestriction() {
        boolean hasAppBucketRestriction = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) this.context.getSystemService(Context.USAGE_STATS_SERVICE);
            hasAppBucketRestriction = ((usageStatsManager.getAppStandbyBucket() != UsageStatsManager.STANDBY_BUCKET_ACTIVE));
        }
        return hasAppBucketRestriction;
    }

    /**
     * True when there is no active network or the active one is not connected.
     */
    protected boolean hasNetworkRestriction() {
        boolean hasNetworkRestriction = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if ((activeNetwork == null) || (!activeNetwork.isConnected())) {
            hasNetworkRestriction = true;
        }
        return hasNetworkRestriction;
    }

    /**
     * Network is checked first, so the bucket and doze checks run only when a network is
     * connected.
     */
    protected boolean isRestricted() {
        return hasNetworkRestriction() || hasAppBucketRestriction() || hasDozeModeRestriction();
    }

    /**
     * Restriction and the timestamp are computed once, so the bundle and the chosen path agree. A
     * restricted trigger starts a cache fetch and then sends through a network-requiring job (API
     * 21+) or the job-intent service. An unrestricted trigger is broadcast on API 23+ and goes to
     * the job-intent service below that. Example: an online API 28 device in the rare bucket takes
     * the restricted path, while an online API 22 device goes to the job-intent service with no
     * cache fetch.
     */
    protected void trigger(
            String geofenceId,
            String geoplaceId,
            Map<String, String> eventContext,
            String notificationText,
            String actionType) {
        boolean isRestricted = isRestricted();
        long now = getTime();

        Bundle geoplaceExtras = GeoEventBundles.createBundle(isRestricted, now, geofenceId, geoplaceId, actionType, notificationText, eventContext);

        if (isRestricted) {
            // Fetch enqueued notifications from local cache when restricted:
            fetchNotificationsFromCache(geoplaceExtras);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sendGeoplaceEventViaJobServiceRequiringNetwork(geoplaceExtras);
            } else {
                sendGeoplaceEventViaJobIntentService(geoplaceExtras);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Delivered via a broadcast receiver
            sendGeoplaceEventViaBroadcastReceiver(geoplaceExtras);
        } else {  // No fetch of local notifications required when not restricted
            sendGeoplaceEventViaJobIntentService(geoplaceExtras);
        }
    }

    @Override
    public void triggerEnter(String geofenceId, String geoplaceId, Map<String, String> eventContext, String notificationText) {
        // Logs and forwards with action type "enter"; triggerExit differs only in passing "exit".
        SwrveLogger.d("SwrveGeoSDK: triggerEnter: %s with payload:%s", geofenceId, eventContext);
        String swrveActionType = "enter";
        trigger(geofenceId, geoplaceId, eventContext, notificationText, swrveActionType);
    }

    @Override
    public void triggerExit(String geofenceId, String geoplaceId, Map<String, String> eventContext, String notificationText) {
        SwrveLogger.d("SwrveGeoSDK: triggerExit: %s with payload:%s", geofenceId, eventContext);
        String swrveActionType = "exit";
        trigger(geofenceId, geoplaceId, eventContext, notificationText, swrveActionType);
    }

    /**
     * Clock in epoch milliseconds, used for client_time and the event bundle; subclasses can
     * override it.
     */
    protected long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * A fresh client on each call, using the 15 s geo HTTP timeout.
     */
    protected IRESTClient getRESTClient() {
        return new RESTClient(GEO_HTTP_TIMEOUT_MILLIS);
    }
}
