/*
 * Runs backend requests as queued JobIntentService work. Each intent carries a RuleRequestWrapper
 * under "RequestData" and a ResultReceiver under "receiver". onHandleWork checks connectivity,
 * then sends request type 1 as a GET and every other type as a JSON POST. Both paths hold a
 * partial wake lock during the call and reply through the receiver: the body under "JSONResponse"
 * with RESULT_OK, or a message under "NetworkError" with code 0. With no network on Android 6.0
 * and above, it also schedules a JobScheduler job whose ID is the request type, so
 * DataJobScheduler can act once a network is back.
 */
package au.com.melmeren.point.net.engine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import au.com.melmeren.point.net.engine.device.Tls12SocketFactory;
import au.com.melmeren.point.net.engine.events.EventQueue;
import au.com.melmeren.point.net.engine.events.EventType;
import au.com.melmeren.point.net.engine.events.JsonBuilder;
import au.com.melmeren.point.net.engine.events.LogLevel;
import au.com.melmeren.point.net.engine.events.SdkEvent;

public class DataIntentService extends JobIntentService {

    /**
     * Timeouts in milliseconds (60 s to connect, 120 s to read); only sendPost applies them, so
     * the GET keeps the connection's defaults.
     */
    private static final int CONNECTION_TIMEOUT = 60000;
    private static final int READ_TIMEOUT = 120000;

    /**
     * ID under which JobIntentService queues this service's work; every enqueueWork call must use
     * the same ID for this class.
     */
    static final int JOB_ID = 1000;

    /**
     * Set from each work item's intent and used by processResult and processNetworkError, so
     * replies go to the caller of the item being handled.
     */
    ResultReceiver receiver;
    /**
     * Partial wake lock created in onCreate; it keeps the CPU running during a network call while
     * the screen may be off.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Application context set in onCreate; every helper that looks up system services reads it, so
     * none can run before onCreate.
     */
    Context context;


