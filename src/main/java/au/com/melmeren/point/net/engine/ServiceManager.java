package au.com.melmeren.point.net.engine;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.RequiresPermission;

import au.com.melmeren.point.ApplicationNotificationListener;
import au.com.melmeren.point.ServiceStatusListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * The SDK's primary interface to basic service infrastructure. The ServiceManager provides methods
 * to initialize the SDK, to start and stop its services and to query the service's state.
 * <p>
 * The ServiceManager is a singleton class, it's instance is retrieved using getInstance
 * method.
 */
public final class ServiceManager {

    /**
     * Log tag; it is the simple class name, "ServiceManager".
     */
    private final static String TAG = ServiceManager.class.getSimpleName();

    /**
     * Holds the one shared instance once getInstance has first been called.
     */
    private static ServiceManager instance;
    /**
     * Every public method hands its work on to this store, which is obtained from the context
     * given at construction.
     */
    private ServiceController serviceManagerWorker;

    private ServiceManager(Context context){
        serviceManagerWorker = ServiceController.getInstance(context);
    }

    /**
     * @param context the context used to create the instance
     *
     * @return The only instance of this class ServiceManager
     */
    public static ServiceManager getInstance(Context context) {
        // Only the first call builds the instance. Callers get the store bound to the first
        // context, which takes a later call's context while it has none (no permission yet).
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        ServiceController.getInstance(context);
        return instance;
    }

    /**
     * @param listener callback to be informed about service errors.
     *                 <p>
     */
    public void addBlueDotPointServiceStatusListener(ServiceStatusListener listener){
        serviceManagerWorker.addServiceStatusListener(listener);
    }

    /**
     * @return the install ref
     */
    public String getInstallRef(){
        // The install ref is the device id kept by the store.
        return serviceManagerWorker.getDeviceId();
    }

    /**
     * @return version number of the SDK
     */
    public String getSdkVersion(){
        return  serviceManagerWorker.getVersion();
    }


    /**
     * Returns a list of the zones and fences known to the service.
     * <p>
     *
     * @return list of ZoneInfo objects
     */
    public ArrayList<ZoneInfo> getZonesAndFences(){
        return serviceManagerWorker.getZones();
    }

    /**
     * @return True if the service has been configured to automatically start when the phone is restarted.
     * <p>
     */
    public boolean isBlueDotPointServiceConfiguredToRestart(){
        // Reads a process-wide flag directly rather than asking the store, so it reflects whatever
        // last set PointServiceController.
        return PointServiceController.restartConfigured;
    }


    /**
     * @return True if the locator service is running, False otherwise.
     * <p>
     */
    public boolean isBlueDotPointServiceRunning(){
        // Also a plain read of a shared flag; it may lag behind a service that is starting or
        // stopping.
        return PointServiceController.serviceRunning;
    }

    /**
     * @return True if the given zoneId is currently disabled by the application, False otherwise.
     * <p>
     */
    public boolean isZoneDisabledByApplication(String zoneId){
        // A zone counts as disabled exactly when the store holds a key for its id, so an unknown
        // id reads as enabled.
        return serviceManagerWorker.hasKey(zoneId);
    }

    /**
     * Notify presence of server originated push message to the SDK.
     *
     * @param extras Map of string key-value pairs of push message data.
     * <p>
     */
    public void notifyPushUpdate(Map<String,String> extras){
        // Push extras are handed to the store as metadata values. They are kept apart from the
        // custom event metadata set by setCustomEventMetaData.
        serviceManagerWorker.setMetaDataValues(extras);
    }

    /**
     * Registers a service in to the application -
     *
     * @param serviceClaas Class object of the service to register.
     * <p>
     */
    public void registerService(Class serviceClaas){
        // Stores the class of the service to register. It is kept apart from the activity class
        // set by setCustomMessageAction.
        serviceManagerWorker.setStoredServiceClass(serviceClaas);
    }

    /**
     * Remove a previously added service status listener
     *
     * @param listener callback to be removed
     *                 <p>
     */
    public void removeBlueDotPointServiceStatusListener(ServiceStatusListener listener){
        serviceManagerWorker.removeServiceStatusListener(listener);
    }

