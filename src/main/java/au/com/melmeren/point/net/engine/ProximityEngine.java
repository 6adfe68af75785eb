package au.com.melmeren.point.net.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.context.trigger.BeaconTrigger;
import au.com.melmeren.application.model.settings.TrackingSettings;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.net.api.response.AbstractValueObject;
import au.com.melmeren.point.RuleDownloadError;
import au.com.melmeren.point.net.engine.events.EventQueue;
import au.com.melmeren.point.net.engine.location.FilteredLocation;
import au.com.melmeren.rule.criterion.SpatialCriterionProvider;
import au.com.melmeren.rules.request.RulePayload;
import au.com.melmeren.rules.request.RuleResult;
import au.com.melmeren.rules.request.RulesRequest;
import au.com.melmeren.web.api.model.authentication.credentials.DeviceCredentials;
import au.com.melmeren.web.api.model.rules.ClientData;
import au.com.melmeren.zone.Zone;
import au.com.melmeren.zone.ZoneSet;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the rule set (request type 2) once the SDK is authenticated, loads it into the zone
 * evaluation, applies the downloaded device configuration, hands the rule set's beacons to the
 * point service, and measures the distance from the last fix to the nearest zone.
 */
final class ProximityEngine implements LocationUpdateListener {

    static final int REQUEST_TYPE_RULES = 2;

    private static ProximityEngine instance;

    private final Context context;
    private final CopyOnWriteArrayList<PointListener> modeListeners = new CopyOnWriteArrayList<>();
    private final DataIntentResultReceiver receiver;
    private Map<String, String> rulesParams;
    private FilteredLocation lastLocation;
    private boolean rulesLoaded;
    private boolean downloading;

