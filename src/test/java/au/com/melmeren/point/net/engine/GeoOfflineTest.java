package au.com.melmeren.point.net.engine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWorkShadow.class, application = Application.class)
public class GeoOfflineTest extends GeoTestBase {

    @Test
    public void aCheckInMadeOfflineIsKeptAndSentWhenTheNetworkIsBack() throws Exception {
        startGeo();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        fix(41.9028, 12.4965, 15);  // inside Roma Centro, offline
        assertEquals(0, serverLog().getAsJsonArray("checkIns").size());
        assertEquals(1, LocalCacheStore.getInstance(app).getCheckins().size());

        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump();

        assertEquals(1, serverLog().getAsJsonArray("checkIns").size());
        assertEquals(0, LocalCacheStore.getInstance(app).getCheckins().size());
    }
}
