package au.com.melmeren.application.model.action.checkin;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.geo.PositionSample;
import au.com.melmeren.application.model.settings.Vector3f;

/**
 * Check-in into a zone through a fence or a beacon, with the device's state at that moment.
 */
public class CheckInAction extends TimedAction {

    /** fence name */
    private String timezone;

    /** beacon name */
    private String tag;

    /** position sample */
    private PositionSample position;

    /** rule (fence application) id */
    private String reference;

    /** installation (device) id */
    private String deviceId;

    /** screen orientation */
    private String screenOrientation;

    /** physical orientation */
    private Vector3f physicalOrientation;

    /** platform */
    private String platform;

    /** OS version */
    private String osVersion;

    /** speed */
    private float speed;

    /** check-in id */
    private String checkInId;

    /** device model */
    private String deviceModel;

    /** application (zone owner) id */
    private String applicationId;

    /** fence id */
    private String source;

    /** zone name */
    private String zoneName;

    /** beacon id */
    private String email;

    /** zone id */
    private String zoneId;

    /** application package */
    private String packageName;

    /** SDK version */
    private String sdkVersion;

    /** application build version */
    private String appBuildVersion;

    /** beacon proximity */
    private Proximity proximity;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public PositionSample getPosition() {
        return position;
    }

    public void setPosition(PositionSample position) {
        this.position = position;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public Vector3f getPhysicalOrientation() {
        return physicalOrientation;
    }

    public void setPhysicalOrientation(Vector3f physicalOrientation) {
        this.physicalOrientation = physicalOrientation;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getCheckInId() {
        return checkInId;
    }

    public void setCheckInId(String checkInId) {
        this.checkInId = checkInId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAppBuildVersion() {
        return appBuildVersion;
    }

    public void setAppBuildVersion(String appBuildVersion) {
        this.appBuildVersion = appBuildVersion;
    }

    public Proximity getProximity() {
        return proximity;
    }

    public void setProximity(Proximity proximity) {
        this.proximity = proximity;
    }
}
