/*
 * Kinds of event an SdkEvent can carry. toString gives the constant's name, which is written as
 * eventType in the event JSON and compared by EventQueue against the configured type names.
 */
package au.com.melmeren.point.net.engine.events;

public enum EventType {
    location,
    batteryLevel,
    beaconDiscovered,
    beaconDiscoveryStarted,
    beaconLost,
    gpsAccuracyRequested,
    rulesDownloadRequested,
    rulesLoaded,
    zoneCheckedIntoFence,
    zoneCheckedIntoBeacon,
    zoneCheckedOutFromBeacon,
    zoneCheckedOutFromFence,

    sdkStarted,
    sdkStopped,

    noMotion,
    log,
    heading,
    fenceCrossed,

    rulesDownloadBegin,
    rulesDownloadEnd
}
