package au.com.melmeren.point.net.engine;

import android.app.Application;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWorkShadow.class, application = Application.class)
public class GeoCriteriaTest extends GeoTestBase {

    @Test
    public void theOpeningHoursCriterionDecidesTheCheckIn() throws Exception {
        startGeo();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 18);
        at.set(Calendar.SECOND, 0);
        fixTime = at.getTimeInMillis();  // the next fix is at 08:19, before the 08:20 opening
        fix(45.4660, 9.1860, 10);        // inside the Milano Cordusio fence
        assertEquals(0, serverLog().getAsJsonArray("checkIns").size());

        fix(45.4661, 9.1862, 10);        // 08:20: open
        JsonArray checkIns = serverLog().getAsJsonArray("checkIns");
        assertEquals(1, checkIns.size());
        assertEquals("zone-milano-cordusio", checkIns.get(0).getAsJsonObject().get("zoneId").getAsString());
    }
}