    /**
     * Entry point for callers: the intent must carry both extras that onHandleWork reads.
     */
    static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, DataIntentService.class, JOB_ID, intent);
    }

    /**
     * Failures are logged rather than thrown, so a lock problem never stops the request from being
     * sent.
     */
    private void acquireWakeLock()  {
        try {
            wakeLock.acquire();
        }
        catch (Exception e) {
            Log.e("DataIntentService", "acquireWakeLock(): " + e.getClass().getSimpleName() + (e.getMessage() != null ? e.getMessage() : ""));
        }
    }

    /**
     * Any exception, such as one from releasing a lock that is not held, is logged and swallowed,
     * so this is safe to call from the finally blocks.
     */
    private void releaseWakeLock() {
        try {
            wakeLock.release();
        }
        catch (Exception e) {
            Log.e("DataIntentService", "releaseWakeLock(): " + e.getClass().getSimpleName() + (e.getMessage() != null ? e.getMessage() : ""));
        }
    }

    /**
     * Lets other code in the package drop the wake lock without waiting for a request to finish.
     */
    void cancel(){
        releaseWakeLock();
    }

    /**
     * Scans every pending job of this app for a matching ID; with an empty list it returns false.
     */
    @TargetApi(21)
    private boolean isJobServiceOn(int jobId ) {
        boolean flag = false;
        JobScheduler scheduler = (JobScheduler)context.getSystemService( JOB_SCHEDULER_SERVICE) ;

        List<JobInfo> jobs = scheduler.getAllPendingJobs();

        for ( JobInfo job : jobs ) {
            if ( job.getId() == jobId ) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * The job ID is the request type, so DataJobScheduler's switch on the job ID decides what runs
     * when connectivity returns.
     */
    @TargetApi(21)
    private void scheduleJob(int jobType) {

        // If a job with this ID is already pending, nothing is added, so repeated offline requests
        // of one type leave one job.
        if (isJobServiceOn( jobType ) ) return;

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService( JOB_SCHEDULER_SERVICE );
        ComponentName service = new ComponentName( context, DataJobScheduler.class );
        JobInfo.Builder myJobInfo = new JobInfo.Builder( jobType, service );

        // NETWORK_TYPE_ANY makes the job wait until some network is connected.
        myJobInfo.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        jobScheduler.schedule( myJobInfo.build() );

        SessionLog.writeLog("DS run() Adding Job ID:  " + jobType, context, true, true);
        try {
            // Telemetry failures are swallowed so they cannot disturb the caller's error reply.
            SdkEvent event = new SdkEvent(EventType.log, JsonBuilder.logJson(LogLevel.info, "Adding Job ID:  " + jobType,
                    null, "DataIntentService", null, "scheduleJob()", 208));
            EventQueue.getInstance(context).enqueue(event);
        }
        catch (Exception ex) {

        }
    }

    /**
     * Base URL for requests when no URL has been stored in preferences.
     */
    private String getEndpointUrl() {
        GlobalConfig globalConfig = new GlobalConfig();
        return globalConfig.getLabel();
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The lock is created once per service instance and reused across work items; acquire and
        // release pair up within each request.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DataIntentService wakelock");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Both extras are read without null checks, so every enqueued intent must supply them.
        RuleRequestWrapper ruleRequestWrapper = (RuleRequestWrapper) intent.getSerializableExtra("RequestData");
        receiver = intent.getParcelableExtra("receiver");

        if (!isNetworkAvailable()) {

            // Scheduling is limited to API 23+, even though the helper methods only need API 21.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scheduleJob(ruleRequestWrapper.getRequestType());
            }
            // The caller still gets an immediate error even when a retry job was scheduled.
            processNetworkError("Network is not available");
        }
        else {
            // Request type 1 is a GET, everything else is posted
            if ( ruleRequestWrapper.getRequestType() == 1 ) {
                sendGet(intent);
            }
            else {
                sendPost(intent, ruleRequestWrapper);
            }
        }
    }

    /**
     * The intent parameter is not read; the URL comes entirely from preferences.
     */
    private void sendGet(Intent intent) {

        String apiUrl;
        StringBuffer readString = null;
        HttpURLConnection connection = null;


        // Connectivity is checked again because it may have dropped since onHandleWork; returning
        // here happens before the wake lock is taken, so no release is needed.
        if (!isNetworkAvailable()) {
            processNetworkError("Network is not available");
            return;
        }

        acquireWakeLock();

        ModelJsonCodec parser = new ModelJsonCodec();
        UserPreferencesStore preferences = UserPreferencesStore.getInstance(context);
        // A stored endpoint URL wins; otherwise the URL is the base label, then the API key, then
        // ".json", so base B and key K give B + K + ".json".
        if (preferences.getEndPointUrl() != null) {
            apiUrl = preferences.getEndPointUrl();
        } else {
            apiUrl = getEndpointUrl() + preferences.getApiKey() + ".json";
        }

        // SocketTimeoutException is a subclass of IOException, so its catch must come before the
        // IOException catch to get its own message.
        try {

            URL url = new URL(apiUrl);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");

            if ( PointServiceConstants.USE_TLS12_SOCKET_FACTORY && connection instanceof HttpsURLConnection ) {
                // Enforce strict TLS1.2 for all network calls
                ((HttpsURLConnection) connection).setSSLSocketFactory(new Tls12SocketFactory());
            }

           // Blocks until the response status arrives; for a non-200 code readString stays null
           // and the branch below picks the error text.
           int responseCode = connection.getResponseCode();

            if(responseCode == HttpURLConnection.HTTP_OK){ //success

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                readString = new StringBuffer();

                // readLine drops line terminators, so a body split over lines reaches the receiver
                // as one joined string.
                while ((inputLine = in.readLine()) != null) {
                    readString.append(inputLine);
                }

                in.close();
                connection.getInputStream().close();
            }

            // Without a 200 body, 404 and 403 produce their own error message. Other codes send
            // a generic error to the receiver.
            if (readString != null) {
                processResult(readString.toString());
            }
            else {
                // For example a 404 sends "API Key Not Found", a 403 sends "Access Denied", and a
                // 500 falls through to the generic message.
                if ( responseCode == HttpURLConnection.HTTP_NOT_FOUND)
                    processNetworkError("API Key Not Found");

                else if ( responseCode == HttpURLConnection.HTTP_FORBIDDEN)
                    processNetworkError("Access Denied");
                else
                    processNetworkError("Zero respond from backend");
            }

        } catch (SocketTimeoutException ste) {
            processNetworkError("Http socket Time out");
        } catch (SecurityException se) {
            processNetworkError("Exception: " +se.getMessage());
        } catch (IOException ie) {
            processNetworkError("IOError: " + ie.getClass().getSimpleName()+" in communication with backend");
            Log.e(BlueDotPointService.TAG, "Exception: " + ie.getClass().getSimpleName() + (ie.getMessage() != null ? ie.getMessage() : ""));
        } catch (Exception e) {
            processNetworkError("Exception: " + e.getClass().getSimpleName());
            Log.e(BlueDotPointService.TAG, "Exception: " + e.getClass().getSimpleName() + (e.getMessage() != null ? e.getMessage() : ""));
        } finally {
            // Runs on every path after the lock is taken, including exceptions, so the lock is
            // never left held by this request.
            releaseWakeLock();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The URL comes from the stored URL if set, else the base label, which is a different
     * preference from the one sendGet reads.
     */
    private void sendPost(Intent intent, RuleRequestWrapper ruleRequest) {

        String apiUrl;


        // Unlike sendGet, there is no second network check here; a dropped connection surfaces as
        // an IOException below.
        acquireWakeLock();

        ModelJsonCodec parser = new ModelJsonCodec();
        UserPreferencesStore preferences = UserPreferencesStore.getInstance(context);
        if (preferences.getUrl() != null) {
            apiUrl = preferences.getUrl();
        } else {
            apiUrl = getEndpointUrl();
        }

        HttpURLConnection connection = null;

        try {
            // The request is serialized before the connection opens, so the exact byte length is
            // known; getBytes uses the default charset, which is UTF-8 on Android.
            byte[] postData = parser.toRequestJson(ruleRequest.getRequest()).toString().getBytes();

            URL url = new URL(apiUrl);
            connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            // Fixed-length mode sends a Content-Length header and requires exactly postData.length
            // bytes to be written, which the single write below does.
            connection.setFixedLengthStreamingMode(postData.length);
            connection.setRequestProperty("Content-Type", "application/json");

            if ( PointServiceConstants.USE_TLS12_SOCKET_FACTORY && connection instanceof HttpsURLConnection ) {
                // Enforce strict TLS1.2 for all network calls
                ((HttpsURLConnection) connection).setSSLSocketFactory(new Tls12SocketFactory());
            }

            // Closing the output stream finishes the request body before getResponseCode reads the
            // reply.
            OutputStream outputPost = connection.getOutputStream();
            outputPost.write(postData);

            if (outputPost != null) {
                outputPost.close();
            }

            StringBuffer readString = null;

            int responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) { //success

                InputStream inputReader = connection.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputReader));
                String inputLine;
                readString = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    readString.append(inputLine);
                }

                in.close();

                if (inputReader != null) {
                    inputReader.close();
                }
            }

            // Every non-200 status, including 403 and 404, gets the same generic message here.
            if (readString != null) {
                processResult(readString.toString());
            }
            else {
                processNetworkError("Zero respond from backend");
            }

        } catch (SocketTimeoutException ste) {
            processNetworkError("Http socket Time out");
        } catch (SecurityException se) {
            processNetworkError("Exception: " +se.getMessage());
        } catch (IOException ie) {
            processNetworkError("IOError: " + ie.getClass().getSimpleName()+" in communication with backend");
            Log.e(BlueDotPointService.TAG, "Exception: " + ie.getClass().getSimpleName() + (ie.getMessage() != null ? ie.getMessage() : ""));
        } catch (Exception e) {
            processNetworkError("Exception: " + e.getClass().getSimpleName());
            Log.e(BlueDotPointService.TAG, "Exception: " + e.getClass().getSimpleName() + (e.getMessage() != null ? e.getMessage() : ""));
        } finally {
            releaseWakeLock();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The response text goes back with Activity.RESULT_OK (-1), so callers tell success from
     * failure by the result code and the bundle key.
     */
    private void processResult(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("JSONResponse", result);
        receiver.send(Activity.RESULT_OK, bundle);
    }

    /**
     * Errors use result code 0 and the "NetworkError" key, so the receiver must check which key is
     * present.
     */
    private void processNetworkError(String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("NetworkError", errorMessage);
        receiver.send(0, bundle);
    }
}
