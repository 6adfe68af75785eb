/*
 * Default tracking settings, filled in by the constructor with fixed thresholds and with the
 * enabled and active flags off. getLabel ignores the stored label and returns one of two fixed
 * URLs, chosen by whether SessionLog reports an evaluation engine.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.settings.TrackingSettings;

final class GlobalConfig extends TrackingSettings {

    GlobalConfig () {

        setName("Default");
        setLabel("https://globalconfig.sdk-vendor.example/");
        setMinDistance(100.0);
        setEnabled(false);
        setBearingThreshold(0.5);
        setHeadingThreshold(30.0);
        setMaxAge(25.0);
        setAccuracyThreshold(50.0);
        setMaxSpeed(60.0);
        setMinSpeed(200.0);
        setMinTime(20.0);
        setActive(false);
        setInterval(500);
        setCount(20);
        setOffset(10);
    }

    @Override
    public String getLabel() {
        if(SessionLog.hasEvaluationEngine()) {
            return "https://globalconfig.dev-sdk-vendor.example/";
        }
        return "https://globalconfig.sdk-vendor.example/";
    }
}
