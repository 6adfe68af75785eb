package au.com.melmeren.point.net.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.point.BDAuthenticationError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>This class reads the API_KEY from either Metadata,
 * inside the package Android Manifest.xml, or from persistent settings.
 * The API key is then sent to the authentication API, to check
 * for validity.</h1>
 */
final class AuthenticationRequest {

    /**
     * The Context.
     */
    Context context;

    /**
     * The DataIntentResultReceiver receiver.
     */
    DataIntentResultReceiver receiver;

    /**
     * The listener for authentication callbacks.
     */
    private final AuthenticationListener listener;

    /**
     * The Constructor.
     *
     * @param context  The application context.
     * @param listener The authentication listener.
     */
    AuthenticationRequest(Context context, AuthenticationListener listener) {

        this.context = context;
        this.listener = listener;

        // The handler is bound to the main looper, so the result callbacks and the listener calls
        // they make run on the main thread.
        receiver = new DataIntentResultReceiver(
                new Handler(Looper.getMainLooper()));
        receiver.setReceiver(new DataIntentResultReceiver.Receiver() {

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {

                // Result codes other than OK and CANCELED are ignored, and the listener is not
                // called.
                switch (resultCode) {

                    case Activity.RESULT_OK:

                        String authenticationResponse = resultData
                                .getString("JSONResponse");
                        handleAuthenticationResponse(authenticationResponse);
                        break;
                    case Activity.RESULT_CANCELED:

                        String authenticationError = resultData
                                .getString("NetworkError");
                        handleAuthenticationError(authenticationError);
                        break;
                }
            }
        });
    }

    /**
     * This method is interested by the JSON response
     * coming back from Authentication API.
     * After a successful authentication, we retrieve the Point Server url.
     *
     * @param authenticationResponse The response as received from the Authentication API.
     */
    private void handleAuthenticationResponse(String authenticationResponse) {

        //handle response and store the point API url.
        try {
            JSONObject jsonResponse = new JSONObject(authenticationResponse);
            // getString throws JSONException when the key is absent, so a missing URL ends in the
            // catch block and the listener is notified of the failure.
            String pointApiUrl = jsonResponse.getString("pointApiUrl");
            if (pointApiUrl != null) {

                SettingsStore.getInstance(context).setUrl(pointApiUrl);
                listener.onAuthenticationSuccess();
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent("bluedot_point_service_started_successful"));
                // The listener is notified before these log lines, right after the URL is stored.
                Log.i(BlueDotPointService.TAG, "Point SDK connecting to cluster: " + pointApiUrl);
                Log.i(BlueDotPointService.TAG, "Authentication successful");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onAuthenticationFailure(new BDAuthenticationError("Invalid authentication response"));
        }
    }

    /**
     * Loads the API_Key from the manifest file, and build the RequestData
     * ready to be sent to the authentication API.
     *
     * @return The RuleRequestWrapper to be passed as request data.
     */
    private RuleRequestWrapper buildRequestData() {

        String apiKey = null;

        //Load the apiKey from the package manifest.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;

            if (bundle != null) {
                // A key in the manifest metadata takes precedence over a stored key.
                apiKey = bundle.getString("au.com.melmeren.pointapi.key");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (apiKey == null) {
            apiKey = SettingsStore.getInstance(context).getApiKey();
        }

        RuleRequestWrapper ruleRequestWrapper = null;

        if (apiKey != null) {

            //Build the authentication body.
            au.com.melmeren.web.api.model.authentication.AuthenticationRequest authenticationBody = new au.com.melmeren.web.api.model.authentication.AuthenticationRequest();

            DeviceCredentials deviceCredentials = new DeviceCredentials();
            deviceCredentials.setApiKey(apiKey);
            deviceCredentials.setPlatform("Android");

            authenticationBody.setCredentials(deviceCredentials);
            authenticationBody.setVersion(PointServiceConstants.CURRENT_VERSION);

            // Persist the apiKey.
            SettingsStore.getInstance(context).setApiKey(apiKey);

            ruleRequestWrapper = new RuleRequestWrapper(authenticationBody, 1);

        } else {

            // With no key from either source, the listener fails at once and null is returned.
            listener.onAuthenticationFailure(new BDAuthenticationError("No credentials provided"));
        }

        return ruleRequestWrapper;
    }

    private void handleAuthenticationError(final String error){

        if ("Network is not available".equals(error)) {

            // new Handler() binds to the calling thread's looper, which is the main looper when
            // reached through the receiver. The failure is reported one second later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listener.onAuthenticationFailure(new BDAuthenticationError(error));
                }
            }, 1000);//waiting 1 second.

            // When the network is unavailable, the service is still marked running and the started
            // broadcast is still sent.
            PointServiceController.serviceRunning = true;
            LocalBroadcastManager.getInstance(AuthenticationRequest.this.context)
                    .sendBroadcast(new Intent("bluedot_point_service_started_successful"));
        }
        else{
            listener.onAuthenticationFailure(new BDAuthenticationError(error));
        }
    }

    /**
     * Sends the initial authentication request,
     * to check if apiKey is valid.
     */
    void startAuthentication() {

        //create intent
        Intent intent = new Intent(context, DataIntentService.class);
        intent.setAction("Authentication");

        // buildRequestData may already have reported a failure and returned null; the intent is
        // enqueued in either case.
        RuleRequestWrapper requestData = buildRequestData();
        intent.putExtra("RequestData", requestData);
        intent.putExtra("receiver", receiver);

        DataIntentService.enqueueWork(context, intent);

    }
}
