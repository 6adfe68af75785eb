/*
 * Sends one check-in for a single TimedAction through DataIntentService, and stores it in
 * LocalCacheStore when the request fails. sendCheckIn builds the request, attaches the result
 * receiver created in the constructor, and enqueues the work. The service's result arrives on the
 * main thread. An OK result is parsed. A cancelled result, or a parsed StatusResponse that reports
 * failure, leads to handleError, which stores the check-in.
 */
package au.com.melmeren.point.net.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import au.com.melmeren.rules.response.FenceListResponse;
import au.com.melmeren.rules.response.StatusResponse;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.application.model.action.checkin.TimedAction;
import au.com.melmeren.net.api.response.AbstractValueObject;

final class CheckInManager {
    private final TimedAction userProfile;
    /**
     * Created once per manager, so every check-in sent by this manager reports back to the same
     * callback.
     */
    private DataIntentResultReceiver resultReceiver;
    private Context context;

    public CheckInManager(Context context, TimedAction userProfile) {
        this.context = context;
        this.userProfile = userProfile;

        // The main-looper Handler makes onReceiveResult run on the UI thread whichever thread the
        // service finishes on. Result codes other than RESULT_OK and RESULT_CANCELED are ignored.
        resultReceiver = new DataIntentResultReceiver(new Handler(Looper.getMainLooper()));
        resultReceiver.setReceiver(new DataIntentResultReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle bundle) {
                if (resultCode == Activity.RESULT_OK) {
                    handleResponse(bundle.getString("JSONResponse"));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    handleError(bundle.getString("NetworkError"));
                }
            }
        });
    }

    private RuleRequestWrapper buildCheckInRequest() {

        FenceListResponse response = new FenceListResponse();
        DeviceCredentials credentials = new DeviceCredentials();
        credentials.setApiKey(SettingsStore.getInstance(context).getApiKey());
        credentials.setPlatform("Android");
        response.setCredentials(credentials);
        response.setVersion(PointServiceConstants.CURRENT_VERSION);

        // The request carries a one-element set that holds only this manager's TimedAction.
        Set<TimedAction> userProfileSet = new HashSet<TimedAction>();
        userProfileSet.add(userProfile);

        response.setFences(userProfileSet);

        RuleRequestWrapper requestWrapper = new RuleRequestWrapper(response, 3);

        return requestWrapper;
    }

    void sendCheckIn() {
        Intent checkinIntent = new Intent(context, DataIntentService.class);
        checkinIntent.setAction("CheckIn");
        RuleRequestWrapper wrapper = buildCheckInRequest();
        // The wrapper and the receiver travel as intent extras, so the service reports back
        // through resultReceiver rather than by return value.
        checkinIntent.putExtra("RequestData", wrapper);
        checkinIntent.putExtra("receiver", resultReceiver);
        DataIntentService.enqueueWork(context, checkinIntent);
    }


    /**
     * Only a StatusResponse whose isSuccess is false leads to caching. Other response types, and
     * successful statuses, end here with nothing stored.
     */
    void handleResponse(String result) {
        try {
            ModelJsonCodec jsonCodec = new ModelJsonCodec();
            JSONObject jsonObject = new JSONObject(result);
            AbstractValueObject response = jsonCodec.readResponse(jsonObject);
            if (response instanceof StatusResponse) {
                StatusResponse statusResponse = (StatusResponse) response;
                if (!statusResponse.isSuccess()) {
                    handleError(null);
                }
            }
        } catch (JSONException ex) {
        }
    }

    /**
     * The error text is not read, so every failure path caches the same userProfile in the same
     * way.
     */
    void handleError(String error) {
        try {
            LocalCacheStore.getInstance(context).storeCheckin(userProfile);
        } catch (StoreException e) {
            e.printStackTrace();
        }
    }
}
