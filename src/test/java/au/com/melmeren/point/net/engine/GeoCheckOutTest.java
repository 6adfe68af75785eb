package au.com.melmeren.point.net.engine;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import sybevel.posteapp.appbpol.StubBackend;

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

        JsonObject log = awaitServerLog("checkIns", 2);
        JsonArray sent = log.getAsJsonArray("checkIns");
        assertEquals(2, sent.size());
        JsonObject checkIn = sent.get(0).getAsJsonObject();
        JsonObject checkOut = sent.get(1).getAsJsonObject();
        assertEquals("CheckOutNotification", checkOut.get("class").getAsString());
        assertEquals(checkIn.get("checkInNotificationId"), checkOut.get("checkInNotificationId"));

        // the geoplace exit went to Swrve (events are posted from background tasks, in any order)
        JsonObject[] exit = {null};
        StubBackend.await("geoplace exit", () -> {
            pump();
            for (JsonElement e : serverLog().getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject().getAsJsonObject("body").getAsJsonArray("data").get(0).getAsJsonObject();
                if ("exit".equals(event.get("action_type").getAsString())) exit[0] = event;
            }
            return exit[0] != null;
        });
        assertEquals("fence-roma-centro", exit[0].get("geofence_id").getAsString());
    }
}
