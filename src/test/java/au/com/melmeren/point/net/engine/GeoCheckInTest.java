package au.com.melmeren.point.net.engine;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWorkShadow.class, application = Application.class)
public class GeoCheckInTest extends GeoTestBase {

    @Test
    public void fixInsideAFenceChecksInAndSendsTheGeoplaceEnter() throws Exception {
        startGeo();

        fix(41.9100, 12.4964, 15);  // 800 m north of the Roma Centro fence: nothing
        fix(41.9028, 12.4965, 15);  // inside its 100 m circle

        JsonObject log = awaitServerLog("events", 1);
        assertEquals(1, log.getAsJsonArray("checkIns").size());
        JsonObject checkIn = log.getAsJsonArray("checkIns").get(0).getAsJsonObject();
        assertEquals("CheckInNotification", checkIn.get("class").getAsString());
        assertEquals("fence-roma-centro", checkIn.get("fenceId").getAsString());
        assertEquals("zone-roma-centro", checkIn.get("zoneId").getAsString());

        JsonObject event = log.getAsJsonArray("events").get(0).getAsJsonObject()
                .getAsJsonObject("body").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("geoplace", event.get("type").getAsString());
        assertEquals("enter", event.get("action_type").getAsString());
        assertEquals("fence-roma-centro", event.get("geofence_id").getAsString());
        assertEquals("zone-roma-centro", event.get("geoplace_id").getAsString());
    }
}