    /**
     * @param   apiKey
     *          The API key
     *
     * @param   listener
     *          ServiceStatusListener interface to notify the authentication result.
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void sendAuthenticationRequest(String apiKey, ServiceStatusListener listener) {
        try {
            // Delegates to the four-argument overload with startOnBoot false and no custom event
            // data.
            sendAuthenticationRequest(apiKey,listener, false, null);
        } catch(SecurityException e){
        }
    }

    /**
     * @param   apiKey
     *          The API key
     *
     * @param   listener
     *          Callback interface to notify the authentication result.
     *
     * @param   customEventData
     *          (optional) custom event data.
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void sendAuthenticationRequest(String apiKey, ServiceStatusListener listener, String customEventData) {
        try {
            // Delegates with startOnBoot false.
            sendAuthenticationRequest(apiKey,listener, false, customEventData);
        } catch(SecurityException e){
        }
    }

    /**
     * @param   apiKey
     *          The API key
     *
     * @param   listener
     *          Callback interface to notify the authentication result.
     *
     * @param   startOnBoot
     *          (optional) start-on-boot flag.
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void sendAuthenticationRequest(String apiKey, ServiceStatusListener listener, boolean startOnBoot) {
        try {
            // Delegates with no custom event data.
            sendAuthenticationRequest(apiKey,listener, startOnBoot , null);
        } catch(SecurityException e){
        }
    }

    /**
     * @param   apiKey
     *          The API key
     *
     * @param   listener
     *          Callback interface to notify the authentication result.
     *
     * @param   startOnBoot
     *          (optional) start-on-boot flag.
     *
     * @param   customEventData
     *          (optional) custom event data.
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void sendAuthenticationRequest(String apiKey, ServiceStatusListener listener, boolean startOnBoot, String customEventData) {

        // Authentication and service start share one call. The listener passed here receives the
        // result.
        serviceManagerWorker.startService(apiKey, listener, startOnBoot, customEventData);
    }


    /**
     * Set user specific data to be attached to custom events.
     *
     * @param metaData data in key value format
     */
    public void setCustomEventMetaData(Map<String, String> metaData){
        serviceManagerWorker.setMetaData(metaData);
    }

    /**
     *
     * @param activityToInvoke Class object to be invoked on a custom message action.
     *
     * <p>
     */
    public void setCustomMessageAction(Class activityToInvoke) {
        // This class is later used by message notifications as the activity their content intent
        // opens.
        serviceManagerWorker.setServiceClass(activityToInvoke);
    }

    /**
     * Associate a new notification with the SDK.
     * <p>
     * @param    notificationState
     *           The identity of the icon resource to be used for the notification.
     *           <p>
     * @param    notificationTitle
     *           The title to be displayed in the notification.
     *           <p>
     * @param    notificationBody
     *           The notification body.
     *           <p>
     * @param    contentIntent
     *           The intent to be associated with the notification.
     *           <p>
     * @param    newIntent
     *           (Optional) new intent flag.
     */
    @Deprecated
    public void setForegroundServiceNotification(int notificationState, String notificationTitle, String notificationBody,
                                                 PendingIntent contentIntent, boolean newIntent) {
        serviceManagerWorker.showNotification(notificationState,notificationTitle,notificationBody,contentIntent, newIntent);
    }

    /**
     * Associate a new notification with the SDK.
     * <p>
     * @param    notification
     *           custom notification defined by user
     *           <p>
     *
     * @param    newIntent
     *           (Optional) new intent flag.
     */

    public void setForegroundServiceNotification(Notification notification, boolean newIntent) {
        serviceManagerWorker.setNotification(notification,newIntent);
    }

    /**
     * @param   notificationResourceId
     *          The identity of the notification icon resource.
     *          <p>
     */
    public void setNotificationIDResourceID(int notificationResourceId) {
        // The icon resource set here is the one message notifications use. Passing -1 there
        // selects the platform default icon.
        serviceManagerWorker.setState(notificationResourceId);
    }

    /**
     * Disable a zone for the service.
     *
     * @param   zoneId
     *          The zone identifier of the zone that is to be disabled.
     *          <p>
     *
     * @param   isDisabled
     *          The zone is disabled if true.
     *          <p>
     */
    public void setZoneDisableByApplication(String zoneId, boolean isDisabled){
        // Passing false re-enables the zone.
        serviceManagerWorker.updateSession(zoneId,isDisabled);
    }

    protected void setZoneInfos(ArrayList<ZoneInfo> zoneList) {
        // Not public; it replaces the zone list the store returns from getZonesAndFences.
        serviceManagerWorker.setZones(zoneList);
    }


    /**
     * Stop the SDKs background service if running
     * <p>
     */
    public void stopPointService(){
        serviceManagerWorker.stopService();
    }

    /**
     * @param listener application notification listener callback
     *
     */
    public void subscribeForApplicationNotification(ApplicationNotificationListener listener){
        serviceManagerWorker.addAppNotificationListener(listener);
    }

    /**
     * @param listener application notification listener callback
     *
     */
    public void unsubscribeForApplicationNotification(ApplicationNotificationListener listener){
        serviceManagerWorker.removeAppNotificationListener(listener);
    }
}
