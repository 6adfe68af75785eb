package au.com.melmeren.point.net.engine;

import android.app.Application;

import com.swrve.sdk.geo.SwrveGeoSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWorkShadow.class, application = Application.class)
public class GeoOptInTest extends GeoTestBase {

    @Test
    public void optInStartsTrackingWithTheDownloadedRulesAndOptOutStopsIt() throws Exception {
        startGeo();

        ServiceManager serviceManager = ServiceManager.getInstance(app);
        assertTrue(serviceManager.isBlueDotPointServiceRunning());
        // the stand-in server's rule set, less the beacon zone (no BLE on this device)
        assertEquals(2, serviceManager.getZonesAndFences().size());
        // the started callback reached the geo glue, which told Swrve the geo provider version
        assertEquals(1, awaitServerLog("deviceUpdates", 1).getAsJsonArray("deviceUpdates").size());

        SwrveGeoSDK.stop(activity);
        pump();
        assertFalse(serviceManager.isBlueDotPointServiceRunning());
    }
}
