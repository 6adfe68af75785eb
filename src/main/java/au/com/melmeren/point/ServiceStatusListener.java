package au.com.melmeren.point;

import au.com.melmeren.point.net.engine.BDError;
import au.com.melmeren.point.net.engine.ZoneInfo;

import java.util.List;

/**
 * Told when the point service starts, fails, stops and when a new rule set is loaded.
 */
public interface ServiceStatusListener {

    void onBlueDotPointServiceStartedSuccess();

    void onBlueDotPointServiceError(BDError error);

    void onBlueDotPointServiceStop();

    void onRuleUpdate(List<ZoneInfo> zoneInfos);
}
