package au.com.melmeren.point.net.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import au.com.melmeren.application.model.event.LocationEvent;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.web.api.model.log.DataLogRequest;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.point.net.engine.device.DeviceInfoProvider;

import java.util.Date;

/**
 * Builds one data-log request and hands it to DataIntentService. The result comes back through a
 * receiver on the main thread.
 */
final class DataLogTask {

    private DataIntentResultReceiver resultReceiver;
    private Context context;
    private LocationEvent logRecord;
    private LocationManager locationManager;
    private String sourceName;
    private String sourceId;

    private final String platform = "Android";

    /**
     * Used to resend a cached event. The other constructor tags a new event with a source name and
     * id.
     */
    DataLogTask(Context context, LocationEvent logRecord) {
        this.context = context;
        this.logRecord = logRecord;
    }

    DataLogTask(Context context, String sourceName, String sourceId) {
        this.context = context;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }

    private void setUpReceiver() {

        // The handler uses the main looper, so result callbacks run on the main thread whichever
        // thread called sendData().
        resultReceiver = new DataIntentResultReceiver(new Handler(Looper.getMainLooper()));

        resultReceiver.setReceiver(new DataIntentResultReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // Result codes other than OK and CANCELED are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    onSuccess(resultData.getString("JSONResponse"));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onFailure(resultData.getString("NetworkError"));
                }
            }
        });
    }

    /**
     * A missing record is replaced by an empty event, so every log still carries the device
     * fields.
     */
    private RuleRequestWrapper buildRequest() {
        if (logRecord == null)
            logRecord = new LocationEvent();

        DataLogRequest request = new DataLogRequest();
        logRecord.setNotes(DeviceInfoProvider.getDeviceInfo(context));
        logRecord.setLastUpdateTime(new Date());
        final MovementRate rate = LocationHistory.getInstance().getMovement();
        if (rate != null) {
            // speed converted to km/h
            logRecord.setPhone(String.format(String.valueOf((rate.getSpeed() * 3.6)), "%.1f"));
        }
        if (sourceName != null)
            logRecord.setToken(sourceName);
        if (sourceId != null)
            logRecord.setComment(sourceId);

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // If getLastKnownLocation throws SecurityException, the record keeps its previous
        // location. With no known fix, the location is set to null.
        try {
            android.location.Location lastLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            au.com.melmeren.model.geo.Location location = null;
            if (lastLocation != null) {
                location = new au.com.melmeren.model.geo.Location();
                location.setAccuracy(lastLocation.getAccuracy());
                location.setPoint(new Point(lastLocation.getLatitude(), lastLocation.getLongitude()));
                location.setAltitude((float) lastLocation.getAltitude());
            }
            logRecord.setLocation(location);
        } catch (SecurityException e) {
        }

        logRecord.setDate(new Date());

        logRecord.setCode(SettingsStore.getInstance(context).getApiKey());
        logRecord.setAddress(ServiceManager.getInstance(context).getInstallRef());
        logRecord.setCategory("N/A");
        PowerManager powerManager = (PowerManager)
                context.getSystemService(Context.POWER_SERVICE);
        // isInteractive() exists from API 20 (KITKAT_WATCH). Older versions fall back to
        // isScreenOn().
        String screenState = String.valueOf((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) ? powerManager.isInteractive() : powerManager.isScreenOn());
        logRecord.setTag(screenState);
        logRecord.setReference(platform);
        logRecord.setEmail(Build.MANUFACTURER + "_" + Build.MODEL);
        logRecord.setUrl(String.valueOf(Build.VERSION.RELEASE));
        logRecord.setImagePath(PointServiceConstants.CURRENT_VERSION.toString());
        logRecord.setDate(new Date());

        request.setLogRecord(logRecord);
        DeviceCredentials creds = new DeviceCredentials();
        creds.setApiKey(SettingsStore.getInstance(context).getApiKey());
        creds.setPlatform(platform);
        request.setCredentials(creds);

        request.setVersion(PointServiceConstants.CURRENT_VERSION);
        return new RuleRequestWrapper(request, 24);
    }

    /**
     * The receiver must exist before the intent is built, because the intent carries it.
     */
    void sendData() {

        setUpReceiver();

        Intent mServiceIntent = new Intent(context, DataIntentService.class);
        mServiceIntent.setAction("DataLogger");
        mServiceIntent.putExtra("RequestData", buildRequest());
        mServiceIntent.putExtra("receiver", resultReceiver);
        DataIntentService.enqueueWork(context, mServiceIntent);
    }


    void onSuccess(String response) {
    }

    void onFailure(String error) {

    }
}
