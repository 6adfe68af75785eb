package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import au.com.melmeren.application.model.action.checkin.CheckInAction;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.application.model.geo.PositionSample;
import au.com.melmeren.application.model.settings.Vector3f;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.point.net.engine.location.FilteredLocation;

import java.util.Date;
import java.util.UUID;

/**
 * Collects position, orientation and device data for check-in records
 */
class SensorSampleCollector {
    private static final String TAG = "au.com.melmeren.point.net.engine.r";
    private static SensorSampleCollector instance = null;
    private Location lastLocation;
    private Context context;
    private String deviceId;
    private MovementRate motionData;
    private float[] rotationMatrix;
    private float[] orientationVector;
    private String screenOrientation;
    private Vector3f orientationAngles;

    protected SensorSampleCollector(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized. The first context passed is kept for all later calls.
     */
    public static SensorSampleCollector getInstance(final Context context) {
        if (instance == null)
            instance = new SensorSampleCollector(context);
        return instance;
    }

    private String getPlatform() {
        return "android";
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private String getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Rotations 0 and 180 map to Portrait, 90 and 270 to Landscape. Any other value is treated as
     * Landscape.
     */
    private void updateScreenOrientation() {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int rotation = display.getRotation();
        screenOrientation = "Portrait";
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                screenOrientation = "Portrait";
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                screenOrientation = "Landscape";
                break;
            default:
                screenOrientation = "Landscape";
        }
    }

    private Vector3f getOrientationAngles() {
        return this.orientationAngles;
    }

    /**
     * Needs onRotationVector() to have filled rotationMatrix first. Multiplying radians by 180/π
     * gives degrees, so an azimuth of 1.5708 rad becomes about 90.0.
     */
    private void updateOrientationAngles() {
        // Derive orientation angles in degrees from the rotation matrix.
        orientationVector = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientationVector);
        orientationAngles = new Vector3f(
                (float) (orientationVector[0] * 57.29577951308232),
                (float) (orientationVector[1] * 57.29577951308232),
                (float) (orientationVector[2] * 57.29577951308232));
    }

    /**
     * When both a fence and a beacon are present, the beacon's location and the current time
     * overwrite the fence sample. The transition location is used only when a fence is present.
     */
    public CheckInAction buildLocationRecord(final FenceRecord record) {
        final CheckInAction event = new CheckInAction();
        final PositionSample sample = new PositionSample();
        final FilteredLocation location = record.getTransition();
        final Fence fence = record.getFence();
        if (fence != null) {
            event.setTimezone(fence.getName());
            if(location!=null){
                sample.setLocation(location);
                sample.setPositionAccuracy((float) location.getAccuracy());
                sample.setBearing((float) location.getBearing());
                sample.setSpeed((float) location.getReportedSpeed());
                sample.setTime(new Date(location.getTimestamp()));
                event.setTimestamp(new Date(location.getTimestamp()));
            }
        }
        final Beacon beacon = record.getFenceData();
        if (beacon != null) {
            event.setTag(beacon.getName());
            sample.setLocation(beacon.getLocation());
            sample.setPositionAccuracy(0);
            sample.setBearing(-1f);
            sample.setSpeed(-1f);
            sample.setTime(new Date());
            event.setTimestamp(new Date());
        }
        event.setPosition(sample);
        event.setReference(record.getZoneLabel());
        event.setDeviceId(getDeviceId());
        event.setScreenOrientation(getScreenOrientation());
        event.setPhysicalOrientation(getOrientationAngles());
        event.setPlatform(getPlatform());
        event.setOsVersion(getOsVersion());
        // Speed comes from motion data when available, otherwise from the transition location's
        // reported speed. With neither, it stays unset.
        if (getMotionData() != null) {
            event.setSpeed(getMotionData().getSpeed());
        } else if (location != null) {
            event.setSpeed((float) location.getReportedSpeed());
        }
        // A fresh random UUID per record, so two records built from the same input still differ.
        event.setCheckInId(UUID.randomUUID().toString());
        event.setDeviceModel(PointServiceConstants.DEVICE_MODEL);
        event.setApplicationId(record.getOwnerId());
        event.setSource(record.getGeoId());
        event.setEmail(record.getGeoName());
        event.setProximity(record.getProximity());
        event.setZoneId(record.getZoneId());
        event.setZoneName(record.getZoneName());
        event.setPackageName(context.getPackageName());
        event.setSdkVersion(PointServiceConstants.CURRENT_VERSION.toString());
        event.setApplicationId(record.getOwnerId());
        // If package info cannot be read, the app build version stays unset and the record is still returned.
        try {
            event.setAppBuildVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (final Exception e) {
        }
        return event;

    }


    public MovementRate getMotionData() {
        return motionData;
    }

    /**
     * A null location is still kept as lastLocation and skips the orientation refresh.
     */
    public void onLocationChanged(Location location) {
        lastLocation = location;
        final LocalCacheStore store = LocalCacheStore.getInstance(context);
        PositionSample data = new PositionSample();
        final au.com.melmeren.model.geo.Location ourLocation = new au.com.melmeren.model.geo.Location();
        if (location != null) {
            if (location.hasAccuracy()) {
                ourLocation.setAccuracy(location.getAccuracy());
                data.setPositionAccuracy(location.getAccuracy());
            }

            if (location.hasAltitude())
                ourLocation.setAltitude((float) location.getAltitude());

            if (location.hasBearing())
                data.setBearing(location.getBearing());

            final Point point = new Point();
            point.setLatitude(location.getLatitude());
            point.setLongitude(location.getLongitude());
            ourLocation.setPoint(point);

            data.setLocation(ourLocation);
            data.setTime(new Date(location.getTime()));
            updateScreenOrientation();
        }
    }

    /**
     * Copies exactly 16 values, so a shorter array throws ArrayIndexOutOfBoundsException. Each
     * call allocates a new matrix and recomputes the angles.
     */
    public void onRotationVector(float[] vector) {
        rotationMatrix = new float[16];
        System.arraycopy(vector, 0, rotationMatrix, 0, 16);
        updateOrientationAngles();
    }


    /**
     * The id is read from the local cache first. A new id is generated and stored only when none
     * is cached, so later calls return the same value.
     */
    public String getDeviceId() {
        if (deviceId == null) {
            final LocalCacheStore cache = LocalCacheStore.getInstance(context);
            final String id = cache.getBluedotId();
            if (id != null)
                deviceId = id;
            else {
                deviceId = new EngineBase().getID();
                cache.storeBluedotId(deviceId);
            }
        }
        return deviceId;
    }
}