    private ProximityEngine(Context context) {
        this.context = context.getApplicationContext();
        receiver = new DataIntentResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver(new DataIntentResultReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                downloading = false;
                if (resultCode == Activity.RESULT_OK) {
                    handleRulesResponse(resultData.getString("JSONResponse"));
                } else {
                    handleRulesError(resultData.getString("NetworkError"));
                }
            }
        });
    }

    static synchronized ProximityEngine getInstance(Context context) {
        if (instance == null) {
            instance = new ProximityEngine(context);
        }
        return instance;
    }

    void addModeListener(PointListener listener) {
        if (listener != null && !modeListeners.contains(listener)) {
            modeListeners.add(listener);
        }
    }

    /**
     * Starts following the fixes and downloads the rule set.
     */
    void startLocationEngine() {
        LocationEngine.getInstance(context).addListener(this);
        downloadRules();
    }

    /**
     * A rule download that failed for want of network is retried when the network is back.
     */
    void onNetworkConnectionAvailable() {
        if (!rulesLoaded && !downloading) {
            downloadRules();
        }
    }

    /**
     * Custom event data given while running go with the next rules request; the rule set is
     * requested again with them.
     */
    void handleRulesParams(Map<String, String> params) {
        rulesParams = params;
        downloadRules();
    }

    /**
     * @return the distance in metres from the accuracy circle of the last fix to the nearest
     * high-accuracy fence (negative inside), or -1 when there is no fix or no such fence
     */
    double getDistanceToSafeZone() {
        FilteredLocation location = lastLocation;
        if (location == null || !rulesLoaded) {
            return -1;
        }
        return ZoneInfoProvider.getInstance(context).distanceToZone(location);
    }

    @Override
    public void onLocationUpdate(Location location) {
        lastLocation = new FilteredLocation(location);
    }

    void destroy() {
        LocationEngine.getInstance(context).removeListener(this);
        modeListeners.clear();
        synchronized (ProximityEngine.class) {
            instance = null;
        }
    }

    private void downloadRules() {
        downloading = true;
        Intent intent = new Intent(context, DataIntentService.class);
        intent.setAction("Rules");
        intent.putExtra("RequestData", new RuleRequestWrapper(buildRulesRequest(), REQUEST_TYPE_RULES));
        intent.putExtra("receiver", receiver);
        DataIntentService.enqueueWork(context, intent);
    }

    private RulesRequest buildRulesRequest() {
        SettingsStore settings = SettingsStore.getInstance(context);
        RulesRequest request = new RulesRequest();
        DeviceCredentials credentials = new DeviceCredentials();
        credentials.setApiKey(settings.getApiKey());
        credentials.setPlatform("Android");
        credentials.setPackageName(context.getPackageName());
        request.setCredentials(credentials);
        request.setVersion(PointServiceConstants.CURRENT_VERSION);
        request.setMaxNumberOfFencesToReturn(LocationEngine.getInstance(context).getSettings().getInterval());

        FilteredLocation last = lastLocation != null ? lastLocation : settings.getLastLocation();
        if (last != null && last.getPoint() != null) {
            request.setCurrentDevicePosition(new Point(last.getPoint().getLatitude(), last.getPoint().getLongitude()));
        }

        ClientData clientData = new ClientData();
        clientData.setInstallationRef(LocalCacheStore.getInstance(context).getBluedotId());
        clientData.setDeviceType(PointServiceConstants.DEVICE_MODEL);
        clientData.setOsVersion(android.os.Build.VERSION.RELEASE);
        clientData.setBatteryStatus(String.valueOf(au.com.melmeren.point.net.engine.device.DeviceInfoProvider.getBatteryLevel(context)));
        if (last != null) {
            clientData.setSpeed(last.getReportedSpeed());
        }
        request.setClientData(clientData);

        if (rulesParams != null) {
            RulePayload payload = new RulePayload();
            payload.setRuleId(rulesParams.get("ruleId"));
            payload.setRuleName(rulesParams.get("ruleName"));
            payload.setRuleType(rulesParams.get("ruleType"));
            payload.setRuleUrl(rulesParams.get("ruleUrl"));
            payload.setRuleAddress(rulesParams.get("ruleAddress"));
            payload.setRuleTag(rulesParams.get("ruleTag"));
            request.setRulePayload(payload);
        }
        return request;
    }

    private void handleRulesResponse(String json) {
        AbstractValueObject response = null;
        try {
            response = new ModelJsonCodec().readResponse(new JSONObject(json));
        } catch (JSONException e) {
            SessionLog.writeLog("PE rules response unreadable: " + e.getMessage(), context, true, true);
        }
        if (!(response instanceof RuleResult) || ((RuleResult) response).getFence() == null) {
            broadcastError(new RuleDownloadError("Invalid rules response"));
            return;
        }
        RuleResult result = (RuleResult) response;
        TrackingSettings configuration = result.getFenceRule();
        if (configuration != null) {
            LocationEngine.getInstance(context).setSettings(configuration);
            if (configuration.getListener() != null) {
                EventQueue.getInstance(context).setSettings(configuration.getListener());
            }
        }
        ZoneSet zoneSet = result.getFence();
        rulesLoaded = true;
        ZoneInfoProvider.getInstance(context).setRuleSet(zoneSet.getZones());

        for (Zone zone : zoneSet.getZones()) {
            for (SpatialCriterionProvider provider : EngineHelper.getBeacons(zone)) {
                if (provider instanceof BeaconTrigger && provider.getSpatialObject() instanceof Beacon) {
                    for (PointListener listener : modeListeners) {
                        listener.onBeaconAdded((Beacon) provider.getSpatialObject());
                    }
                }
            }
        }
    }

    private void handleRulesError(String error) {
        // Without network the request is already queued as job 2 and replayed by
        // onNetworkConnectionAvailable.
        if (!"Network is not available".equals(error)) {
            broadcastError(new RuleDownloadError(error));
        }
    }

    private void broadcastError(RuleDownloadError error) {
        Intent pointIntent = new Intent("bluedot_point_service_error");
        pointIntent.putExtra("bluedot_error", error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(pointIntent);
    }
}
