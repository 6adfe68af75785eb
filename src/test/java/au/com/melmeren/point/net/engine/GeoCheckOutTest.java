package au.com.melmeren.point.net.engine;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWorkShadow.class, application = Application.class)
public class GeoCheckOutTest extends GeoTestBase {

    @Test
    public void leavingTheFenceChecksOutOfTheSameCheckIn() throws Exception {
        startGeo();
        fix(41.9028, 12.4965, 15);  // inside Roma Centro: check-in
        fix(41.9300, 12.4964, 15);  // 3 km away
        fix(41.9310, 12.4964, 15);  // still away a minute later: past the checkout delay

        JsonObject log = awaitServerLog("events", 2);
        JsonArray sent = log.getAsJsonArray("checkIns");
        assertEquals(2, sent.size());
        JsonObject checkIn = sent.get(0).getAsJsonObject();
        JsonObject checkOut = sent.get(1).getAsJsonObject();
        assertEquals("CheckOutNotification", checkOut.get("class").getAsString());
        assertEquals(checkIn.get("checkInNotificationId"), checkOut.get("checkInNotificationId"));

        JsonObject exit = log.getAsJsonArray("events").get(1).getAsJsonObject()
                .getAsJsonObject("body").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("exit", exit.get("action_type").getAsString());
        assertEquals("fence-roma-centro", exit.get("geofence_id").getAsString());
    }
}
