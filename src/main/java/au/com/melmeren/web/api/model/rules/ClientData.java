package au.com.melmeren.web.api.model.rules;


/**
 * Device state sent with a rules request.
 */
public class ClientData implements java.io.Serializable {

    private String backLightStatus;

    private String installationRef;

    private String locationMethod;

    private String batteryStatus;

    private String deviceType;

    private String osVersion;

    private double speed;

    public String getBackLightStatus() {
        return backLightStatus;
    }

    public void setBackLightStatus(String backLightStatus) {
        this.backLightStatus = backLightStatus;
    }

    public String getInstallationRef() {
        return installationRef;
    }

    public void setInstallationRef(String installationRef) {
        this.installationRef = installationRef;
    }

    public String getLocationMethod() {
        return locationMethod;
    }

    public void setLocationMethod(String locationMethod) {
        this.locationMethod = locationMethod;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }
}
